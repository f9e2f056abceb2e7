/*
 * Either a loaded profile on success or the failing Graph response.
 */
package org.melvebex.social

import com.facebook.GraphResponse

sealed class FacebookResult {
    data class Success(val profile: FacebookProfile) : FacebookResult()
    data class Error(val graphResponse: GraphResponse) : FacebookResult()
}
