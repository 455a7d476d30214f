// Stand-in for the Unity Ads SDK (an ad service, not served by any registry here): an ad network
// whose placements "video" and "banner" become ready once the main looper runs after initialize.
package com.unity3d.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper

object UnityAds {
    enum class FinishState { ERROR, SKIPPED, COMPLETED }
    enum class UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    private val listeners = mutableListOf<IUnityAdsListener>()
    private val ready = mutableSetOf<String>()

    fun initialize(activity: Activity, gameId: String, testMode: Boolean) {
        ready.clear()
        Handler(Looper.getMainLooper()).post {
            for (placementId in listOf("video", "banner")) {
                ready += placementId
                listeners.toList().forEach { it.onUnityAdsReady(placementId) }
            }
        }
    }

    fun addListener(listener: IUnityAdsListener) {
        listeners += listener
    }

    fun removeListener(listener: IUnityAdsListener) {
        listeners -= listener
    }

    fun isReady(placementId: String): Boolean = placementId in ready

    fun show(activity: Activity) {
        if (!isReady("video")) return
        listeners.toList().forEach { it.onUnityAdsStart("video") }
        // Finishes at once, unlike Unity Ads, which reports finish after the ad plays.
        listeners.toList().forEach { it.onUnityAdsFinish("video", FinishState.COMPLETED) }
    }
}
