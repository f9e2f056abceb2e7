package com.melvebex.vlive.android.ui.player.epgprogram

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cyneren.response.EpgResponse
import app.epg.ui.DateAdapter
import app.epg.ui.ProgramAdapter
import app.epg.ui.ProgramDialogDismissListener
import app.ui.common.getEpgDate
import com.api.model.epg.EPGDate
import com.melvebex.vlive.android.R
import com.streamnxt.plus.R as AppR

/**
 * The player's programme guide: a strip of dates (yesterday to five days ahead) and the programmes
 * of the channel for the selected day. Picking a date calls [dateSelectedListener], which loads
 * that day and hands the result back through [setupPrograms].
 */
class ProgramSelectionDialog : DialogFragment() {

    /**
     * The guide of the playing channel, shown when the dialog opens.
     */
    var epgResponse: EpgResponse? = null

    /**
     * The guide of the last selected day.
     */
    var programs: EpgResponse? = null

    var closeListener: ((Boolean) -> Unit)? = null

    var dateSelectedListener: ((EPGDate) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(AppR.layout.dialog_program_selection, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dates = (-1..5).map { getEpgDate(it) }
        val dateAdapter = DateAdapter(dates)
        dateAdapter.onDateSelected = { date -> dateSelectedListener?.invoke(date) }
        with(view.findViewById<RecyclerView>(R.id.datesRecyclerview)) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = dateAdapter
        }
        view.findViewById<AppCompatImageButton>(R.id.imageButtonClose)
            ?.setOnClickListener(ProgramDialogDismissListener(this))
        epgResponse?.let { setupPrograms(it) }
    }

    /**
     * Shows the programmes of the given guide; a guide without programmes empties the list.
     */
    fun setupPrograms(response: EpgResponse) {
        val list = view?.findViewById<RecyclerView>(R.id.programRecyclerview) ?: return
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = ProgramAdapter(response.programme ?: emptyList())
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        closeListener?.invoke(true)
    }
}
