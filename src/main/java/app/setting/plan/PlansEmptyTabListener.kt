/*
 * Tab configuration strategy whose callback does nothing, so tabs keep their default content.
 */
package app.setting.plan

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

object PlansEmptyTabListener : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
    }
}
