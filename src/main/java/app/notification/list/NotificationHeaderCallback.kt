/*
 * Tells the section-header decoration where a new date group starts in the notification list and
 * which label that group shows. Both methods read the fragment's list on every call, so they
 * follow whatever list the observer last stored. Both return null while that list is empty.
 */
package app.notification.list

import androidx.recyclerview.widget.RecyclerView
import app.ui.common.getDateLabel
import app.ui.common.SectionHeaderDecoration
import com.melvebex.vlive.android.ui.notification.NotificationFragment

class NotificationHeaderCallback(private val fragment: NotificationFragment) :
    SectionHeaderDecoration.SectionCallback {

    override fun isSectionStart(position: Int): Boolean? {
        var result: Boolean? = null
        if (fragment.list.isNotEmpty()) {
            var isStart = true
            // A position past the end of the list throws inside the try, and the exception is
            // swallowed, so the method returns null instead of a flag.
            try {
                when (position) {
                    RecyclerView.NO_POSITION -> if (position != 0) {
                        // the two labels are compared by content
                        val isSame = getDateLabel(
                            fragment.context,
                            fragment.list[0].notificationDate
                        ) == getDateLabel(
                            fragment.context,
                            fragment.list[0].notificationDate
                        )

                        isStart = !isSame
                    }
                    else -> if (position != 0) {

                        // An item starts a section when its date label differs from the label of
                        // the item before it, and position 0 keeps isStart true. Example: the
                        // labels Today, Today, Yesterday give false at position 1 and true at
                        // position 2.
                        val isSame = getDateLabel(
                            fragment.context,
                            fragment.list[position].notificationDate
                        ) == getDateLabel(
                            fragment.context,
                            fragment.list[position - 1].notificationDate
                        )
                        isStart = !isSame
                    }
                }
                result = isStart
            } catch (ignore: Exception) {

            }
        }
        return result
    }

     override fun getSectionTitle(position: Int): CharSequence? {
         var title: String? = null
         if (fragment.list.isNotEmpty()) {
             // NO_POSITION takes the label of the first item. A position equal to the list size,
             // one past the last item, takes the label of the last item.
             title = when (position) {
                 RecyclerView.NO_POSITION -> {
                                         getDateLabel(
                     fragment.context,
                     fragment.list[0].notificationDate
                 )
                 }
                 else -> if (position == fragment.list.size) {
                     getDateLabel(
                         fragment.context,
                         fragment.list[position - 1].notificationDate
                     )
                 } else {
                     getDateLabel(
                         fragment.context,
                         fragment.list[position].notificationDate
                     )
                 }
             }

         }
         return title
    }
}
