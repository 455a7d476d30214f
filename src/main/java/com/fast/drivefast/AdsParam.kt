package com.fast.drivefast

/**
 * Unity Ads game ID passed to UnityAds.initialize in GameListActivity.
 */
const val GAME_ID = "YOUR_UNITY_GAME_ID"
const val INTERSTITIAL_ID = "video"
const val BANNER_ID = "banner"
