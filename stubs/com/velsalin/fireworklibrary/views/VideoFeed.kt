package com.velsalin.fireworklibrary.views

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.velsalin.fireworklibrary.PlaybackActivity
import com.velsalin.fireworklibrary.Result
import com.velsalin.fireworklibrary.Video
import java.net.URL
import kotlin.concurrent.thread

/**
 * Stand-in for the Firework library's feed view (the library and its feed server can't be had): a row
 * of the feed's videos, loaded from `firework/feed` at the `backend.url` setting (the stand-in server
 * serves it). Tapping one opens [PlaybackActivity] at that video.
 */
class VideoFeed(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        thread {
            val result = try {
                val text = URL((System.getProperty("backend.url") ?: "https://firework.example/") + "firework/feed").readText()
                Gson().fromJson(text, Result.Videos::class.java)
            } catch (e: Exception) {
                Result.Error
            }
            post { show(result) }
        }
    }

    private fun show(result: Result) {
        if (result !is Result.Videos) return
        feeds[id] = result.videos
        adapter = object : Adapter<ViewHolder>() {
            override fun getItemCount() = result.videos.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
                object : ViewHolder(TextView(parent.context).apply { setPadding(24, 24, 24, 24) }) {}

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                (holder.itemView as TextView).text = result.videos[position].caption
                holder.itemView.setOnClickListener {
                    context.startActivity(
                        Intent(context, PlaybackActivity::class.java)
                            .putExtra("feed_id", id)
                            .putExtra("poisition", position)
                    )
                }
            }
        }
    }

    companion object {
        /** The videos of each loaded feed, by feed id, for the player the feed opens. */
        internal val feeds = HashMap<Int, List<Video>>()
    }
}
