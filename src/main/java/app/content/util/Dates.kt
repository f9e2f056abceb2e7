/*
 * Converts between Date and text with SimpleDateFormat in English. A new formatter is built on
 * each call. parseDate returns null for text that does not fit the pattern.
 */
package app.content.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun String.parseDate(pattern: String = "yyyy-MM-dd HH:mm:ss"): Date? {
	val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
	// applyPattern replaces the constructor's pattern, so only pattern counts.
	sdf.applyPattern(pattern)
	var parsed: Date? = null
	try {
		parsed = sdf.parse(this)
	} catch (e: ParseException) {
	} catch (npe: NullPointerException) {
	}
	return parsed
}

fun Date.formatDate(pattern: String):String{
    val dateFormat = "yyyy-MM-dd HH:mm:ss"
    val locale = Locale.ENGLISH
    val sdf = SimpleDateFormat(dateFormat, locale)
    sdf.applyPattern(pattern)
    return try{
        sdf.format(this)
    }catch (e:NullPointerException){
        ""
    }
}
