/*
 * Hosts a plans screen: it reads availability ids, a start point and a source from the launching
 * intent, shows PlansFragment in the container, and reports a result back to its caller. An OK
 * result from any activity it launched ends this screen at once with OK. Otherwise the last code
 * it received is returned when the user goes back.
 */
package com.melvebex.vlive.android.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.platform.client.core.base.di.factory.ContentContract
import app.platform.client.core.base.di.factory.StockView
import app.ui.base.BaseSessionActivity
import app.ui.common.FragmentNavigator.commitFragment
import com.melvebex.vlive.android.ui.setting.plan.PlansFragment
import com.streamnxt.plus.R
import kotlinx.android.synthetic.main.activity_stock.*

class StockActivity : BaseSessionActivity<ContentContract>(true), StockView {
    // Last result code received in onActivityResult; it starts as RESULT_CANCELED, so backing out
    // without any result reports cancelled.
    private var resultCode = DEFAULT_RESULT_CODE

    override fun init()
    {
        toolbar.setNavigationOnClickListener { finish() }

        // Missing extras come back as null and reach PlansFragment as null.
        val availabilityIds=intent.getStringArrayListExtra("availability_ids");
        val startFrom=intent.getStringExtra("start_from");
        val source=intent.getStringExtra("source");

        commitFragment(
            supportFragmentManager, R.id.fragment_container,
            PlansFragment.newInstance(availabilityIds = availabilityIds, isFrom = startFrom, source = source)
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Stored before the check so that a non-OK code is still returned later by onBackPressed.
        this.resultCode=resultCode
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    // Skips super and finishes directly with the recorded code, e.g. RESULT_CANCELED if no
    // launched activity ever returned.
    override fun onBackPressed() {
        setResult(resultCode)
        finish()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stock)
        // Runs after setContentView, so the layout exists when the view is handed to the
        // presenter.
        presenter.attachView(this)
    }

    companion object {

        private const val DEFAULT_RESULT_CODE = Activity.RESULT_CANCELED
    }

}
