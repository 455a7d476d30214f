/*
 * Shows a list of Game entries in a RecyclerView, one image per row, and turns a tap on an image
 * into navigation to the game screen. onCreateViewHolder inflates a game_item row, and
 * onBindViewHolder passes the game at that position to the holder's bind. bind sets the image and
 * a click listener. The holder is an inner class so that the listener can reach the activity given
 * to the adapter, which Unity Ads needs to show an interstitial.
 */
package com.fast.drivefast.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.fast.drivefast.INTERSTITIAL_ID
import com.fast.drivefast.R
import com.fast.drivefast.data.Game
import com.unity3d.ads.UnityAds

class GameListAdapter(
    val games: List<Game>,
    private var activity: FragmentActivity
) :
    RecyclerView.Adapter<GameListAdapter.GameListViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameListViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        // Passing parent with attachToRoot false gives the row the parent's layout params; the
        // RecyclerView attaches the row itself.
        val itemView = inflater.inflate(R.layout.game_item, parent, false)
        return GameListViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: GameListViewHolder, position: Int) {
        val game: Game = games[position]
        holder.bind(game)
    }

    override fun getItemCount(): Int {
        return games.size
    }

    /**
     * Declared inner so that bind can read the adapter's activity field.
     */
    inner class GameListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(game: Game) {
            val imageView = itemView.findViewById<ImageView>(R.id.imageView)
            imageView.setImageResource(game.image)

            imageView.apply {
                setOnClickListener(object: View.OnClickListener {
                    override fun onClick(view: View) {
                        // The ad is shown only when Unity Ads reports this placement ready.
                        if(UnityAds.isReady(INTERSTITIAL_ID)) {
                            UnityAds.show(activity)
                        }
                        // Navigation runs in every case, whether or not an ad was shown.
                        view.findNavController().navigate(R.id.gameFragment)
                    }
                })
            }


        }


    }


}
