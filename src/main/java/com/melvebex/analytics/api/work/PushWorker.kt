/*
 * Uploads locally stored analytics events in batches as a WorkManager background job. doWork reads
 * up to 100 events from an id taken from the summary table and records the batch's last id. It
 * then puts a device-info object in front of the events, encrypts the JSON array and posts it
 * through an API that is built on first use. The stored batch is deleted only after a successful
 * call, and an empty batch or any other response returns Result.failure.
 */
package com.melvebex.analytics.api.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import analytics.core.Analytics
import app.analytics.api.AnalyticsApi
import app.analytics.api.AnalyticsLogger
import app.analytics.worker.DeviceInfoBuilder
import analytics.sync.Sync
import util.AesEncryptor
import app.sdk.network.TlsSocketFactory
import com.melvebex.analytics.db.AnalyticsDatabase
import com.melvebex.api.coroutines.Response
import com.melvebex.api.coroutines.fetch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException

class PushWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    /**
     * Built on first use inside doWork, so the base URL is read from preferences at that moment;
     * an empty stored URL makes Retrofit's baseUrl throw.
     */
    private val apiLazy = lazy {
        Retrofit.Builder().apply {
            baseUrl(
                applicationContext.getSharedPreferences("pref_analytics", Context.MODE_PRIVATE)
                    .getString("base_url", "") ?: ""
            )
            val logging = HttpLoggingInterceptor(AnalyticsLogger).apply {
                setLevel(HttpLoggingInterceptor.Level.BODY)
            }
            // Stays null if the factory throws or does not yield exactly one X509TrustManager, and
            // the client then keeps OkHttp's default TLS setup.
            var trustAllCert: X509TrustManager? = null
            try {
                val trustAllCerts = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                trustAllCerts.init(null as KeyStore?)
                val trustManagers = trustAllCerts.trustManagers
                // The platform default trust manager is taken only when the array holds a single
                // X509TrustManager.
                if (!(trustManagers.size != 1 || trustManagers[0] !is X509TrustManager)) {
                    trustAllCert = trustManagers[0] as X509TrustManager
                }
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            } catch (e: KeyStoreException) {
                e.printStackTrace()
            }

            client(
                OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .apply {
                        // Full request and response bodies are logged through AnalyticsLogger only
                        // while tracking is enabled.
                        if (Analytics.trackingEnabled) {
                            addInterceptor(logging)
                        }
                        if (trustAllCert != null) {
                            sslSocketFactory(TlsSocketFactory(), trustAllCert)
                        }
                    }
                    .build()
            )
            addConverterFactory(GsonConverterFactory.create())
        }.build().create(AnalyticsApi::class.java)
    }

    private val analyticsDatabase: AnalyticsDatabase = Analytics.analyticsDatabase

    internal val preferences = Analytics.analyticsPreferences

    override suspend fun doWork(): Result {

        return withContext(Dispatchers.IO) {

            val id = analyticsDatabase.getSummaryDao().firstEventId()
            // The limit of 100 caps each run at one batch, starting from the id read from the
            // summary table.
            val events = analyticsDatabase.getEventDao().getEvents(id, 100)

            // Result.failure ends this run without a retry.
            if (events.isEmpty()) {
                return@withContext Result.failure()
            }

            val startEventId = events.first().eventId
            val endEventId = events.last().eventId

            // The batch end id is written to the summary table before the upload, whatever the
            // upload's outcome.
            analyticsDatabase.getSummaryDao().insertEvent(Sync(endEventId))

            // Build string array for request
            val jsonArray: List<String> = events.map { it.property.toString() }.toMutableList().apply {
                // Index 0 holds device info, so the server receives [deviceInfo, event1, ...,
                // eventN], which is 101 strings for a full batch of 100.
                add(0, runBlocking { JSONObject().also(DeviceInfoBuilder(this@PushWorker)).toString() })
            }
            val json = JSONArray(jsonArray).toString()
            // Throws NullPointerException when the analytics preferences are null.
            val crypto = preferences!!.secretKey
            val encryptedJson = AesEncryptor.encrypt(crypto, json, "AES/ECB/PKCS5Padding")
            // The SHA-1 is taken over the plain JSON, not the encrypted text, and is sent with the
            // request.
            val shaId = AesEncryptor.SHA1(json)
            val requestBody = RequestBody.create("application/raw".toMediaType(), encryptedJson)

            // Only Response.Success lets the method continue, and its value is read but not used.
            when (val result = fetch { apiLazy.value.postEvents(shaId, preferences?.provider, "1.0.0-alpha02.1", requestBody) }) {

                is Response.Success<*> -> {
                    result.value
                }

                else -> return@withContext Result.failure()

            }

            // Runs only after a successful upload, so on failure the events stay in the database.
            analyticsDatabase.clearRange(startEventId, endEventId)

            return@withContext Result.success()

        }

    }


}
