/*
 * Runs a search when the keyboard's search action or a hardware Enter key-down reaches the search
 * field. It hides the keyboard and passes any non-empty field text to the fragment's
 * searchFromArguments. It then reports the query, the category argument and the subscriber's
 * profile type to the presenter's trackEvent.
 */
package app.search.ui

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.TextView
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.search.SearchFragment
import app.common.util.SubscriberUtils
import app.content.util.hideKeyboard

internal class SearchEditorActionListener(private val fragment: SearchFragment) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // This parses as (non-null Enter key-down) or IME search action, so an Enter key-up alone
        // is ignored.
        if ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN) || actionId == EditorInfo.IME_ACTION_SEARCH
        ) {
            val autoCompleteTextView =
                fragment.view?.findViewById<AutoCompleteTextView>(R.id.autoCompleteView)
            if (autoCompleteTextView != null) {
                fragment.requireContext().hideKeyboard(autoCompleteTextView)
            }
            val currentText = autoCompleteTextView?.getText()?.toString()
            if (!currentText.isNullOrEmpty()) {
                fragment.searchFromArguments(currentText)
                fragment.presenter().trackEvent(
                    currentText,
                    fragment.arguments?.getString("category"),
                    SubscriberUtils.getProfileType(
                        fragment.subscriber?.subscriberId,
                        fragment.subscriber?.profileId,
                        fragment.subscriber?.kidsMode
                    )
                )
            }
        }
        // Returns false in every case, so the text view's own editor action handling still runs.
        return false
    }
}
