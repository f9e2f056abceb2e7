/*
 * Adapts a growable list to a RecyclerView and asks for further pages as the user scrolls to its
 * end. attachRecyclerView installs a scroll listener. Once scrolling stops at the last row of a
 * full page, the listener sets isLoading, appends a null placeholder shown with the loading
 * layout, and calls the load-more listener with the next page number. The caller answers with
 * addItems, which drops the placeholder and clears isLoading. It can instead answer with
 * markReachedEnd, which stops further requests until setItems clears it.
 */
package app.paging

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.melvebex.widget.R
import java.util.Objects

/**
 * Subclasses supply item holders and binding. A loadingLayout of -1 turns off the placeholder row,
 * and pageSize decides both when a page counts as full and the page numbers passed on.
 */
abstract class PagingAdapter<T, VH : RecyclerView.ViewHolder>(
    private val loadingLayout: Int = R.layout.item_loading,
    private val pageSize: Int = 15,
    internal var items : MutableList<T>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Check if the paging adapter has reached end of the list
     */
    private var reachedEnd = false

    /**
     * Checks if the pager adapter is currently loading the data for the next page.
     */
    private var isLoading = false

    /**
     * Callback for when pager adapter requires more data for new page
     */
    private var onLoadMoreListener: ((Any?, Int) -> Unit)? = null
    /**
     * Kept so the scroll listener can bring the placeholder into view after inserting it.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Passed unchanged as the first argument of every load-more call.
     */
    private var listenerArg: Any? = null


    /**
     * Adds items to the list and toggles paging state
     */
    open fun addItems(items: List<T>) {
        // The placeholder must go before the new page is appended, or it would sit between old and
        // new rows. removeLoadingItem only acts while isLoading is still true, so isLoading is
        // cleared after it.
        if (isLoading) {
            removeLoadingItem()
        }
        isLoading = false
        if (null == this.items) this.items = arrayListOf()
        this.items?.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Returns null for an empty list, for NO_POSITION (-1) and for the index just past the end, so
     * adapter positions can be passed straight in. A placeholder slot also yields null.
     */
    fun getItem(position: Int) : T? {
        return if (items.isNullOrEmpty() || position == -1 || position == (items?.size ?: -1)) null else items?.get(position)
    }

    /**
     * Takes the last element to be the placeholder, as the scroll listener appends it there. Does
     * nothing when placeholders are off, the list is null or empty, or no load is pending.
     */
    fun removeLoadingItem() {
        if (loadingLayout == -1) return
        if (items?.size ?: 0 <= 0) return
        if (!isLoading) return
        val lastPosition = items!!.size - 1
        items?.removeAt(lastPosition)
        notifyItemRemoved(lastPosition)
    }

    abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): VH

    abstract fun bindItem(position: Int, holder: VH)

    override fun getItemCount(): Int = items?.size ?: 0

    /**
     * A null element is treated as the placeholder row unless placeholders are off.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items?.get(position) == null && loadingLayout != -1) LOADING_ITEM else exampleView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Placeholder rows have nothing to bind. Every other holder came from createItemViewHolder
        // and is cast back to VH.
        if (holder !is LoadingViewHolder) {
            @Suppress("UNCHECKED_CAST")
            val viewHolder = holder as VH
            bindItem(position, viewHolder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == LOADING_ITEM) {
            val view = LayoutInflater.from(parent.context).inflate(loadingLayout, parent, false)
            LoadingViewHolder(view)
        } else {
            createItemViewHolder(parent, viewType)
        }
    }

    /**
     * Replaces the whole list with a mutable copy and clears reachedEnd, so paging starts again
     * from the new contents.
     */
    open fun setItems(items: List<T>) {
        if (isLoading) {
            removeLoadingItem()
        }
        isLoading = false
        reachedEnd = false
        this.items = items.toMutableList()
        this.notifyDataSetChanged()
    }

    fun setOnLoadMoreListener(listener: (arg: Any?, nextPageNumber: Int) -> Unit) {
        onLoadMoreListener = listener
    }

    /**
     * Enable paging for a [RecyclerView]
     * @param recyclerView which has the [Adapter] and the [LayoutManager]
     */
    fun attachRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                Objects.requireNonNull(recyclerView, "Recycler View is null")
                val lm = recyclerView.layoutManager
                // Counts the children the layout manager has laid out, which the end test below
                // uses as the number of visible rows.
                val visibleItems = recyclerView.childCount
                val totalItems = recyclerView.layoutManager?.itemCount

                val layoutManager = lm!!
                val childCount = layoutManager.childCount
                val start = 0
                val end = childCount
                // With no children, end equals start and the loop below does not run, leaving view
                // null.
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
                // NO_POSITION (-1) makes the firstVisibleItem >= 0 check below fail, so an empty
                // layout never triggers a load.
                val firstVisibleItem = if (view == null) RecyclerView.NO_POSITION else recyclerView.getChildAdapterPosition(view)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Fires when the visible rows reach the last item, e.g. firstVisibleItem 25
                    // plus 5 children against 30 items.
                    if (visibleItems + firstVisibleItem >= totalItems!!) {
                        if (firstVisibleItem >= 0) {
                            // A partly filled last page means the source has no more data: with
                            // pageSize 15, 30 items lead to a request and 23 do not.
                            if (totalItems % pageSize == 0) {
                                if (reachedEnd) return
                                // Counts the pages already held and asks for the next one: 30
                                // items with pageSize 15 give page 3. itemCount is read before the
                                // placeholder is added.
                                val nextPageNumber = itemCount / pageSize + 1
                                // Blocks a second request while one is pending.
                                if (isLoading) return
                                isLoading = true
                                if (loadingLayout != -1) {
                                    if (null == items) items = arrayListOf()
                                    // The null element becomes the placeholder row through
                                    // getItemViewType.
                                    @Suppress("UNCHECKED_CAST")
                                    items?.add(null as T)
                                    notifyItemInserted(items!!.size - 1)
                                    // Scrolls to the new last position so the placeholder is
                                    // visible.
                                    this@PagingAdapter.recyclerView?.layoutManager?.scrollToPosition(items?.size!! - 1)
                                }
                                // Runs even with placeholders off. isLoading stays true, blocking
                                // further requests, until addItems, setItems or markReachedEnd
                                // clears it.
                                onLoadMoreListener?.invoke(listenerArg, nextPageNumber)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Removes the placeholder before clearing isLoading, since removeLoadingItem only acts while a
     * load is pending. reachedEnd then blocks requests until setItems.
     */
    fun markReachedEnd() {
        removeLoadingItem()
        isLoading = false
        reachedEnd = true
    }

    companion object {
        /**
         * View type of ordinary rows, passed to createItemViewHolder, while LOADING_ITEM marks the
         * placeholder.
         */
        const val exampleView = -100
        const val LOADING_ITEM = -101
    }
}
