package com.mi.great.features.authentication.ui.signup.consultingcountry

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import com.mi.great.R
import com.mi.great.features.authentication.ui.signup.selectCountry

/**
 * One row per consulting country, the selected one checked. A tap does not change the shown list
 * itself: it hands the list with that country selected to the listener, which submits it back.
 */
class ConsultingCountryAdapter(
    private val listener: SelectionListener
) : RecyclerView.Adapter<ConsultingCountryAdapter.CountryViewHolder>() {

    private var countries: List<ConsultingCountry> = emptyList()

    fun submitList(list: List<ConsultingCountry>) {
        countries = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder =
        CountryViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.consulting_country_item, parent, false)
        )

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val country = countries[position]
        holder.name.text = country.name
        holder.name.isChecked = country.selected
        holder.itemView.setOnClickListener {
            val updated = selectCountry(countries, country)
            listener.onCountrySelected(updated, updated[position])
        }
    }

    override fun getItemCount(): Int = countries.size

    class CountryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: CheckedTextView = itemView.findViewById<CheckedTextView>(R.id.consulting_country_name)!!
    }
}
