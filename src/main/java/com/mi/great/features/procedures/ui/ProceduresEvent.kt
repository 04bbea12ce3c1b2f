/*
 * Events the procedures screen sends to its view model.
 */
package com.mi.great.features.procedures.ui

sealed class ProceduresEvent {
    object Start : ProceduresEvent()
    object Stop : ProceduresEvent()
}
