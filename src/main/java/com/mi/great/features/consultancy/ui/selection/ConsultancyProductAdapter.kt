/*
 * Shows consultancy products in a RecyclerView list and passes a tapped product to the
 * ProductListener given at construction. The caller submits lists through ListAdapter, and the
 * diff callback decides which rows to rebind. onCreateViewHolder inflates a row, and
 * onBindViewHolder fills its three text views and attaches the click handler.
 */
package com.mi.great.features.consultancy.ui.selection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.mi.great.R
import com.mi.great.features.consultancy.domain.ConsultancyProduct
import com.mi.great.util.formatCurrency

class ConsultancyProductAdapter(private val selectionListener: ProductListener) : ListAdapter<ConsultancyProduct, ConsultancyProductAdapter.ProductViewHolder>(ProductDiffCallback()) {

    class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These views are looked up once per row view, so rebinding does not search the hierarchy
         * again. The layout must contain all three ids, or building the holder fails when null is
         * assigned to a non-null TextView.
         */
        val titleView: TextView = itemView.findViewById(R.id.consultancy_product_title)
        val descriptionView: TextView = itemView.findViewById(R.id.consultancy_product_description)
        val priceView: TextView = itemView.findViewById(R.id.consultancy_product_price)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val item = getItem(position)
        holder.titleView.text = item.name
        holder.descriptionView.text = item.description
        holder.priceView.text = formatCurrency(item.amount, item.currency)
        // The handler is replaced on every bind, so a recycled row reports the product it now
        // shows, not the one it held before.
        holder.itemView.setOnClickListener {
            selectionListener.onProductSelected(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.consultancy_product_item, parent, false)
        return ProductViewHolder(itemView)
    }

    class ProductDiffCallback : DiffUtil.ItemCallback<ConsultancyProduct>() {
        /**
         * Rows match by id, so a product whose other fields change keeps its row;
         * areContentsTheSame then compares with equals to decide whether that row needs rebinding.
         */
        override fun areItemsTheSame(oldItem: ConsultancyProduct, newItem: ConsultancyProduct) =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: ConsultancyProduct, newItem: ConsultancyProduct) =
            oldItem == newItem
    }
}
