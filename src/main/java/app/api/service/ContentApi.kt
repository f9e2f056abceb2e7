/*
 * Declares the content, genre, EPG and stream endpoints, most under subscriber/v1. Suspend calls
 * return parsed bodies or throw on a non-2xx response. Each Call-returning method gives back an
 * unsent request for the caller to run. Several methods build byte-identical requests and differ
 * only in their Kotlin name or in the type the response is parsed into. Stream handling spans
 * startStream, authorizeStream, requestStream and deleteStream, but nothing here enforces an order
 * among them.
 */
package app.api.service

import app.auth.annotation.Auth
import app.auth.annotation.AuthHeader.AUTHENTICATION
import app.auth.annotation.AuthHeader.SESSION
import app.sdk.network.ApiError
import app.network.response.NetworkResponse
import com.api.model.Stream
import com.api.model.Success
import com.api.model.config.LiveChanelGenre
import com.api.model.config.LiveChannelGenreResponse
import com.api.model.config.MovieGenre
import com.api.model.config.TVShowGenre
import com.api.model.content.Content
import com.api.model.content.genre.ContentList
import com.api.model.epg.EPGResponse
import app.cyneren.response.EpgResponse
import kotlin.jvm.JvmSuppressWildcards
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Without this annotation, Kotlin would emit wildcard types such as Map<String, ? extends String>
 * in the JVM signatures that Retrofit reads by reflection.
 */
@JvmSuppressWildcards
interface ContentApi {

  @Auth
  @GET("subscriber/v1/content")
  suspend fun getContent(
    @QueryMap queryMap: Map<String, String>
  ): ContentList

  /**
   * The three genre calls hit one path and differ only in the element type the body is parsed
   * into, so anything that picks the genre set has to travel in queryMap.
   */
  @Auth
  @GET("subscriber/v1/content/genre")
  suspend fun getLiveChannelGenres(
    @QueryMap queryMap: Map<String, String>
  ): NetworkResponse<LiveChannelGenreResponse<LiveChanelGenre>, ApiError>

  @Auth
  @GET("subscriber/v1/content/genre")
  suspend fun getMovieGenres(
    @QueryMap queryMap: Map<String, String>
  ): NetworkResponse<LiveChannelGenreResponse<MovieGenre>, ApiError>

  @Auth
  @GET("subscriber/v1/content/genre")
  suspend fun getTvShowGenres(
    @QueryMap queryMap: Map<String, String>
  ): NetworkResponse<LiveChannelGenreResponse<TVShowGenre>, ApiError>

  /**
   * The page query parameter is appended after the map entries, so a "page" key in queryMap would
   * also be sent and the parameter would appear twice.
   */
  @Auth
  @GET("subscriber/v1/content")
  fun getContentPage(
    @QueryMap queryMap: Map<String, String>,
    @Query("page") page: Int
  ): Call<ContentList>

  /**
   * url is resolved against the base URL, so it may be absolute or relative, and the map's values
   * are sent through their string form.
   */
  @Auth
  @GET
  fun getContentByUrl(
    @Url url: String,
    @QueryMap queryMap: MutableMap<String, Any?>,
    @Query("page") page: Int
  ): Call<ContentList>

  @Auth
  @GET("subscriber/v1/content/search")
  fun searchContent(@QueryMap query: MutableMap<String, String?>): Call<ContentList>

  /**
   * getContentDetails and getContentById build the same request and use the AUTHENTICATION header
   * type instead of SESSION.
   */
  @Auth(type = AUTHENTICATION)
  @GET("subscriber/v1/content/{id}")
  suspend fun getContentDetails(@Path("id") id: String, @QueryMap query: Map<String, String?>?): Content

  @Auth(type = AUTHENTICATION)
  @GET("subscriber/v1/content/{id}")
  suspend fun getContentById(@Path("id") id: String, @QueryMap query: Map<String, String?>?): Content

  @Auth(type = SESSION)
  @POST("subscriber/v1/stream/content/{contentid}")
  suspend fun startStream(
    @Path("contentid") contentId: String,
    @QueryMap queryMap: MutableMap<String, String?>?
  ): Success

  @Auth
  @GET("subscriber/v1/content/related/{contentId}")
  suspend fun getRelatedContent(
    @Path("contentId") contentId: String,
    @QueryMap queryMap: MutableMap<String, String?>
  ): ContentList

  /**
   * With encoded = true, start and stop go into the URL exactly as given, so the caller must
   * already have percent-encoded characters such as ':' or '+'.
   */
  @Auth
  @GET("subscriber/v1/epg")
  suspend fun getEpgBetween(
    @Query("start", encoded = true) start: String,
    @Query("stop", encoded = true) stop: String
  ): EpgResponse

  /**
   * getContent, getContentListing and getContentCatalog send identical requests to the same path.
   */
  @Auth
  @GET("subscriber/v1/content")
  suspend fun getContentListing(
    @QueryMap queryMap: Map<String, String>
  ): ContentList

  @Auth
  @GET("subscriber/v1/content")
  suspend fun getContentCatalog(
    @QueryMap queryMap: Map<String, String>
  ): ContentList

  /**
   * Each list element becomes its own repeated parameter: ["a","b"] yields
   * contentlist=a&contentlist=b, and a null list leaves the parameter out.
   */
  @Auth
  @GET("subscriber/v1/content")
  suspend fun getContentByList(
    @Query("contentlist") contentList: List<String>?,
    @QueryMap queryMap: Map<String, String>
  ): ContentList

  @Auth(type = SESSION)
  @GET("subscriber/v1/stream/content/authorize")
  suspend fun authorizeStream(): Success

  /**
   * Retrofit drops form fields whose value is null, so a null packageId or displayLanguage is left
   * out of the body, not sent as empty.
   */
  @Auth(type = SESSION)
  @FormUrlEncoded
  @POST("subscriber/v1/content/package/{contentid}")
  suspend fun requestStream(
    @Path("contentid") contentId: String,
    @Field("availabilityid") availabilityId: String,
    @Field("packageid") packageId: String?,
    @Field("displaylanguage") displayLanguage: String?
  ): Stream

  @Auth(type = SESSION)
  @DELETE("subscriber/v1/stream/content/{contentid}")
  suspend fun deleteStream(
    @Path("contentid") contentId: String
  ): Success

  @Auth(type = SESSION)
  @GET("subscriber/v1/epg")
  suspend fun getEpg(@QueryMap queryMap: Map<String, String>): EpgResponse

  @Auth(forced = true)
  @GET("subscriber/v1/deckingconfig")
  suspend fun refreshDeckingConfig(): Success

}
