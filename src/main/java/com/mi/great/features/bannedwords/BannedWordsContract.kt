/*
 * Source of the banned-word map, keyed by the language codes the checker filters on.
 */
package com.mi.great.features.bannedwords

import io.reactivex.Single

interface BannedWordsContract {

    fun fetchBannedWords(): Single<Map<String, List<String>>>
}
