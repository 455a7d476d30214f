package com.fast.drivefast

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.adjust.sdk.webbridge.AdjustBridge

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        this.findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true
        this.findViewById<WebView>(R.id.webview).webChromeClient = WebChromeClient()
        this.findViewById<WebView>(R.id.webview).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // URLs with this custom scheme leave the WebView as a view intent and close this
                // activity. All other URLs load inside the WebView.
                return if (url.startsWith("drivefastdirect://")) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                    finish()
                    true
                } else false

            }
        }

        AdjustBridge.registerAndGetInstance(application, findViewById<WebView>(R.id.webview))

        // A failure while reading the ID or starting the load is only printed. The activity stays
        // open.
        try {
            val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            // A missing ID or the literal text "null" becomes an empty query string.
            val deviceId = if (androidId == null || androidId.equals(
                    "null",
                    ignoreCase = true
                )
            ) "" else androidId
            findViewById<WebView>(R.id.webview).loadUrl("https://cdn-host.example/com.fast.drivefast.html?$deviceId")

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Back navigation is disabled
    override fun onBackPressed() {
    }
}
