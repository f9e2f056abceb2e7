package app.ui.decor

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melvebex.vlive.android.base.widget.ExpandableTextView
import com.streamnxt.plus.R

/** A click text span to show or collapse the target text view.
 *
 * @param textView The target text view to expand or collapse.
 */
class ExpandableTextClickSpan internal constructor(private val textView: ExpandableTextView): ClickableSpan() {
    /**
     * Toggles between full text (lineLimit -1) and three lines, restoring the untrimmed text
     * before updateText re-trims it.
     */
    override fun onClick(widget: View) {
        textView.setLayoutParams(textView.getLayoutParams())
        // The tag must hold the full text; a null tag throws here.
        textView.setText(textView.getTag().toString(), TextView.BufferType.SPANNABLE)
        textView.invalidate()
        if (textView.isTrimmed) {
            textView.lineLimit = -1
            textView.isTrimmed = false
        } else {
            textView.lineLimit = 3
            textView.isTrimmed = true
        }
        textView.updateText()
    }

    /**
     * Styles the toggle link as underlined, faux-bold and accent-coloured.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = true
        ds.isFakeBoldText = true
        ds.color = ContextCompat.getColor(textView.context, R.color.c_p_accent_1)
    }
}
