/*
 * Handles a tap on a language row. It records the row's position as selected, then reports the
 * entry and redraws the list after a short delay.
 */
package app.ui.language.select

import android.view.View
import com.api.model.language.Data
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LanguageItemClickListener(
    private val adapter: LanguageAdapter,
    private val holder: LanguageAdapter.ViewHolder,
    private val language: Data
) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.selectedPosition = holder.adapterPosition
        CoroutineScope(Dispatchers.Main).launch {
            // Waits 150 ms on the main thread before the callback and the full refresh.
            delay(150)
            adapter.onLanguageSelected?.invoke(language)
            adapter.notifyDataSetChanged()
        }
    }
}
