package com.mi.great.features.community.repository

import com.mi.great.features.community.domain.Thread
import com.mi.great.features.community.network.dto.ThreadDto
import io.reactivex.functions.Function

/**
 * Convert the network data fetched [ThreadDto] to domain new object [Thread].
 */
internal object LoadThreadMapper : Function<ThreadDto, Thread> {

    /**
     * Transform the received thread data [ThreadDto] from network to model object [Thread].
     *
     * @param thread The raw object [ThreadDto] as loaded from network.
     * @see [ThreadDto]
     *
     * @return The [Thread] loaded from network model object ready for display.
     */
    override fun apply(thread: ThreadDto): Thread {
        // This is the same conversion as AddThreadMapper. Keeping them separate lets loaded and
        // newly added threads be mapped differently later.
        return thread.toDomain()
    }
}
