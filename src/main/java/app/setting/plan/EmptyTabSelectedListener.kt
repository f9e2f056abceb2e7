/*
 * Tab configuration strategy that sets nothing, leaving each tab as TabLayoutMediator creates it.
 */
package app.setting.plan

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

object EmptyTabSelectedListener : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
    }
}
