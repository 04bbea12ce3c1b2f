/*
 * Turns an HTML string into styled text, with options to drop images or links, make links open
 * through an activity, and trim whitespace. Each configuring method only stores a transform in one
 * of three slots and returns the same instance for chaining. build parses the HTML afresh and runs
 * the slots in a fixed order. Unset slots hold an identity transform, so build works with no
 * configuration.
 */
package com.mi.great.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.text.style.URLSpan
import android.view.View
import androidx.core.text.HtmlCompat

class SpannedTextCleaner(private val sourceText: String) {
  private var trimTransform: (SpannableStringBuilder) -> SpannableStringBuilder = IdentityTransform
  private var imageTransform: (SpannableStringBuilder) -> SpannableStringBuilder = IdentityTransform
  private var linkTransform: (SpannableStringBuilder) -> SpannableStringBuilder = IdentityTransform

  // Deletes the text covered by the span, not only the span itself.
  private fun removeSpanText(builder: SpannableStringBuilder, span: Any): SpannableStringBuilder {
    val start = builder.getSpanStart(span)
    val end = builder.getSpanEnd(span)
    // A span that is already detached reports -1 for both ends, so it is skipped instead of being
    // passed to replace.
    if (start >= 0 && end <= builder.length) {
      return builder.replace(start, end, "")
    }
    return builder
  }

  fun removeImages(): SpannedTextCleaner {
    imageTransform = {
      it.getSpans(0, it.length, ImageSpan::class.java).forEach { span ->
        removeSpanText(it, span)
      }
      it
    }
    return this
  }

  /**
   * This shares the link slot with makeLinksClickable, so whichever is called last wins.
   */
  fun removeLinks(): SpannedTextCleaner {
    linkTransform = {
      it.getSpans(0, it.length, URLSpan::class.java).forEach { span ->
        removeSpanText(it, span)
      }
      it
    }
    return this
  }

  fun trimText(): SpannedTextCleaner {
    trimTransform = TrimTransform
    return this
  }

  fun makeLinksClickable(activity: Activity): SpannedTextCleaner {
    linkTransform = LinkActivityTransform(activity)
    return this
  }

  fun build(): Spanned {
    val spannable =
        SpannableStringBuilder(
            HtmlCompat.fromHtml(
                sourceText,
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
        )

    // Trim runs last so that whitespace left by deleted images or links is removed too. For
    // example, in "<img src=a> hi" the image character is deleted, leaving " hi", which trim turns
    // into "hi".
    return spannable
        .run(imageTransform)
        .run(linkTransform)
        .run(trimTransform)
  }

  private object IdentityTransform :
      (SpannableStringBuilder) -> SpannableStringBuilder {

    override fun invoke(input: SpannableStringBuilder): SpannableStringBuilder {
      return input
    }
  }


  private object TrimTransform :
      (SpannableStringBuilder) -> SpannableStringBuilder {

    override fun invoke(input: SpannableStringBuilder): SpannableStringBuilder {
      // trim returns a subsequence of the builder, which keeps the spans inside the kept range;
      // valueOf wraps it back as a builder.
      return SpannableStringBuilder.valueOf(input.trim())
    }
  }


  private class LinkActivityTransform(private val activity: Activity) :
      (SpannableStringBuilder) -> SpannableStringBuilder {


    override fun invoke(input: SpannableStringBuilder): SpannableStringBuilder {
      with(input) {
        getSpans(0, length, URLSpan::class.java).forEach { span ->
          val start = getSpanStart(span)
          val end = getSpanEnd(span)
          val flags = getSpanFlags(span)

          // The clickable span is laid over the same range with the same flags, and the original
          // URLSpan stays attached.
          val newSpan = ActivityLinkSpan(span, this@LinkActivityTransform, input)
          input.setSpan(newSpan, start, end, flags)
        }
      }

      return input
    }


    private class ActivityLinkSpan(
        private val span: URLSpan,
        private val transform: LinkActivityTransform,
        private val builder: SpannableStringBuilder
    ) : ClickableSpan() {

      override fun onClick(widget: View) {
        with(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(span.url)
            )
        ) {
          // Opens the URLSpan's address with ACTION_VIEW from the captured activity, not from the
          // clicked view's context.
          transform.activity.startActivity(this)
        }
      }
    }
  }
}
