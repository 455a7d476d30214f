/*
 * Inflates game_list_fragment without attaching it and adds the root to the parent only when
 * asked, then wraps that root. A view's findViewById matches the view itself, so gameRecycler is
 * the root. The cast holds only while the layout's root is a RecyclerView.
 */
package com.fast.drivefast.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fast.drivefast.R

/**
 * View binding of layout game_list_fragment, whose root is the RecyclerView gameRecycler.
 */
class GameListFragmentBinding private constructor(val root: RecyclerView) {
    val gameRecycler: RecyclerView = root.findViewById(R.id.gameRecycler)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): GameListFragmentBinding {
            val root = inflater.inflate(R.layout.game_list_fragment, parent, false) as RecyclerView
            if (attachToParent) parent?.addView(root)
            return GameListFragmentBinding(root)
        }
    }
}
