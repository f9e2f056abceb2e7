/*
 * Declares a Retrofit endpoint that posts a request body to the analytics path, with hash,
 * provider and SDK version as query parameters.
 */
package app.analytics.api

import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface AnalyticsApi {

    /**
     * A null provider is left out of the query string by Retrofit.
     */
    @POST("analytics/v1/analytics.php")
    suspend fun postEvents(
        @Query("hash") hash: String,
        @Query("provider") provider: String?,
        @Query("sdkVersion") sdkVersion: String,
        @Body body: RequestBody
    ): String?
}
