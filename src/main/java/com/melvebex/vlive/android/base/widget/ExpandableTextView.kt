package com.melvebex.vlive.android.base.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.ui.decor.ExpandableTextClickSpan
import com.streamnxt.plus.R

/**
 * A description that shows [lineLimit] lines and a "read more" link; the link (an
 * [ExpandableTextClickSpan]) switches between the trimmed and the full text. The full text is kept
 * in the view's tag.
 */
class ExpandableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    var isTrimmed = true

    /**
     * Lines shown while trimmed; -1 shows all.
     */
    var lineLimit = 3

    /**
     * Takes the current text as the full text and shows it trimmed.
     */
    fun collapse() {
        tag = text.toString()
        lineLimit = 3
        isTrimmed = true
        updateText()
    }

    /**
     * Re-lays the full text from the tag: trimmed to [lineLimit] lines with a "read more" link, or
     * whole with a "read less" link when it was expanded.
     */
    fun updateText() {
        val fullText = tag?.toString() ?: return
        post {
            val textLayout = layout ?: return@post
            movementMethod = LinkMovementMethod.getInstance()
            if (isTrimmed && lineLimit > 0 && textLayout.lineCount > lineLimit) {
                val more = context.getString(R.string.read_more)
                val end = (textLayout.getLineEnd(lineLimit - 1) - more.length - 4).coerceIn(0, fullText.length)
                setText(withLink(fullText.substring(0, end) + "... ", more), BufferType.SPANNABLE)
            } else if (!isTrimmed) {
                setText(withLink("$fullText ", context.getString(R.string.read_less)), BufferType.SPANNABLE)
            }
        }
    }

    private fun withLink(text: String, link: String): SpannableStringBuilder {
        val builder = SpannableStringBuilder(text)
        val start = builder.length
        builder.append(link)
        builder.setSpan(ExpandableTextClickSpan(this), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }
}
