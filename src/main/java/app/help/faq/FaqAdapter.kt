/*
 * Shows FAQ entries as expandable rows, each with a question and, while its item's flag is set,
 * its answer. Binding sets the answer's visibility, the plus or minus icon and the divider from
 * the flag. It then attaches a new toggle listener that holds the item, the row, this adapter and
 * the position. The listener changes the flags, and the adapter reads them again on every bind.
 */
package app.help.faq

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.api.model.Faq
import com.melvebex.vlive.android.R.id
import com.streamnxt.plus.R

class FaqAdapter(val faqList:ArrayList<Faq>): RecyclerView.Adapter<FaqAdapter.FaqViewHolder>(){

    inner class FaqViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return faqList.size
    }

    override fun onBindViewHolder(holder: FaqViewHolder, positionL: Int) {
        // Uses the holder's current adapter position instead of the passed index; when it is
        // NO_POSITION the row is left unchanged.
        val position = holder.adapterPosition
        if(position!=RecyclerView.NO_POSITION){
            val itemView = holder.itemView
            val item = faqList[position]
            itemView.findViewById<AppCompatTextView>(id.textFaqQuestion).text = item.faqquestion
            itemView.findViewById<AppCompatTextView>(id.textFaqAnswer).text =item.faqanswer

            // A set flag expands the row: the answer is shown, the minus icon is set, and the
            // divider is hidden but still takes its space.
            if(faqList[position].flag){
                itemView.findViewById<AppCompatTextView>(id.textFaqAnswer).visibility =
                    View.VISIBLE
                itemView.findViewById<AppCompatImageView>(id.buttonAction).background = ContextCompat.getDrawable(itemView.context,R.drawable.ic_minus)
                itemView.findViewById<View>(id.viewDividerLine).visibility =
                    View.INVISIBLE
            }else{
                itemView.findViewById<AppCompatTextView>(id.textFaqAnswer).visibility =
                    View.GONE
                itemView.findViewById<AppCompatImageView>(id.buttonAction).background = ContextCompat.getDrawable(itemView.context,R.drawable.ic_small_plus)
                itemView.findViewById<View>(id.viewDividerLine).visibility =
                    View.VISIBLE
            }
            // Replaces any earlier listener on a recycled row, so a click acts on the item bound
            // now.
            holder.itemView.setOnClickListener(FaqToggleListener(item,itemView,this,position))
        }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqViewHolder {
        return  FaqViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_help, parent, false))
    }
}
