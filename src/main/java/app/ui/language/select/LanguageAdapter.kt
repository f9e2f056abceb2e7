/*
 * Shows language entries as checkable rows, checking the one at selectedPosition and dimming the
 * others. Each row's click goes to a LanguageItemClickListener, which updates selectedPosition,
 * then calls onLanguageSelected and rebinds every row.
 */
package app.ui.language.select

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CheckableRowBinding
import com.api.model.language.Data
import com.streamnxt.plus.R
import java.util.Locale

class LanguageAdapter(private val list: List<Data>, checkedPos: Int)
    : RecyclerView.Adapter<LanguageAdapter.ViewHolder>() {

    var onLanguageSelected: ((Data) -> Unit)? = null
    /**
     * A value of -1 means no row is checked; init replaces it with checkedPos, which is not
     * range-checked.
     */
    var selectedPosition: Int = -1

    init {
        selectedPosition = checkedPos
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Binding uses holder.adapterPosition rather than position, and a row at NO_POSITION is
        // left unbound.
        val adapterPosition = holder.adapterPosition
        if (adapterPosition != RecyclerView.NO_POSITION) {
            val language = list[adapterPosition]
            with(holder.binding){
                with(checkedLabel){
                    isChecked = adapterPosition == selectedPosition
                    // Each code is named in its own language, e.g. "fr" shows as "français"; a
                    // null code gives an empty label.
                    text = language.language?.let { code ->
                        Locale.forLanguageTag(code).getDisplayName(Locale(code))
                    } ?: ""
                    alpha = if(isChecked) 1F else 0.6F
                }
                // A new listener is attached on every bind and captures this holder and entry.
                rootLayout.setOnClickListener(LanguageItemClickListener(this@LanguageAdapter, holder, language))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_language, parent, false)
        // Fails fast, naming the missing resource, if the inflated layout has no textLanguage
        // view.
        val checkedLabel = view.findViewById<AppCompatCheckedTextView>(R.id.textLanguage)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.textLanguage)
            )
        val binding = CheckableRowBinding(view as LinearLayout, checkedLabel)
        return ViewHolder(binding)
    }

    inner class ViewHolder(val binding: CheckableRowBinding)
        : RecyclerView.ViewHolder(binding.rootLayout)
}
