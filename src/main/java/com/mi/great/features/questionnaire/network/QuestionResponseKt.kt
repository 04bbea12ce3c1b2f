/*
 * Maps an action type string and its data to a domain Action. Web, email and whatsapp need
 * non-empty data, home ignores it, and any other type yields Nop.
 */
@file:JvmName("QuestionResponseKt")

package com.mi.great.features.questionnaire.network

import com.mi.great.features.questionnaire.domain.Action

fun String.toDomainAction(actionData: String): Action {
    return when (this) {
        // For example, "web" with empty data gives Nop.
        ACTION_WEB -> if (actionData.isNotEmpty()) Action.Web(actionData) else Action.Nop
        ACTION_EMAIL -> if (actionData.isNotEmpty()) Action.Email(actionData) else Action.Nop
        ACTION_WHATSAPP -> if (actionData.isNotEmpty()) Action.Whatsapp(actionData) else Action.Nop
        ACTION_HOME -> Action.Home
        else -> Action.Nop
    }
}

private const val ACTION_WEB = "web"
private const val ACTION_EMAIL = "email"
private const val ACTION_WHATSAPP = "whatsapp"
private const val ACTION_HOME = "home"
