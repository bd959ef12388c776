@file:JvmName("DateKt")

package com.allavik.sort.app.network.utils

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date

fun formatDate(date: Date):String {
    return SimpleDateFormat("yyyy-MM-dd").format(date)
}

/**
 * Input must match "yyyy-MM-dd HH:mm:ss", or parse throws ParseException.
 */
fun parseDate(data: String):Date{

    Log.e("wwwwwww", "$data")
    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    Log.e("opopop", "--->${sdf.parse(data)}")
    return sdf.parse(data)
}

/**
 * The same two conversions in extension form, for callers that write date.formatDate() and
 * "...".parseDate(). The JVM names keep clear of the plain forms.
 */
@JvmName("formatDateOf")
fun Date.formatDate(): String = formatDate(this)

@JvmName("parseDateOf")
fun String.parseDate(): Date = parseDate(this)
