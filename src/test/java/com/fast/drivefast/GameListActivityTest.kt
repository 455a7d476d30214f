/*
 * Robolectric tests for GameListActivity covering the list image, the banner in ad_container, ad
 * listeners after recreation, and navigation to gameFragment. setUp builds a fully set-up activity
 * and registers a UnityAds listener that records each finished placement in finishedAds. The tap
 * tests read finishedAds to tell whether the video ad played. assertGameScreen first runs the main
 * looper so posted navigation settles, then checks both the destination and the inflated
 * StageView.
 */
package com.fast.drivefast

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.fast.drivefast.gameview.StageView
import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.UnityBanners
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GameListActivityTest {
    private lateinit var activity: GameListActivity
    private val finishedAds = mutableListOf<String>()

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(GameListActivity::class.java).setup().get()
        UnityAds.addListener(object : IUnityAdsListener {
            override fun onUnityAdsReady(placementId: String) {}
            override fun onUnityAdsStart(placementId: String) {}
            override fun onUnityAdsFinish(placementId: String, finishState: UnityAds.FinishState) {
                finishedAds += placementId
            }
            override fun onUnityAdsError(error: UnityAds.UnityAdsError, message: String) {}
        })
    }

    /**
     * The `!!` fails the test at once if the recycler has not laid out a holder for position 0.
     */
    private fun gameImage() = activity.findViewById<RecyclerView>(R.id.gameRecycler)
        .findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.imageView)

    private fun navController() = activity.findNavController(R.id.nav_host_fragment)

    private fun assertGameScreen() {
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.gameFragment, navController().currentDestination!!.id)
        assertNotNull(activity.findViewById<StageView>(R.id.gameStage))
    }

    @Test
    fun listShowsTheGameImage() {
        // createdFromResId ties the shown drawable back to the resource it was loaded from.
        assertEquals(R.drawable.lable, shadowOf(gameImage().drawable).createdFromResId)
    }

    @Test
    fun bannerFillsTheAdContainerUntilItUnloads() {
        // The banner arrives only after posted work runs, so the looper is idled before counting
        // children.
        shadowOf(Looper.getMainLooper()).idle()
        val container = activity.findViewById<LinearLayout>(R.id.ad_container)
        assertEquals(1, container.childCount)
        // destroy reports onUnityBannerUnloaded only if a banner is loaded, and the activity is
        // expected to remove it from the container in response.
        UnityBanners.destroy()
        assertEquals(0, container.childCount)
    }

    @Test
    fun recreatedListLeavesNoAdListenerBehind() {
        val controller = Robolectric.buildActivity(GameListActivity::class.java).setup()
        val old = controller.get()
        val made = mutableListOf<Context>()
        // UnityBanners keeps a single banner listener, so a banner built with the old activity as
        // its context would still land in the new container; each added child's context is
        // recorded to catch that.
        controller.recreate().get().findViewById<LinearLayout>(R.id.ad_container)
            .setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
                override fun onChildViewAdded(parent: View, child: View) { made += child.context }
                override fun onChildViewRemoved(parent: View, child: View) {}
            })
        UnityAds.initialize(old, GAME_ID, false)
        shadowOf(Looper.getMainLooper()).idle()
        // This needs at least one banner and none made from the old activity, which shows that the
        // old activity's ready callbacks no longer load banners.
        assertTrue(made.isNotEmpty() && old !in made)
    }

    @Test
    fun tapPlaysTheReadyVideoAdAndOpensTheGame() {
        gameImage().performClick()
        // UnityAds.show starts and finishes "video" synchronously when it is ready, so exactly one
        // entry appears before navigation is checked.
        assertEquals(listOf("video"), finishedAds)
        assertGameScreen()
    }

    @Test
    fun tapBeforeTheAdsAreReadyStillOpensTheGame() {
        // A new start: no placement is ready until the main looper runs again.
        UnityAds.initialize(activity, GAME_ID, false)
        // initialize cleared the ready set, so show returns without playing anything, and the tap
        // must still navigate.
        gameImage().performClick()
        assertEquals(emptyList<String>(), finishedAds)
        assertGameScreen()
    }

    @Test
    fun directionsLeadFromTheListToTheGame() {
        navController().navigate(ListFragmentDirections.actionGameListFragmentToGameFragment2())
        assertGameScreen()
    }
}
