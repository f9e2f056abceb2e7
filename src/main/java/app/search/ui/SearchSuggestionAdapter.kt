/*
 * Feeds an AutoCompleteTextView drop-down with Content suggestions from a caller-set
 * suggestionProvider. The view calls getFilter; SuggestionFilter asks the provider for the typed
 * text, and publishResults replaces the suggestions list and refreshes the adapter. Count, items
 * and both row views read only that list, not the ArrayAdapter's own storage. Rows show the item
 * title, and arrow and title taps go to ContentTapListener and ContentClickListener.
 */
package app.search.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.databinding.IconLabelBinding
import com.api.model.content.Content
import com.streamnxt.plus.R

class SearchSuggestionAdapter(context: Context) :
    ArrayAdapter<Content?>(context, R.layout.item_search_suggestion) {
    /**
     * Runs on the filter's background thread; a null provider or a null or empty result gives no
     * suggestions.
     */
    var suggestionProvider: ((query: String) -> List<Content>?)? = null
    var onSuggestionClick: ((query: Content) -> Unit)? = null
    val suggestions: MutableList<Content> = ArrayList<Content>()

    override fun getCount(): Int {
        return suggestions.size
    }

    override fun getItem(position: Int): Content? {
        return suggestions.get(position)
    }

    override fun getFilter(): Filter {
        return SuggestionFilter()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return bindSuggestionView(position, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return bindSuggestionView(position, convertView, parent)
    }

    /**
     * Reuses convertView with the holder stored in its tag, or inflates a row and tags it with a
     * new holder. Listeners are reset on each call so a reused row reports its current item.
     */
    internal fun bindSuggestionView(position: Int, convertView: View?, parent: ViewGroup): View{
        val item = suggestions.get(position)
        var view: View
        var holder: SuggestionHolder?
        if (convertView == null) {
            view =
                LayoutInflater.from(getContext()).inflate(R.layout.item_search_suggestion, parent, false)
            holder = SuggestionHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as SuggestionHolder
        }
        holder.suggestionText.text = item.title
        holder.arrowView.setOnClickListener(ContentTapListener(item,this))
        holder.suggestionText.setOnClickListener(ContentClickListener(item,this))
        return view
    }

    inner class SuggestionFilter : Filter() {
        /**
         * Gives the text put into the field when a suggestion is picked: a Content's title, or
         * empty for a null title; a String as is; anything else empty.
         */
        override fun convertResultToString(resultValue: Any?): CharSequence {
            return try {
                if (resultValue is Content) {
                    resultValue.title ?: ""
                } else if (resultValue is String) {
                    resultValue
                } else {
                    ""
                }
            } catch (e: Exception) {
                ""
            }
        }

        override fun performFiltering(constraint: CharSequence?): FilterResults? {
            var results: FilterResults? = null
            try {
                val filterResults = FilterResults()
                // Empty or null input yields no results without calling the provider.
                if (constraint == null || constraint.length == 0) {
                    filterResults.values = ArrayList<Any?>()
                    filterResults.count = 0
                } else {
                    val filtered = suggestionProvider?.invoke(constraint.toString())
                    if (filtered != null && !filtered.isEmpty()) {
                        filterResults.values = filtered
                        filterResults.count = filtered.size
                    } else {
                        filterResults.values = ArrayList<Any?>()
                        filterResults.count = 0
                    }
                }
                results = filterResults
            } catch (e: Exception) {
            }
            // If the provider throws, null is returned and publishResults then keeps the current
            // suggestions.
            return results
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            val values = results?.values
            // Only a list value replaces the suggestions; null results change nothing.
            if (values is List<*>) {
                suggestions.clear()
                suggestions.addAll(values as List<Content>)
                this@SearchSuggestionAdapter.notifyDataSetChanged()
            }
        }
    }

    internal inner class SuggestionHolder(view: View) {
        val binding: IconLabelBinding = IconLabelBinding.bind(view)
        val suggestionText: TextView = binding.textSearchSuggestion
        val arrowView: AppCompatImageView = binding.imageArrow
    }
}
