/*
 * Acts only when context is true: dataVerify true refreshes plans, and any other value repeats the
 * lookup with true as the last argument.
 */
package app.setting.actions

import com.api.model.LookUpType
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment

suspend fun lookUpCoroutine(
    context: Boolean,
    dataVerify: Boolean?,
    fragment: MobileSettingFragment,
    event: LookUpType?,
    inputText: String?
) {
    if (context) {
        // When dataVerify is false or null, event and inputText must be non-null.
        if (dataVerify == true) {
            fragment.presenter().refreshPlans(true)
        } else fragment.presenter().lookUp(event!!, inputText!!, true)
    }
}
