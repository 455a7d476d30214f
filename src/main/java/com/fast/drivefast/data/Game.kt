/*
 * Holds the drawable resource id shown for one list entry.
 */
package com.fast.drivefast.data

import com.fast.drivefast.R

data class Game (
    val image: Int = R.drawable.lable
)
