/*
 * Feeds a RecyclerView with countries. It keeps the full list plus a filtered copy that drives the
 * rows. Each bound row shows the country's name and trimmed dial code, and is activated when its
 * name matches the selected country. Row taps go through CountryClickListener to the
 * onCountrySelected callback. Callers change the query through filterCountries, which rebuilds the
 * visible list and redraws every row.
 */
package app.country.selection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.api.model.Country
import com.streamnxt.plus.R
import kotlinx.android.synthetic.main.item_country.view.*

class CountryAdapter constructor(countryList: List<Country>, selectedCountry: Country?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var countries = countryList
    var selectedCountry: Country? = selectedCountry
    // Starts as a copy of the full list, so filtering replaces this list and leaves countries
    // unchanged.
    var filteredCountries = countryList.toMutableList()
    var onCountrySelected: ((Country) -> Unit)? = null

    // A null query restores the whole list instead of filtering.
    fun filterCountries(query: String?) {
        if (query == null) {
            filteredCountries = countries.toMutableList()
            notifyDataSetChanged()
            return
        }
        // Case-insensitive substring match on the name: the query "AN" keeps both "Japan" and
        // "France".
        filteredCountries = countries.filter { it.name.contains(query, true) }.toMutableList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = filteredCountries.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as CountryViewHolder) {
            // Binds from the holder's adapterPosition rather than the passed position, and skips
            // binding when it is -1, meaning no position.
            adapterPosition.takeIf { it != -1 }?.let { position ->
                val country = filteredCountries[position]
                with(itemView) {
                    text_country?.text = country.name
                    text_country_code?.text = country.dial_code.trim()
                    // Selection is compared by name, so the selected row stays highlighted under
                    // any filter.
                    isActivated = selectedCountry?.name == country.name
                    setOnClickListener(CountryClickListener(this, this@CountryAdapter, country))
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CountryViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_country, parent, false
            )
        )
    }

    inner class CountryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
