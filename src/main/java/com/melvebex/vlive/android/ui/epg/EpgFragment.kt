/*
 * Fills the guide grid of CyneRenFragment with live channels and their programmes for the selected
 * day. requestGuide first loads the content list and keeps only the entries that have an EPG
 * channel id. It then loads each channel's EPG and calls setData again after every response, so
 * rows appear one by one. A tapped programme resolves its channel's availability before anything
 * plays. All API errors end in showError.
 */
package com.melvebex.vlive.android.ui.epg

import android.content.DialogInterface
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.content.browse.CyneRenObserver
import app.content.browse.CyneRenService
import app.cyneren.model.ChannelInfo
import app.cyneren.model.CyneRenSchedule
import app.cyneren.response.EpgResponse
import app.details.presenter.ApiCallType
import app.sdk.network.ApiError
import app.content.util.AppUtils.resolveContentAvailability
import app.epg.listeners.PlayStreamLauncher
import app.epg.listeners.SubscriptionCheckLambda
import app.ui.common.parseDate
import com.api.model.content.Content
import com.api.model.subscriber.Profile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The programme guide of the live channels (menu "EPG guide"). The channels come from the content
 * list, the programmes of each from its EPG channel id; a tap on a programme plays its channel once its
 * subscription is checked (the plans when it has none).
 */
class EpgFragment : CyneRenFragment<Content>(), CyneRenObserver, DialogInterface.OnClickListener {

    /**
     * The channel whose programme was tapped last.
     */
    var selectedContent: Content? = null

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must have this view attached before loadData runs, because loadData leads
        // to requestGuide and the presenter's callbacks.
        presenter().attachView(this)
        loadData()
    }

    override fun requestGuide(windowStartMillis: Long, windowEndMillis: Long) {
        // Only the date of the window start is sent, formatted in the device's time zone.
        // Locale.US keeps the digits ASCII.
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(windowStartMillis))
        lifecycleScope.launch(Dispatchers.IO) {
            presenter().loadContentList("", { list ->
                val channels = list.data.filter { !it.idepgchannel.isNullOrEmpty() }
                // The per-channel loads run in a new IO coroutine, apart from the list callback.
                lifecycleScope.launch(Dispatchers.IO) { loadGuides(channels, date) }
            }, { error ->
                lifecycleScope.launch { showError(error) }
            })
        }
    }

    private suspend fun loadGuides(channels: List<Content>, date: String) {
        val channelInfos = ArrayList<ChannelInfo>()
        val schedules = HashMap<String, List<CyneRenSchedule<Content>>>()
        for (channel in channels) {
            val epgChannelId = channel.idepgchannel ?: continue
            // Each response adds one channel and then pushes a copy of everything gathered so far.
            // With three channels the grid is set three times, growing from one row to three.
            presenter().loadEpg(epgChannelId, date, { response ->
                channelInfos.add(response.channel)
                // Keyed by the EPG response's channel id, which RowAdapter uses to look up the
                // schedules of its row.
                schedules[response.channel.id] = toSchedules(channel, response)
                lifecycleScope.launch { setData(ArrayList(channelInfos), HashMap(schedules)) }
            }, { error ->
                lifecycleScope.launch { showError(error) }
            })
        }
    }

    /**
     * The programme's index in the response becomes its id. Programmes with a missing or
     * unparseable start or end are dropped, and any exception while building one also drops only
     * that programme.
     */
    private fun toSchedules(channel: Content, response: EpgResponse): List<CyneRenSchedule<Content>> =
        response.programme.orEmpty().mapIndexedNotNull { index, programme ->
            try {
                val start = programme.start?.parseDate()?.time ?: return@mapIndexedNotNull null
                val end = programme.end?.parseDate()?.time ?: return@mapIndexedNotNull null
                CyneRenSchedule(
                    id = index.toLong(),
                    startsAtMillis = start,
                    endsAtMillis = end,
                    originalTimes = CyneRenSchedule.OriginalTimes(start, end),
                    displayTitle = programme.title,
                    program = channel,
                    channelId = response.channel.id,
                    contentId = channel.objectid
                )
            } catch (e: Exception) {
                null
            }
        }

    override fun onScheduleClicked(schedule: CyneRenSchedule<*>) {
        // Schedules that do not carry a Content are ignored.
        val content = schedule.program as? Content ?: return
        selectedContent = content
        resolveContentAvailability(content, userAvailability, presenter().getCurrentContentId(),
            SubscriptionCheckLambda(this), PlayStreamLauncher(this))
    }

    fun showError(error: ApiError) {
        loadingView()?.visibility = android.view.View.GONE
        // Code -1 shows the no-internet view. Other errors show their reason as a toast, and an
        // empty reason shows nothing. The spinner is hidden in every case.
        if (error.code == -1) {
            showNoInternetView()
        } else if (!error.reason.isNullOrEmpty()) {
            Toast.makeText(requireContext(), error.reason, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onError(error: ApiError) {
        showError(error)
    }

    override fun onChannelEvent(error: ApiError, apiCall: ApiCallType) {
        showError(error)
    }

    override fun onProfileListRecieve(profiles: List<Profile>) {
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

    companion object {
        /**
         * Hands the fragment's presenter to code outside the fragment.
         */
        fun epgPresenter(fragment: EpgFragment): CyneRenService = fragment.presenter()
    }
}
