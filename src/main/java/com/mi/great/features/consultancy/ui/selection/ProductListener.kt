/*
 * Callback that the product list calls with the product a user tapped.
 */
package com.mi.great.features.consultancy.ui.selection

import com.mi.great.features.consultancy.domain.ConsultancyProduct

interface ProductListener {
    fun onProductSelected(item: ConsultancyProduct)
}
