package com.fast.drivefast

import android.provider.Settings
import android.webkit.WebView
import com.adjust.sdk.webbridge.AdjustBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun start(androidId: String): MainActivity {
        // The id has to be stored before setup, since the activity reads it while creating the
        // page URL.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, androidId)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private val MainActivity.webView get() = findViewById<WebView>(R.id.webview)

    @Test
    fun startScreenLoadsThePageWithTheDeviceIdAndIgnoresBack() {
        val activity = start("d3v1c3")
        val web = shadowOf(activity.webView)
        assertTrue(activity.webView.settings.javaScriptEnabled)
        assertTrue(web.webChromeClient != null)
        assertTrue(web.getJavascriptInterface("AdjustBridge") is AdjustBridge)
        assertTrue(web.lastLoadedUrl, web.lastLoadedUrl.startsWith("https://") && web.lastLoadedUrl.endsWith(".html?d3v1c3"))
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
    }

    @Test
    fun androidIdNullLeavesTheQueryEmpty() {
        assertTrue(shadowOf(start("null").webView).lastLoadedUrl.endsWith(".html?"))
    }

    @Test
    fun directLinkHandsOverToTheGameListAndOtherLinksStay() {
        val activity = start("d3v1c3")
        val client = shadowOf(activity.webView).webViewClient
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://cdn-host.example/next.html?from=drivefastdirect://play"))
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)

        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "drivefastdirect://play"))
        val intent = shadowOf(activity).nextStartedActivity
        // Resolving the recorded intent confirms that it targets GameListActivity rather than only
        // checking that some activity was started.
        val resolved = activity.packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertEquals(GameListActivity::class.java.name, resolved.name)
        assertTrue(activity.isFinishing)
    }
}
