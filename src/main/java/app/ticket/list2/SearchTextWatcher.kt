/*
 * Updates the send and clear buttons of the ticket fragment as the message text changes. On each
 * change it looks up views from the fragment's current root view and registers a
 * KeyboardVisibilityListener once per root layout. It sets button visibility from the shared
 * keyboard flag and the message field's text. It then restyles the send button by whether the
 * changed text is empty. The other two TextWatcher callbacks do nothing.
 */
package app.ticket.list2

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ui.common.KeyboardVisibilityListener
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.ui.tickets.ticketList.TicketFragment
import kotlin.jvm.internal.Ref

class SearchTextWatcher(
    private val fragment : TicketFragment
) : TextWatcher {

    // Set by the layout listener once the keyboard visibility is known
    private val isKeyBoardVisible = Ref.BooleanRef()

    // Root layout that the keyboard listener is registered on
    private var observedLayout: ConstraintLayout? = null

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        val rootLayout = fragment.requireView()
            .findViewById<ConstraintLayout>(R.id.rootLayout)

        val edit : AppCompatEditText = fragment.requireView()
            .findViewById(R.id.editMessage)

        // Identity check: repeated keystrokes on the same layout add no more listeners, while a
        // different root layout instance gets its own.
        if (observedLayout !== rootLayout) {
            rootLayout.viewTreeObserver.addOnGlobalLayoutListener(
                KeyboardVisibilityListener(
                    rootLayout,
                    edit,
                    isKeyBoardVisible
                ))
            observedLayout = rootLayout
        }

        // The flag starts false until the listener sets it, so early changes take the text-based
        // branch; with the keyboard shown, send is visible and clear hidden whatever the text.
        if (isKeyBoardVisible.element) {

            fragment.requireView()
                .findViewById<AppCompatImageView>(R.id.buttonSend).visibility = View.VISIBLE

            fragment.requireView()
                .findViewById<AppCompatImageView>(R.id.buttonClear).visibility = View.GONE

        } else {

            // With the keyboard hidden, both buttons show when the field has text and both hide
            // when it is empty; this reads the field itself rather than s.
            if (fragment.requireView().findViewById<AppCompatEditText>(R.id.editMessage)?.text!!.isNotEmpty()) {

                fragment.requireView()
                    .findViewById<AppCompatImageView>(R.id.buttonSend).visibility = View.VISIBLE

                fragment.requireView()
                    .findViewById<AppCompatImageView>(R.id.buttonClear).visibility = View.VISIBLE

            } else {

                fragment.requireView()
                    .findViewById<AppCompatImageView>(R.id.buttonSend).visibility = View.GONE

                fragment.requireView()
                    .findViewById<AppCompatImageView>(R.id.buttonClear).visibility = View.GONE

            }


        }

        when {
            // This runs after the visibility branch and depends on s. Empty text gives the dim
            // style and hides clear, so with the keyboard shown and no text, send stays visible
            // but dimmed.
            s != null && s.isEmpty() -> {

                fragment.requireView()
                    .findViewById<AppCompatImageView>(R.id.buttonSend).apply {
                        this.background = ContextCompat.getDrawable(
                            fragment.requireContext(),
                            com.streamnxt.plus.R.drawable.switch_thumb
                        )

                        fragment.requireView()
                            .findViewById<AppCompatImageView>(R.id.buttonClear).visibility = View.GONE

                        setColorFilter(
                            ContextCompat.getColor(
                                this.context,
                                com.streamnxt.plus.R.color.c_p_dim_1
                            )
                        )
                    }
            }
            else -> {

                // Non-empty or null text gets the highlighted background and color.
                fragment.requireView()
                    .findViewById<AppCompatImageView>(R.id.buttonSend).apply {
                        this.background = ContextCompat.getDrawable(
                            fragment.requireContext(),
                            com.streamnxt.plus.R.drawable.bullet_red
                        )

                        setColorFilter(
                            ContextCompat.getColor(
                                this.context,
                                com.streamnxt.plus.R.color.c_p_text_header_2
                            )
                        )
                    }

            }
        }




    }

}
