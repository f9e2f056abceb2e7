/*
 * Handles a tap on an FAQ row by expanding or collapsing it. Collapsing updates only this row's
 * views. Expanding clears the flag on every other item, sets this item's flag, and calls
 * notifyDataSetChanged. Every row then rebinds from the flags, which collapses the others.
 */
package app.help.faq

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.api.model.Faq
import com.melvebex.vlive.android.R.id
import com.streamnxt.plus.R

class FaqToggleListener(private val faq:Faq, private val itemView:View, private val adapter:FaqAdapter, private val position:Int):View.OnClickListener{
    override fun onClick(view: View?) {
        if(faq.flag){
            faq.flag=false
            itemView.findViewById<AppCompatImageView>(id.buttonAction).background =
                ContextCompat.getDrawable(itemView.context, R.drawable.ic_small_plus)
            itemView.findViewById<AppCompatTextView>(id.textFaqAnswer).visibility =
                View.GONE
            itemView.findViewById<View>(id.viewDividerLine).visibility =
                View.VISIBLE
        }else{
            // Skips the tapped position, whose flag is set after this loop. For example, tapping
            // row 2 while row 0 is open clears row 0's flag.
            for (i in 0..adapter.faqList.size - 1) {
                if (!(i == position) && adapter.faqList.get(i).flag) {
                    adapter.faqList.get(i).flag=false
                }
            }
            itemView.findViewById<AppCompatImageView>(id.buttonAction).background =
                ContextCompat.getDrawable(itemView.context, R.drawable.ic_minus)
            faq.flag=true
            itemView.findViewById<AppCompatTextView>(id.textFaqAnswer).visibility =
                View.VISIBLE
            adapter.notifyDataSetChanged()
        }
    }
}
