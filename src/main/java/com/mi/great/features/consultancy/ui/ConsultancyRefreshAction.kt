/*
 * A refresh signal, modelled as a sealed class with one object.
 */
package com.mi.great.features.consultancy.ui

sealed class ConsultancyRefreshAction {

    object Refresh : ConsultancyRefreshAction()
}
