/*
 * Thread row callbacks: menu taps pass the thread, row taps its uuid.
 */
package com.mi.great.features.community.ui.adapter

import com.mi.great.features.community.domain.Thread

interface ThreadActionListener {
    fun onMenuClick(thread: Thread)
    fun onItemClick(threadUuid: String)
}
