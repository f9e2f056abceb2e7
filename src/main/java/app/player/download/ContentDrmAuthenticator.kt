/*
 * Gives the DRM player request headers, query parameters and authorization data for a Content
 * stream. authorize reports progress through onEvent and requests a DRM token for the stream's
 * first listed scheme, package and availability id. It then builds the authorization map, which
 * holds the token only if the success callback has already stored it. Two chosen error codes go to
 * onSuccess, and other failures report DisabledMode.
 */
package app.player.download

import app.sdk.network.ApiError
import app.auth.annotation.AuthHeader
import app.content.util.AppUtils
import app.content.util.execute
import app.network.calls.ApiRepository
import app.network.calls.ExecuteErrorCallback
import app.network.calls.RepositoryRetrofitCall
import app.network.calls.StringSuccessCallback
import app.common.util.SubscriberUtils
import com.api.db.PrefManager
import com.api.model.content.Content
import com.melvebex.player.core.drm.DrmAuthenticator
import com.melvebex.player.core.media.Media
import org.json.JSONObject

class ContentDrmAuthenticator(
    val onSuccess: ((ApiError) -> Unit)?,
    val prefManager: PrefManager,
    val drmApiHandler: ApiRepository,
    val offline: String,
    val onEvent: ((GestureMode, String?) -> Unit)?
) : DrmAuthenticator<Content> {

    override fun headers(media: Media<Content>): Map<String, String> {
        // Sends the session JWT under the session auth header when one is stored; otherwise no
        // headers are sent.
        return if (AppUtils.isNull(prefManager.sessionJWT)) {
            emptyMap()
        } else {
            hashMapOf(AuthHeader.SESSION.value to prefManager.sessionJWT!!)
        }
    }

    override fun query(media: Media<Content>): Map<String, String> {
        return emptyMap()
    }

    override fun authorize(media: Media<Content>): Map<String, Any> {
        var drmtoken: String? = null

        onEvent?.invoke(GestureMode.IdleMode, null)
        onEvent?.invoke(GestureMode.DraggingMode, null)
        // Only the first listed scheme is requested. An empty or absent list leaves this null, so
        // no request is made and the map reports "NONE".
        val requestedDrmScheme: String? = media.t?.contentStream?.drmscheme?.firstOrNull()
        val packageid = media.t?.contentStream?.packageid ?:""
        val successCallback: (String) -> Unit = { response ->
            drmtoken = response
            onEvent?.invoke(GestureMode.LockedMode, drmtoken)
        }

        // Errors 9902 and 8859 go to onSuccess unchanged. Every other code reports DisabledMode,
        // including the code 0 raised below for missing parameters.
        val errorCallback: (ApiError) -> Unit = { error ->
            if (error.code == 9902) {
                onSuccess?.invoke(error)
            } else if (error.code == 8859) {
                onSuccess?.invoke(error)
            } else {
                onEvent?.invoke(GestureMode.DisabledMode, null)
            }
        }

        if (AppUtils.isNotNull(media.id) && AppUtils.isNotNull(packageid) && AppUtils.isNotNull(requestedDrmScheme)
            && AppUtils.isNotNull(media.t?.contentStream?.availabilityId)) {
            (drmApiHandler.service.requestDrmTokenByScheme(
                media.id!!,
                packageid,
                requestedDrmScheme!!,
                media.t?.contentStream?.availabilityId!!,
                drmApiHandler.prefManager.secLevel!!,
                offline
            )).execute(StringSuccessCallback(successCallback), null, ExecuteErrorCallback(errorCallback), RepositoryRetrofitCall(drmApiHandler))
        } else {
            errorCallback.invoke(ApiError(0, "Parameter is missing"))
        }

        return hashMapOf(
            "providerid" to (prefManager.appConfig?.providerDetails?.providerId
                ?: ""),
            "contentid" to media.id,
            "drmscheme" to (requestedDrmScheme ?: "NONE"),
            "timestamp" to SubscriberUtils.currentTime(),
            "customdata" to JSONObject().apply {
                put("packageid", packageid)
                // Present only when the success callback ran before this map was built; otherwise
                // customdata carries just packageid.
                drmtoken?.let {
                    put("drmtoken", drmtoken)
                }
            }
        )
    }
}
