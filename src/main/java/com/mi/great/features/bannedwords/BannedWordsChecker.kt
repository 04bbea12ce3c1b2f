/*
 * Checks a title and content against banned words before they are accepted. Each check reloads the
 * list, zipping the user's options with the remote language-to-words map, then succeeds with
 * CheckedContent or fails with an exception if any word matches.
 */
package com.mi.great.features.bannedwords

import arrow.core.None
import arrow.core.Some
import com.mi.great.d.auth.UserProfileInteractor
import io.reactivex.Single
import java.util.Locale

class BannedWordsChecker(
    private val bannedWordsContract: BannedWordsContract,
    private val userUseCase: UserProfileInteractor,
) {


    private fun loadBannedWordsForUser(): Single<List<String>> {
        // Uses only the first options value; zipWith waits for both sources and fails if either
        // does.
        return userUseCase.getUserOptions().firstOrError()
                .zipWith(bannedWordsContract.fetchBannedWords()) { user, bannedWords ->
                    when (user) {
                        // No profile yields an empty list, so every check passes.
                        None -> emptyList()
                        is Some -> flattenLanguageWords(bannedWords, user.t.languages.orEmpty())
                    }
                }

    }

    private fun flattenLanguageWords(
            map: Map<String, List<String>>,
            languages: List<String>
    ): List<String> {
        // Keeps only entries keyed by one of the user's languages, e.g. {en:[' x'], fr:['y']} with
        // languages [en] yields [x].
        return map.filter { languages.contains(it.key) }
                .values
                .flatMap { it.map(String::trim) }

    }

    fun checkContent(content: String): Single<CheckedContent> {
        return loadBannedWordsForUser()
            .flatMap { checkForBannedWords(it, "", content, Locale.getDefault()) }
    }

    fun checkForBannedWords(bannedWords: List<String>, title: String, content: String, locale: Locale): Single<CheckedContent> {
        // Words are split on single spaces, lowercased in the given locale and trimmed, then must
        // equal an entry exactly: "Hello World" tests "hello" and "world".
        val contentContainsBannedWords = content.let {
            it.split(" ")
                    .map { word -> word.lowercase(locale).trim() }
                    .any { word -> bannedWords.contains(word) }
        }

        val titleContainsBannedWords = title.let {
            it.split(" ")
                    .map { word -> word.lowercase(locale).trim() }
                    .any { word -> bannedWords.contains(word) }
        }

        return if (!contentContainsBannedWords && !titleContainsBannedWords)
            Single.just(CheckedContent(title, content))
        else
            Single.error(Exception("Banned Word Exception"))
    }

    fun checkTitleAndContent(title: String, content: String): Single<CheckedContent> {
        return loadBannedWordsForUser()
                .flatMap { checkForBannedWords(it, title, content, Locale.getDefault()) }
    }
}
