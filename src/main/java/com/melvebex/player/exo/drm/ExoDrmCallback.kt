/*
 * Fetches DRM licenses and device provisioning responses for ExoPlayer. A key request is sent in
 * one of two ways. In the form-data way, the Base64 challenge is stored under a configured key
 * next to the authenticator's properties. Otherwise the challenge goes as a raw body, with headers
 * combined in this order, so later ones win: authenticator headers, a scheme-specific
 * Content-Type, stored key request properties, then authenticator properties. Both ways pass the
 * request to a DrmDataSource built from the license URL, while provisioning is a POST that follows
 * up to five 307/308 redirects. The stored property map is shared state, read and written only
 * while holding its own lock.
 */
package com.melvebex.player.exo.drm

import android.net.Uri
import android.util.Base64
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.drm.ExoMediaDrm
import com.google.android.exoplayer2.drm.MediaDrmCallback
import com.google.android.exoplayer2.upstream.DataSourceInputStream
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.util.Util
import com.melvebex.player.core.drm.DrmAuthenticator
import com.melvebex.player.core.drm.DrmInfo
import com.melvebex.player.core.drm.DrmRequestFormat
import com.melvebex.player.core.media.Media
import com.melvebex.player.exo.api.DrmDataSource
import java.io.IOException
import java.util.UUID

/**
 * Each key request asks the authenticator afresh for the properties, headers and query values of
 * the same media.
 */
internal class ExoDrmCallback<T>(
    private val dataSourceFactory: HttpDataSource.Factory,
    private val drmInfo: DrmInfo,
    private val media: Media<T>,
    private val drmAuthenticator: DrmAuthenticator<T>
) : MediaDrmCallback {

    /**
     * Extra headers added through the setters below; only the non-form branch reads them, so they
     * never reach form-data requests.
     */
    private val keyRequestProperties: MutableMap<String, String> = mutableMapOf()
    private val drmDataSource = DrmDataSource(drmInfo.licenseUrl)

    override fun executeKeyRequest(uuid: UUID, request: ExoMediaDrm.KeyRequest): ByteArray {
        val requestProperties = drmAuthenticator.authorize(media).toMutableMap()
        val headers = drmAuthenticator.headers(media)
        val response = when (drmInfo.drmRequestInfo.format) {
            DrmRequestFormat.FORM_DATA -> {
                // Flag 0 is Base64.DEFAULT; the encoded challenge becomes one form field next to
                // the authorization properties.
                val key = Base64.encodeToString(request.data, 0)
                requestProperties[drmInfo.drmRequestInfo.requestDataKey] = key
                drmDataSource.acquireLicense(headers, requestProperties)
            }

            else -> {
                val mPropertiesHeaders = HashMap<String, String>()

                if (headers.isNotEmpty()) {
                    mPropertiesHeaders.putAll(headers)
                }

                // PlayReady is sent with an XML content type and ClearKey with JSON; every other
                // scheme is sent as octet-stream.
                mPropertiesHeaders["Content-Type"] = when (uuid) {
                    C.PLAYREADY_UUID -> "text/xml"
                    C.CLEARKEY_UUID -> "application/json"
                    else -> "application/octet-stream"
                }

                if (C.PLAYREADY_UUID == uuid) {
                    mPropertiesHeaders["SOAPAction"] =
                            "http://schemas.microsoft.com/DRM/2007/03/protocols/AcquireLicense"
                }

                // Stored properties are copied after Content-Type and SOAPAction are set, so a
                // stored property with the same name replaces them.
                synchronized(keyRequestProperties) {
                    mPropertiesHeaders.putAll(keyRequestProperties)
                }

                // Authenticator properties are added last and so override every earlier header;
                // the local copy is then cleared.
                if (requestProperties.isNotEmpty()) {
                    synchronized(requestProperties) {
                        for (entry in requestProperties.entries) {
                            mPropertiesHeaders[entry.key] = entry.value.toString()
                        }
                        requestProperties.clear()
                    }
                }
                // Unlike the form branch, the challenge bytes go as the body, and the
                // authenticator's query values are passed separately.
                drmDataSource.acquireLicense(
                    mPropertiesHeaders,
                    drmAuthenticator.query(media),
                    request.data
                )
            }
        }
        return response
    }

    override fun executeProvisionRequest(uuid: UUID, request: ExoMediaDrm.ProvisionRequest): ByteArray {
        // The signed request is added as a query parameter and no body is posted; the '&'
        // separator assumes defaultUrl already has a query string.
        val url = request.defaultUrl + "&signedRequest=" + Util.fromUtf8Bytes(request.data)
        return executePost(dataSourceFactory, url, null, null)
    }

    /**
     * Takes effect from the next non-form key request; an entry with the same name is overwritten.
     */
    fun setKeyRequestProperty(name: String, value: String) {
        synchronized(keyRequestProperties) {
            keyRequestProperties[name] = value
        }
    }

    fun clearKeyRequestProperty(name: String) {
        synchronized(keyRequestProperties) {
            keyRequestProperties.remove(name)
        }
    }

    fun clearAllKeyRequestProperties() {
        synchronized(keyRequestProperties) {
            keyRequestProperties.clear()
        }
    }

    companion object {
        /** Maximum number of manual redirects to follow.  */
        private const val MAX_MANUAL_REDIRECTS = 5

        /**
         * Properties are set once on the data source, so they also apply to every redirected
         * attempt.
         */
        private fun executePost(
            dataSourceFactory: HttpDataSource.Factory,
            url: String,
            httpBody: ByteArray?,
            requestProperties: Map<String, String>?
        ): ByteArray {
            val dataSource = dataSourceFactory.createDataSource()
            if (requestProperties != null) {
                for (entry in requestProperties.entries) {
                    dataSource.setRequestProperty(entry.key, entry.value)
                }
            }
            var requestUrl = url
            var manualRedirectCount = 0
            while (true) {
                val dataSpec = DataSpec(
                    Uri.parse(requestUrl),
                    DataSpec.HTTP_METHOD_POST,
                    httpBody,  /* absoluteStreamPosition= */
                    0L,  /* position= */
                    0L,  /* length= */
                    C.LENGTH_UNSET.toLong(),  /* key= */
                    null,
                    DataSpec.FLAG_ALLOW_GZIP
                )
                val inputStream = DataSourceInputStream(dataSource, dataSpec)
                try {
                    return Util.toByteArray(inputStream)
                } catch (e: HttpDataSource.InvalidResponseCodeException) {
                    val responseCode = e.responseCode
                    // The post-increment allows a redirect while the count is 0 through 4, so five
                    // 307/308 hops are followed and a sixth throws. Any other code is rethrown at
                    // once.
                    val manualRedirect = (responseCode == 308 || responseCode == 307) && manualRedirectCount++ < MAX_MANUAL_REDIRECTS
                    // A redirect without a usable Location header rethrows the original exception.
                    requestUrl =
                        if (manualRedirect) getRedirectUrl(e) ?: throw e else throw e
                } finally {
                    // Closing runs after success and before each retry; a failure to close is
                    // swallowed so it cannot hide the result or the HTTP error.
                    try {
                        inputStream.close()
                    } catch (e: IOException) {
                        // Ignore.
                    }
                }
            }
        }

        /**
         * Returns the first Location value. It returns null when there are no headers, no Location
         * entry, or an empty entry; a null first value also gives null.
         */
        private fun getRedirectUrl(exception: HttpDataSource.InvalidResponseCodeException): String? {
            val headers: Map<String, List<String?>>? = exception.headerFields
            if (headers != null) {
                val locationHeaders = headers["Location"]
                if (!locationHeaders.isNullOrEmpty()) {
                    return locationHeaders[0]
                }
            }
            return null
        }
    }
}
