/*
 * Tells a section header decoration where category groups begin in the fragment's list and which
 * title each header shows. A position starts a section when its category differs from the one
 * before it, and position 0 always does. Both methods return null for an empty list.
 */
package app.help.faq

import app.ui.common.SectionHeaderDecoration
import com.melvebex.vlive.android.ui.help.HelpFragment

class SectionHeaderCallbacks(val fragment:HelpFragment) : SectionHeaderDecoration.SectionCallback{
    override fun isSectionStart(position: Int): Boolean? {
        if (fragment.list.isNotEmpty() ) {
            var isValid = true
            try {

                when (position) {
                    -1 -> {
                        // For -1 this check always passes and the first category is compared with
                        // itself, so the answer is false.
                        if(position!=0){
                            val current = fragment.list[0].category

                            val previous = fragment.list[0].category
                            if (current.equals(previous)) {
                                isValid = false
                            }
                        }
                    }
                    // For other positions, a header is drawn when the item's category
                    // differs from the previous item's category
                    else -> {
                        // Position 0 skips the comparison and stays true. For example, categories
                        // A, A, B make positions 0 and 2 section starts.
                        if(position!=0){
                            val current = fragment.list[position].category

                            val previous = fragment.list[position - 1].category
                            if (current.equals(previous)) {
                                isValid = false
                            }
                        }

                    }
                }

                return isValid
            } catch (e: Exception) {
                // positions outside the list give no answer
            }
        }
        return null
    }

    override fun getSectionTitle(position: Int): CharSequence? {
        if (fragment.list.isNotEmpty()){
            when (position) {
                -1 -> return fragment.list[0].category
                else -> {
                    // A position equal to the list size takes the last item's title; for size 3
                    // that is index 2. Other out-of-range positions throw, since nothing here
                    // catches them.
                    if(position==fragment.list.size){
                        return fragment.list[position-1].category
                    }else {
                        return fragment.list[position].category
                    }
                }
            }
        }
        return null
    }
}
