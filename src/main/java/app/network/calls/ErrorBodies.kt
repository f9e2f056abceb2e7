package app.network.calls

import app.content.util.AppUtils
import okhttp3.ResponseBody
import retrofit2.Converter

/*
 * Error-body conversion as the repositories of this package call it; both names stand for
 * AppUtils.convertBody.
 */

/** The converted body, or null when there is no body or the conversion fails with an IOException. */
fun <T> convertOrNull(converter: Converter<ResponseBody, T>?, body: ResponseBody?): T? =
    AppUtils.convertBody(converter, body)

/** Receiver form of [convertOrNull]. */
@JvmName("convertOrNullWith")
fun <T> Converter<ResponseBody, T>.convertOrNull(body: ResponseBody?): T? =
    AppUtils.convertBody(this, body)

/** The same as [convertOrNull]. */
fun <T> convertErrorBody(converter: Converter<ResponseBody, T>?, body: ResponseBody?): T? =
    AppUtils.convertBody(converter, body)
