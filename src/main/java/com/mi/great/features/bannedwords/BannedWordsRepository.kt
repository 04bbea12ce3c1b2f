/*
 * Implements the contract by passing each request straight to the remote service, with no caching
 * or change to the returned map.
 */
package com.mi.great.features.bannedwords

import com.mi.great.features.bannedwords.remote.BannedWordsService
import io.reactivex.Single

class BannedWordsRepository(
    private val backend: BannedWordsService
) : BannedWordsContract {
    override fun fetchBannedWords(): Single<Map<String, List<String>>> {
        return backend.fetchBannedWords()
    }
}
