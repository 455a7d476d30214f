package com.fast.drivefast

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fast.drivefast.adapter.GameListAdapter
import com.fast.drivefast.data.Game
import com.fast.drivefast.databinding.GameListFragmentBinding

/**
 * A simple [Fragment] subclass.
 */
class ListFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = GameListFragmentBinding.inflate(inflater, container, false)

        // The list always holds one default Game, so the recycler shows a single entry.
        val list = listOf(Game())
        // requireActivity throws if the fragment is not attached.
        val adapter = GameListAdapter(list, requireActivity())
        binding.gameRecycler.adapter = adapter

        return binding.root
    }
}
