/*
 * Bottom-sheet dialog that offers purchase, or subscription and purchase, for a content item whose
 * availabilities the user lacks. newInstance sets its fields before it is shown, and onViewCreated
 * attaches it to the presenter. init then keeps the user's PAID or RENTAL records that match the
 * given ids, removes duplicates and picks a layout. That layout is series and season options
 * resolved in the background by FetchAvailabilityAction, season options resolved through the
 * presenter's season lookup, or a flat price list. The click listeners and season helpers get this
 * fragment as their host and work on its fields and views.
 */
package com.melvebex.vlive.android.ui.main.details.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.api.db.PrefManager
import com.api.model.AvailabilityData
import com.api.model.content.Content
import com.api.model.content.LevelType
import com.api.model.content.PriceModel
import com.api.model.content.createAdditionalParamForDetailApi
import app.content.util.AppUtils
import com.melvebex.vlive.android.base.ui.VliveBottomSheetDialog
import app.series.seasons.SeasonsContract
import app.series.seasons.SeasonsView
import com.streamnxt.plus.R
import kotlinx.android.synthetic.main.dialog_payment_purchase.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale
import app.content.util.dismissIfShowing
import app.content.util.showWithAnimation
import app.details.purchase.FetchAvailabilityAction
import app.details.purchase.LevelPriceAdapter
import app.details.purchase.PriceModelAdapter
import app.details.purchase.QualityConfirmClickListener
import app.details.purchase.ConfirmClickListener
import app.details.purchase.DismissClickListener
import app.details.purchase.refreshDialog
import app.details.purchase.setupSeasonList
import com.api.db.UserAvailabilityCheck
import javax.inject.Inject

class PurchaseDialogFragment : VliveBottomSheetDialog<SeasonsContract>() , SeasonsView {

    /**
     * Ids of availabilities the user does not hold; lateinit, so it must be set through
     * newInstance before init reads it.
     */
    lateinit var unAvailableIdSet: ArrayList<String>
    var isSubscription = false
    var onDismiss: (() -> Unit)? = null
    var onPurchased: ((List<AvailabilityData>, Int, LevelType?) -> Unit)? = null
    var priceAdapter: PriceModelAdapter? = null
    /**
     * Filled and deduplicated in init, then passed to FetchAvailabilityAction indirectly through
     * the buckets or directly to PriceModelAdapter.
     */
    val selectedAvailability = mutableListOf<AvailabilityData>()
    var seriesLevelAdapter: LevelPriceAdapter? = null
    var seasonLevelAdapter: LevelPriceAdapter? = null
    lateinit var content: Content
    var extraId: String? = null
    var prefManager: PrefManager? = null
    var source: String? = null
    @Inject
    lateinit var userAvailability: UserAvailabilityCheck
    override fun init() {

        if(isSubscription){
            // The subscribe string is lowercased, its first letter capitalised, then joined to the
            // purchase string with "/".
            textTitle.text = getString(R.string.subscribe).toLowerCase(Locale.getDefault()).capitalize(Locale.getDefault())
                .plus("/")
                .plus(getString(R.string.purchase))

            showWithAnimation(groupSubscribe)
        }else{
            textTitle.text = getString(R.string.purchase)
        }
        buttonSubscribe.setOnClickListener(ConfirmClickListener(this))
        buttonPurchase.setOnClickListener(QualityConfirmClickListener(this))
        imageButtonClose.setOnClickListener(DismissClickListener(this))
        unAvailableIdSet.distinct()
        // For each id only the first record with that id and a PAID or RENTAL model is added; ids
        // without such a record add nothing, and a repeated id adds the same record again.
        for (id in unAvailableIdSet){
            userAvailability.availability?.firstOrNull { it.availabilityid == id && (it.pricemodel == PriceModel.PAID || it.pricemodel == PriceModel.RENTAL) }?.run {
                selectedAvailability.add(this)
            }
        }
        // Removes repeats by AvailabilityData equality and refills the same list in place, keeping
        // the object that other code holds.
        val uniquesAvailabilities = selectedAvailability.distinct()
        selectedAvailability.clear()
        selectedAvailability.addAll(uniquesAvailabilities)

        if(AppUtils.isNotNull(content.seriesid)){
            //both Series & Season can be purchased
            val seriesAvailability = arrayListOf<AvailabilityData>()
            val seasonAvailability = arrayListOf<AvailabilityData>()
            // An availability goes to the series bucket when a SERIES-level detail entry lists its
            // id, and to the season bucket when a SEASON-level entry does. The contains checks
            // keep each one once per bucket, so one record listed by both kinds of entry lands in
            // both.
            content.listDetails?.forEach {
                selectedAvailability.forEach { availability ->
                    if(it.availabilityset?.contains(availability.availabilityid) == true && it.levelType == LevelType.SERIES){
                        if(!seriesAvailability.contains(availability)){
                            seriesAvailability.add(availability)
                        }
                    }

                    if(it.availabilityset?.contains(availability.availabilityid) == true && it.levelType == LevelType.SEASON){
                        if(!seasonAvailability.contains(availability)){
                            seasonAvailability.add(availability)
                        }
                    }
                }
            }

            // Series options take priority: when any exist, both buckets go to
            // FetchAvailabilityAction on the IO dispatcher. Season-only options go through
            // purchaseSeasons, and if neither bucket has entries the flat price list is used, as
            // for non-series content.
            if(seriesAvailability.isNotEmpty()){
                //can be bought as Series
                labelPurchase.text = getString(R.string.or_purchase_series)
                CoroutineScope(Dispatchers.IO).launch {
                    FetchAvailabilityAction(this@PurchaseDialogFragment, seasonAvailability, seriesAvailability)()
                }
            }else if(seasonAvailability.isNotEmpty()){
                purchaseSeasons(seasonAvailability)
            }else{
                revPriceClass.apply {
                    layoutManager = LinearLayoutManager(context)
                    priceAdapter = PriceModelAdapter(selectedAvailability, prefManager, source)
                    adapter = priceAdapter
                }
            }
        }else{
            revPriceClass.apply {
                layoutManager = LinearLayoutManager(context)
                priceAdapter = PriceModelAdapter(selectedAvailability, prefManager, source)
                adapter = priceAdapter
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press and outside touches do not dismiss the dialog, so closing goes through the
        // close button's DismissClickListener.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(
            R.layout.dialog_payment_purchase, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaching here lets presenter calls such as loadSeasons report back to this view.
        presenter().attachView(this)
    }

    /**
     * Requires content.seasonid to be non-null, because !! throws otherwise. The lookup runs on
     * IO, and both callbacks switch to Main before touching views: success builds the season list
     * from the returned content, and failure refreshes the dialog.
     */
    fun purchaseSeasons(seasons: List<AvailabilityData>){
        CoroutineScope(Dispatchers.IO).launch {
            presenter().loadSeasons(content.seasonid!!, createAdditionalParamForDetailApi(), { content, _ ->
                CoroutineScope(Dispatchers.Main).launch {
                    setupSeasonList(seasons, content)
                }
            }, {
                CoroutineScope(Dispatchers.Main).launch {
                    refreshDialog()
                }
            })
        }
    }

    fun hideLoadDialog(){
        // Dismisses the loading dialog only if it is showing, so repeated calls do nothing.
        loadDialog.dismissIfShowing()
    }

    companion object FragmentFactory {
        /**
         * Assigns the values straight onto fields rather than an arguments Bundle, and content and
         * unAvailableIdSet must be given because init reads both.
         */
        fun newInstance(unAvailableIdSet: ArrayList<String>, isSubscription: Boolean,
                        onDismiss: (() -> Unit)? = null,
                        onPurchased: ((List<AvailabilityData>, Int, LevelType?) -> Unit)? = null, content: Content,
                        prefManager: PrefManager?,
                        source: String? = null
        ): PurchaseDialogFragment =
            PurchaseDialogFragment().also {
                it.unAvailableIdSet = unAvailableIdSet
                it.isSubscription = isSubscription
                it.onDismiss = onDismiss
                it.onPurchased = onPurchased
                it.content = content
                it.prefManager = prefManager
                it.source = source
            }
    }
}
