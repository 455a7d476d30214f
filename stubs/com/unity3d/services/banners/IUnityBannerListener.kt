// Stand-in for the Unity Ads SDK's banners (an ad service, not served by any registry here).
package com.unity3d.services.banners

import android.view.View

interface IUnityBannerListener {
    fun onUnityBannerLoaded(placementId: String, view: View)
    fun onUnityBannerUnloaded(placementId: String)
    fun onUnityBannerShow(placementId: String)
    fun onUnityBannerClick(placementId: String)
    fun onUnityBannerHide(placementId: String)
    fun onUnityBannerError(message: String)
}
