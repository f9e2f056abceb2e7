/*
 * Hands the given profile to the fragment presenter's saveProfile; nothing else happens here.
 */
package app.setting.actions

import com.api.model.subscriber.Profile
import com.melvebex.vlive.android.ui.setting.MobileSettingFragment

suspend fun profileUpdateCoroutine(fragment: MobileSettingFragment, profile: Profile) {
    fragment.presenter()
        .saveProfile(profile)

}
