/*
 * Holds the text of a comment draft, tagged as a new comment on a post or an edit of an existing
 * comment.
 */
package com.mi.great.features.news.comments.ui

sealed class CommentDraft private constructor(val text: String) {
  class NewComment(val postUuid: String, text: String) : CommentDraft(text)
  class EditComment(val commentUuid: String, text: String) : CommentDraft(text)
}
