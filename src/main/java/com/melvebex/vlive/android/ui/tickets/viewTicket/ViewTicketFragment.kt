/*
 * Shows one support ticket's message thread and lets the user reply with text and attachments.
 * init reads the "requestId" argument and asks the presenter to load the ticket; the presenter
 * answers through the TicketView callbacks showTicket, showReplySuccess, showError, showProgress
 * and hideProgress. Picked images (codes 101, 201, 203) and documents (1001) go through
 * onActivityResult into attachedFiles and attachedFileNames, which the send button submits and
 * showReplySuccess clears. Attachment content is saved by saveDecodedFile, which may first request
 * storage permission under 1003 and resume from pendingFileContent and pendingFileName in
 * onRequestPermissionsResult. Read counts stored by the presenter decide which "recent" badges
 * show.
 */
package com.melvebex.vlive.android.ui.tickets.viewTicket

import app.ticket.view.ActionModeCallback
import app.ticket.view.AttachmentSelectedHandler
import app.ticket.view.ViewTicketErrorHandler
import app.util2.openFile
import app.util2.isValidAttachment
import app.util2.storagePermissions
import androidx.appcompat.content.res.AppCompatResources
import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.Dialog
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.ComponentActivity
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.api.Constants
import com.api.model.ticket.Document
import com.api.model.ticket.MessageData
import com.api.model.ticket.TicketReadStatus
import com.api.model.ticket.TicketStatus
import com.api.model.ticket.ViewTicket
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.sdk.network.ApiError
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.melvebex.vlive.android.ui.main.MainActivity
import app.main2.BaseMainActivity
import app.ticket.list.MessageAdapter
import app.ticket.view.CancelDialogListener
import app.ticket.view.DismissDialogListener
import app.injection.detail.TicketPresenter
import app.injection.detail.TicketView
import app.ui.common.ConfirmClickListener
import app.ui.common.DialogCallback2
import app.ui.common.DismissThenCancelListener
import app.ui.common.ImagePicker
import app.ui.common.UriPathUtils
import app.ui.common.addDocumentView
import app.ui.common.setToolbarBackIcon
import com.streamnxt.plus.R
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView


import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.ArrayList
import app.content.util.AppUtils.isSmallScreen
import app.content.util.AppUtils.requiresReadPermission
import app.content.util.AppUtils.setDialogBlurredBackground
import app.content.util.AppUtils.showPaymentProgress
import app.content.util.dismissIfShowing
import app.content.util.formatDate
import app.content.util.hideView
import app.content.util.isNotNull
import app.content.util.isNull
import app.content.util.showWithAnimation

@TargetApi(Build.VERSION_CODES.M)
class ViewTicketFragment:VLiveFragment<TicketPresenter>(),TicketView,View.OnClickListener {
    /**
     * Set in init only when the "requestId" argument exists; any read before that throws, which is
     * why showReplySuccess checks isInitialized.
     */
    private lateinit var requestId:String
    /**
     * Only showSubscriberId fills this, and showTicket builds the message adapter only once it is
     * set, so the thread list stays empty until then.
     */
    private var ticketId:String? = null
    /**
     * Rebuilt on every showTicket call and redrawn by downloadReceiver when a download finishes.
     */
    private var commentAdapter: MessageAdapter?= null
    /**
     * Files going out with the next reply; also handed to addDocumentView together with each new
     * file, and emptied by showReplySuccess.
     */
    private var attachedFiles = ArrayList<File>()
    /**
     * Raised after a successful reply so the next showTicket stores the fresh counts before
     * comparing them, keeping the user's own reply from lighting the badges.
     */
    private var needsReadStatusUpdate:Boolean = false
    /**
     * Sent to the parent in onDestroy; stays 0 (Activity.RESULT_CANCELED) unless a reply
     * succeeded, when showReplySuccess sets Activity.RESULT_OK.
     */
    private var resultStatus:Int = 0
    /**
     * Content and name held while storage permission is requested; a grant under code 1003 passes
     * them to saveDecodedFile.
     */
    internal var pendingFileContent: String? = null
    internal var pendingFileName: String? = null
    /**
     * Finished in onDestroy so the action mode does not outlive the fragment.
     */
    internal var actionMode: ActionMode? = null
    /**
     * Resolved paths of items already picked, checked in onActivityResult so the same file cannot
     * be attached twice.
     */
    private var attachedFileNames: MutableList<String> = mutableListOf()
    /**
     * Holds a picked image while READ_EXTERNAL_STORAGE is requested under code 201; reading it
     * before the first assignment throws.
     */
    private lateinit var imageUri:Uri

    /**
     * Handed to each MessageAdapter. A document with fileLocalPath true is opened from disk by
     * name; false or null triggers a download by request, message and attachment id, with
     * AttachmentSelectedHandler taking the result and ViewTicketErrorHandler the errors. A null
     * document is ignored.
     */
    private val documentClickListener: (Document?, MessageData?) -> Unit =  { it:Document?, data:MessageData? ->
        it?.let {
            if(it.fileLocalPath==true){
                openFile(requireContext(),it.name)
            }else {
                presenter().downloadAttachment(data?.requestId,data?.messageId,it.attachmentid,AttachmentSelectedHandler(this,it),
                    ViewTicketErrorHandler(this)
                )
            }
        }
    }

    /**
     * Registered in onViewCreated for DownloadManager.ACTION_DOWNLOAD_COMPLETE and unregistered in
     * onDestroy; any finished download redraws the whole list.
     */
    private val downloadReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            commentAdapter?.notifyDataSetChanged()
        }
    }


    /**
     * Launched on Dispatchers.Main so the toast and the send button can be touched whatever thread
     * the presenter reports from; the from tag is not used.
     */
    override fun showError(apiError: ApiError, from: String) {
        CoroutineScope(Dispatchers.Main).launch {
            documentOpenCoroutine(apiError,this@ViewTicketFragment)
        }
    }

    /**
     * Expects a "header,payload" string and decodes only the part after the first comma as Base64,
     * e.g. "data:application/pdf;base64,AAAA" decodes "AAAA". A string without a comma makes
     * get(1) throw IndexOutOfBoundsException, which this method does not catch.
     */
    internal fun saveDecodedFile(base64ContentString: String, fileName: String?) {
        val base64File = base64ContentString.split(",");
        var strContentTemp =base64File.get(1)
        // A null name ends the call with nothing written or opened.
        if(fileName.isNotNull()){
            // Storage permissions must be granted before the file is written
            val context = requireContext()
            var hasPermissions = true
            for (permission in storagePermissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    hasPermissions = false
                    break
                }
            }
            // Missing permission only starts the request; this call then writes nothing, and the
            // write happens again from onRequestPermissionsResult if the first result is a grant.
            if (!hasPermissions) {
                requestPermissions(storagePermissions, 1003)
            }
            if (hasPermissions) {
                Environment.getExternalStorageDirectory().toString()
                /* Create or retrieve the 'tickets' folder */
                val filePath = File(requireContext().getExternalFilesDir(null), "tickets")
                if (!filePath.exists()) filePath.mkdirs()
                /* Create the download file */
                val file = File(filePath, fileName!!)
                // A name that resolves outside the tickets folder, such as "../x.pdf", returns
                // here without writing or opening anything.
                if (!file.canonicalPath.startsWith(filePath.canonicalPath + File.separator)) return
                // An older copy with the same name is replaced rather than appended to.
                if (file.exists()) file.delete()
                // Write failures are only printed; openFile below still runs with the same name.
                try {
                    val fileOutputStream = FileOutputStream(file)
                    val decodedBytes =
                        Base64.decode(strContentTemp, Base64.DEFAULT)
                    fileOutputStream.write(decodedBytes)
                    fileOutputStream.flush()
                    fileOutputStream.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                openFile(requireContext(),fileName)
            }
        }
    }

    /**
     * Reuses the logout dialog layout: the title becomes the error string, the cancel button is
     * hidden and the logout button is relabelled OK and dismisses. The dialog is not cancelable,
     * so only OK closes it.
     */
    private fun showErrorDialog(st: String){
        val dialog = Dialog(requireContext(), R.style.AppTheme_DialogTheme)
        val view: View = View.inflate(requireContext(), R.layout.dialog_logout, null)
        view.findViewById<AppCompatTextView>(R.id.labelTitle).setText(getString(R.string.error))
        view.findViewById<AppCompatTextView>(R.id.textInformation).setText(st)
        view.findViewById<AppCompatButton>(R.id.buttonCancel).visibility = View.GONE
        view.findViewById<AppCompatButton>(R.id.buttonLogout).setText(R.string.ok)
        view.findViewById<AppCompatButton>(R.id.buttonLogout).setOnClickListener(DismissDialogListener(dialog))
        view.findViewById<AppCompatButton>(R.id.buttonCancel).setOnClickListener(CancelDialogListener(dialog))
        if (dialog.isNotNull()) {
            dialog.setCancelable(false)
            dialog.setContentView(view)
            dialog.show()
        }
    }

    override fun showSubscriberId(accountId: String?) {
    // A null id is ignored, keeping any earlier value.
    if(accountId!=null)    this.ticketId = accountId
    }

    override fun showProgress() {
        showPaymentProgress(loadDialog)
    }

    override fun hideProgress() {

        loadDialog.dismissIfShowing()
    }

    /**
     * On small screens the fragment's own toolbar gets a back icon, loses three menu items and the
     * host app bar is hidden; otherwise an action mode is started on MainActivity.
     */
    override fun init() {
        val isPortraitMode = requireContext().isSmallScreen()

        if (isPortraitMode) {
            setToolbarBackIcon(requireActivity(), requireView().findViewById(  R.id.toolbar))
            requireView().findViewById<Toolbar>(R.id.toolbar)?.menu?.removeItem(R.id.notification)
            requireView().findViewById<Toolbar>(R.id.toolbar)?.menu?.removeItem(R.id.imageButtonLanguage)
            requireView().findViewById<Toolbar>(R.id.toolbar)?.menu?.removeItem(R.id.media_route_menu_item)
            requireView().findViewById<Toolbar>(R.id.toolbar)?.background = AppCompatResources.getDrawable(requireContext(),R.drawable.appbar_background)
            requireView().findViewById<AppBarLayout>(R.id.appBarLayout).visibility = View.VISIBLE
            (context as? BaseMainActivity)?.appBarLayout?.visibility = View.GONE
        } else {
            (activity as? MainActivity)?.startSupportActionMode(ActionModeCallback(this))
        }

        // Without a "requestId" argument the method returns before the list layout and the send
        // and attachment listeners are set, so those buttons do nothing.
        if(arguments?.getString("requestId").isNull()) {return}
        arguments?.getString("requestId")?.let {
            this.requestId = it
            presenter().loadTicket(it)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerComment).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
        requireView().findViewById<AppCompatImageView>(R.id.buttonSend).setOnClickListener(this)
        requireView().findViewById<AppCompatTextView>(R.id.buttonAttachment).setOnClickListener(this)
    }




    /**
     * Code 101 is a picked image, 203 a crop result and 1001 a picked document; failed results
     * fall through untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Picked image
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // The image is resolved to a URI (Uri.EMPTY if none); when reading it needs permission
            // the URI is kept and 201 is requested, otherwise cropping starts at once. Errors are
            // ignored and 101 never reaches the code below.
            try {
                val uri = ImagePicker.resolveOutputUri(requireContext(), data) ?: Uri.EMPTY
                if (requiresReadPermission(requireContext(), uri)) {
                    imageUri = uri
                    requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        201)
                } else {
                    startImageCrop(uri)
                }
            }catch (e:Exception){ }
            return;
        }


        // Cropped image or picked document
        if (resultCode == Activity.RESULT_OK) {
          try {
              var imagePath = ""


              // A crop result gives its file path; any other code resolves the returned URI
              // through UriPathUtils, passing true only for 1001. Unresolved paths become "".
              imagePath = if(requestCode == 203){
                  CropImage.getActivityResult(data).uri?.path.toString()
              }else{
                  data?.data?.let { UriPathUtils.getPath(requireContext(), it, requestCode == 1001) ?: "" } ?: ""
              }


              // Check if the file is already attached
              if (imagePath !in attachedFileNames) {
                  // The path is recorded before addAttachment checks the file, so a file rejected
                  // by isValidAttachment still counts as attached when picked again.
                  attachedFileNames.add(imagePath)

                  // Handle crop image scenario
                  if (requestCode == 203 && resultCode == Activity.RESULT_OK) {
                      val mFile = CropImage.getActivityResult(data).uri?.path?.let { File(it) }
                      addAttachment(mFile)

                      // Handle selection from another source
                   } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
                          val uri = data.data
                          uri?.let {
                              val contentResolver = requireContext().contentResolver
                              val mimeType = contentResolver.getType(it)
                              val fileExtension = mimeType?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
                              val randomFileName = "temp_file${attachedFileNames.size}${if (fileExtension != null) ".$fileExtension" else ""}"

                              // Create the temporary file
                              val tempDir = File(requireContext().cacheDir, randomFileName)
                              // createNewFile leaves an existing file in place; the
                              // FileOutputStream below truncates it either way.
                              tempDir.createNewFile()

                              // Copy the content to the temporary file
                              var outputStream: FileOutputStream
                              try {
                                  outputStream = FileOutputStream(tempDir)
                                  // Copies in 8192-byte chunks until read returns -1; if the
                                  // resolver gives no stream the empty temp file is still
                                  // attached.
                                  outputStream.use { _ ->

                                  val inputStream: InputStream? = contentResolver.openInputStream(it)
                                  inputStream?.use { input ->
                                      val bytes = ByteArray(8192)
                                      var read: Int
                                      while (input.read(bytes).also { read = it } > 0) {
                                          outputStream.write(bytes, 0, read)
                                      }
                                  }
                                  outputStream.flush()
                                  }
                              } catch (e: Exception) {
                                  e.printStackTrace()
                              }
                              addAttachment(tempDir)
                          }
                   }
              } else {
                  showErrorDialog(getString(R.string.same_file_already_attached))
              }
          }catch (e:Exception){

          }
        }
    }

    /**
     * Send rules: no text and no files shows a toast; any text sends the trimmed text with the
     * files; files alone send the no_comment string. Sending disables the button until
     * showReplySuccess or showError enables it again, and any exception here is swallowed.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.buttonClear->{
                requireView().findViewById<AppCompatEditText>(R.id.editMessage).text?.clear()
            }
            R.id.buttonSend->{
                try {
                    if (requireView().findViewById<AppCompatEditText>(R.id.editMessage).text?.length!!.toInt()==0 && attachedFiles.isEmpty()){
                        Toast.makeText(context,R.string.please_add_comment, Toast.LENGTH_SHORT).show();
                    }else if( requireView().findViewById<AppCompatEditText>(R.id.editMessage).text!!.isNotEmpty()){
                        requireView().findViewById<AppCompatImageView>(R.id.buttonSend).isEnabled = false
                        presenter().sendMessageWithFiles(
                            requestId = this.requestId,
                            message = requireView().findViewById<AppCompatEditText>(R.id.editMessage)?.text?.trim().toString(),
                            fileList = attachedFiles
                        )
                    }else if(attachedFiles.isNotEmpty()){
                        requireView().findViewById<AppCompatImageView>(R.id.buttonSend).isEnabled = false
                        presenter().sendMessageWithFiles(
                            requestId = this.requestId,
                            message = getString(R.string.no_comment),
                            fileList = attachedFiles
                        )
                    }
                }catch (e:Exception){}
            }
            // Opens a bottom sheet whose Gallery row leads to confirmCancelEvent.onConfirm through
            // ConfirmClickListener and whose Document row leads to onCancel through
            // DismissThenCancelListener, each given the sheet.
            R.id.buttonAttachment->{
                val bottomSheetDialog =
                    BottomSheetDialog(requireActivity(), R.style.CustomBottomSheetDialogTheme).apply {
                        val bottomSheetView =
                            this@ViewTicketFragment.requireActivity().layoutInflater.inflate(R.layout.dialog_ticket_document, null)

                        setDialogBlurredBackground(this,this@ViewTicketFragment.requireActivity()
                        )
                        setContentView(bottomSheetView)

                        bottomSheetView.findViewById<LinearLayout>(R.id.layoutGallery)
                            .setOnClickListener(
                                ConfirmClickListener(
                                    confirmCancelEvent, this
                                )
                            )

                        bottomSheetView.findViewById<LinearLayout>(R.id.layoutDocument)
                            .setOnClickListener(
                                DismissThenCancelListener(
                                    this, confirmCancelEvent
                                )
                            )
                        show()
                    }

            }
        }
    }

    /**
     * Bridges the attachment sheet's two rows to the image chooser and the document picker.
     */
    private val confirmCancelEvent = object : DialogCallback2 {
        override fun onConfirm() {
            // The chooser opens only when ImagePicker reports permissions are already in place.
            if (ImagePicker.requestPermissionsIfNeeded(requireContext(), this@ViewTicketFragment)) {
                ImagePicker.launchImageChooser(requireContext(), this@ViewTicketFragment)
            }

        }


        override fun onCancel() {
            // when user selects "Document"
            val context = requireContext()
            var hasPermissions = true
            for (permission in storagePermissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    hasPermissions = false
                    break
                }
            }
            if (hasPermissions) {
                val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                    type = "*/*"
                    putExtra(Intent.EXTRA_MIME_TYPES, Constants.ARRAY_MIMETYPES_PDF)
                }
                startActivityForResult(intent, 1001)
            } else {
                requestPermissions(storagePermissions, 1003)
            }


        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_view_ticket, container,false)
    }

    override fun onDestroy() {
        // Tells the listener under "request_code_reload_ticket" whether a reply was sent, letting
        // it reload its list.
        setFragmentResult("request_code_reload_ticket", bundleOf("result_status" to resultStatus))
         super.onDestroy()
        actionMode?.finish()
        // Unregister the BroadcastReceiver
        context?.unregisterReceiver(downloadReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Both branches look only at the first grant result, which suffices for the single
        // permission asked under 201.
        if (requestCode == 1003 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Now that permission is granted, save the file
            pendingFileContent?.let { saveDecodedFile(it, pendingFileName) }
        }

        if (requestCode == 201 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (imageUri.isNotNull()) {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startImageCrop(imageUri)
                }
            }
        }
    }


    /**
     * Keeps the host app bar hidden while this fragment is resumed on small screens.
     */
    override fun onResume() {
        if(requireContext().isSmallScreen())
        (context as? BaseMainActivity)?.appBarLayout?.visibility = View.GONE

        super.onResume()
    }

    override fun onStop() {
        (context as? BaseMainActivity)?.appBarLayout?.visibility = View.VISIBLE

        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaching the view and registering the receiver here pairs with the unregister in
        // onDestroy.
        presenter().attachView(this)
        context?.registerReceiver(
            downloadReceiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )
    }

    /**
     * A null file, or one isValidAttachment rejects, is dropped silently; a valid one gets a view
     * in layoutDocumentContainer and joins attachedFiles.
     */
    private fun addAttachment(documentName: File?) {
        documentName?.let {
            if(isValidAttachment(requireContext(),it)) {
                getContext()?.let { it1 -> it1.addDocumentView(it,attachedFiles, requireView().findViewById(R.id.layoutDocumentContainer)) }
                attachedFiles.add(it)
            }
        }

    }

    @SuppressLint("SetTextI18n")
    override fun showTicket(ticket: ViewTicket) {
        // The adapter takes the stored unread messages before the counts below are updated, so it
        // still sees the earlier unread state.
        ticketId?.let {
            val readStatus = presenter().getReadStatus(ticket.requestid)
            commentAdapter = MessageAdapter(it,readStatus?.unReadMessages, presenter().getSubscriber()).apply {
                this.documentClickListener = this@ViewTicketFragment.documentClickListener
            }
        }

        // After a reply the current counts are stored first, so the comparison below finds them
        // equal and both badges hide.
        if (needsReadStatusUpdate) {
            presenter().updateReadStatus(TicketReadStatus(ticket.requestid,ticket.commentCount?:0,ticket.attachmentCount?:0, null))
            needsReadStatusUpdate = false
        }

        val readStatus = presenter().getReadStatus(ticket.requestid)
        requireView().findViewById<AppCompatTextView>(R.id.textTitle).setText(ticket.title)
        requireView().findViewById<TextView>(R.id.textRequestId).setText("#"+requestId)
        requireView().findViewById<AppCompatTextView>(R.id.textDate).text = getString(R.string.updated_on,ticket.updatedOn?.let {
                it.formatDate("dd MMMM yyyy"
                )
            })
        requireView().findViewById<AppCompatTextView>(R.id.textCategoryType).text = ticket.title
        requireView().findViewById<AppCompatTextView>(R.id.textMessageCount).text = ticket.commentCount.toString()
        requireView().findViewById<AppCompatTextView>(R.id.textAttachmentCount).text = ticket.attachmentCount.toString()

        // A badge shows when the ticket has more items than stored, e.g. stored comments 3 and
        // ticket comments 5 shows the comment badge; then the stored counts become 5 and
        // unReadMessages is cleared. Equal counts write nothing.
        readStatus?.let {
            if(it.attachmentCount < (ticket.attachmentCount?:0)){
                requireView().findViewById<AppCompatImageView>(R.id.imageRecentAttachment).showWithAnimation()
            } else{
                 hideView(requireView().findViewById<AppCompatImageView>(R.id.imageRecentAttachment))
            }

            if(it.commentCount < (ticket.commentCount?:0)){
                requireView().findViewById<AppCompatImageView>(R.id.imageRecentComment).showWithAnimation()
            } else{
                 hideView(requireView().findViewById<AppCompatImageView>(R.id.imageRecentComment))
            }

            if((it.attachmentCount == (ticket.attachmentCount?:0)) && (it.commentCount == ticket.commentCount?:0)){

            }else{
                it.attachmentCount = ticket.attachmentCount?:0
                it.commentCount = ticket.commentCount?:0
                it.unReadMessages = null
                presenter().updateReadStatus(it)
            }

        }?:run{presenter().saveReadStatus(TicketReadStatus(ticket.requestid,ticket.commentCount?:0,ticket.attachmentCount?:0, null))}

            // The list is attached only when the ticket has messages and the adapter was built.
            ticket.data?.let {
                if (it.isNotEmpty()) {
                    commentAdapter?.let {adapter->
                        adapter.submitList(ticket.data)
                        requireView().findViewById<RecyclerView>(R.id.recyclerComment).adapter = commentAdapter
                    }
                }
            }
        requireView().findViewById<Group>(R.id.groupMain).visibility = View.VISIBLE
        // Closed tickets hide the whole input area, so no reply can be sent.
        if(ticket.requeststatus == TicketStatus.CLOSED.name) hideView(requireView().findViewById<ConstraintLayout>(R.id.ticketInputLayout))
    }

    /**
     * Clears the text, both attachment lists and their views, then reloads the ticket, marks the
     * read counts for refresh and sets the result for onDestroy.
     */
    override fun showReplySuccess(){
        requireView().findViewById<AppCompatImageView>(R.id.buttonSend).isEnabled = true
        requireView().findViewById<AppCompatEditText>(R.id.editMessage).text?.clear()
        attachedFiles.clear()
        attachedFileNames.clear()
         requireView().findViewById<GridLayout>(R.id.layoutDocumentContainer).removeAllViews()
        if (this::requestId.isInitialized) {
            presenter().loadTicket(requestId)
            needsReadStatusUpdate = true
            resultStatus = Activity.RESULT_OK
        }

    }

    /**
     * Crops to a 1:1 square, resized exactly to 512 by 512 and saved as JPEG at quality 100; the
     * result comes back to onActivityResult, handled there under 203.
     */
    private fun startImageCrop(imageUri: Uri?) {
        CropImage.activity(imageUri)
            .setAspectRatio(1, 1)
            .setRequestedSize(
                512,
                512,
                CropImageView.RequestSizeOptions.RESIZE_EXACT).setOutputCompressFormat(Bitmap.CompressFormat.JPEG).setOutputCompressQuality(100).start(requireContext(), this);

    }


    companion object {
        private const val REQUEST_CODE_PLACEHOLDER = 0
    }

}
