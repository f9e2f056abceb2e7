/*
 * Renders a paged list of Device records as RecyclerView rows built from item_device. On each bind
 * it picks an icon from the device type text, dims the row when the device is disabled, and shows
 * either an "active now" label for the current device or a relative last-login time. Each row's
 * switch gets a DeviceSwitchListener that receives the row view, this adapter, the item and its
 * position. getRelativeTime turns epoch seconds into labels using the second, minute and hour
 * constants below.
 */
package app.devices.list

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.api.model.subscriber.Device
import com.api.model.subscriber.DeviceType
import com.streamnxt.plus.R
import app.content.util.applyOptions
import app.content.util.AppUtils.isSmallScreen
import app.content.util.parseDateInZone
import app.paging.PagingAdapter
import app.analytics.tracking.TrackerWrapper
import app.ui.common.getCountryName
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class DeviceListAdapter(limit: Boolean) : PagingAdapter<Device, DeviceListAdapter.DeviceViewHolder>(items = ArrayList()) {

    /**
     * These seconds-based constants drive getRelativeTime's thresholds: 60 seconds per minute and
     * 3600 seconds per hour.
     */
    val unitSeconds = 1
    val secondsPerMinute = unitSeconds * 60
    val secondsPerHour = secondsPerMinute * 60

    lateinit var switchEnable: SwitchCompat
    lateinit var deviceModelView: TextView
    lateinit var iconView: ImageView
    var onDeviceAction: ((Device, Int) -> Unit)? = null
    var pendingCount=0


    /**
     * The row is inflated with attachToRoot false because RecyclerView attaches the returned view
     * itself.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_device,
            parent,
            false
        )
        return DeviceViewHolder(view)
    }

    /**
     * The holder's adapterPosition is used rather than the passed position, and binding is skipped
     * when it is NO_POSITION. The holder caches no views, so every child is looked up by id on
     * each bind.
     */
    override fun bindItem(position: Int, holder: DeviceViewHolder) {
        val adapterPosition = holder.adapterPosition
        if (adapterPosition != RecyclerView.NO_POSITION) {
            // Despite its name this is the row View; its .context supplies the Context used for
            // drawables and strings.
            val context = holder.itemView
            val item = getItem(adapterPosition)

            val textDeviceNameView =
                context.findViewById<AppCompatTextView>(com.melvebex.vlive.android.R.id.textDeviceInfo)
            // A null model shows "---".
            textDeviceNameView.text = item!!.model ?: "---"
            var icon: Drawable? = null

            // Types are compared to enum names ignoring case, so "tablet" matches TABLET. Any type
            // that matches none of the five names gets ic_tv.
            if (item.devicetype.equals(DeviceType.MOBILE.name, true)) {
                icon = ContextCompat.getDrawable(context.context, R.drawable.ic_live)
            } else if (item.devicetype.equals(DeviceType.TABLET.name, true)) {
                icon = ContextCompat.getDrawable(context.context, R.drawable.ic_music)
            } else if (item.devicetype.equals(DeviceType.STB.name, true)) {
                icon = ContextCompat.getDrawable(context.context, R.drawable.ic_setup)
            } else if (item.devicetype.equals(DeviceType.PC.name, true)) {
                icon = ContextCompat.getDrawable(context.context, R.drawable.ic_live)
            } else if (item.devicetype.equals(DeviceType.CONSOLE.name, true)) {
                icon = ContextCompat.getDrawable(context.context, R.drawable.ic_live)
            } else {
                icon = ContextCompat.getDrawable(context.context, R.drawable.ic_tv)
            }
            val imageView =
                context.findViewById<AppCompatImageView>(com.melvebex.vlive.android.R.id.imageIcon)
            imageView.setImageDrawable(icon)
             if (context.context.isSmallScreen()) {
                val imageView =
                     context.findViewById<AppCompatImageView>(com.melvebex.vlive.android.R.id.imageIcon)
                 imageView.background = ContextCompat.getDrawable(
                     context.context,
                     R.drawable.circular_white_bg
                 )
            }

            // Both branches set the switch state and the alpha of both name and icon, so a
            // recycled row never keeps the previous device's look. Enabled rows use alpha 1 and
            // disabled rows use 0.5.
            if (item.isEnable) {
                val switchCompat =
                    context.findViewById<SwitchCompat>(com.melvebex.vlive.android.R.id.switchEnable)
                switchCompat.isChecked = true
                val textDeviceNameView =
                    context.findViewById<AppCompatTextView>(com.melvebex.vlive.android.R.id.textDeviceInfo)
                textDeviceNameView.alpha = 1f

                val imageView =
                    context.findViewById<AppCompatImageView>(com.melvebex.vlive.android.R.id.imageIcon)
                imageView.alpha = 1f

                // The safe-call chain skips reporting when there is no tracker instance. Otherwise
                // the device id and enabled flag are passed to applyOptions on every bind.
                TrackerWrapper.getInstance()?.tracker?.applyOptions( item.deviceid, true)
            } else {
                val switchCompat =
                    context.findViewById<SwitchCompat>(com.melvebex.vlive.android.R.id.switchEnable)
                switchCompat.isChecked = false

                val textDeviceNameView =
                    context.findViewById<AppCompatTextView>(com.melvebex.vlive.android.R.id.textDeviceInfo)
                textDeviceNameView.alpha = 0.5f

                val imageView =
                    context.findViewById<AppCompatImageView>(com.melvebex.vlive.android.R.id.imageIcon)
                imageView.alpha = 0.5f

                TrackerWrapper.getInstance()?.tracker?.applyOptions(item.deviceid, false)
            }

            // The current device hides its switch and shows active_now in the accent colour. The
            // else branch makes the switch visible again because a recycled row may have hidden
            // it.
            if (item.isCurrentDevice) {
                val switchCompat =
                    context.findViewById<SwitchCompat>(com.melvebex.vlive.android.R.id.switchEnable)
                switchCompat.visibility = View.GONE
                val textDeviceCreatedDate =
                    context.findViewById<AppCompatTextView>(com.melvebex.vlive.android.R.id.textDeviceCreatedDate)
                textDeviceCreatedDate.text=context.context.getString(R.string.active_now)
                textDeviceCreatedDate.setTextColor(context.resources.getColor(R.color.c_jazz_berry_1))
            } else {
                context.findViewById<SwitchCompat>(com.melvebex.vlive.android.R.id.switchEnable).visibility =
                    View.VISIBLE
                 val textDeviceCreatedDate =
                     context.findViewById<AppCompatTextView>(com.melvebex.vlive.android.R.id.textDeviceCreatedDate)


                // lastLogin is parsed as a UTC "yyyy-MM-dd HH:mm:ss" date and reduced from
                // milliseconds to seconds. If lastLogin or the parse result is null,
                // getRelativeTime receives null and the label is empty.
                val timeDiff = String.format(
                    Locale.ENGLISH, getRelativeTime(
                        context.context,
                        item.lastLogin?.parseDateInZone("UTC", "yyyy-MM-dd HH:mm:ss")
                            ?.let { TimeUnit.MILLISECONDS.toSeconds(it.time) }
                    )
                )
                textDeviceCreatedDate.text=timeDiff
                textDeviceCreatedDate.setTextColor(context.resources.getColor(R.color.c_p_text_regular_1))
            }

            // The location value is turned into the displayed country name by getCountryName.
            val getCountry =getCountryName( item.loginlocation)
            val textDeviceActive =
                context.findViewById<AppCompatTextView>(com.melvebex.vlive.android.R.id.textDeviceActive)

            textDeviceActive.text = getCountry
            val switchEnable =
                context.findViewById<SwitchCompat>(com.melvebex.vlive.android.R.id.switchEnable)
            // A new listener is attached on each bind, so it carries the item and position of the
            // current binding.
            switchEnable.setOnClickListener(DeviceSwitchListener(
                context,
                this@DeviceListAdapter,
                item,
                adapterPosition
            ))
        }
    }

    // Turns a last-login time in epoch seconds into a "time ago" label; older than a day shows the date.
    private fun getRelativeTime(context: Context, time: Long?): String {
        // No timestamp gives an empty label.
        if (time == null) {
            return ""
        }
        val now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        // Timestamps after now, or zero and below, all get the fixed text "in the future".
        if (time > now || time <= 0L) {
            return "in the future"
        }
        val diff = now - time
        // Worked cases: diff 90 is under 120 and gives minute_ago. Diff 300 gives minutes_ago with
        // 300/60 = 5. Diff 5400 is under 7200 and gives hour_ago. Diff 36000 gives hours_ago with
        // 10. From 86400 upward the date is shown in the device locale. Numbers are formatted with
        // Locale.ENGLISH.
        return when {
            diff < 2L -> context.getString(R.string.second_ago)
            diff < secondsPerMinute ->
                String.format(Locale.ENGLISH, context.getString(R.string.seconds_ago), diff)
            diff < secondsPerMinute * 2 -> context.getString(R.string.minute_ago)
            diff < secondsPerMinute * 60 ->
                String.format(Locale.ENGLISH, context.getString(R.string.minutes_ago), diff / secondsPerMinute)
            diff < secondsPerHour * 2 -> context.getString(R.string.hour_ago)
            diff < secondsPerHour * 24 ->
                String.format(Locale.ENGLISH, context.getString(R.string.hours_ago), diff / secondsPerHour)
            else -> SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault()).format(Date(time * 1000))
        }
    }

    /**
     * The holder only wraps the row view and stores no child references.
     */
    inner class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        /**
         * A null items list counts as zero rows.
         */
        return items?.size ?: 0
    }
}
