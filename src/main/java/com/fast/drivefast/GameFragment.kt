package com.fast.drivefast

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.fast.drivefast.gameview.StageView
import com.fast.drivefast.interface_.CollisionListener
import java.util.Timer
import java.util.TimerTask

/**
 * A simple [Fragment] subclass.
 */
class GameFragment : Fragment() {
    /**
     * Read on the main thread by the redraw task. It is true only between a start click and a
     * collision or onStop.
     */
    internal var isStart: Boolean = false
    private lateinit var startButton: Button
    private lateinit var menuContainer: ViewGroup
    /**
     * A new timer is created per view in onCreateView and cancelled in onDestroyView.
     */
    private lateinit var timer: Timer
    val handler = Handler()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.game_fragment, container, false)
        // Redraws the stage on the main thread while a game is running
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs on the timer's own thread, so invalidate is posted through the
                // handler instead of called directly.
                handler.post {
                    if (isStart) {
                        val stageView = root.findViewById<StageView>(R.id.gameStage)
                        stageView.invalidate()
                    }
                }
            }
        }, 0, TIME_INTERVAL)
        startButton = root.findViewById(R.id.startButton)
        menuContainer = root.findViewById(R.id.menuContainer)
        startButton.setOnClickListener {
            root.findViewById<StageView>(R.id.gameStage).startGame()
            isStart = true
            hideMenu(true)
        }
        root.findViewById<StageView>(R.id.gameStage).setCollisionListener(object : CollisionListener {
            override fun onCollision() {
                isStart = false
                hideMenu(false)
            }
        })
        return root
    }

    private fun hideMenu(isHide: Boolean) {
        if (isHide) {
            menuContainer.visibility = View.GONE
        } else {
            menuContainer.visibility = View.VISIBLE
        }
    }

    override fun onStop() {
        super.onStop()
        // Stopping pauses redraws and shows the menu again, so a new start click is needed after
        // returning.
        isStart = false
        hideMenu(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        timer.cancel()
    }

    companion object {
        /**
         * Redraw period in milliseconds. 30 ms gives about 33 redraws per second.
         */
        private const val TIME_INTERVAL = 30L
        @JvmStatic
        private val TAG = GameFragment::class.java.simpleName
    }
}
