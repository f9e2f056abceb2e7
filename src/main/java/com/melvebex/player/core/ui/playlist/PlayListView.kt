/*
 * A FrameLayout that hosts a playlist panel built from a layout chosen by an XML attribute. Init
 * reads the XML attributes, inflates the layout and sets the RecyclerView's orientation and item
 * spacing. It also wires the close button to hide. show and hide switch between VISIBLE and GONE
 * and tell the registered listeners. Other calls go to the attached PlayListAdapter, so setAdapter
 * must come before setOnItemClickListener, or the click listener is dropped. In edit mode no views
 * are looked up, so every call does nothing.
 */
package com.melvebex.player.core.ui.playlist

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvebex.player.core.R

class PlayListView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {
    /**
     * Listeners run in the order they were added, and only when show or hide actually changes
     * visibility.
     */
    private val visibilityListener = mutableListOf<(visible: Boolean) -> Unit>()
    private val recyclerView: RecyclerView?
    private val titleView: TextView?
    private val buttonClose: ImageButton?

    //value set by xml percentage
    private var itemWidthInPercent = 0f
    init {
        if (!isInEditMode) {
            val typedArray =
                context.theme.obtainStyledAttributes(attributeSet, R.styleable.PlayListView, 0, 0)
            val layoutId: Int
            val dividerWidth: Int
            val orientation: Int
            // The values are assigned inside try so the typed array is recycled even if reading an
            // attribute throws.
            try {
                layoutId =
                    typedArray.getResourceId(R.styleable.PlayListView_play_list_id, R.layout.mob_play_list)
                // This holds a dimension resource id, not pixels; LinearOffsetItemDecoration
                // resolves it as dimenRes.
                dividerWidth = typedArray.getResourceId(
                    R.styleable.PlayListView_dividerWidth,
                    R.dimen.size_10dp
                )
                // The default 0 equals LinearLayoutManager.HORIZONTAL.
                orientation =
                    typedArray.getInt(R.styleable.PlayListView_android_orientation, 0)
                itemWidthInPercent = typedArray.getFloat(
                    R.styleable.PlayListView_itemWidthPercent,
                    DEFAULT_ITEM_WIDTH_IN_PERCENT
                )
            } finally {
                typedArray.recycle()
            }
            LayoutInflater.from(context).inflate(layoutId, this@PlayListView)
            isClickable = true
            isFocusable = true
            isFocusableInTouchMode = true
            titleView = findViewById(R.id.play_list_title)
            buttonClose = findViewById(R.id.play_list_close)
            // If the layout has no view with this id, or its layout manager is not a
            // LinearLayoutManager, the orientation is not applied to the list. The decoration
            // still spaces items by the attribute value.
            recyclerView = findViewById<RecyclerView?>(R.id.play_list_recycler_view).also {
                (it?.layoutManager as? LinearLayoutManager)?.orientation = orientation
                it?.addItemDecoration(
                    LinearOffsetItemDecoration(
                        context, orientation, dividerWidth
                    )
                )
            }
            initListener()
        } else {
            titleView = null
            buttonClose = null
            recyclerView = null
        }
    }

    private fun initListener() {
        buttonClose?.setOnClickListener {
            hide()
        }
    }

    fun addOnPlayListVisibilityListener(listener: (visible: Boolean) -> Unit) {
        visibilityListener.add(listener)
    }

    fun hide() {
        // Only a VISIBLE panel is hidden; an INVISIBLE one stays as it is and no listener is told.
        if (visibility == View.VISIBLE) {
            visibility = View.GONE
            visibilityListener.forEach {
                it(false)
            }
        }
    }

    fun setAdapter(adapter: PlayListAdapter<*, *>) {
        // The percent is pushed before the adapter is attached so the first bind already uses it.
        adapter.setItemWidthPercent(itemWidthInPercent)
        recyclerView?.adapter = adapter
    }

    fun setOnItemClickListener(listener: (position: Int, season: Int) -> Unit) {
        // The wrapper hides the panel before forwarding the tap to the caller's listener.
        val adapter = (recyclerView?.adapter as? PlayListAdapter<*, *>)
        adapter?.setOnItemClickListener { position: Int, season: Int ->
            hide()
            listener(position, season)
        }
    }

    fun setTitle(title: String) {
        titleView?.text = title
    }

    fun setTitle(@StringRes titleResId: Int) {
        titleView?.setText(titleResId)
    }

    fun show() {
        // Only a GONE panel is shown; an INVISIBLE one is left alone. After the listeners run, the
        // adapter recomputes the playing row and redraws.
        if (visibility == View.GONE) {
            visibility = View.VISIBLE
            visibilityListener.forEach {
                it(true)
            }
            (recyclerView?.adapter as? PlayListAdapter<*, *>)?.notifyCurrentPlaying()
        }
    }

    /**
     * Does nothing when no PlayListAdapter is attached.
     */
    fun switchSeason(season: Int) {
        (recyclerView?.adapter as? PlayListAdapter<*, *>)?.switchSeason(season)
    }

    companion object{
        /**
         * Used when the XML gives no itemWidthPercent.
         */
        private const val DEFAULT_ITEM_WIDTH_IN_PERCENT = 0.3F
    }
}
