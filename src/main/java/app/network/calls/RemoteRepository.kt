/*
 * Builds a Retrofit ContentApi from the stored app config and exposes content, stream, EPG and
 * catalogue requests. Each request runs inside a try/catch, either a private fetch helper,
 * safeApiCall or handleFailure. That wrapper turns an IOException into NetworkError, an
 * HttpException into Failed with the error body converted to ApiError, and anything else into
 * UnknownError. The callback methods run the request on Dispatchers.IO, switch on the result and
 * call onSuccess or onError in the caller's context, using ApiError(-1, ...) for no network and
 * ApiError(0, ...) for unknown failures. The state they share is the retrofit field, replaced once
 * when apiService is first read, and PrefManager values read at call time.
 */
package app.network.calls

import android.content.Context
import android.util.Log
import app.api.service.ContentApi
import app.content.util.AppUtils.buildJsonObject
import app.content.util.enqueue
import app.content.util.isNetworkConnected
import app.sdk.network.ApiError
import app.network.response.NetworkResponse
import com.api.R
import com.api.db.AppDatabase
import com.api.db.PrefManager
import com.api.model.FireContent
import com.api.model.Stream
import com.api.model.Success
import com.api.model.content.Content
import com.api.model.content.ObjectType
import com.api.model.content.genre.ContentList
import com.api.model.plan.PlanCategory
import com.google.gson.Gson
import app.common.util.SubscriberUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Retrofit
import java.util.Locale
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.HttpException
import kotlinx.coroutines.coroutineScope

/**
 * Each fetch wraps one apiService call and turns its outcome into a NetworkResponse, so
 * callers branch on the result type instead of catching exceptions.
 */
@Singleton
class RemoteRepository @Inject constructor(
    private val mContext: Context,
    retrofitProvider: Provider<Retrofit>,
    internal val prefManager: PrefManager,
    appDatabase: AppDatabase
) {

    /**
     * Holds the injected instance until apiService is first read, then the rebuilt one; the error
     * paths take it as the source of the ApiError body converter.
     */
    internal var retrofit: Retrofit = retrofitProvider.get()

    // Rebuilds retrofit with the base url from the app config on first use
    internal val apiService by lazy {
        // The vCMS base url is followed by the endpoint plus a slash when an endpoint is set. For
        // example, base "B" with endpoint "E" gives "BE/", while a null endpoint gives just "B".
        val url = "${prefManager.appConfig?.providerDetails?.baseUrls?.vCMS}${prefManager.appConfig?.providerDetails?.endPoint?.let { "$it/" } ?: ""}"
        // Retrofit's baseUrl rejects a url whose path does not end in a slash, so the appended
        // slash after the endpoint matters; newBuilder keeps the injected instance's converters
        // and client settings.
        retrofit = retrofit.newBuilder().baseUrl(url).build()
        retrofit.create(ContentApi::class.java)
    }

    /**
     * Same PrefManager instance under a second name; search reads the app language through it.
     */
    private val prefs = prefManager

    /**
     * The retrofit argument is used only to build the error-body converter; the request itself
     * always goes through the lazy apiService.
     */
    private suspend fun fetchAuthorizeStream(retrofit: Retrofit): NetworkResponse<Any, ApiError> {

        return try {

                NetworkResponse.Success(apiService.authorizeStream())

        } catch (throwable: Throwable) {
            when (throwable) {
                is IOException -> {
                    NetworkResponse.NetworkError(throwable)
                }
                is HttpException -> {
                    // responseBodyConverter with no annotations asks the Retrofit's converter
                    // factories for an ApiError reader, so the error body is parsed with the same
                    // setup as normal responses.
                    val errorConverter: Converter<ResponseBody, ApiError> =
                        retrofit.responseBodyConverter(
                            ApiError::class.java,
                            emptyArray()
                        )

                    // Failed carries the HTTP status plus whatever convertOrNull returns, and
                    // callers treat that body as nullable.
                    val errorResponse = convertOrNull(errorConverter,throwable.response()?.errorBody())
                    NetworkResponse.Failed(throwable.code(),errorResponse)
                }
                else -> {
                    NetworkResponse.UnknownError(throwable)
                }
            }


        }
    }


    /**
     * Same error mapping as fetchAuthorizeStream, around the content listing request;
     * fetchContentListByMap is its caller.
     */
    private suspend fun fetchContentListing(retrofit: Retrofit, content_listing_params: Map<String, String>): NetworkResponse<Any, ApiError> {

        return try {

                NetworkResponse.Success(apiService.getContentListing(content_listing_params))

        } catch (throwable: Throwable) {
            when (throwable) {
                is IOException -> {
                    NetworkResponse.NetworkError(throwable)
                }
                is HttpException -> {
                    val errorConverter: Converter<ResponseBody, ApiError> =
                        retrofit.

                        responseBodyConverter(
                            ApiError::class.java,
                            emptyArray()
                        )
                    val errorResponse = convertOrNull(errorConverter,throwable.response()?.errorBody())
                    NetworkResponse.Failed(throwable.code(),errorResponse)
                }
                else -> {
                    NetworkResponse.UnknownError(throwable)
                }
            }


        }
    }

    /**
     * Used by updateContentPosters to load several objects by id in one request; the result is
     * wrapped as returned, without a cast.
     */
    private suspend fun fetchContentByList(
        retrofit: Retrofit,
        get_content_by_list_url: List<String>,
        content_by_list_params: Map<String, String>): NetworkResponse<Any, ApiError> {

        return try {
            val call = apiService.getContentByList(get_content_by_list_url, content_by_list_params)

                NetworkResponse.Success(call)



        } catch (throwable: Throwable) {
            when (throwable) {
                is IOException -> {
                    NetworkResponse.NetworkError(throwable)
                }
                is HttpException -> {
                    val errorConverter: Converter<ResponseBody, ApiError> =
                        retrofit.responseBodyConverter(
                            ApiError::class.java,
                            emptyArray()
                        )
                    val errorResponse = convertOrNull(errorConverter,throwable.response()?.errorBody())
                    NetworkResponse.Failed(throwable.code(),errorResponse)
                }
                else -> {
                    NetworkResponse.UnknownError(throwable)
                }
            }


        }
    }

    /**
     * Same mapping as fetchContentByList; fetchContentListByIds calls this one.
     */
    private suspend fun fetchContentByListRetry(
            retrofit: Retrofit,
            get_content_by_list_url: List<String>, content_by_list_params: Map<String, String>): NetworkResponse<Any, ApiError> {

        return try {

                NetworkResponse.Success(apiService.getContentByList(get_content_by_list_url, content_by_list_params))

        } catch (throwable: Throwable) {
            when (throwable) {
                is IOException -> {
                    NetworkResponse.NetworkError(throwable)
                }
                is HttpException -> {
                    val errorConverter: Converter<ResponseBody, ApiError> =
                        retrofit.
                        responseBodyConverter(
                            ApiError::class.java,
                            emptyArray()
                        )
                    val errorResponse = convertOrNull(errorConverter,throwable.response()?.errorBody())
                    NetworkResponse.Failed(throwable.code(),errorResponse)
                }
                else -> {
                    NetworkResponse.UnknownError(throwable)
                }
            }


        }
    }

    /**
     * Starts a stream for the given id with the device query map that fetchSuccessWithDevice
     * builds.
     */
    private suspend fun fetchStartStream(retrofit: Retrofit, startStreamStreamId: String, startStreamparams: MutableMap<String, String?>): NetworkResponse<Any, ApiError> {

        return try {

                NetworkResponse.Success(apiService.startStream(startStreamStreamId, startStreamparams))

        } catch (throwable: Throwable) {
            when (throwable) {
                is IOException -> {
                    NetworkResponse.NetworkError(throwable)
                }
                is HttpException -> {
                    val errorConverter: Converter<ResponseBody, ApiError> =
                        retrofit.responseBodyConverter(
                            ApiError::class.java,
                            emptyArray()
                        )
                    val errorResponse = convertOrNull(errorConverter,throwable.response()?.errorBody())
                    NetworkResponse.Failed(throwable.code(),errorResponse)
                }
                else -> {
                    NetworkResponse.UnknownError(throwable)
                }
            }


        }
    }

    /**
     * Wraps getContent; fetchGenreContent is the caller and casts the success body to ContentList.
     */
    private suspend fun fetchContent(retrofit: Retrofit, params: Map<String, String>): NetworkResponse<Any, ApiError> {

        return try {
                NetworkResponse.Success(apiService.getContent(params))

        } catch (throwable: Throwable) {
            when (throwable) {
                is IOException -> {
                    NetworkResponse.NetworkError(throwable)
                }
                is HttpException -> {
                    val errorConverter: Converter<ResponseBody, ApiError> =
                        retrofit.responseBodyConverter(
                            ApiError::class.java,
                            emptyArray()
                        )
                    val errorResponse = convertOrNull(errorConverter,throwable.response()?.errorBody())
                    NetworkResponse.Failed(throwable.code(),errorResponse)
                }
                else -> {
                    NetworkResponse.UnknownError(throwable)
                }
            }


        }
    }

    // Runs the request in its own scope and maps any failure to a NetworkResponse error type
    private suspend inline fun <T : Any> safeApiCall(
        retrofit: Retrofit, crossinline request: suspend () -> T
    ): NetworkResponse<T, ApiError> = coroutineScope {
        try {
            NetworkResponse.Success(request())
        } catch (throwable: Throwable) {

            when (throwable) {
                is IOException -> NetworkResponse.NetworkError(throwable)
                is HttpException -> {
                    val code = throwable.code()
                    val errorResponse = throwable.response()?.errorBody()
                    // Passing null as the skip-past factory makes this the same lookup as
                    // responseBodyConverter with no annotations, so HTTP errors parse identically
                    // to the private helpers.
                    val converter: Converter<ResponseBody, ApiError> = retrofit
                        .nextResponseBodyConverter(null, ApiError::class.java, arrayOf())
                    NetworkResponse.Failed(code, convertOrNull(converter, errorResponse))
                }
                else -> {
                    NetworkResponse.UnknownError(throwable)
                }
            }
        }
    }



    /**
     * The retrofit argument is read before the lambda first touches apiService, so on the very
     * first request the error converter comes from the injected instance rather than the rebuilt
     * one.
     */
    suspend fun deleteStream(id: String): NetworkResponse<Any, ApiError> {

        return safeApiCall(retrofit) {
            apiService.deleteStream(id)
        }

    }
    /**
     * The query map may be null and is passed to the service as is; fetchUrlContent adds
     * displaylanguage before calling.
     */
    suspend fun getContentById(id: String, params: Map<String, @JvmSuppressWildcards String?>?): NetworkResponse<Content, ApiError> {
        return safeApiCall(retrofit) {
            apiService.getContentById(id,params)
        }

    }

    /**
     * Same shape as getContentById but hits the details endpoint; fetchUrlContentWithLanguage is
     * its caller.
     */
    suspend fun getContentDetails(id: String,params: Map<String, @JvmSuppressWildcards String?>?): NetworkResponse<Content, ApiError> {

        return safeApiCall(retrofit) {
            apiService.getContentDetails(id,params)
        }
    }


    /**
     * Returns Any, so callers such as fetchContentPage cast the success body to ContentList
     * themselves.
     */
    suspend fun getContentListing(params2: HashMap<String, @JvmSuppressWildcards String>): NetworkResponse<Any, ApiError> {
        return safeApiCall(retrofit) {
            apiService.getContentListing(params2)
        }

    }

    /**
     * Unlike the other public calls, the Retrofit used for error parsing is supplied by the
     * caller; fetchSuccessSafely passes the field.
     */
    suspend fun getCurrent(retrofit: Retrofit): NetworkResponse<Any, ApiError> {
      return safeApiCall(retrofit) {
            apiService.refreshDeckingConfig()
        }

    }


    /**
     * Requests a stream for the content and availability ids, always adding the stored app
     * language as the last argument.
     */
    suspend fun search(contentId:String,availabilityId: String,packageId: String?): NetworkResponse<Stream, ApiError> {
        return safeApiCall(retrofit) {
            apiService.requestStream(contentId,availabilityId, packageId,prefs.appLanguage)
        }
    }

    /**
     * retrofitHelper only feeds handleFailure's converter; the request goes through the class's
     * lazy apiService.
     */
    suspend fun postMapCall(
        retrofitHelper: Retrofit,
        params: HashMap<String, String>
    ): NetworkResponse<Any, ApiError> {
        return try {

            val apiService: ContentApi = this.apiService
            NetworkResponse.Success(apiService.getEpg(params))

        } catch (e: Throwable) {
            handleFailure(retrofitHelper, e)
        }
    }

    /**
     * Sends the two time strings straight to the EPG range request; fetchDateRange is its caller.
     */
    suspend fun postPairCall(
        retrofitHelper: Retrofit,
        startTime: String,
        endTime: String
    ): NetworkResponse<Any, ApiError> {
        return try {

            val apiService: ContentApi = this.apiService
            NetworkResponse.Success(apiService.getEpgBetween(startTime, endTime))

        } catch (e: Throwable) {
            handleFailure(retrofitHelper, e)
        }
    }

    /**
     * Related content for contentId; the nullable query map comes from fetchPageContent.
     */
    suspend fun postStringMapCall(
        retrofitHelper: Retrofit,
        contentId: String,
        params: MutableMap<String, String?>
    ): NetworkResponse<Any, ApiError> {
        return try {

            val apiService: ContentApi = this.apiService
            NetworkResponse.Success(apiService.getRelatedContent(contentId, params))

        } catch (e: Throwable) {
            handleFailure(retrofitHelper, e)
        }
    }

    /**
     * Catalogue request used by fetchSeasonEpisodes; failures go through handleFailure like the
     * other post calls.
     */
    suspend fun postMapOnlyCall(
        retrofitHelper: Retrofit,
        params: Map<String, String>
    ): NetworkResponse<Any, ApiError> {
        return try {

            val apiService: ContentApi = this.apiService
            NetworkResponse.Success(apiService.getContentCatalog(params))

        } catch (e: Throwable) {
            handleFailure(retrofitHelper, e)
        }
    }

    // Maps a failed call to the matching error response; HTTP errors get their body parsed as ApiError
    private fun handleFailure(retrofitHelper: Retrofit, e: Throwable): NetworkResponse<Any, ApiError> {
        return when (e) {
            is IOException -> NetworkResponse.NetworkError(e)
            is HttpException -> {
                val converter: Converter<ResponseBody, ApiError> =
                    retrofitHelper.nextResponseBodyConverter(
                        null, ApiError::class.java, arrayOfNulls<Annotation>(0)
                    )
                val errorResponse = convertOrNull(converter, e.response()?.errorBody())
                NetworkResponse.Failed(e.code(), errorResponse)
            }
            else -> {
                NetworkResponse.UnknownError(e)
            }
        }
    }


    /**
     * Unlike the other callback methods, the whole dispatch sits in a try/catch, so a wrong body
     * type in the cast or an exception thrown by a callback ends in onError with a generic
     * message.
     */
    suspend fun fetchSuccessSafely(onSuccess: suspend (Success) -> Unit, onError: suspend (ApiError) -> Unit) {
        try {
            // The request runs on Dispatchers.IO, but the when and the callbacks run after
            // withContext returns, in the caller's context.
            when (val result = withContext(Dispatchers.IO) { getCurrent(retrofit) }) {
                is NetworkResponse.Success -> onSuccess(result.body as Success)
                is NetworkResponse.Failed -> {
                    val data = result.body
                    // When the error body could not be converted the body is null and neither
                    // callback runs, so the caller gets no answer for that request.
                    data?.let { onError(it) }
                }
                is NetworkResponse.NetworkError -> {
                    // Code -1 marks a connectivity failure in every callback method here.
                    onError(ApiError(-1, "No Internet connection"))
                }
                is NetworkResponse.UnknownError -> {
                    // Code 0 marks an unknown failure; the exception message is used when present,
                    // else the fixed retry text.
                    onError(ApiError(0, result.throwable?.message ?: "Please try again.."))
                }
            }
        } catch (e: Exception) {
            onError(ApiError(0, "Please try again.."))
        }
    }

    /**
     * Authorizes a stream and hands the body on as Success; a body of another type makes the cast
     * throw out of this method.
     */
    suspend fun fetchSuccess(onSuccess: (existing: Success) -> Unit, onError: (exists: ApiError) -> Unit) {
        when (val result = withContext(Dispatchers.IO) { fetchAuthorizeStream(retrofit) }) {
            is NetworkResponse.Success -> onSuccess(result.body as Success)
            is NetworkResponse.Failed -> {
                // Failed already types its body as ApiError, so this cast only restates the
                // nullable type.
                val data = result.body as ApiError?
                data?.let { onError(it) }
            }
            is NetworkResponse.NetworkError -> {
                onError(ApiError(-1, "No Internet connection"))
            }
            is NetworkResponse.UnknownError -> {
                onError(ApiError(0, result.throwable?.message ?: "Please try again.."))
            }
        }
    }
    /**
     * Sends the device os string from resources and the device type with the start-stream request
     * for the given id.
     */
    suspend fun fetchSuccessWithDevice(id: String, onSuccess: (existing: Success) -> Unit, onError: (exists: ApiError) -> Unit) {
        val parms = mutableMapOf<String, String?>()
        parms["deviceos"] = (mContext.getString(R.string.android))
        parms["devicetype"] = SubscriberUtils.getDeviceType(mContext)

        when (val result = withContext(Dispatchers.IO) { fetchStartStream(
            retrofit,
            id,
            parms
        ) }) {
            is NetworkResponse.Success -> onSuccess(result.body as Success)
            is NetworkResponse.Failed -> {
                val data = result.body as ApiError?
                data?.let { onError(it) }
            }
            is NetworkResponse.NetworkError -> {
                onError(ApiError(-1, "No Internet connection"))
            }
            is NetworkResponse.UnknownError -> {
                onError(ApiError(0, result.throwable?.message ?: "Please try again.."))
            }
        }
    }
    /**
     * Deletes the stream by id; success is reported only after the body is cast to Success.
     */
    suspend fun fetchSuccessById(id: String, onSuccess: (existing: Success) -> Unit, onError: (exists: ApiError) -> Unit) {
        when (val result =
            withContext(Dispatchers.IO) { deleteStream(id) }) {
            is NetworkResponse.Success -> onSuccess(result.body as Success)
            is NetworkResponse.Failed -> {
                val data = result.body
                data?.let { onError(it) }
            }
            is NetworkResponse.NetworkError -> {
                onError(ApiError(-1, "No Internet connection"))
            }
            is NetworkResponse.UnknownError -> {
                onError(ApiError(0, result.throwable?.message ?: "Please try again.."))
            }
        }
    }

    /**
     * Writes displaylanguage into the caller's own map, so the change is visible to the caller
     * after the call.
     */
    suspend fun fetchContentPage(parms: HashMap<String, String>, onSuccess: (existing: List<Content>, pagesize: Int) -> Unit, onError: (exists: ApiError) -> Unit) {
        parms["displaylanguage"] = prefManager.appLanguage
        when (val result = withContext(Dispatchers.IO) { getContentListing(parms) }) {
            is NetworkResponse.Success -> {
                val data = (result.body as ContentList)
                // The list total count is passed in the second callback argument, named pagesize.
                onSuccess(data.data, data.totalcount)
            }
            is NetworkResponse.Failed -> {
                val data = result.body
                data?.let { onError(it) }
            }
            is NetworkResponse.NetworkError -> {
                onError(ApiError(-1, "No Internet connection"))
            }
            is NetworkResponse.UnknownError -> {
                onError(ApiError(0, result.throwable?.message ?: "Please try again.."))
            }
        }
    }

    /**
     * Callback version built on an enqueued Retrofit Call rather than a coroutine; the Call is
     * returned so the caller can cancel it.
     */
    fun fetchContentMap(map: HashMap<String, String>, success: (List<Content>) -> Unit, error: (exists: ApiError) -> Unit, page: Int = 1): Call<*>? {

        // Offline is reported at once on the calling thread and no request is made, so the caller
        // gets null.
        if (!mContext.isNetworkConnected) {
            error(ApiError(-1, "No Internet connection"))
            return null
        }

        // As in fetchContentPage, the caller's map is changed in place.
        map["displaylanguage"] = prefManager.appLanguage

        val call = apiService.getContentPage(map, page)
        // The enqueue extension receives the success consumer, an error handler, the raw error
        // callback and a wrapper holding this repository.
        call.enqueue(ContentListConsumer(success), ApiErrorHandler2(error), error, ClientRequestWrapper(this))
        return call

    }


    /**
     * Besides enqueuing a request, this may answer locally: genre deck parameters and plan urls
     * are turned into Content items without a network call.
     */
    fun fetchContentByUrl(url: String, map: MutableMap<String, Any?>, success: (List<Content>) -> Unit, error: (exists: ApiError) -> Unit, page: Int = 1, type: String? = null): Call<*>? {

        if (!mContext.isNetworkConnected) {
            error(ApiError(-1, "No Internet connection"))
            return null
        }

        map["displaylanguage"] = prefManager.appLanguage

        // Removes entries through the iterator so the map can shrink while it is walked. An entry
        // goes when its value is null or empty, or when its value equals one of the three literal
        // strings.
        val pairs = map.entries.iterator()
        while (pairs.hasNext()) {
            val entry = pairs.next()
            if (entry.value == null || entry.value == "" )
            {
                pairs.remove()
            }
            if(entry.value == "posterurl" || entry.value == "genereid" || entry.value == "lanid" )
            {
                pairs.remove()
            }
        }
        // Only with the decking feature enabled are string values re-parsed into JSON structures
        // before sending.
        if (prefManager.appConfig?.featureEnabled?.isDeckingConfigEnabled == true) {

            // The loop walks a snapshot list because map["orderby"] below can add a key mid-loop;
            // setValue on a snapshot entry still writes into the map.
            for (entry in map.entries.toList()) {
                try {
                    if (entry.key == "itemlist") {
                        // A value that is not valid JSON throws; the catch below logs it and
                        // leaves the original string in place.
                        entry.setValue(JSONArray(entry.value.toString()))
                    }
                    if (entry.key == "orderby") {
                        entry.setValue(JSONObject(entry.value.toString()))
                    }

                    if (entry.key == "contentlist") {
                        entry.setValue(JSONArray(entry.value.toString()))
                        // A contentlist also rewrites orderby as a JSON object string built from
                        // the entry, replacing any orderby passed in.
                        map["orderby"] = buildJsonObject(JsonObjectIdPutter(entry)).toString()
                    }

                } catch (e: Exception) {
                    // A failed parse skips only the current entry; the loop goes on with the rest.
                    e.printStackTrace()
                }
            }
        }

        // Genre decks are built locally from the request parameters
        if(map.keys.contains("genereid"))
        {
            // A map holds a key once, so success is called at most once from this loop.
            for(entry in map.entries)
            {
                if(entry.key == "genereid"){
                    val list = arrayListOf<Content>()
                    try {
                        // genereid and posterurl are expected to be parallel ArrayLists. For
                        // example, ids [a, b] with posters [p1, p2] give two decking Contents,
                        // a/p1 and b/p2.
                        val geneId = entry.value as ArrayList<String>
                        val posterList = map["posterurl"] as ArrayList<String>
                        for(i in 0 until geneId.size){
                            val content = Content(genreid = geneId[i].toString(),posterLink = posterList[i].toString(), isDecking = true)
                            list.add(content)
                        }
                    }catch (e:Exception){

                    }
                   // Any cast or index failure stops the loop, yet the items already added are
                   // still delivered. Ids [a, b] with only [p1] yield just a/p1.
                   success(list)
                }
            }
            // The genre path never touches the network, so no Call is returned.
            return null
        }

        // Plan tabs are built locally from the item list
        if(url.contains("metadata/plans"))
        {
            // Matches any url that contains the plans path, wherever it appears.
            for(entry in map.entries)
            {
                if(entry.key == "itemlist"){
                    val list = arrayListOf<Content>()
                    try {
                        // If the decking step already turned itemlist into a JSONArray, its
                        // toString gives the JSON text back, so parsing works in both cases.
                        val tabs = JSONArray(entry.value.toString())
                        for(i in 0 until tabs.length()){
                            // Each array element's text becomes a tab name. For example,
                            // ["Basic","Premium"] gives two tab Contents.
                            val title = tabs.get(i).toString()
                            val content = Content(name = title, isTab = true)
                            list.add(content)
                        }

                    }catch (e:Exception){}
                    // Without an itemlist key success is never called, yet null is still returned.
                    success(list)
                }
            }
            return null
        }

        // The map now holds the cleaned values, and JSON-converted ones when decking is on; it is
        // sent with the page number to the given url.
        val call = apiService.getContentByUrl(url, map, page)
        call.enqueue(ContentDataConsumer(success), ApiErrorLogger(error), error, ServiceRequestWrapper(this))
        return call

    }

    /**
     * Returns an empty list on any failure instead of reporting an error, so callers cannot tell
     * no results from a failed request.
     */
    suspend fun fetchContentListByMap(parms: Map<String, String>): List<Content> {
        // Copied first, so the caller's map is left unchanged.
        val params = parms.toMutableMap()
        params["displaylanguage"] = prefManager.appLanguage
        return when (val result = withContext(Dispatchers.IO) {
            fetchContentListing(
                retrofit,
                params
            )
        }) {
            is NetworkResponse.Success -> (result.body as ContentList).data
            is NetworkResponse.Failed -> {
                val data = result.body
                // Only an HTTP failure with a readable body is logged.
                data?.let { Log.d("======", "error in $it") }
                emptyList()
            }
            is NetworkResponse.NetworkError -> {
                "net work error " + Gson().toJson(result)
                // Network and unknown failures end quietly in an empty list.
                emptyList()
            }
            is NetworkResponse.UnknownError -> {
                "UnknownError " + Gson().toJson(result)
                emptyList()
            }
        }
    }

    /**
     * The ids go in the request path list, and the query adds the configured page size and
     * language.
     */
    suspend fun fetchContentListByIds(lids: List<String>, onSuccess: (List<Content>) -> Unit, onError: (exists: ApiError) -> Unit) {
        val parms = mutableMapOf<String, String>()
        // Without a configured default page size, no pagesize is sent and the server's default
        // applies.
        prefManager.appConfig?.defaultPageSize?.let {
            parms["pagesize"] = it.toInt().toString()
        }
        parms["displaylanguage"] = prefManager.appLanguage

        when (val result = withContext(Dispatchers.IO) { fetchContentByListRetry(retrofit, lids, parms) }) {
            is NetworkResponse.Success -> onSuccess((result.body as ContentList).data)
            is NetworkResponse.Failed -> {
                val data = result.body
                data?.let { onError(it) }
            }
            is NetworkResponse.NetworkError -> {
                onError(ApiError(-1, "No Internet connection"))
            }
            is NetworkResponse.UnknownError -> {
                onError(ApiError(0, result.throwable?.message ?: "Please try again.."))
            }
        }
    }

    /**
     * Returns the service result directly with no error mapping, so exceptions from the request
     * reach the caller. The key argument is not used in the request.
     */
    suspend fun fetchChannels(key: String = "") = apiService.getLiveChannelGenres(mutableMapOf<String, String>(Pair("objecttype", PlanCategory.CHANNEL.toString()),Pair("displaylanguage", prefManager.appLanguage)))

    /**
     * Builds a channel query for one genre and delivers the raw ContentList so the caller can page
     * with it.
     */
    suspend fun fetchGenreContent(genre: String, onSuccess: (ContentList) -> Unit, onError: (exists: ApiError) -> Unit, page: Int? = 1) {
        val parms = mutableMapOf<String, String>()
        parms["objecttype"] = ObjectType.CHANEL.name
        parms["genre"] = genre
        // genre is always sent, even when empty. subgenre and the OR grouping over genre and
        // subgenre are added only for a non-empty genre, so a match in either field counts.
        if (genre.isNotEmpty()) {
            parms["subgenre"] = genre
            parms["groupbyor"] = "[\"genre\",\"subgenre\"]"
        }
        prefManager.appConfig?.defaultPageSize?.let {
            parms["pagesize"] = it.toInt().toString()
        }
        // page is nullable; null would be sent as the text "null" rather than being left out.
        parms["page"] = page.toString()
        parms["displaylanguage"] = prefManager.appLanguage

        when (val result = withContext(Dispatchers.IO) { fetchContent(retrofit, parms) }) {
            is NetworkResponse.Success -> onSuccess(result.body as ContentList)
            is NetworkResponse.Failed -> {
                val data = result.body
                data?.let { onError(it) }
            }
            is NetworkResponse.NetworkError -> {
                onError(ApiError(-1, "No Internet connection"))
            }
            is NetworkResponse.UnknownError -> {
                onError(ApiError(0, result.throwable?.message ?: "Please try again.."))
            }
        }
    }

    /**
     * key identifies the content whose related items are fetched, and pageKey picks the page.
     */
    suspend fun fetchPageContent(key: String, pageKey: String, onSuccess: (existing: ContentList) -> Unit, onError: (exists: ApiError) -> Unit) {
        val parms = mutableMapOf<String, String?>()
        // The key lowercases to "page".
        parms["PAGE".lowercase()] = pageKey
        parms["displaylanguage"] = prefManager.appLanguage

        when (val result = withContext(Dispatchers.IO) { postStringMapCall(retrofit, key, parms) }) {
            is NetworkResponse.Success -> onSuccess(result.body as ContentList)
            is NetworkResponse.Failed -> {
                val data = result.body
                data?.let { onError(it) }
            }
            is NetworkResponse.NetworkError -> {
                onError(ApiError(-1, "No Internet connection"))
            }
            is NetworkResponse.UnknownError -> {
                onError(ApiError(0, result.throwable?.message ?: "Please try again.."))
            }
        }
    }

    /**
     * search is typed to Stream, so the success body needs no cast here.
     */
    suspend fun fetchStream(id: String, type: String, extra: String?, onSuccess: (Stream) -> Unit, onError: (exists: ApiError) -> Unit) {
        when (val result = withContext(Dispatchers.IO) { search(id, type, extra) }) {
            is NetworkResponse.Success -> onSuccess(result.body)
            is NetworkResponse.Failed -> {
                val data = result.body
                data?.let { onError(it) }
            }
            is NetworkResponse.NetworkError -> {
                onError(ApiError(-1, "No Internet connection"))
            }
            is NetworkResponse.UnknownError -> {
                onError(ApiError(0, result.throwable?.message ?: "Please try again.."))
            }
        }
    }

    /**
     * Requests the seasons of series key, one page at a time, with the configured page size.
     */
    suspend fun fetchSeasonEpisodes(key: String, pageKey: Int, onSuccess: (ContentList) -> Unit, onError: (exists: ApiError) -> Unit) {
        val parms = mutableMapOf<String, String>()
        parms["objecttype"] = ObjectType.SEASON.name
        parms["seriesid"] = key
        prefManager.appConfig?.defaultPageSize?.let {
            parms["pagesize"] = it.toInt().toString()
        }
        parms["page"] = pageKey.toString()
        parms["displaylanguage"] = prefManager.appLanguage

        when (val result = withContext(Dispatchers.IO) { postMapOnlyCall(retrofit, parms) }) {
            is NetworkResponse.Success -> onSuccess(result.body as ContentList)
            is NetworkResponse.Failed -> {
                val data = result.body
                data?.let { onError(it) }
            }
            is NetworkResponse.NetworkError -> {
                onError(ApiError(-1, "No Internet connection"))
            }
            is NetworkResponse.UnknownError -> {
                onError(ApiError(0, result.throwable?.message ?: "Please try again.."))
            }
        }
    }

    /**
     * Builds a filtered EPG query for the listed channel ids over the start and stop times, and
     * delivers the response re-serialized to a JSON string.
     */
    suspend fun fetchEpgSchedule(startTime: String, stopTime: String, idepgchannel: List<String>,
                                 onSuccess: (existing: String) -> Unit, onError: (exists: ApiError) -> Unit) {
        val parms = hashMapOf<String, String>()
        parms["channellist"] = "FILTERED"
        // The channel ids are sent as one JSON array string. For example, [1, 2] becomes
        // ["1","2"].
        parms["idepgchannel"] = JSONArray(idepgchannel).toString()
        parms["start"] = startTime
        parms["stop"] = stopTime

        // On success the response body is serialized back to JSON text with Gson, so the caller
        // gets a string rather than a model.
        when (val response = withContext(Dispatchers.IO) { postMapCall(retrofit, parms) }) {
            is NetworkResponse.Success -> onSuccess(Gson().toJson(response.body))
            is NetworkResponse.Failed -> {
                val data = response.body
                data?.let { onError(it) }
            }
            is NetworkResponse.NetworkError -> {
                onError(ApiError(-1, "No Internet connection"))
            }
            is NetworkResponse.UnknownError -> {
                onError(ApiError(0, response.throwable?.message ?: "Please try again.."))
            }
        }
    }

    /**
     * Only the two date strings reach the request, through postPairCall; success is delivered as
     * the Gson JSON text of the body.
     */
    suspend fun fetchDateRange(startDate: String, endDate: String,
                               onSuccess: (existing: String) -> Unit, onError: (exists: ApiError) -> Unit) {
        val parms = hashMapOf<String, String>()

        parms["startdate"] = startDate
        parms["enddate"] = endDate

        when (val response = withContext(Dispatchers.IO) { postPairCall(retrofit, startDate, endDate) }) {
            is NetworkResponse.Success -> onSuccess(Gson().toJson(response.body))
            is NetworkResponse.Failed -> {
                val data = response.body
                data?.let { onError(it) }
            }
            is NetworkResponse.NetworkError -> {
                onError(ApiError(-1, "No Internet connection"))
            }
            is NetworkResponse.UnknownError -> {
                onError(ApiError(0, response.throwable?.message ?: "Please try again.."))
            }
        }
    }


    /**
     * Completes FireContent items in place and then returns all of them, grouped by objecttype.
     * Each group request is awaited in turn, so onResult runs only after every group has been
     * processed.
     */
    suspend fun groupAndFetchFireContent(data: List<FireContent>, onResult: (List<FireContent>) -> Unit) {
        val contentList = arrayListOf<FireContent>()
        // The base parms map is shared by all groups. pagesize and objecttype are set on a
        // per-group copy, so they do not carry over to later groups.
        val parms = mutableMapOf<String, String>()
        parms["displaylanguage"] = prefManager.appLanguage

        // Items with no usable objectid fall into an empty id list and are passed through
        // unchanged.
        data.groupBy { it.objecttype }.forEach { entry ->
            val lidList = entry.value.mapNotNull { it.objectid }.filter { !it.isNullOrEmpty() }
            // A single id is fetched by id and the group's items are updated with the result;
            // errors are passed to IgnoreErrorHandler.
            if (lidList.size == 1) {
                fetchUrlContent(lidList.first(), parms, ContentUpdater(entry.value), IgnoreErrorHandler)
            } else if (lidList.size > 1) {
                // For several ids, one list request uses the id count as the page size so all of
                // them fit on one page. A group whose objecttype is null sends neither pagesize
                // nor objecttype.
                val groupParms = parms.toMutableMap()
                entry.key?.let {
                    groupParms["pagesize"] = lidList.size.toString()
                    groupParms["objecttype"] = it
                }
                updateContentPosters(groupParms, lidList, entry.value)
            }
        }

        // Regrouping keeps every input item, ordered by first appearance of each objecttype. For
        // example, A(x), B(y), C(x) comes back as A, C, B.
        data.groupBy { it.objecttype }.forEach { entry ->
            contentList.addAll(entry.value)
        }
        // A copy is passed, so the callback cannot change the working list.
        onResult(contentList.toList())
    }

    /**
     * Copies parms before adding the language, so the caller's map is not changed. A null parms
     * leaves headers null and no displaylanguage is sent.
     */
    suspend fun fetchUrlContent(url: String, parms: Map<String, String?>?, onSuccess: (Content) -> Unit, onError: (ApiError) -> Unit) {
        val headers = parms?.toMutableMap()
        headers?.put("displaylanguage", prefManager.appLanguage)

        when (val result = withContext(Dispatchers.IO) { getContentById(url, headers) }) {
            is NetworkResponse.Success -> onSuccess(result.body)
            is NetworkResponse.Failed -> {
                val data = result.body
                data?.let { onError(it) }
            }
            is NetworkResponse.NetworkError -> {
                onError(ApiError(-1, "No Internet connection"))
            }
            is NetworkResponse.UnknownError -> {
                onError(ApiError(0, result.throwable?.message ?: "Please try again.."))
            }
        }
    }

    /**
     * Same flow as fetchUrlContent but against the details endpoint. As there, a null parms means
     * no language is sent at all, even when one is given.
     */
    suspend fun fetchUrlContentWithLanguage(url: String, parms : Map<String,String?>?, onSuccess: (Content) -> Unit, onError: (ApiError) -> Unit, language : String? = null) {
        val headers = parms?.toMutableMap()
        if(language.isNullOrEmpty())
        {
            headers?.put("displaylanguage", prefManager.appLanguage)
        }
        else
        {
            // An explicit language is uppercased using the root locale. Otherwise the
            // stored app language is sent exactly as stored.
            headers?.put("displaylanguage", language.uppercase(Locale.ROOT))
        }
        when (val result = withContext(Dispatchers.IO) { getContentDetails(url, headers) }) {
            is NetworkResponse.Success -> onSuccess(result.body)
            is NetworkResponse.Failed -> {
                val data = result.body
                data?.let { onError(it) }
            }
            is NetworkResponse.NetworkError -> {
                onError(ApiError(-1, "No Internet connection"))
            }
            is NetworkResponse.UnknownError -> {
                onError(ApiError(0, result.throwable?.message ?: "Please try again.."))
            }
        }
    }

    /**
     * Loads the listed ids in one request and copies poster and title onto each FireContent whose
     * objectid matches. Items with no match, and every item on any failure, are left as they were.
     */
    private suspend fun updateContentPosters(parms: Map<String, String>, lidList: List<String>, updateData: List<FireContent>) {
        when (val result = withContext(Dispatchers.IO) { fetchContentByList(retrofit, lidList, parms) }) {
            is NetworkResponse.Success -> {
                updateData.forEach { fireContent ->
                    val data = (result.body as ContentList).data.find { it.objectid == fireContent.objectid }
                    // The update mutates the FireContent objects that the caller still holds,
                    // which is how groupAndFetchFireContent sees the changes.
                    data?.let { fireContent.updatePosterAndTitile(it) }
                }
            }
            else -> {
            }
        }
    }
}
