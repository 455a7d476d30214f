/*
 * Defines a single no-argument callback that implementers provide to react to a collision.
 */
package com.fast.drivefast.interface_

interface CollisionListener {
    fun onCollision()
}
