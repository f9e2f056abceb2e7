/*
 * Declares two Retrofit POST calls that take the full license URL per request. The first sends any
 * body and has Gson parse the reply into DrmLicense. The second sends octet-stream bytes with
 * query parameters and returns the raw ResponseBody.
 */
package com.melvebex.player.exo.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

internal interface DrmService {
    @POST
    fun acquireLicense(@Url url: String, @HeaderMap headerMap:Map<String, String>, @Body requestBody: RequestBody): Call<DrmLicense>

    @Headers("Content-Type: application/octet-stream")
    @POST
    fun acquireLicense(@Url url: String, @HeaderMap headerMap:Map<String, String>, @QueryMap queryMap: Map<String, String>,
                       @Body requestBody: RequestBody): Call<ResponseBody>
}
