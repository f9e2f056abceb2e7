/*
 * Stateless intent setup that puts a true has_pre_login extra on the given Intent.
 */
package app.main2

import android.content.Intent

internal object SearchLoginIntentInitializer : Function1<Intent, Unit> {
    override fun invoke(intent: Intent) {
        intent.putExtra("has_pre_login", true)
    }
}
