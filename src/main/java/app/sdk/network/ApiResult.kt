/*
 * Wraps a call outcome: a value, or an ApiError with failed set to true; each constructor sets all
 * three fields.
 */
package app.sdk.network

import java.util.ArrayList

class ApiResult<RS> {
    var value: RS?
    var error: ApiError?
    var failed: Boolean

    constructor(error: ApiError) {
        value = null
        failed = true
        this.error = error
    }

    constructor(list: ArrayList<RS>) {
        value = null
        failed = false
        error = null
    }

    constructor(value: RS) {
        this.value = value
        this.failed = false
        this.error = null
    }

}
