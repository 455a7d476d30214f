/*
 * Robolectric tests for StageView and its game screen. Frame records where each drawBitmap lands,
 * so one draw yields the car's rectangle and, once it exists, the enemy's. The tests treat each
 * draw as one game step. stage() lays out a 900 by 1500 view with a collision callback, and
 * redrawn polls for invalidations to detect the timer driving redraws. The tests cover the start
 * menu, the lifecycle, car placement and steering, enemy falling and respawning, and collision.
 */
package com.fast.drivefast

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import androidx.navigation.findNavController
import com.fast.drivefast.gameview.StageView
import com.fast.drivefast.interface_.CollisionListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GameTest {
    /** Records each frame's bitmaps where they are drawn: the car first, then the enemy. */
    private class Frame : Canvas() {
        val drawn = mutableListOf<RectF>()
        override fun drawBitmap(bitmap: Bitmap, left: Float, top: Float, paint: Paint?) {
            drawn += RectF(left, top, left + bitmap.width, top + bitmap.height)
        }
    }

    private fun StageView.frame() = Frame().also { draw(it) }.drawn

    /**
     * The y value is fixed at 10; only x affects steering in these tests.
     */
    private fun StageView.touch(action: Int, x: Float) =
        dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10f, 0))

    // 900 x 1500: lanes 300 wide, margin 50, car 200 x 320 moving 18 a frame, enemy 200 x 300 falling 30.
    private fun stage(onCollision: () -> Unit = {}) = StageView(RuntimeEnvironment.getApplication(), null).apply {
        layout(0, 0, 900, 1500)
        setCollisionListener(object : CollisionListener {
            override fun onCollision() = onCollision()
        })
    }

    /**
     * Enemy left edges: each 300-wide lane starts at 0, 300 or 600, and (300 − 200) / 2 = 50
     * centres the enemy in it.
     */
    private val lanes = listOf(50f, 350f, 650f)

    /**
     * Clears the invalidated flag, then up to 100 times sleeps 10 ms and runs the main looper. It
     * returns true on the first invalidation, so a live timer is caught within about a second.
     */
    private fun redrawn(stage: StageView): Boolean {
        shadowOf(stage).clearWasInvalidated()
        repeat(100) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
            if (shadowOf(stage).wasInvalidated()) return true
        }
        return false
    }

    @Test
    fun startPlaysUntilACollisionAndStartAgainRestarts() {
        val activity = Robolectric.buildActivity(GameListActivity::class.java).setup().get()
        activity.findNavController(R.id.nav_host_fragment).navigate(R.id.gameFragment)
        shadowOf(Looper.getMainLooper()).idle()
        val stage = activity.findViewById<StageView>(R.id.gameStage)
        val menu = activity.findViewById<View>(R.id.menuContainer)
        val start = activity.findViewById<Button>(R.id.startButton)

        start.performClick()
        assertEquals(View.GONE, menu.visibility)
        assertTrue(redrawn(stage))
        // The first frame after start is kept so the restart can be compared against it; a later
        // frame with a lower enemy proves the game moves.
        val setUp = stage.frame()
        val enemy = stage.frame()[1]
        assertTrue(stage.frame()[1].top > enemy.top)

        // Steering to the enemy's centre x puts the car in its lane so the two collide.
        stage.touch(MotionEvent.ACTION_MOVE, enemy.centerX())
        // Draws up to 100 frames, stopping once the menu returns after the collision; no redraw
        // afterwards means the timer stopped.
        repeat(100) { if (menu.visibility == View.GONE) stage.frame() }
        assertEquals(View.VISIBLE, menu.visibility)
        assertFalse(redrawn(stage))

        start.performClick()
        // Restarting must reset the state so that its first frame matches the first run's.
        assertEquals(setUp, stage.frame())
    }

    @Test
    fun backgroundShowsTheMenuAndLeavingStopsTheRedraws() {
        val controller = Robolectric.buildActivity(GameListActivity::class.java).setup()
        val nav = controller.get().findNavController(R.id.nav_host_fragment)
        val before = timers()
        nav.navigate(R.id.gameFragment)
        shadowOf(Looper.getMainLooper()).idle()
        // java.util.Timer threads are named "Timer-N", so the set difference holds the timers the
        // game screen started.
        val timer = timers() - before
        controller.get().findViewById<Button>(R.id.startButton).performClick()
        // A full background and foreground cycle must bring the menu back.
        controller.pause().stop().start().resume()
        assertEquals(View.VISIBLE, controller.get().findViewById<View>(R.id.menuContainer).visibility)

        nav.popBackStack()
        shadowOf(Looper.getMainLooper()).idle()
        // Each timer thread gets up to a second to end after leaving the game, and at least one
        // must have existed.
        timer.forEach { it.join(1000) }
        assertTrue(timer.isNotEmpty() && timer.none { it.isAlive })
    }

    private fun timers() = Thread.getAllStackTraces().keys.filter { it.name.startsWith("Timer-") }.toSet()

    @Test
    fun setUpFrameCentresTheCarAboveTheMarginAndKeepsItStill() {
        val stage = stage()
        // Centre x is 450, so left = 450 − 100 = 350; top = 1500 − 50 − 320 = 1130. The first
        // frame draws only the car, and the second has it unmoved.
        val car = RectF(350f, 1130f, 550f, 1450f)
        assertEquals(listOf(car), stage.frame())
        assertEquals(car, stage.frame()[0])
    }

    @Test
    fun carSteersTowardTheTouchAndStopsWithinOneStep() {
        val stage = stage()
        stage.frame()
        stage.touch(MotionEvent.ACTION_MOVE, 800f)
        // Touching 800 moves the car one 18 step right: 350 → 368.
        assertEquals(368f, stage.frame()[0].left)
        repeat(30) { stage.frame() }
        // The car's centre stops at 792: the gap left, 8, is less than one step.
        assertEquals(692f, stage.frame()[0].left)
        stage.touch(MotionEvent.ACTION_UP, 100f)
        // Releasing at 100 still retargets the car, which moves 18 left: 692 → 674.
        assertEquals(674f, stage.frame()[0].left)
    }

    @Test
    fun enemyFallsAndComesBackAboveTheTopInALane() {
        val stage = stage()
        stage.frame()
        var enemy = stage.frame()[1]
        // The enemy enters at −300 and has fallen 30 by its first drawn frame.
        assertEquals(RectF(enemy.left, -270f, enemy.left + 200f, 30f), enemy)
        assertTrue(enemy.left in lanes)
        repeat(60) {
            val next = stage.frame()[1]
            assertEquals(enemy.top + 30f, next.top)
            enemy = next
        }
        // After 60 more frames its top is −270 + 1800 = 1530, past the 1500 height, so the next
        // frame respawns it at −300.
        val back = stage.frame()[1]
        assertEquals(-300f, back.top)
        assertTrue(back.left in lanes)
    }

    @Test
    fun collisionIsReportedWhenTheEnemyOverlapsTheCarNotInAnotherLane() {
        var collisions = 0
        val dodging = stage { collisions++ }
        dodging.frame()
        val lane = dodging.frame()[1].left
        // Steers to the opposite side, where the car needs about 17 steps to cover 300. The
        // enemy's bottom reaches the car top 1130 only after about (830 + 270) / 30 ≈ 37 frames,
        // and 59 frames carry its top to 1500.
        dodging.touch(MotionEvent.ACTION_MOVE, if (lane == 50f) 750f else 150f)
        repeat(59) { dodging.frame() }
        assertEquals(0, collisions)

        val hitting = stage { collisions++ }
        hitting.frame()
        hitting.touch(MotionEvent.ACTION_MOVE, hitting.frame()[1].centerX())
        var frame = hitting.frame()
        // Draws until the first collision or until the enemy reaches the bottom; exactly one
        // report must come from rectangles that overlap.
        while (collisions == 0 && frame[1].top < 1500f) frame = hitting.frame()
        assertEquals(1, collisions)
        assertTrue(RectF.intersects(frame[0], frame[1]))
    }
}
