/*
 * Runs a three-lane driving loop in a custom view. The player's car slides sideways toward the
 * last touch x, and an enemy car falls down a random lane. Fields keep the game state between
 * onDraw calls. The first draw after construction or after startGame() runs launch, which sizes
 * everything from the view's width. Each later draw moves both cars one step, checks for overlap,
 * reports it to the CollisionListener and then draws.
 */
package com.fast.drivefast.gameview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.fast.drivefast.R
import com.fast.drivefast.interface_.CollisionListener

class StageView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    companion object {
        private val TAG = StageView::class.java.simpleName
    }

    private var carSpeed = 2
    private var enemySpeed = 2
    /**
     * This is the target x for the car's center, taken from touch events.
     */
    private var positionTo: Float = 0f

    private val carBitmap: Bitmap
    private lateinit var car: Bitmap
    private var carX: Float = 0f
    private var carY: Float = 0f

    private val enemyCarBitmap: Bitmap
    private lateinit var enemyCar: Bitmap
    private var enemyX: Float = 0f
    private var enemyY: Float = 0f

    /**
     * This must stay true until the first draw, because car and enemyCar are only assigned in
     * launch.
     */
    private var isFirstStage = true

    private var laneWidth: Int = 0
    private var margin: Int = 0

    private var collisionListener: CollisionListener? = null

    /**
     * The full-size bitmaps are decoded here. Scaled copies come later in launch, because the
     * view's width is not known at construction.
     */
    init {
        val optionsCar = BitmapFactory.Options()
        optionsCar.inMutable  = true

        carBitmap = BitmapFactory.decodeResource(resources, R.drawable.car, optionsCar)

        val options = BitmapFactory.Options()
        options.inMutable = true

        enemyCarBitmap = BitmapFactory.decodeResource(resources, R.drawable.enemy, options)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null)
            return super.onTouchEvent(event)
        when(event.action) {
            MotionEvent.ACTION_UP -> {
                positionTo = event.x
                Log.i(TAG, "action: ACTION_UP at x = $positionTo")
            }
            MotionEvent.ACTION_MOVE -> {
                positionTo = event.x
                Log.i(TAG, "action: ACTION_MOVE at x = $positionTo")
            }
        }
        // Returning true consumes the gesture, so MOVE and UP events keep arriving.
        return true
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null)
            return
        if (isFirstStage) {
            launch(canvas)
            return
        }

        // The car moves only when its center is at least carSpeed away from the target, so it
        // stops instead of overshooting. For example, with the center at 300, the target at 290
        // and carSpeed 18, the gap is 10 and the car does not move.
        if (carX + car.width/2 > positionTo.toInt() && carX + car.width/2 - positionTo >= carSpeed) {
            carX -= carSpeed
        }
        else if (carX + car.width/2 < positionTo.toInt() && positionTo - (carX + car.width/2) >= carSpeed ) {
            carX += carSpeed
        }

        if (enemyY > height)
            startEnemy()
        else
            enemyY += enemySpeed

        checkCollision()

        canvas.drawBitmap(car, carX, carY, null)
        canvas.drawBitmap(enemyCar, enemyX, enemyY, null)
    }

    fun startGame() {
        isFirstStage = true
    }

    private fun startEnemy() {
        // (3 * Math.random()).toInt() picks lane 0, 1 or 2. With width 900, laneWidth is 300,
        // margin is 50 and the enemy is 200 wide, so lane 1 gives x = 300 + 100 - 50 = 350.
        enemyX = (laneWidth * (3 * Math.random()).toInt()).toFloat() + enemyCar.width/2 - margin
        enemyY = -enemyCar.height.toFloat()
        enemySpeed = width / 30
    }

    /**
     * With width 900, laneWidth is 300, margin 50 and carSpeed 18. The car becomes 200×320, the
     * enemy 200×300, and carX is 350.
     */
    private fun launch(canvas: Canvas) {
        laneWidth = (width / 3)
        margin = laneWidth / 6
        carSpeed = width / 50
        car = Bitmap.createScaledBitmap(carBitmap, (laneWidth - 2*margin), (1.6 * (laneWidth - 2*margin)).toInt(), false)
        enemyCar = Bitmap.createScaledBitmap(enemyCarBitmap, laneWidth - 2*margin, (1.5 * (laneWidth - 2*margin)).toInt(), false)
        carX = (width/2 - car.width/2).toFloat()
        carY = height - car.height - margin.toFloat()
        positionTo = carX + car.width/2
        canvas.drawBitmap(car, carX, carY, null)
        startEnemy()
        isFirstStage = false
    }

    fun setCollisionListener(collisionListener: CollisionListener) {
        this.collisionListener = collisionListener
    }

    private fun checkCollision() {
        // The horizontal test uses car.width on both sides, because both bitmaps are scaled to the
        // same width.
        if (carX+car.width >= enemyX && carX <= enemyX + car.width) {
            if (carY <= enemyY + enemyCar.height) {
                Log.i(TAG, "checkCollision() Collision")
                collisionListener?.onCollision()
            }
        }
    }
}
