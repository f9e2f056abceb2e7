/*
 * Gives the same scroll-driven paging as PagingAdapter on top of ListAdapter, so row changes are
 * found by DiffUtil rather than signalled by hand. The adapter keeps its own mutable items list as
 * a working copy. After each change it submits a fresh snapshot of that list through submitList.
 * Rows shown, itemCount and getItem all follow the last committed snapshot, not the working copy.
 * The scroll listener, the placeholder handling and the addItems, markReachedEnd and setItems
 * replies follow the same order of calls as in PagingAdapter.
 */
package app.paging

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.melvebex.widget.R
import java.util.Objects

/**
 * loadingLayout -1 disables the placeholder row, and pageSize sets both the full-page test and the
 * page numbers. listenerArg is handed to every load-more call.
 */
abstract class PagingListAdapter<T, VH : RecyclerView.ViewHolder>(
    diffUtil: DiffUtil.ItemCallback<T>,
    private val loadingLayout: Int = R.layout.item_loading,
    private val pageSize: Int = 15,
    private var listenerArg: Any? = null
) : ListAdapter<T, RecyclerView.ViewHolder>(diffUtil) {

    private var reachedEnd = false
    private var isLoading = false
    var onLoadMoreListener: ((Any?, Int) -> Unit)? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Renames the JVM setter so it does not clash with setItems(List), which erases to the same
     * signature.
     */
    @set:JvmName("storeItems")
    var items : MutableList<T>? = mutableListOf()


    open fun addItems(items: List<T>) {
        if (isLoading) {
            removeLoadingItem()
        }
        isLoading = false
        if (null == this.items) this.items = arrayListOf()
        this.items?.addAll(items)
        // A new list instance is submitted each time, because ListAdapter ignores a resubmitted
        // same instance. Later edits to items then cannot alter a snapshot being diffed.
        submitList(this.items?.toList())
    }

    fun removeLoadingItem() {
        if (loadingLayout == -1) return
        // Returns when placeholders are off, the working list is null or empty, or no load is
        // pending. Otherwise the last element is taken to be the placeholder.
        if (items?.size ?: 0 <= 0) return
        if (!isLoading) return
        val lastPosition = items!!.size - 1
        items?.removeAt(lastPosition)
        submitList(items?.toList())
    }

    abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): VH

    override fun getItemViewType(position: Int): Int {
        // Reads the committed list, so a placeholder is only recognised once its submission has
        // been applied.
        return if (getItem(position) == null && loadingLayout != -1) LOADING_ITEM else exampleView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading rows are left unbound, and all others are bound through the subclass.
        if (holder !is LoadingViewHolder) {
            @Suppress("UNCHECKED_CAST")
            val viewHolder = holder as VH
            bindItem(position, viewHolder)
        }
    }

    abstract fun bindItem(position: Int, holder: VH)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == LOADING_ITEM) {
            val view = LayoutInflater.from(parent.context).inflate(loadingLayout, parent, false)
            LoadingViewHolder(view)
        } else {
            createItemViewHolder(parent, viewType)
        }
    }

    /**
     * Resets reachedEnd so paging can start over on the new contents. The shown rows change only
     * once the submitted list is committed.
     */
    open fun setItems(items: List<T>) {
        if (isLoading) {
            removeLoadingItem()
        }
        isLoading = false
        reachedEnd = false
        this.items = items.toMutableList()
        this.submitList(this.items?.toList())
    }

    /**
     * Clears the placeholder before isLoading, since removeLoadingItem only acts while a load is
     * pending.
     */
    fun markReachedEnd() {
        removeLoadingItem()
        isLoading = false
        reachedEnd = true
    }

    fun attachRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                Objects.requireNonNull(recyclerView, "Recycler View is null")
                val lm = recyclerView.layoutManager
                // Number of laid-out children, used as the count of visible rows.
                val visibleItems = recyclerView.childCount
                val totalItems = recyclerView.layoutManager?.itemCount

                val layoutManager = lm!!
                val childCount = layoutManager.childCount
                val start = 0
                val end = childCount
                val diff = (if (end > start) 1 else -1)
                val helper: OrientationHelper = if (layoutManager.canScrollVertically()) {
                    OrientationHelper.createVerticalHelper(layoutManager)
                } else {
                    OrientationHelper.createHorizontalHelper(layoutManager)
                }

                val startAfterPadding: Int = helper.startAfterPadding
                val endAfterPadding: Int = helper.endAfterPadding

                // Find the first child that lies at least partly inside the padded area
                var view : View? =null
                var i = start
                while (i != end) {
                    val child = layoutManager.getChildAt(i)
                    val childStart: Int = helper.getDecoratedStart(child)
                    val childEnd: Int = helper.getDecoratedEnd(child)
                    if (childStart < endAfterPadding && childEnd > startAfterPadding) {
                        view = child
                        break
                    }
                    i += diff
                }
                // An empty layout gives NO_POSITION, which fails the check below, so no page is
                // requested.
                val firstVisibleItem = if (view == null) RecyclerView.NO_POSITION else recyclerView.getChildAdapterPosition(view)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (visibleItems + firstVisibleItem >= totalItems!!) {
                        if (firstVisibleItem >= 0) {
                            // Only a full last page leads to a request: 30 items with pageSize 15
                            // ask for page 3, and 23 items ask for nothing.
                            if (totalItems % pageSize == 0) {
                                if (reachedEnd) return
                                // itemCount is the committed list size, read before the
                                // placeholder is appended.
                                val nextPageNumber = itemCount / pageSize + 1
                                if (isLoading) return
                                isLoading = true
                                if (loadingLayout != -1) {
                                    if (null == items) items = arrayListOf()
                                    // The null added to the working list shows as the loading row
                                    // once it is submitted.
                                    @Suppress("UNCHECKED_CAST")
                                    items?.add(null as T)
                                    val withLoader = items?.toList()
                                    // The placeholder row exists only once the list is committed,
                                    // so the scroll to it waits for that.
                                    submitList(withLoader) {
                                        // Targets the last index of the submitted list, which is
                                        // the placeholder.
                                        this@PagingListAdapter.recyclerView?.layoutManager?.scrollToPosition((withLoader?.size ?: 1) - 1)
                                    }
                                }
                                // Called at once, before the placeholder commit completes.
                                // isLoading stays set until addItems, setItems or markReachedEnd
                                // clears it.
                                onLoadMoreListener?.invoke(listenerArg, nextPageNumber)
                            }
                        }
                    }
                }
            }
        })
    }

    companion object {
        /**
         * Item row view type handed to createItemViewHolder, while LOADING_ITEM marks the
         * placeholder.
         */
        const val exampleView = -100
        const val LOADING_ITEM = -101
    }
}
