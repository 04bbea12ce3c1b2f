/*
 * Represents what choosing an answer triggers: a closed set of kinds, each pairing a name constant
 * with a data string that defaults to empty.
 */
package com.mi.great.features.questionnaire.domain

sealed class Action(private val name: String, val data: String = "") {

    override fun equals(other: Any?): Boolean { if (this === other) return true; if (
                javaClass != other?.javaClass) return false
        other as Action
        if (name != other.name) return false
        return data == other.data
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + data.hashCode()
        return result
    }

    object Nop : Action(ACTION_NOP)
    object Home : Action(ACTION_HOME)
    class Whatsapp(actionData: String) : Action(ACTION_WHATSAPP, actionData)
    class Email(actionData: String) : Action(ACTION_EMAIL, actionData)
    class Web(actionData: String) : Action(ACTION_WEB, actionData)
}
