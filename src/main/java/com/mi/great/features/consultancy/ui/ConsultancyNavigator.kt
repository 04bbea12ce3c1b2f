/*
 * Contract for navigation that takes the current fragment together with a consultancy.
 */
package com.mi.great.features.consultancy.ui

import androidx.fragment.app.Fragment
import com.mi.great.features.consultancy.domain.Consultancy

interface ConsultancyNavigator {
    fun navigate(fragment : Fragment, consultancy : Consultancy)
}
