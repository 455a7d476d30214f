// Stand-in for the Unity Ads SDK's banners (an ad service, not served by any registry here):
// a loaded banner is a plain View made in the activity.
package com.unity3d.services.banners

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup.LayoutParams

object UnityBanners {
    private var listener: IUnityBannerListener? = null
    private var loaded: String? = null

    fun setBannerListener(listener: IUnityBannerListener) {
        this.listener = listener
    }

    fun loadBanner(activity: Activity, placementId: String) {
        val banner = View(activity).apply {
            setBackgroundColor(Color.GRAY)
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 50)
        }
        loaded = placementId
        // Loaded at once here; Unity Ads loads banners asynchronously.
        listener?.onUnityBannerLoaded(placementId, banner)
    }

    fun destroy() {
        val placementId = loaded ?: return
        loaded = null
        listener?.onUnityBannerUnloaded(placementId)
    }
}
