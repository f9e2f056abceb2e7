package web.cookie

import android.content.Context

/**
 * Holds the context the HTTP client's persistent cookie store is built from.
 */
class CookieGenerator(val context: Context) {

    companion object {
        const val TAG = "CookieGenerator"
    }
}
