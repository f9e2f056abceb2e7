package com.melvebex.vlive.android.ui.player

import com.api.model.content.Content
import d.i.e.d0.a

/**
 * Fixes ArrayList<Content> in the superclass signature, where reflection can read it at runtime.
 */
class ContentListTypeToken : a<ArrayList<Content>>()
