@file:JvmName("ReifiedKt")

package com.allavik.sort.app.network.utils

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import com.allavik.sort.app.MainApplication
import com.zhehe.common.util.SpEditor
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Reified T lets T::class.java resolve at the call site. A non-Activity context also needs
 * FLAG_ACTIVITY_NEW_TASK.
 */
inline fun <reified T> startActivity(context: Context) {
    context.startActivity(Intent(context, T::class.java))
}

/**
 * The block runs before launch, so extras and flags set there are delivered.
 */
inline fun <reified T> startActivity(context: Context, block: Intent.() -> Unit) {
    val intent = Intent(context, T::class.java)

    intent.block()
    context.startActivity(intent)
}

/**
 * 设置部分字体颜色的
 */
fun setTextForeColor(data: String, start: Int, end: Int, color: Int): SpannableString {

    val spanString = SpannableString(data)
    // start is inclusive and end is exclusive. Indices outside data throw
    // IndexOutOfBoundsException.
    spanString.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    return spanString
}

/**
 * 设置部分字体颜色和大小
 */

fun setTextForeColorAndFont(data: String, start:Int, end:Int, color: Int, size: Int):SpannableString{

    val spanString = SpannableString(data)
    spanString.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    // true means size is read as dp.
    val sizeSpan = AbsoluteSizeSpan(size, true)
    spanString.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spanString
}

/**
 * The same in extension form, for callers that write "...".setTextForeColorAndFont(...). The JVM
 * name keeps clear of the plain form.
 */
@JvmName("setTextForeColorAndFontOf")
fun String.setTextForeColorAndFont(start: Int, end: Int, color: Int, size: Int): SpannableString =
    setTextForeColorAndFont(this, start, end, color, size)

/**
 * 获取营业执照名字
 */
fun getBusinessName(): String {
    return getStringData(Constants.NAME)
}

/**
 * Kotlin can't call getBusinessName() as a property, so the property reads through it; its JVM
 * getter is renamed to keep clear of the function's.
 */
@get:JvmName("businessName")
val businessName: String
    get() = getBusinessName()

/**
 * 获取两位的小数数量
 */
fun showFloatNum(num: Float?): Float{
    val style: DecimalFormat = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US))
    // Rounds to two decimals, so 3.14159 becomes "3.14" and then 3.14f, in any locale. A null num
    // gives 0f.
    return style.format(num ?: 0f).toFloat()
}

/**
 * The same in extension form, for callers that write weight.showFloatNum(). The JVM name keeps
 * clear of the plain form.
 */
@JvmName("showFloatNumOf")
fun Float?.showFloatNum(): Float = showFloatNum(this)

/**
 * 保存数据
 */
fun saveStringData(key: String, value: String){
    SpEditor.getInstance(MainApplication.getApp()).saveStringInfo(key, value)
}

/**
 * 获取字符串数据
 */
fun getStringData(key: String): String{
    return SpEditor.getInstance(MainApplication.getApp()).loadStringInfo(key)
}

/**
 * 获取布尔型的数据
 */
fun getBoolData(key: String) : Boolean{
    return SpEditor.getInstance(MainApplication.getApp()).loadBooleanInfo(key)
}

/**
 * 获取有小数点的时间
 */
fun getTime(date: Date): String {//可根据需要自行截取数据显示
    // Dots separate the fields, and there is no time of day.
    val format = SimpleDateFormat("yyyy.MM.dd")
    return format.format(date)
}
