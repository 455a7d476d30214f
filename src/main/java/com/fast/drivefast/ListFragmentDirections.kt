package com.fast.drivefast

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class ListFragmentDirections private constructor() {
  companion object {
    /**
     * Navigation directions from the game list to the game screen.
     */
    fun actionGameListFragmentToGameFragment2(): NavDirections =
        ActionOnlyNavDirections(R.id.action_gameListFragment_to_gameFragment2)
  }
}
