package com.fast.drivefast

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.IUnityBannerListener
import com.unity3d.services.banners.UnityBanners

class GameListActivity : AppCompatActivity() {
    /**
     * A single instance is kept so onDestroy removes the same listener that loadAds added.
     */
    private val listener = InterstitialListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_list)

        loadAds()
    }

    override fun onDestroy() {
        super.onDestroy()
        UnityAds.removeListener(listener)
    }

    private fun loadAds() {
        // The last argument false turns test mode off.
        UnityAds.initialize(this, GAME_ID, false)
        UnityAds.addListener(listener)
        UnityBanners.setBannerListener(UnityBannerListener())
    }

    inner class InterstitialListener : IUnityAdsListener {
        override fun onUnityAdsReady(placementId: String) {
            // Fires for any placement that becomes ready. Any existing banner is destroyed first,
            // so each call replaces it with a fresh banner.
            UnityBanners.destroy()
            UnityBanners.loadBanner(this@GameListActivity, BANNER_ID)
        }

        override fun onUnityAdsStart(placementId: String) {

        }

        override fun onUnityAdsFinish(
            placementId: String,
            finishState: UnityAds.FinishState
        ) {
        }

        override fun onUnityAdsError(error: UnityAds.UnityAdsError, message: String) {
        }
    }

    inner class UnityBannerListener : IUnityBannerListener {
        override fun onUnityBannerLoaded(placementId: String, view: View) {
            // Clearing first keeps at most one banner view in the container.
            findViewById<LinearLayout>(R.id.ad_container).removeAllViews()
            findViewById<LinearLayout>(R.id.ad_container).addView(view)
        }

        override fun onUnityBannerUnloaded(placementId: String) {
            // An unloaded banner leaves the container empty.
            findViewById<LinearLayout>(R.id.ad_container).removeAllViews()
        }

        override fun onUnityBannerShow(placementId: String) {
        }

        override fun onUnityBannerClick(placementId: String) {
        }

        override fun onUnityBannerHide(placementId: String) {
        }

        override fun onUnityBannerError(message: String) {
        }

    }

    companion object {
        @JvmStatic
        private val TAG = GameListActivity::class.java.simpleName
    }

}
