/*
 * Shows the user's paired devices in a paged RecyclerView, driven by DeviceSettingsPresenter
 * through the DeviceSettingsView callbacks. init builds the list, asks for page 1 and wires
 * load-more so each further page goes back through the presenter. showDevices replaces or extends
 * the adapter's items, and showError shows a "no devices" state or stops paging. A removal records
 * the row position first, so onDeviceRemoved can restyle that same row. A connection observer
 * reloads page 1 only until some page has arrived.
 */
package com.melvebex.vlive.android.ui.setting.tab.mydevice

import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.api.model.subscriber.Device
import com.api.model.subscriber.DeviceList
import app.sdk.network.ApiError
import app.paging.SpacingItemDecoration
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.melvebex.vlive.android.ui.main.MainActivity
import app.devices.list.DeviceListAdapter
import com.melvebex.vlive.android.ui.setting.adddevice.PairDeviceFragmentMobile
import app.injection.viewmodel.settings.DeviceSettingsPresenter
import app.injection.viewmodel.settings.DeviceSettingsView
import app.content.util.AppUtils
import app.content.util.AppUtils.isSmallScreen
import app.content.util.dismissIfShowing
import app.content.util.hideView
import app.content.util.isNotNull

class MyDeviceFragment : VLiveFragment<DeviceSettingsPresenter>(), DeviceSettingsView {
    /**
     * Set by any showDevices call; the connection observer reads it so it does not reload once
     * data has been shown.
     */
    private var devicesLoaded: Boolean = false
    /**
     * Row last acted on; onDeviceRemoved reads it, so it must be set before the presenter reports
     * the removal.
     */
    private var selectedPosition = DEFAULT_POSITION
    private lateinit var deviceAdapter: DeviceListAdapter

    /**
     * The position is stored before removeDevice runs so the removal callback finds the same row.
     */
    private val updateDeviceStatusListener: (Device, Int) -> Unit =
        { item: Device, position: Int ->
            selectedPosition = position
            presenter().removeDevice(item)
        }

    private val addDeviceClickListener: (View) -> Unit = { view: View ->
        when (view.id) {
            R.id.buttonAddNewDevice -> {
                // The pairing screen is added over mainContainer, not swapped in, and is pushed on
                // the back stack under its class name, so Back returns to this list.
                PairDeviceFragmentMobile()
                    .run {
                        val ft = this@MyDeviceFragment.parentFragmentManager.beginTransaction().apply {
                            setCustomAnimations(R.anim.fragment_fade_enter, R.anim.fragment_fade_exit)
                            add(
                                R.id.mainContainer,
                                this@run,
                                PairDeviceFragmentMobile::class.java.simpleName
                            )
                            addToBackStack(PairDeviceFragmentMobile::class.java.simpleName)
                        }
                        ft.commit()
                    }
            }
        }
    }

    override fun showLoading() {
        AppUtils.showPaymentProgress(loadDialog)
    }

    override fun showError(apiError: ApiError) {
        // For these codes an empty list means there are no devices at all, while a non-empty list
        // means a later page failed, so paging is marked finished instead.
        when (apiError.code) {
            2001, 2027, 7109, 6220
            ->
                if (deviceAdapter.items?.isEmpty() == true) {
                    requireView().findViewById<AppCompatTextView>(R.id.textNoDataTitle).text =
                        getString(R.string.no_devices)
                    hideView(requireView().findViewById(R.id.textNoDataDescription))
                    AppUtils.showWithAnimation(requireView().findViewById(R.id.no_data_view), false, false, 3)
                } else {
                    deviceAdapter.markReachedEnd()
                }
            else ->
                if (apiError.isNotNull() && apiError.reason.isNotNull())
                    // For other errors the empty state appears only when the error and its reason
                    // are non-null and nothing is listed; otherwise the screen is left as it is.
                    if (deviceAdapter.items?.isEmpty() == true) {
                        requireView().findViewById<AppCompatTextView>(R.id.textNoDataTitle).text =
                            getString(R.string.no_devices)
                        hideView(requireView().findViewById(R.id.textNoDataDescription))
                        AppUtils.showWithAnimation(requireView().findViewById(R.id.no_data_view), false, false, 3)
                    }
        }
    }

    override fun hideLoading() {
        loadDialog.dismissIfShowing()
    }

    override fun onDeviceRemoved() {
        // If getItem finds no row at selectedPosition nothing changes; otherwise enabled devices
        // get a checked switch and full opacity, disabled ones an unchecked switch and 0.5 alpha.
        deviceAdapter.run {
            getItem(selectedPosition)?.let { device ->
                if (device.isEnable) {
                    switchEnable.isChecked = true
                    deviceModelView.alpha = 1.0F
                    iconView.alpha = 1.0F
                } else {
                    switchEnable.isChecked = false
                    deviceModelView.alpha = 0.5F
                    iconView.alpha = 0.5F
                }
            }
        }
    }

    override fun init() {
        parentFragmentManager.addOnBackStackChangedListener { }
        requireView().findViewById<RecyclerView>(R.id.recyclerViewDevice).run {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(SpacingItemDecoration(10))
        }
        // Pages are 1-based; later pages are requested by the load-more listener set below.
        presenter().loadDevices(1)
        val myString =
            SpannableString(getString(R.string.supported_devices))
        // The underline covers the whole string, from index 0 to its length, with no span flags.
        myString.setSpan(UnderlineSpan(), 0, myString.length, 0)
        SpannableString(getString(R.string.help_me_install_vlive_app_on_my_tv,getString(R.string.app_name))).apply {
            setSpan(
                UnderlineSpan(),
                0,
                length,
                0
            )
        }
        requireView().findViewById<AppCompatButton>(R.id.buttonAddNewDevice).apply {
            setOnClickListener(addDeviceClickListener)
        }
        deviceAdapter =
            DeviceListAdapter(limit = false).apply {
                this.onDeviceAction = updateDeviceStatusListener
                // The page number passed here comes back in showDevices, which uses it to choose
                // between replacing and appending items.
                this.setOnLoadMoreListener { _, page ->
                    presenter().loadDevices(page)
                }

            }
        requireView().findViewById<RecyclerView>(R.id.recyclerViewDevice).setAdapter(deviceAdapter)
        deviceAdapter.attachRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerViewDevice))
        // On small screens the label and the add button are hidden, so pairing cannot be started
        // from this screen there.
        if (context.isSmallScreen()) {
            hideView(requireView().findViewById(R.id.textDeviceLabel))
            hideView(requireView().findViewById(R.id.buttonAddNewDevice))
        }
        // When connectivity comes back before any page has been shown, retry reloads from page 1.
        registerConnectionObserver {
            if (it) {
                if (!devicesLoaded) {
                    retry()
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The presenter gets this view here, after the host activity is created.
        presenter().attachView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_device, container, false)
    }

    override fun onDestroy() {
        // On small screens the action bar is shown again on exit; the host must be a MainActivity
        // for the cast.
        if (context.isSmallScreen()) {
            (activity as MainActivity).supportActionBar?.show()
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * The toolbar title is set on every resume; the context must be a MainActivity.
     */
    override fun onResume() {
        super.onResume()
        (context as MainActivity).setToolbarTitle(getString(R.string.my_device))
    }

    override fun retry() {
        super.retry()
        // A retry always restarts from the first page, not from the page that failed.
        presenter().loadDevices(1)
    }

    override fun showDevices(deviceList: DeviceList, page: Int) {
        devicesLoaded = true
        // Page 1 replaces all items and, when present, sets pendingCount from maxdevicelimit.
        if (page == 1) {
            deviceList.maxdevicelimit?.let {
                deviceAdapter.pendingCount = it.toInt()
            }
            deviceList.devicelist?.let {
                deviceAdapter.setItems(it)
            }
        } else {
            // A later page at least defaultPageSize long is appended and paging goes on; a shorter
            // one is appended and ends paging. With a page size of 10, a page 2 of 4 devices
            // appends 4 and marks the end. A null page size counts as 0, so every page counts as
            // full.
            if ((deviceList.devicelist?.size ?: 0) >= (presenter().defaultPageSize ?: 0)) {
                deviceList.devicelist?.let {
                    deviceAdapter.addItems(it)
                }
            } else {
                deviceList.devicelist?.let {
                    deviceAdapter.addItems(it)
                }
                deviceAdapter.markReachedEnd()

            }
        }
    }


    companion object {
        /**
         * The selection starts at the first row.
         */
        internal const val DEFAULT_POSITION = 0
    }
}
