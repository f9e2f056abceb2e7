/*
 * Declares the Retrofit endpoints for reading plans and for prechecking, creating and changing
 * subscriptions to them. Every method is a suspend call that returns the decoded body and throws
 * on a non-2xx status. Each method carries an @Auth tag, SESSION on all but getPlansAuthenticated.
 * The subscription calls take their leading path as an argument, so one interface serves whatever
 * prefix the caller passes.
 */
package app.api.service

import com.api.model.PagedResponse
import com.api.model.Success
import com.api.model.payment.Subscription
import com.api.model.payment.TransactionPurpose
import com.api.model.plan.Plan

import app.auth.annotation.Auth
import app.auth.annotation.AuthHeader
import com.google.gson.JsonObject

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface PlanApi {


    @GET("subscriberv2/v1/subscription")
    @Auth(type = AuthHeader.SESSION)
    suspend fun getSubscriptions(
        @Query("page") page: Int?,
        @Query("pagesize") pagesize: Int?,
        @QueryMap(encoded = false) params: Map<String, String>? = null
    ): PagedResponse<Plan>

    /**
     * apipath is marked encoded, so its slashes go into the URL unescaped and a multi-segment
     * prefix works. A null couponid or billid is dropped from the query rather than sent empty.
     * The purpose is sent in its string form, which is toString() unless a converter supplies one.
     */
    @GET("{apipath}/subscription/precheck")
    @Auth(type = AuthHeader.SESSION)
    suspend fun precheckSubscription(
        @Path(value = "apipath", encoded = true) apipath: String,
        @Query("transactionpurpose") puurpose: TransactionPurpose,
        @Query("planid") planid: String,
        @Query("couponid") couponid: String? = null,
        @Query("billid") billid: String? = null
    ): Subscription

    /**
     * planid, unlike apipath, is percent-encoded, so a slash inside it stays within one path
     * segment.
     */
    @PUT("{apipath}/subscription/{planid}")
    @Auth(type = AuthHeader.SESSION)
    @Headers("Content-Type:application/json")
    suspend fun updateSubscription(
        @Path(value = "apipath", encoded = true) apipath: String,
        @Path(value = "planid") planid: String,
        @Body body: JsonObject
    ): Success

    /**
     * Sends an application/x-www-form-urlencoded body, and any null optional field is left out of
     * the form entirely.
     */
    @POST("{apipath}/subscription")
    @Auth(type = AuthHeader.SESSION)
    @FormUrlEncoded
    suspend fun createSubscription(
        @Path(value = "apipath", encoded = true) apipath: String,
        @Field("transactionpurpose") transactionpurpose: TransactionPurpose,
        @Field("planid") planid: String,
        @Field("couponid") couponid: String? = null,
        @Field("billid") billid: String? = null,
        @Field("availabilityid") availabilityid: String? = null
    ): Subscription

    @GET("subscriberv2/v1/plan/{planid}")
    @Auth(type = AuthHeader.SESSION)
    suspend fun getPlan(
        @Path(value = "planid", encoded = false) planid: String,
        @Query("displaylanguage") displaylanguage: String? = null
    ): Plan

    /**
     * Query parameters are appended in declaration order: params, then page and pagesize, then
     * filters, then sortby. The maps are marked encoded, so the caller must already have
     * URL-encoded their keys and values. A null page or pagesize is omitted.
     */
    @GET("subscriberv2/v1/plan")
    @Auth(type = AuthHeader.SESSION)
    suspend fun getPlans(
        @QueryMap(encoded = true) params: Map<String, String>? = emptyMap(),
        @Query("page") page: Int?,
        @Query("pagesize") pagesize: Int?,
        @QueryMap(encoded = true) filters: Map<String, String>? = emptyMap(),
        @QueryMap(encoded = true) sortby: Map<String, String>? = emptyMap()
    ): PagedResponse<Plan>

    @GET("subscriberv2/v1/plan")
    @Auth(type = AuthHeader.AUTHENTICATION)
    suspend fun getPlansAuthenticated(
        @QueryMap(encoded = true) params: Map<String, String>? = emptyMap(),
        @Query("page") page: Int?,
        @Query("pagesize") pagesize: Int?,
        @QueryMap(encoded = true) filters: Map<String, String>? = emptyMap(),
        @QueryMap(encoded = true) sortby: Map<String, String>? = emptyMap()
    ): PagedResponse<Plan>

}
