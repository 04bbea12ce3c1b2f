/*
 * Callback for a tap on a message, identified by its uuid.
 */
package com.mi.great.features.community.ui.adapter

interface MessageClickListener {
    fun onMessageClick(messageUuid: String)
}
