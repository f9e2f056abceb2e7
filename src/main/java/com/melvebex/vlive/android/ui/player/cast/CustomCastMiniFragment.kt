/*
 * Mini Cast controller that finds one of the stock control buttons after the view is built, hides
 * it and attaches a stop listener to it.
 */
package com.melvebex.vlive.android.ui.player.cast

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.google.android.gms.cast.framework.media.widget.MiniControllerFragment
import com.streamnxt.plus.R

import app.content.util.gone
import app.player.cast.CastStopClickListener

class CustomCastMiniFragment : MiniControllerFragment() {

    private val viewCache = mutableMapOf<Int, View>()
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val stopButton = view.findViewById<ImageView>(R.id.button_3)
        // The lookup returns null if the layout has no such id, and then the change is skipped.
        // The listener only takes effect if the button is shown again later.
        if (stopButton != null) {
            stopButton.gone()
            stopButton.setOnClickListener(CastStopClickListener(this))
        }
    }

}
