/*
 * Formats money, dates and times for display. Currency formatting takes the locale's currency
 * NumberFormat, switches it to the requested currency and forces its fraction digits from a small
 * per-currency table. Each date and time helper first moves the OffsetDateTime into the zone
 * stored once in systemZone, then applies a localized SHORT time or MEDIUM date style.
 */
package com.mi.great.util

import android.os.LocaleList
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import org.threeten.bp.OffsetDateTime
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * This is read only once, when the file's class is first loaded, so a later change of the device
 * time zone is not seen by these formatters.
 */
private val systemZone = ZoneId.systemDefault()

private val fractionDigitsByCurrency = mapOf(
    "eur" to 2,
    "gbp" to 2
)

private fun createCurrencyFormat(locale: Locale, currencyCode: String): NumberFormat {
    val format = NumberFormat.getCurrencyInstance(locale)
    // Currency.getInstance takes the ISO 4217 code in upper case; codes here come in lower case ("eur").
    format.currency = Currency.getInstance(currencyCode.toUpperCase(Locale.US))
    // Codes missing from fractionDigitsByCurrency get 0 digits, so formatCurrency(12.4f, "usd")
    // shows whole units, while "eur" or "EUR" shows two. Setting both the minimum and the maximum
    // makes the digit count exact.
    format.maximumFractionDigits = fractionDigitsByCurrency[currencyCode.toLowerCase(Locale.US)] ?: 0
    format.minimumFractionDigits = fractionDigitsByCurrency[currencyCode.toLowerCase(Locale.US)] ?: 0

    return format
}

fun formatCurrency(amount: Float, currencyCode: String = "eur", locale: Locale = Locale.getDefault()): String {
    val format = createCurrencyFormat(locale, currencyCode)
    return format.format(amount)
}

fun formatMediumDate(dateToFormat: OffsetDateTime): String {
    return DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withZone(systemZone).format(dateToFormat)
}

fun formatDateAndTime(dateToFormat: OffsetDateTime): String {
    // The time part comes first, then a space, then the date part.
    return DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withZone(systemZone).format(dateToFormat) +
            " " + DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withZone(systemZone).format(dateToFormat)
}

fun OffsetDateTime.formatShortDate(): String {
    // Formats only the time of day, in SHORT style; formatDateShort gives the same output.
    return DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withZone(systemZone).format(this)
}

fun formatDateShort(dateToFormat: OffsetDateTime): String {
    return DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withZone(systemZone).format(dateToFormat)
}

fun LocaleList.toList(): List<Locale> {
    return (0..size()).mapNotNull { i ->
        this[i]
    }
}
