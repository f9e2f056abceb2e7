/*
 * Shows a paged list of support tickets split by an open/closed radio toggle and, on screens that
 * are not small, a side pane with the selected ticket's message thread, a reply box and
 * attachments. User actions go to the presenter (loadTickets, loadTicket, sendMessage), which
 * answers through the TicketListView callbacks such as showTickets, showTicket, showMessageSent
 * and showError. Mutable fields tie these callbacks together: page, ticketStatus, requestId, the
 * loaded flags and the attachments list. ticketStatus must be set before resetList or loadPage
 * reads it. Attachments come in through activity and permission results. Documents are downloaded
 * through DownloadService, and a download-complete broadcast redraws the comment list.
 */
package com.melvebex.vlive.android.ui.tickets.ticketList

import app.util2.openFile
import app.util2.isValidAttachment
import app.util2.storagePermissions
import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.tracking.TrackerWrapper
import app.injection.list.TicketListContract
import app.injection.list.TicketListView
import app.paging.SpacingItemDecoration
import app.sdk.network.ApiError
import app.ticket.list.MessageAdapter
import app.ticket.list.TicketListAdapter
import app.ticket.list2.DocumentPickerListener
import app.ticket.list2.SearchTextWatcher
import app.ticket.list2.TicketListObserver
import app.ticket.list2.TicketPageListener
import app.ticket.list2.TicketRefreshListener
import app.ui.base.BaseSessionActivity
import app.ui.common.ConfirmClickListener
import app.ui.common.UriPathUtils
import app.ui.common.DismissThenCancelListener
import app.ui.common.FragmentNavigator
import app.ui.common.ImagePicker
import callbacks.StartListener
import com.api.model.subscriber.Subscriber
import com.api.model.ticket.Document
import com.api.model.ticket.MessageData
import com.api.model.ticket.Ticket
import com.api.model.ticket.TicketReadStatus
import com.api.model.ticket.ViewTicket
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.melvebex.vlive.android.file_download.DownloadService
import com.melvebex.vlive.android.ui.tickets.createTicket.CreateTicketDialog
import com.melvebex.vlive.android.ui.tickets.createTicket.CreateTicketFragment
import com.melvebex.vlive.android.ui.tickets.viewTicket.ViewTicketFragment
import com.streamnxt.plus.R
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import kotlinx.android.synthetic.main.dialog_ticket_document.view.*
import kotlinx.android.synthetic.main.fragment_tickets.*
import java.io.File
import java.util.ArrayList
import java.util.Locale
import app.common.util.SubscriberUtils
import app.content.util.AppUtils.isLargeScreen
import app.content.util.AppUtils.isSmallScreen
import app.content.util.AppUtils.requiresReadPermission
import app.content.util.AppUtils.setDialogBlurredBackground
import app.content.util.AppUtils.showPaymentProgress
import app.content.util.dismissIfShowing
import app.content.util.formatDate
import app.content.util.hideView
import app.content.util.isNotNull
import app.content.util.showToastMessage
import app.content.util.showWithAnimation
import app.ui.common.addDocumentView

class TicketFragment : VLiveFragment<TicketListContract>(), TicketListView,
        RadioGroup.OnCheckedChangeListener, View.OnClickListener, StartListener {
    /**
     * Set only by showSubscriberId; showTickets reads it to build the MessageAdapter on larger
     * screens, so the presenter must deliver it before the first page arrives or the lateinit
     * access throws.
     */
    private lateinit var subscriberId: String

    /**
     * Page number sent to loadTickets; resetList puts it back to 1 and the open adapter's
     * load-more sets it to the reported itemCount, and showTickets replaces items on 1 and appends
     * otherwise.
     */
    internal var page = 1

    /**
     * Ticket currently shown in the side pane; set by a ticket click or by the first ticket of
     * page 1, and read by sendMessage and showMessageSent.
     */
    private lateinit var requestId: String

    internal lateinit var openTicketAdapter: TicketListAdapter

    internal lateinit var closeTicketAdapter: TicketListAdapter

    private lateinit var commentAdapter: MessageAdapter

    /**
     * Becomes true once a first open page arrives, so resetList skips reloading: open loaded,
     * switch to closed (loads closed), switch back to open, and the open adapter is reattached
     * with its existing items and no request.
     */
    private var openLoaded = false

    private var closeLoaded = false

    /**
     * Held while READ_EXTERNAL_STORAGE is requested with code 201, then cropped in
     * onRequestPermissionsResult if granted.
     */
    private var pendingImageUri: Uri? = null

    private var subscriber: Subscriber? = null

    /**
     * Expected to be "OPEN" or "CLOSED"; any other value matches no branch in showTickets,
     * resetList, setAdapterForStatus or showError.
     */
    var ticketStatus = "OPEN"

    /**
     * Files queued for the next sendMessage; emptied after a send succeeds, after any error and
     * when another ticket is opened in the side pane.
     */
    private val attachments = arrayListOf<File>()

    /**
     * Small screens navigate to ViewTicketFragment with the requestId as argument; larger screens
     * reuse the side pane, so the draft text and queued files are cleared first to keep them from
     * going out with a different ticket.
     */
    private val onTicketClick: (Ticket) -> Unit = {
        if (activity.isSmallScreen()) {
            val fragment = ViewTicketFragment()
            val bundle = Bundle()
            bundle.putString("requestId", it.requestId)
            fragment.arguments = bundle
            FragmentNavigator.commitFragment(
                    (context as AppCompatActivity).supportFragmentManager,
                    R.id.mainContainer, fragment, true, true
            )
        } else {
            editMessage.text?.clear()
            clearAttachments()
            requestId = it.requestId
            presenter().loadTicket(it.requestId)
        }
    }

    /**
     * Local files open directly, remote ones are downloaded; a null document does nothing and the
     * message data is ignored.
     */
    private val onDocumentClick: (Document?, MessageData?) -> Unit = { document, _ ->
        if (document != null) {
            if (document.fileLocalPath) {
                openFile(requireContext(), document.fileUrl)
            } else {
                downloadDocument(document.fileUrl)
            }
        }
    }

    /* Download Document */
    private fun downloadDocument(filePath: String) {
        // Every entry in storagePermissions must be granted; if one is missing they are requested
        // with code 1003 and this call starts nothing. The context must be attached, since the !!
        // throws on null.
        val accessGranted = context?.let { context ->
            val granted = storagePermissions.all {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }
            if (!granted) {
                requestPermissions(storagePermissions, 1003)
            }
            granted
        }!!
        if (accessGranted) {
            context?.let {
                // DownloadService gets the document URL under the "download_path" extra.
                it.startService(Intent(it, DownloadService::class.java).putExtra("download_path", filePath))
            }
        }
    }

    /**
     * Builds both adapters empty, then wires the layout for the screen size: small screens attach
     * the open adapter and listen for the reload result, larger screens wire the reply buttons,
     * the comment list and the text watcher.
     */
    override fun init() {
        openTicketAdapter = TicketListAdapter(ArrayList(), ArrayList())
        closeTicketAdapter = TicketListAdapter(ArrayList(), ArrayList())
        presenter().loadTicketStatusList()
        radioGroupTicket.setOnCheckedChangeListener(this)
        if (context.isSmallScreen()) {
            setupOpenTicketAdapter()
            setAdapterForStatus()
            setFragmentResultListener("request_code_reload_ticket", resultListener)
        } else {

            buttonClear.setOnClickListener(this)
            buttonSend.setOnClickListener(this)
            buttonAttachment.setOnClickListener(this)

            recyclerComment.run {
                layoutManager = LinearLayoutManager(context)
                addItemDecoration(SpacingItemDecoration(5))
            }
            editMessage.addTextChangedListener(SearchTextWatcher(this))
        }
        // Registered listener is already set, so checking the open button (when not already
        // checked) runs onCheckedChanged, which calls resetList and loads the first open page.
        ticketStatus = "OPEN"
        radioButtonTicketOpen.isChecked = true
        recyclerViewTicket.run {
            layoutManager = LinearLayoutManager(context)
            if (activity.isSmallScreen()) addItemDecoration(SpacingItemDecoration(10))
        }
    }

    /**
     * A child screen posts this key with RESULT_OK to force a refresh; resetList goes back to page
     * 1 and loadPage then requests it even when the status was already loaded.
     */
    private val resultListener = { key: String, bundle: Bundle ->
        if (key == "request_code_reload_ticket" && bundle.getInt("result_status") == Activity.RESULT_OK) {
            resetList()
            loadPage(page, ticketStatus)
        }
    }

    /**
     * Registered for ACTION_DOWNLOAD_COMPLETE in onViewCreated and unregistered in onDestroyView;
     * it redraws the comment rows, and the isInitialized check covers downloads finishing before
     * the first ticket is shown.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (::commentAdapter.isInitialized) commentAdapter.notifyDataSetChanged()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // attachView must come before getSubscriber and any presenter callback that reaches this
        // view.
        presenter().attachView(this)
        subscriber = presenter().getSubscriber()
        context?.registerReceiver(refreshReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        ticketSwipeRefresh.setOnRefreshListener(TicketRefreshListener(this))
        ticketSwipeRefresh.setColorSchemeColors(
                resources.getColor(R.color.c_jazz_berry_1),
                resources.getColor(R.color.c_jazz_berry_2),
                resources.getColor(R.color.c_jazz_berry_3)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tickets, container, false)
    }

    /**
     * imageUri is resolved once up front and falls back to Uri.EMPTY. Code 101 with data attaches
     * directly, and without data it resolves the URI and either asks for read permission (201) or
     * crops. Code 1001 attaches, and 203 attaches the URI parsed by CropImage.getActivityResult.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val imageUri = ImagePicker.resolveOutputUri(requireContext(), data) ?: Uri.EMPTY
        when {
            requestCode == 101 && resultCode == Activity.RESULT_OK -> {
                if (data.isNotNull()) {
                    addAttachment(imageUri, layoutCommentDocumentContainer)
                } else {
                    val resultUri = ImagePicker.resolveOutputUri(requireContext(), data) ?: Uri.EMPTY
                    if (requiresReadPermission(requireContext(), resultUri)) {
                        pendingImageUri = resultUri
                        requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 201)
                    } else {
                        cropImage(resultUri)
                    }
                }
            }

            requestCode == 1001 && resultCode == Activity.RESULT_OK -> {
                addAttachment(imageUri, layoutCommentDocumentContainer)
            }

            requestCode == 203 && resultCode == Activity.RESULT_OK -> {
                val imagePath = CropImage.getActivityResult(data).uri
                addAttachment(imagePath, layoutCommentDocumentContainer)
            }
        }
    }

    private fun cropImage(imageUri: Uri) {
        // Square 256x256 JPEG crop; starting it with this fragment sends the result back to
        // onActivityResult.
        CropImage.activity(imageUri)
                .setAspectRatio(1, 1)
                .setRequestedSize(256, 256, CropImageView.RequestSizeOptions.RESIZE_EXACT)
                .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
                .start(requireContext(), this)
    }

    /**
     * On larger screens page 1 selects list[0] into the side pane, builds a fresh MessageAdapter
     * seeded with that ticket's stored unread messages and loads it, so page 1 here expects at
     * least one ticket. The list then goes to the adapter for the current status.
     */
    override fun showTickets(list: List<Ticket>) {
        if (!context.isSmallScreen()) {
            scrollLayoutViewTicket.visibility = View.VISIBLE
            if (page == 1) {
                requestId = list[0].requestId
                commentAdapter = MessageAdapter(subscriberId, presenter().getTicketStatus(requestId)?.unReadMessages, null)
                commentAdapter.documentClickListener = onDocumentClick
                presenter().loadTicket(list[0].requestId)
            }
        }
        when (ticketStatus) {
            "OPEN" -> {
                if (openLoaded.not()) openLoaded = true
                if (page == 1) {
                    openTicketAdapter.setItems(list)
                } else openTicketAdapter.addItems(list)
            }
            "CLOSED" -> {
                if (closeLoaded.not()) closeLoaded = true
                if (page == 1) {
                    closeTicketAdapter.setItems(list)
                } else closeTicketAdapter.addItems(list)
            }
        }
    }

    /**
     * Forces the open tab and reloads page 1 even when open tickets were loaded before, so a newly
     * created ticket appears.
     */
    fun onTicketCreated() {
        ticketStatus = "OPEN"
        radioButtonTicketOpen.isChecked = true
        resetList()
        loadPage(page, "OPEN")
    }

    /**
     * Stops the refresh spinner, resets to page 1, swaps in the adapter for the status and wires
     * its click and load-more listeners. It fetches only when that status has never loaded.
     */
    internal fun resetList() {
        ticketSwipeRefresh.isRefreshing = false
        page = 1
        setAdapterForStatus()
        if (ticketStatus == "OPEN") {
            setupOpenTicketAdapter()
        } else if (ticketStatus == "CLOSED") {
            closeTicketAdapter.attachRecyclerView(recyclerViewTicket)
            closeTicketAdapter.onItemClickListener = onTicketClick
            // Closed tickets page through TicketPageListener, open tickets through the lambda in
            // setupOpenTicketAdapter.
            closeTicketAdapter.setOnLoadMoreListener(TicketPageListener(this))
        }
        if (ticketStatus == "OPEN" && openLoaded.not()) {
            loadPage(page, ticketStatus)
        }
        if (ticketStatus == "CLOSED" && closeLoaded.not()) {
            loadPage(page, ticketStatus)
        }
    }

    /**
     * The load-more itemCount is used both as the page field and as the requested page: itemCount
     * 2 sets page = 2, calls loadTickets(2, "OPEN"), and showTickets then appends because page is
     * not 1.
     */
    private fun setupOpenTicketAdapter() {
        openTicketAdapter.attachRecyclerView(recyclerViewTicket)
        openTicketAdapter.onItemClickListener = onTicketClick
        openTicketAdapter.setOnLoadMoreListener { _, itemCount ->
            page = itemCount
            loadPage(itemCount, ticketStatus)
        }
    }

    private fun setAdapterForStatus() {
        // Safe call because the synthetic view can be null when the layout is not attached.
        recyclerViewTicket?.apply {
            when (ticketStatus) {
                "OPEN" -> {
                    adapter = openTicketAdapter
                }
                "CLOSED" -> {
                    adapter = closeTicketAdapter
                }
            }
        }
    }

    /**
     * Fills the header, shows the first message's date and submits all messages. It then syncs the
     * stored read status: equal counts just reveal the pane, different counts are written back
     * (stored 3 comments, server 4, saved as 4) and a missing record is inserted.
     */
    override fun showTicket(viewTicket: ViewTicket) {
        textTicketTitle.text = viewTicket.title
        // Lowercases then capitalizes the first letter, so "BILLING" shows as "Billing".
        textTitleType.text = viewTicket.category.toLowerCase(Locale.getDefault()).capitalize(Locale.getDefault())
        if (!viewTicket.data.isNullOrEmpty()) {
            val messageData = viewTicket.data[0]
            textViewDateTime.text = getString(
                R.string.updated_on,
                messageData.messageDate.formatDate("dd MMMM yyyy, hh:mm aa")
            )
            commentAdapter.submitList(viewTicket.data)
            recyclerComment.adapter = commentAdapter
        }
        // Local ticketStatus shadows the field and holds the stored read record, not
        // "OPEN"/"CLOSED".
        val ticketStatus = presenter().getTicketStatus(viewTicket.requestid)
        if (ticketStatus != null) {
            if ((ticketStatus.attachmentCount == (viewTicket.attachmentCount ?: 0)) &&
                    (ticketStatus.commentCount == (viewTicket.commentCount ?: 0))
            ) {
                rootLayout.visibility = View.VISIBLE
                scrollLayoutViewTicket.visibility = View.VISIBLE
                return
            } else {
                ticketStatus.attachmentCount = viewTicket.attachmentCount ?: 0
                ticketStatus.commentCount = viewTicket.commentCount ?: 0
                presenter().updateTicketStatus(ticketStatus)
            }
        } else {
            // Argument order is comment count, then attachment count, with null for the last
            // value.
            presenter().insertTicketReadStatus(TicketReadStatus(viewTicket.requestid, viewTicket.commentCount ?: 0, viewTicket.attachmentCount ?: 0, null))
        }
        rootLayout.visibility = View.VISIBLE
        scrollLayoutViewTicket.visibility = View.VISIBLE
    }

    /**
     * Reloads the ticket so the new message shows, and re-enables the send button that onClick
     * disabled.
     */
    override fun showMessageSent() {
        presenter().loadTicket(requestId)
        buttonSend.isEnabled = true
        clearAttachments()
        editMessage.text?.clear()
    }

    /**
     * Codes 7508 and 9712 mean no more tickets: a filled list stops paging, an empty one shows the
     * empty state. 6066 calls logout2 on the host activity, and other codes toast the reason.
     * Every error also re-enables send on large screens and drops queued attachments.
     */
    override fun showError(apiError: ApiError, from: String) {
        when (apiError.code) {
            7508, 9712 -> {
                if (ticketStatus == "OPEN") {
                    if (!openTicketAdapter.items.isNullOrEmpty()) {
                        openTicketAdapter.markReachedEnd()
                    } else {
                        showEmptyState()
                    }
                } else if (ticketStatus == "CLOSED") {
                    if (!closeTicketAdapter.items.isNullOrEmpty()) {
                        closeTicketAdapter.markReachedEnd()
                    } else {
                        showEmptyState()
                    }
                }
            }
            6066 -> {
                (activity as BaseSessionActivity<*>?)?.logout2()
            }
            else -> {
                if (apiError.isNotNull() && apiError.reason.isNotNull()) {
                    context.showToastMessage(apiError.reason)
                }
            }
        }
        if (isLargeScreen(context)) {
            buttonSend?.isEnabled = true
        }
        clearAttachments()
    }

    /**
     * The observer is bound to this fragment's lifecycle, so updates stop when it is destroyed.
     */
    override fun observeTicketStatusList(list: LiveData<List<TicketReadStatus>>) {
        list.observe(this, TicketListObserver(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        context?.unregisterReceiver(refreshReceiver)
    }

    /**
     * showContent undoes a previous empty state so the newly chosen list is visible again.
     */
    override fun onCheckedChanged(groupRadioTickets: RadioGroup?, radioButtonId: Int) {
        when (radioButtonId) {
            R.id.radioButtonTicketOpen -> {
                ticketStatus = "OPEN"
                resetList()
            }
            R.id.radioButtonTicketClose -> {
                ticketStatus = "CLOSED"
                resetList()
            }
        }
        showContent()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.buttonClear -> {
                editMessage.text?.clear()
            }
            // Bottom sheet offers gallery and document choices, both handled by
            // DocumentPickerListener after the dialog closes.
            R.id.buttonAttachment -> {
                val activity = requireActivity()
                val listener = DocumentPickerListener(this)
                val dialog = BottomSheetDialog(activity, R.style.CustomBottomSheetDialogTheme)
                val view = activity.layoutInflater.inflate(R.layout.dialog_ticket_document, null)
                setDialogBlurredBackground(dialog, activity)
                dialog.setContentView(view)
                view.layoutGallery.setOnClickListener(ConfirmClickListener(listener, dialog))
                view.layoutDocument.setOnClickListener(DismissThenCancelListener(dialog, listener))
                dialog.show()
            }
            R.id.buttonSend -> {
                // Empty text still sends, using the no_comment string as the message body;
                // otherwise the trimmed text goes out with the queued files.
                if (editMessage.text!!.isNotEmpty()) {
                    presenter().sendMessage(requestId, editMessage?.text?.trim().toString(), attachments)
                } else presenter().sendMessage(requestId, getString(R.string.no_comment), attachments)
                // Disabled until showMessageSent or showError turns it back on, so a message
                // cannot be sent twice while in flight.
                buttonSend.isEnabled = false
            }
        }
    }

    private fun addAttachment(imageData: Uri, container: View) {
        // URIs with no resolvable path, or files rejected by isValidAttachment, are silently
        // skipped.
        UriPathUtils.getPath(requireContext(), imageData, null)?.let {
            val file = File(it)
            if (isValidAttachment(requireContext(), file)) {
                attachments.add(file)
                // The file is added before addDocumentView receives the list, so the new view sees
                // it.
                requireContext().addDocumentView(file, attachments, container)
            }
        }
    }

    fun clearAttachments() {
        attachments.clear()
        // The preview container exists only in the large-screen layout.
        if (isLargeScreen(context)) layoutCommentDocumentContainer.removeAllViews()
    }

    override fun showLoading() {
        showPaymentProgress(loadDialog)
    }

    override fun hideLoading() {
        loadDialog.dismissIfShowing()
    }

    @Keep
    companion object {
        fun newInstance() = TicketFragment()
    }

    /**
     * Reverses showEmptyState: hides the no-data views and shows the list, plus the comment group
     * on large screens.
     */
    private fun showContent() {
        hideView(no_data_view)
        hideView(textNoDataDescription)
        recyclerViewTicket.showWithAnimation()
        if (isLargeScreen(context)) groupComments.showWithAnimation()
    }

    internal fun loadPage(page: Int, status: String) {
        // INVISIBLE keeps the pane's space while a page loads; showTickets or showTicket makes it
        // visible again.
        if (!activity.isSmallScreen()) scrollLayoutViewTicket.visibility = View.INVISIBLE
        presenter().loadTickets(page, status)
    }

    /*
        Show create ticket dialog
     */
    private fun showCreateTicketDialog() {
        // Kid profiles may not create tickets and get an access-denied toast instead.
        if (SubscriberUtils.getProfileType(subscriber?.subscriberId, subscriber?.profileId, subscriber?.kidsMode) == "KID") {
            requireActivity().showToastMessage(getString(R.string.access_denied))
        } else {
            if (activity.isSmallScreen()) {
                FragmentNavigator.commitFragment(
                        (context as AppCompatActivity).supportFragmentManager,
                        R.id.mainContainer, CreateTicketFragment(), true, true
                )
            } else {
                // Small screens push CreateTicketFragment; larger screens show CreateTicketDialog,
                // which reports back through onTicketCreated.
                val dialog = CreateTicketDialog()
                // StartListener.onStart is also Fragment.onStart, so the dialog gets its own
                // listener that reloads the open tickets.
                dialog.createTicket = object : StartListener { override fun onStart() = onTicketCreated() }
                dialog.show(childFragmentManager, getString(R.string.create_tickets))
            }
        }
    }

    /**
     * Picks the open or closed empty title, then hides the list and, on large screens, the comment
     * group.
     */
    private fun showEmptyState() {
        if (ticketStatus == "OPEN") {
            textNoDataTitle.text = getText(R.string.empty_open_ticket_title)
        } else textNoDataTitle.text = getText(R.string.empty_close_ticket_title)
        hideView(textNoDataDescription)
        no_data_view.showWithAnimation()
        hideView(recyclerViewTicket)
        if (isLargeScreen(context)) hideView(groupComments)
    }

    override fun showSubscriberId(subscriberId: String) {
        this.subscriberId = subscriberId
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first keeps the host's items from being shown alongside ticket_menu.
        menu.clear()
        inflater.inflate(R.menu.ticket_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item, whatever its id, opens ticket creation.
        showCreateTicketDialog()
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Restyles the host activity's toolbar, so it needs the activity's view to hold
        // R.id.toolbar; if none is found the safe call does nothing.
        activity?.findViewById<Toolbar>(R.id.toolbar
        )?.background = ContextCompat.getDrawable(requireContext(), R.drawable.appbar_background)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 102 goes on to the gallery flow once granted; 201 crops the image saved in
        // pendingImageUri if the first result is granted.
        when (requestCode) {
            102 -> {
                // Only the result of the last requested permission decides
                var accessGranted = false
                for (result in grantResults) {
                    accessGranted = result == PackageManager.PERMISSION_GRANTED
                }
                if (accessGranted) {
                    requestStoragePermission()
                }
            }
            201 -> {
                pendingImageUri?.let {
                    if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        cropImage(it)
                    }
                }
            }
        }
    }

    fun requestStoragePermission() {
        // The gallery is offered only when requestPermissionsIfNeeded returns true.
        if (ImagePicker.requestPermissionsIfNeeded(requireContext(), this)) {
            ImagePicker.launchImageChooser(requireContext(), this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs the screen as "Tickets" on every resume, including returns from pickers and child
        // screens.
        TrackerWrapper.getInstance()?.tracker?.logFragment(this, "Tickets")
    }

}
