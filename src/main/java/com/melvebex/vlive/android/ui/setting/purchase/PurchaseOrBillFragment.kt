/*
 * Shows one paged list in a single RecyclerView, either bills or purchased contents, chosen by the
 * "is_bill" argument. init sets up the list and attaches the matching adapter, and retry asks the
 * presenter for page 1 of that kind on an IO coroutine. Results arrive through the PurchaseView
 * methods showBills and showContents, and each adapter's load-more callback asks for later pages.
 * A page shorter than the presenter's pageSize marks the list's end. The presenter is attached in
 * onActivityCreated, so it can reach this view.
 */
package com.melvebex.vlive.android.ui.setting.purchase

import kotlinx.coroutines.launch
import app.content.util.showWithAnimation
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ActionMode
import androidx.recyclerview.widget.LinearLayoutManager
import app.content.util.AppUtils
import app.sdk.network.ApiError
import app.ui.common.FragmentNavigator
import app.ui.base.BaseSessionActivity as BaseActivity
import app.devices.list.BillAdapter
import app.devices.list.PurchaseListAdapter
import app.purchase.view.ActionModeCallback
import app.purchase.view.AvailabilityFinder
import app.purchase.view.BillsPageCallback
import app.purchase.view.ContentsPageCallback
import app.injection.presenter.PurchasePresenter
import app.injection.presenter.PurchaseView
import app.paging.SpacingItemDecoration as SpaceItemDecoration
import com.api.model.bill.Bill
import com.api.model.content.Content
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.melvebex.vlive.android.ui.main.MainActivity
import com.streamnxt.plus.R
import kotlinx.android.synthetic.main.fragment_purchase.*
import kotlinx.coroutines.Dispatchers
import app.content.util.createCoroutineScope
import app.content.util.dismissIfShowing
import app.content.util.hideView
import app.content.util.showToastMessage

class PurchaseOrBillFragment : VLiveFragment<PurchasePresenter>(),
    PurchaseView {
    /**
     * The item click listener ends this before navigating, so no action mode stays open over the
     * details screen; null means none is open.
     */
    var actionMode: ActionMode? = null
    /**
     * Lazy, so it is only built when the contents branch or getContentAdapter first uses it.
     */
    private val contentAdapter: PurchaseListAdapter by lazy {
        PurchaseListAdapter(availability = AvailabilityFinder(this)).apply {
            this.onItemClick = purchaseClickListener
            this.setOnLoadMoreListener(ContentsPageCallback(this@PurchaseOrBillFragment))
        }
    }

    private val billAdapter: BillAdapter by lazy {
        BillAdapter().apply {
            this.setOnLoadMoreListener(BillsPageCallback(this@PurchaseOrBillFragment))
        }
    }
    /**
     * Casts the context to BaseSessionActivity, so hosting this fragment in any other activity
     * throws ClassCastException on click.
     */
    private val purchaseClickListener: (Content) -> Unit = { content ->
        actionMode?.finish()
        val baseActivity = requireContext() as BaseActivity<*>
        FragmentNavigator.openContentDetails(baseActivity.supportFragmentManager, content)
    }


    /**
     * Swaps the list for the no-data view, with the label as its title and the description hidden.
     */
    private fun showNoData(label: String) {
        hideView(recyclerViewPurchase)
        textNoDataTitle.text = label
        hideView(textNoDataDescription)
        showWithAnimation(no_data_view)
    }


    override fun onBillLoadError(apiError: ApiError) {
        val isAllRequirementsNotFullFill = when (apiError.code) {
            2001,
            2027,
            7109,
            6220,
            -> true
            else -> false
        }
        // For the four listed codes, an empty adapter shows the no-data view; a null items list
        // does not count as empty (null == true is false), so it only marks the end.
        if (isAllRequirementsNotFullFill) {
            if (billAdapter.items?.isEmpty() == true) {
                showNoData(getString(R.string.no_bill))
            } else {
                billAdapter.markReachedEnd()
            }
        } else {
            billAdapter.markReachedEnd()
        }
        // A toast is shown only for codes outside the list, and only when the reason is not null.
        if (!isAllRequirementsNotFullFill && AppUtils.isNotNull(apiError) && AppUtils.isNotNull(
                apiError.reason
            )
        ) {
            showToastMessage(context, apiError.reason)

        }
    }

    /**
     * JvmName makes Java callers see this getter as contentAdapterOf.
     */
    @JvmName("contentAdapterOf")
    fun getContentAdapter(): PurchaseListAdapter = contentAdapter

    /**
     * Both branches append the page the same way. With a pageSize of 20, a page of 7 items marks
     * the end and stops further load-more calls.
     */
    override fun showContents(list: List<Content>) {
        if (contentAdapter.items?.isEmpty() == true) {
            contentAdapter.addItems(list)
        } else {
            contentAdapter.addItems(list)
        }
        if (list.size < presenter().pageSize) {
            contentAdapter.markReachedEnd()
        }
    }

    /**
     * Progress is shown in loadDialog, which hideLoading dismisses if it is showing.
     */
    override fun showLoading() {
        AppUtils.showPaymentProgress(loadDialog)
    }

    override fun hideLoading() {
        loadDialog.dismissIfShowing()
    }

    override fun onPurchaseLoadError(apiError: ApiError) {
        val isAllRequirementsNotFullFilled = when (apiError.code) {
            2001,
            2027,
            7109,
            6220,
            -> true
            else -> false

        }
        if (isAllRequirementsNotFullFilled) {
            if (contentAdapter.items?.isEmpty() == true) {
                showNoData(getString(R.string.no_purchase))
            } else {
                contentAdapter.markReachedEnd()
            }
        } else {
            contentAdapter.markReachedEnd()
        }
        if (!isAllRequirementsNotFullFilled && AppUtils.isNotNull(apiError) && AppUtils.isNotNull(
                apiError.reason
            )
        ) {
            showToastMessage(context, apiError.reason)
        }
    }


    @JvmName("billAdapterOf")
    private fun getBillAdapter() = billAdapter

    override fun init() {
        recyclerViewPurchase.layoutManager = LinearLayoutManager(recyclerViewPurchase.context)
        recyclerViewPurchase.addItemDecoration(SpaceItemDecoration(10))
        // Missing arguments default to the bill list, and retry treats them the same way, so the
        // adapter and the loader always agree.
        if (arguments == null || arguments!!.getBoolean("is_bill")) {
            recyclerViewPurchase.adapter = getBillAdapter()
            getBillAdapter().attachRecyclerView(recyclerViewPurchase)
        } else {
            recyclerViewPurchase.adapter = getContentAdapter()
            getContentAdapter().attachRecyclerView(recyclerViewPurchase)
        }
        val activity = activity
        if (activity is MainActivity) {
            // The action mode is only started when the host is MainActivity.
            activity.startSupportActionMode(ActionModeCallback(this))
        }

        // Reloads page 1 whenever the connection comes back.
        registerConnectionObserver { onLine ->
            if (onLine) retry()
        }
    }

    override fun retry() {
        super.retry()
        // The presenter's load calls run on Dispatchers.IO, off the main thread.
        createCoroutineScope(Dispatchers.IO).launch {
            if (arguments != null && !arguments!!.getBoolean("is_bill")) {
                presenter().loadContents(1)
            } else {
                presenter().loadBills(1)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Attaching here, after the view exists, lets the presenter's callbacks touch the views.
        presenter().attachView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
       return inflater.inflate(R.layout.fragment_purchase, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showBills(list: List<Bill>) {

        // "?: false" works the same as "== true" in showContents: a null items list is not treated
        // as empty.
        if (billAdapter.items?.isEmpty() ?: false) {
            billAdapter.addItems(list)
        } else {
            billAdapter.addItems(list)
        }
        if (list.size < presenter().pageSize) {
            billAdapter.markReachedEnd()
        }
    }

    companion object {
        /**
         * Gives code that holds only a fragment reference access to its presenter.
         */
        fun presenterOf(fragment: PurchaseOrBillFragment): PurchasePresenter = fragment.presenter()
    }

}
