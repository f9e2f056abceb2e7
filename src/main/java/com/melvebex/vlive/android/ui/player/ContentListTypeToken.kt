/*
 * Gson type token capturing ArrayList<Content> so a JSON array deserializes with its element type.
 */
package com.melvebex.vlive.android.ui.player

import com.api.model.content.Content
import com.google.gson.reflect.TypeToken

class ContentListTypeToken : TypeToken<ArrayList<Content>>()
