/*
 * Shows the bundles screen by inflating a fixed layout, with no further view binding. Each time
 * the fragment resumes, it logs a screen view named "Bundles" if a tracker instance exists. The
 * view cache map is emptied in onDestroyView, so no cached view outlives the fragment's view.
 */
package com.melvebex.vlive.android.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import app.analytics.tracking.TrackerWrapper
import com.streamnxt.plus.R

class BundlesFragment : Fragment() {

    private val viewCache = mutableMapOf<Int, View>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bundles, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onResume() {
        super.onResume()
        TrackerWrapper.getInstance()?.tracker?.logFragment(this, "Bundles")
    }

    @Keep
    companion object {
        fun newInstance() = BundlesFragment()
    }
}
