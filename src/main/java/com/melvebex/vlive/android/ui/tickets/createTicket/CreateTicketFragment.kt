/*
 * Builds a support-ticket form from a title, a message, a category chosen in a spinner and
 * optional attachments, and hands them together to TicketSubmitPresenter.submitTicket. The
 * presenter reports back through the TicketSubmitView callbacks for loading, errors and success,
 * while validation failures come back as exceptions caught by the button listener. Attachments
 * come through a chain of permission requests and activity results: gallery images are cropped
 * first, documents are copied into the cache directory, and each accepted file joins
 * attachedFiles, with its source path kept in attachedFileNames to turn away duplicates. init sets
 * selectedCategory and loads the category list that both the spinner and submitTicket read. When
 * the fragment is destroyed it publishes resultStatus as a fragment result.
 */
package com.melvebex.vlive.android.ui.tickets.createTicket

import app.content.util.showWithAnimation
import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.Spinner

import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult

import com.api.Constants
import com.api.db.PrefManager
import com.api.model.config.TicketCategories
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.base.exception.CategoryException
import com.melvebex.vlive.android.base.exception.MessageException
import com.melvebex.vlive.android.base.exception.TitleException
import com.melvebex.vlive.android.base.exception.ValidationException
import com.melvebex.vlive.android.base.module.VLiveFragment
import com.melvebex.vlive.android.ui.main.MainActivity
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import app.ui.decor.DebouncedClickListener
import app.util2.isValidAttachment
import app.main2.BaseMainActivity
import app.ticket.create.CancelDialogClickListener
import app.ticket.create.DiscardChangesClickListener
import app.ticket.create.TicketActionModeCallback
import app.injection.player.TicketSubmitPresenter
import app.injection.player.TicketSubmitView
import app.ui.common.ConfirmClickListener
import app.ui.common.DismissThenCancelListener
import app.ui.common.DialogCallback2
import app.ui.common.ImagePicker
import app.ui.common.UriPathUtils
import app.ui.common.addDocumentView
import app.ui.common.setToolbarBackIcon
import app.sdk.network.ApiError
import app.content.util.AppUtils
import app.content.util.AppUtils.isSmallScreen

import kotlinx.android.synthetic.main.fragment_create_ticket.*

import java.io.File
import java.io.FileOutputStream
import java.util.Locale

import javax.inject.Inject
import app.content.util.dismissIfShowing
import app.content.util.hideView
import app.content.util.showToastMessage

/**
 * Serves as the TicketSubmitView for its presenter, which is attached in onActivityCreated.
 */
class CreateTicketFragment : VLiveFragment<TicketSubmitPresenter>(), TicketSubmitView {

    @Inject
    lateinit var prefManager: PrefManager
    /**
     * Holds a picked image while the read permission for it is requested under code 201. It is
     * assigned before that request, so the 201 branch of onRequestPermissionsResult finds it set.
     */
    private lateinit var imageUri: Uri
    /**
     * Set when the user chooses the document row. After permission code 102 is granted it selects
     * the document picker instead of the image chooser.
     */
    internal var documentPickPending: Boolean = false
    /**
     * Finished in onDestroy when present.
     */
    var actionMode: ActionMode? = null
    /**
     * Sent under "result_status" in onDestroy; it stays 0 unless other code changes it.
     */
    var resultStatus = 0
    /**
     * The apiCategory of the chosen spinner entry. init sets it to "" so it is never read
     * uninitialised, and submitTicket overwrites it when a title matches.
     */
    private lateinit var selectedCategory: String
    /**
     * Characters that titleFilter keeps out of the ticket title.
     */
    internal val specialCharacters: String = "!#\$%&'()*+,-/:;<=>?@[]^_`{|}~"
    /**
     * Loaded from the presenter in init; submitTicket searches it again to map the spinner text
     * back to an apiCategory.
     */
    private var ticketCategories: List<TicketCategories>? = null
    /**
     * Key used to pick a localized title out of each category's categoryTitle map.
     */
    private var languageCode: String? = null

    private val titleFilter: InputFilter = object : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // The whole inserted text is matched as one run inside specialCharacters. Typing "#"
            // or "(" gives true, so the filter returns "" and the edit is dropped; a plain letter
            // is kept unchanged.
            val isSpecialChar = specialCharacters.contains(source, ignoreCase = true)
            return if (isSpecialChar) {
                "" // Prevent the character from being added
            } else {
                source
            }
        }
    }

    /**
     * Debounced, so rapid repeat taps do not submit twice or stack several bottom sheets.
     */
    private val buttonClickListener = DebouncedClickListener(listener = { view ->
        when (view?.id) {
            R.id.buttonCreateTicket -> {
                try {
                    // Disabled before submitting to block a second submit. It is enabled again by
                    // each validation branch below, by showError and by a new spinner selection.
                    buttonCreateTicket.isEnabled = false
                    submitTicket()
                } catch (exception: ValidationException) {
                    // The three exception types are handled separately. Title and message problems
                    // show an inline error below the form, while a category problem only shows a
                    // toast.
                    when {
                        exception is TitleException -> {
                            buttonCreateTicket.isEnabled = true
                            // The loading dialog is dismissed here as well, in case it is showing
                            // when validation fails.
                            loadDialog.dismiss()
                            showWithAnimation(textErrorMessage)
                            textErrorMessage.text = getString(exception.messageResId)
                        }
                        exception is MessageException -> {
                            buttonCreateTicket.isEnabled = true
                            loadDialog.dismiss()
                            showWithAnimation(textErrorMessage)
                            textErrorMessage.text = getString(exception.messageResId)
                        }
                        exception is CategoryException -> {
                            buttonCreateTicket.isEnabled = true
                            loadDialog.dismiss()
                            showToastMessage(
                                context,
                                getString(exception.messageResId)
                            )
                        }
                    }
                }
            }


            R.id.buttonAttachDocument -> {

                val dialogBottomSheet = BottomSheetDialog(
                    requireActivity(), R.style.CustomBottomSheetDialogTheme
                )

                val view = requireActivity().layoutInflater.inflate(
                    R.layout.dialog_ticket_document, null as ViewGroup?
                )

                AppUtils.setDialogBlurredBackground(dialogBottomSheet, requireActivity())

                // One callback serves both rows of the sheet. onConfirm leads to the gallery flow,
                // and onCancel asks for storage permissions under code 102 with
                // documentPickPending set, so the permission result opens the document picker.
                val fragmentAttachmentPickerListener: DialogCallback2 =
                    object : DialogCallback2 {
                        override fun onConfirm() {
                            requestStoragePermission()
                        }

                        override fun onCancel() {
                            requestPermissions(
                                arrayOf(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ),
                                102
                            )
                            documentPickPending = true
                        }
                    }

                dialogBottomSheet.setContentView(view)

                // The gallery row is wired through ConfirmClickListener and the document row
                // through DismissThenCancelListener, and both are given the same callback and
                // sheet.
                view.findViewById<LinearLayout>(R.id.layoutGallery)
                    .setOnClickListener(ConfirmClickListener(fragmentAttachmentPickerListener, dialogBottomSheet))

                view.findViewById<LinearLayout>(R.id.layoutDocument)
                    .setOnClickListener(DismissThenCancelListener(dialogBottomSheet, fragmentAttachmentPickerListener))

                dialogBottomSheet.show()
            }
        }
    })
    /**
     * Spinner entries, in the same order as ticketCategories, built in init from each category's
     * localized title.
     */
    private var ticketTitles: ArrayList<String>? = ArrayList()
    /**
     * Files accepted for the ticket and sent with it. It grows only in attachFile, which the
     * finally block in onActivityResult relies on to tell whether a pick was kept.
     */
    private var attachedFiles: ArrayList<File> = ArrayList()
    /**
     * Source paths of picks already taken, used to reject picking the same file twice.
     */
    private var attachedFileNames: MutableList<String> = mutableListOf()

    companion object {
        const val defaultCode = 0
    }

    /**
     * Maps the spinner's visible text back to a category, using the same title lookup as init: the
     * languageCode entry, or else "default". For example, with languageCode "en", a category whose
     * titles are {"en": "Billing"} matches when the spinner shows "Billing". If several categories
     * match, the last one wins; if none match, selectedCategory keeps its earlier value. Trimmed
     * title and message text go to the presenter together with the attached files.
     */
    private fun submitTicket() {
        ticketCategories?.forEach { category ->
            if (requireView()
                    .findViewById<Spinner>(R.id.spinnerSelectedCategory)
                    .selectedItem?.toString() == category.categoryTitle?.get(
                    languageCode
                ) ?: category.categoryTitle?.get("default")
            ) {
                selectedCategory = category.apiCategory!!
            }
        }
        presenter().submitTicket(
            requireView().findViewById<AppCompatEditText>(R.id.editTicketTitle).text?.trim()
                .toString(),
            requireView().findViewById<AppCompatEditText>(R.id.editCreateMessage).text?.trim()
                .toString(),
            selectedCategory,
            attachedFiles
        )
    }

    /**
     * The view is attached only once the host activity exists.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter().attachView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_create_ticket, container, false)
    }

    /**
     * Re-enables the submit button so the user can try again. A toast appears only when the error
     * carries a reason.
     */
    override fun showError(apiError: ApiError) {
        buttonCreateTicket.isEnabled = true
        if (AppUtils.isNotNull(apiError) && AppUtils.isNotNull(apiError.reason)) {
            showToastMessage(
                context,
                apiError.reason
            )
        }
    }

    override fun showLoading() {
        AppUtils.showPaymentProgress(loadDialog)
    }

    override fun hideLoading() {
        loadDialog.dismissIfShowing()
    }

    /**
     * Shows the success dialog with onSuccess = true, which is passed on to the OK button's
     * listener.
     */
    override fun onSuccess() {
        showMessageDialog(
            title = null,
            message = getString(R.string.ticket_generate_successfully),
            onSuccess = true
        )
    }

    /**
     * Small screens get the fragment's own toolbar with the notification, language and cast items
     * removed, and the host's app bar is hidden. Larger screens get an action mode from
     * TicketActionModeCallback instead.
     */
    override fun init() {
        if (requireContext().isSmallScreen()) {
            setToolbarBackIcon(requireActivity(), toolbar)
            toolbar?.menu?.removeItem(R.id.notification)
            toolbar?.menu?.removeItem(R.id.imageButtonLanguage)
            toolbar?.menu?.removeItem(R.id.media_route_menu_item)
            toolbar.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.appbar_background)
            requireView().findViewById<AppBarLayout>(R.id.appBarLayout).visibility = View.VISIBLE
            (context as? BaseMainActivity)?.appBarLayout?.visibility = View.GONE
        } else {
            (activity as? MainActivity)?.startSupportActionMode(TicketActionModeCallback(this))
        }
        selectedCategory = ""
        // Lowercased so it matches the keys of categoryTitle; a title missing for it falls back to
        // the "default" one.
        languageCode = prefManager.languageCode.lowercase(Locale.getDefault())
        // Titles are added only when a localized or default one exists, so a category without
        // either has no spinner entry.
        ticketCategories = presenter().getTicketCategories()
        if (AppUtils.isNotNull(ticketCategories)) {
            ticketCategories?.forEach { category ->
                (category.categoryTitle?.get(languageCode) ?: category.categoryTitle?.get("default"))
                    ?.let { ticketTitles?.add(it) }
            }
        }
        buttonCreateTicket.setOnClickListener(buttonClickListener)
        buttonAttachDocument.setOnClickListener(buttonClickListener)
        // ticketTitles is created non-null at declaration, so the assertion holds here.
        spinnerSelectedCategory.adapter = ArrayAdapter(requireContext(), R.layout.spinner_item, ticketTitles!!)
        spinnerSelectedCategory.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Choosing a category copies its title into the title field and enables
                    // submit. The text goes through titleFilter like any other edit.
                    requireView().findViewById<AppCompatEditText>(R.id.editTicketTitle)
                        .setText(requireView().findViewById<Spinner>(R.id.spinnerSelectedCategory).selectedItem.toString())
                    buttonCreateTicket.isEnabled = true
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    // Do Nothing.
                }
            }

        // Only the title field gets the special-character filter; the message field accepts any
        // text.
        editTicketTitle.filters = arrayOf(titleFilter)

        editTicketTitle.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Clears the inline error once the title has text. A title made of a single space is
            // emptied, so it cannot start with a space; setText("") runs this watcher again, but
            // with length 0 nothing more happens.
            override fun afterTextChanged(s: Editable?) {
                if (editTicketTitle.text?.isNotEmpty() == true) {
                    hideView(textErrorMessage)
                }
                if (editTicketTitle.length() == 1 && editTicketTitle.text.toString() == " ") {
                    editTicketTitle.setText("")
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        editCreateMessage.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Same rules as the title watcher, applied to the message field.
            override fun afterTextChanged(s: Editable?) {
                if (editCreateMessage.text?.isNotEmpty() == true) {
                    hideView(textErrorMessage)
                }
                if (editCreateMessage.length() == 1 && editCreateMessage.text.toString() == " ") {
                    editCreateMessage.setText("")
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
    }

    /**
     * Code 101 carries an image chosen through ImagePicker. Code 203 is the cropper's result, and
     * code 1001 is the document picker. Any other successful result goes through the duplicate
     * check by path, and the finally block removes that path again when no file was attached.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            try {
                val uri = ImagePicker.resolveOutputUri(requireContext(), data) ?: Uri.EMPTY
                // If the image needs a read permission first, the URI is kept and cropping resumes
                // in onRequestPermissionsResult under code 201.
                if (AppUtils.requiresReadPermission(requireContext(), uri)) {
                    imageUri = uri
                    requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 201)
                } else {
                    startCrop(uri)
                }
            } catch (e: Exception) {
                // Failures while handling the picked image are ignored.
            }
        } else if (resultCode == Activity.RESULT_OK) {
            var uriPath = ""
            var pathRecorded = false
            // Size before this pick, compared in finally to see whether a file was added.
            val attachedCount = attachedFiles.size
            try {
                if (requestCode == 203) {
                    val resultUri = CropImage.getActivityResult(data).uri?.path.toString()
                    uriPath = resultUri

                } else {
                    // The third argument is true only for the document picker. A missing URI gives
                    // an empty path, which is recorded like any other path.
                    uriPath = data?.data?.let {
                        UriPathUtils.getPath(
                            requireContext(),
                            it,
                            requestCode == 1001
                        )
                    } ?: ""
                }

                if (!attachedFileNames.contains(uriPath)) {
                    attachedFileNames.add(uriPath)
                    pathRecorded = true
                    if (requestCode == 203 && resultCode == Activity.RESULT_OK) {
                        handleCroppedImage(null, CropImage.getActivityResult(data).uri)
                    } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
                        data.data?.let {
                            // Copy the picked document into the cache directory.
                            val mimeType = requireContext().contentResolver.getType(it)
                            val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
                            // Numbered by the picks so far: "application/pdf" gives
                            // "temp_file1.pdf", and an unknown type gives plain "temp_file1".
                            val fileName = "temp_file" + attachedFileNames.size + if (extension != null) ".$extension" else ""
                            // createNewFile leaves an existing file of the same name in place;
                            // FileOutputStream then overwrites its contents.
                            val cachedFile = File(requireContext().cacheDir, fileName)
                            cachedFile.createNewFile()
                            try {
                                FileOutputStream(cachedFile).use { outputStream ->
                                    requireContext().contentResolver.openInputStream(it)?.use { inputStream ->
                                        val buffer = ByteArray(8192)
                                        while (true) {
                                            val read = inputStream.read(buffer)
                                            // read returns -1 at end of stream, which ends the
                                            // copy.
                                            if (read <= 0) {
                                                break
                                            }
                                            outputStream.write(buffer, 0, read)
                                        }
                                    }
                                    outputStream.flush()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                cachedFile.delete()
                                showToastMessage(context, getString(R.string.error))
                                // Leaves only the let block, so attachFile is skipped. The finally
                                // block then sees no new file and removes the recorded path.
                                return@let
                            }
                            // This runs only when the copy finished. isValidAttachment inside
                            // attachFile decides whether the file is kept.
                            attachFile(cachedFile)
                        }
                    }

                } else {
                    // A path already in attachedFileNames is turned away with an error dialog;
                    // pathRecorded stays false, so finally leaves the list alone.
                    showMessageDialog(
                        title = getString(R.string.error),
                        message = getString(R.string.same_file_already_attached),
                        onSuccess = false
                    )
                }
            } catch (e: Exception) {
                // Failures while handling the attachment are reported to the user.
                showToastMessage(context, getString(R.string.error))
            } finally {
                // A path that ended with no file attached may be picked again.
                if (pathRecorded && attachedFiles.size == attachedCount) {
                    // Example: the first document is recorded, which makes the list size 1, but
                    // its copy fails, so attachedFiles stays at its old size and the path is
                    // removed; picking the same document again is then allowed.
                    attachedFileNames.remove(uriPath)
                }
            }
        }
    }


    /**
     * Crops to a 512 by 512 square, saved as JPEG at full quality. The result returns to this
     * fragment's onActivityResult with code 203.
     */
    private fun startCrop(uri: Uri) {
        CropImage.activity(uri)
            .setAspectRatio(1, 1)
            .setRequestedSize(512, 512, CropImageView.RequestSizeOptions.RESIZE_EXACT)
            .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
            .setOutputCompressQuality(100)
            .start(requireContext(), this)
    }

    /**
     * A URI with no resolvable path leaves file null, and attachFile then does nothing. attachFile
     * checks isValidAttachment itself before keeping the file.
     */
    private fun handleCroppedImage(data: Intent?, uri: Uri?) {
        var file: File? = null
        if (uri != null) {
            val path = UriPathUtils.getPath(requireContext(), uri, null)
            if (path != null) {
                file = File(path)
            }
            isValidAttachment(requireContext(), file)
        }
        attachFile(file)
    }

    /**
     * The image chooser opens here only when the helper returns true. The 101 branch of
     * onActivityResult reads its result through ImagePicker.resolveOutputUri.
     */
    internal fun requestStoragePermission() {
        if (ImagePicker.requestPermissionsIfNeeded(requireContext(), this)) {
            ImagePicker.launchImageChooser(requireContext(), this)
        }
    }

    /**
     * Null or invalid files are dropped with nothing added. The document view is added before the
     * file joins attachedFiles, so addDocumentView receives the list as it was before this file.
     */
    private fun attachFile(file: File?) {
        file?.let {
            if (isValidAttachment(requireContext(), it)) {
                requireContext().addDocumentView(
                    file = it,
                    fileList = attachedFiles,
                    layoutDocumentContainer = requireView().findViewById<GridLayout>(R.id.layoutDocumentContainer)
                )
                attachedFiles.add(it)
            }
        }
    }


    /**
     * Reuses the one-button layout: Cancel is hidden and the other button, relabelled OK, closes
     * through DiscardChangesClickListener with the onSuccess flag. A null or empty title becomes
     * the success string. The dialog cannot be cancelled, so only the button closes it.
     */
    private fun showMessageDialog(
        title: String?,
        message: String?,
        onSuccess: Boolean?
    ) {
        val dialog = Dialog(requireContext(), R.style.AppTheme_DialogTheme)
        val view = View.inflate(requireContext(), R.layout.dialog_logout, null)

        val labelTitle = view.findViewById<AppCompatTextView>(R.id.labelTitle)
        labelTitle.text = if (title.isNullOrEmpty()) getString(R.string.success) else title

        view.findViewById<AppCompatTextView>(R.id.textInformation).text = message
        view.findViewById<AppCompatButton>(R.id.buttonCancel).visibility = View.GONE
        view.findViewById<AppCompatButton>(R.id.buttonLogout).text = getString(R.string.ok)
        view.findViewById<AppCompatButton>(R.id.buttonLogout)
            .setOnClickListener(DiscardChangesClickListener(dialog, onSuccess, this, view))
        view.findViewById<AppCompatButton>(R.id.buttonCancel)
            .setOnClickListener(CancelDialogClickListener(dialog))
        if (AppUtils.isNotNull(dialog)) {
            dialog.setCancelable(false)
            dialog.setContentView(view)
            dialog.show()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 102 covers both attachment rows. With every permission granted, a pending document
        // pick opens the system picker, and otherwise the image flow starts. A denial does
        // nothing.
        if (requestCode == 102) {
            // Check if all permissions are granted
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                // All requested permissions are granted
                if (documentPickPending) {
                    // Any openable content, narrowed through EXTRA_MIME_TYPES to the types in
                    // Constants.ARRAY_MIMETYPES_PDF. Its result returns as code 1001.
                    val pickDocumentIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
                        addCategory(Intent.CATEGORY_OPENABLE)
                        type = "*/*"
                        putExtra(Intent.EXTRA_MIME_TYPES, Constants.ARRAY_MIMETYPES_PDF)
                    }
                    startActivityForResult(pickDocumentIntent, 1001)
                    return
                }
                requestStoragePermission()
            }
        } else if (requestCode == 201) {
            // Resumes the crop that onActivityResult postponed for the read permission.
            if (AppUtils.isNotNull(imageUri) && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCrop(imageUri)
            }

        }
    }


    override fun onDestroy() {
        // Lets the screen that opened this one know under "request_code_reload_ticket"; the status
        // is sent whether or not a ticket was submitted.
        setFragmentResult(
            "request_code_reload_ticket",
            bundleOf("result_status" to resultStatus)
        )
        if (AppUtils.isNotNull(actionMode)) {
            actionMode?.finish()
        }
        super.onDestroy()
    }

    override fun onStop() {
        (context as? BaseMainActivity)?.appBarLayout?.visibility = View.VISIBLE
        super.onStop()
    }

    override fun onResume() {
        // On small screens the host's app bar is hidden again on return, since onStop made it
        // visible.
        if (requireContext().isSmallScreen()) {
            (context as? BaseMainActivity)?.appBarLayout?.visibility = View.GONE
        }
        super.onResume()
    }
}
