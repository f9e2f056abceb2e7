package app.net.interceptor

import app.common.util.SubscriberUtils
import com.api.model.epg.EPGResponse
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads an EPG body into the EPGResponse (channels and programmes) that the EPG screens parse.
 */
suspend fun SubscriberUtils.transform(body: String): EPGResponse = withContext(Dispatchers.Default) {
    Gson().fromJson(body, EPGResponse::class.java)
}
