/*
 * Marks the loading placeholder row so adapters skip binding it.
 */
package app.paging

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
