/*
 * Collects a support ticket's category, title, message and file attachments in a dialog and passes
 * them to the presenter for submission. The presenter is attached in onViewCreated. init then
 * builds localized category titles, fills the spinner and wires the click and text listeners. The
 * create button runs the companion createTicket, which maps the selected spinner title back to an
 * API category and calls submitTicket; a ValidationException re-enables the button and shows an
 * error. Picker results and permission results feed addAttachment, which shows a preview and
 * appends to the shared attachments list; onSuccess notifies createTicket and closes the dialog.
 */
package com.melvebex.vlive.android.ui.tickets.createTicket

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group

import app.ui.decor.DebouncedClickListener
import callbacks.StartListener
import app.ticket.create.ContainsTextInputFilter
import app.ticket.create.DialogAttachmentPickerListener
import app.ticket.create.DismissDialogClickListener
import app.injection.player.TicketSubmitPresenter
import app.injection.player.TicketSubmitView
import app.ui.common.ConfirmClickListener
import app.ui.common.DismissThenCancelListener
import app.ui.common.ImagePicker
import app.ui.common.addDocumentView
import app.ui.common.getDimensionPixels
import app.util2.isValidAttachment
import app.ui.common.UriPathUtils
import app.sdk.network.ApiError
import com.api.Constants
import com.api.db.PrefManager
import com.api.model.config.TicketCategories
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melvebex.vlive.android.R
import com.melvebex.vlive.android.base.exception.CategoryException
import com.melvebex.vlive.android.base.exception.MessageException
import com.melvebex.vlive.android.base.exception.TitleException
import com.melvebex.vlive.android.base.exception.ValidationException
import com.melvebex.vlive.android.base.module.VLiveDialogFragment

import java.io.File
import java.util.Locale

import javax.inject.Inject
import app.content.util.AppUtils.setDialogBlurredBackground
import app.content.util.AppUtils.showPaymentProgress
import app.content.util.dismissIfShowing
import app.content.util.hideKeyboard
import app.content.util.hideView
import app.content.util.isNotNull
import app.content.util.showToastMessage
import app.content.util.showWithAnimation

class CreateTicketDialog : VLiveDialogFragment<TicketSubmitPresenter>(),
    TicketSubmitView {
    /**
     * Called through onStart in onSuccess; it must be assigned before a submission succeeds, or
     * the lateinit read throws.
     */
    lateinit var createTicket: StartListener


    @Inject
    lateinit var prefManager: PrefManager
    /**
     * Sent as fileList by createTicket. addAttachment appends validated files, while the
     * request-201 permission branch appends directly.
     */
    private var attachments = ArrayList<File>()
    private var ticketCategories: List<TicketCategories>? = null
    /**
     * init resets this to an empty string. createTicket overwrites it only when a category's
     * localized title equals the spinner text, so without a match it keeps its previous value.
     */
    private lateinit var category: String

    /**
     * Lowercased language code used as the key into each category's title map; a null key falls
     * back to "default".
     */
    private var languageKey: String? = null
    /**
     * Holds one entry per category that has a title for languageKey. Categories without one are
     * skipped, so spinner positions may not line up with ticketCategories indexes; this is why
     * createTicket matches categories by text, not by position.
     */
    private var categoryTitles: ArrayList<String>? = ArrayList()
    val specialChars = "!#$%&'()*+,-/:;<=>?@[]^_`{|}~"
    private val specialCharFilter: InputFilter = ContainsTextInputFilter(this)

    /**
     * One debounced listener shared by the create and attach buttons, dispatched on the clicked
     * view's id.
     */
    private val clickListener = DebouncedClickListener(listener = { view ->
        when (view?.id) {
            R.id.buttonCreateTicket -> {
                try {
                    // The button is disabled before submitting so repeated taps cannot send twice.
                    // Each validation branch below turns it back on, and selecting a spinner item
                    // also re-enables it.
                    requireView().findViewById<AppCompatButton>(R.id.buttonCreateTicket)
                        .isEnabled = false
                    // Apart from the button lookup, this is the only call inside the try, so the
                    // caught ValidationException subclasses come from the submission path.
                    createTicket(this)
                } catch (exception: ValidationException) {
                    when (exception) {
                        is TitleException -> {
                            requireView().findViewById<AppCompatButton>(R.id.buttonCreateTicket).isEnabled =
                                true
                            loadDialog.dismiss()
                            requireView().findViewById<AppCompatEditText>(R.id.editTicketTitle)
                                .setError(getString(exception.messageResId))
                        }
                        is MessageException -> {
                            requireView().findViewById<AppCompatButton>(R.id.buttonCreateTicket).isEnabled =
                                true
                            loadDialog.dismiss()
                            requireView().findViewById<AppCompatEditText>(R.id.editCreateMessage)
                                .setError(getString(exception.messageResId))
                        }
                        is CategoryException -> {
                            requireView().findViewById<AppCompatButton>(R.id.buttonCreateTicket).isEnabled =
                                true
                            loadDialog.dismiss()
                            // Category errors have no field to attach to, so a toast is shown
                            // instead of setError.
                            context.showToastMessage(getString(exception.messageResId))
                        }
                    }
                }


            }
            R.id.buttonAttachDocument -> {
                val dialogBuilder = requireActivity()
                val listener = DialogAttachmentPickerListener(this)

                // The bottom sheet is built on the activity, not on this dialog, and its inflated
                // content has no parent.
                val dialog: BottomSheetDialog =
                    BottomSheetDialog(dialogBuilder, R.style.CustomBottomSheetDialogTheme)
                val sheetView: View = dialogBuilder.layoutInflater
                    .inflate(R.layout.dialog_ticket_document, null)

                setDialogBlurredBackground(dialog, dialogBuilder)


                dialog.setContentView(sheetView)
                // The gallery row and the document row hand the same picker listener to different
                // wrappers, each of which also receives the sheet.
                sheetView.findViewById<LinearLayout>(R.id.layoutGallery).setOnClickListener(
                    ConfirmClickListener(
                        listener,
                        dialog
                    )
                )
                sheetView.findViewById<LinearLayout>(R.id.layoutDocument).setOnClickListener(
                    DismissThenCancelListener(
                        dialog,
                        listener
                    )
                )

                dialog.show()
            }
        }
    })

    /**
     * Read only in the request-201 branch, guarded by isInitialized, because reading an unset
     * lateinit throws.
     */
    private lateinit var mImageUri: Uri

    override fun showLoading() {
        showPaymentProgress(loadDialog)
    }

    override fun hideLoading() {
        loadDialog.dismissIfShowing()
    }

    /**
     * An API error shows its reason and then closes the whole form, so the user's input is not
     * kept.
     */
    override fun showError(apiError: ApiError) {
        context.showToastMessage(apiError.reason)
        dismiss()
    }

    override fun init() {
        requireView().findViewById<Group>(R.id.groupHeader).showWithAnimation()
        context.hideKeyboard(requireView().findViewById<AppCompatEditText>(R.id.editTicketTitle))
        category = ""
        // Lowercased with the device's default locale to match the keys of the title maps.
        languageKey = prefManager.languageCode.toLowerCase(Locale.getDefault())
        ticketCategories = presenter().getTicketCategories()
        if (ticketCategories.isNotNull()) {
            ticketCategories?.let {
                for (categories in it) {
                    // A category whose title map has no entry for the key adds nothing to the
                    // spinner list.
                    categories.categoryTitle?.let { t ->
                        t.get(languageKey ?: "default")
                            ?.let { it1 -> categoryTitles?.add(it1) }
                    }
                }
            }
        }

        requireView().findViewById<AppCompatButton>(R.id.buttonCreateTicket)
            .setOnClickListener(clickListener)
        requireView().findViewById<AppCompatImageButton>(R.id.buttonAttachDocument)
            .setOnClickListener(clickListener)

        requireView().findViewById<Spinner>(R.id.spinnerSelectedCategory).apply {
            // categoryTitles starts as an empty ArrayList and is never reassigned, so the non-null
            // assertion holds here.
            adapter =
                ArrayAdapter(requireContext(), R.layout.spinner_item, categoryTitles!!)
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Choosing a category overwrites any typed title with that category's title
                    // and enables the create button.
                    requireView().findViewById<AppCompatEditText>(R.id.editTicketTitle)
                        .setText(
                            requireView().findViewById<Spinner>(R.id.spinnerSelectedCategory).selectedItem.toString()
                        )
                    requireView().findViewById<AppCompatButton>(R.id.buttonCreateTicket).isEnabled =
                        true
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }
        }
        dialog?.let {
            it.window?.let { window ->
                val width =
                    window.context.getDimensionPixels(
                        R.dimen.create_ticket_dialog_width
                    )
                val height =
                    window.context.getDimensionPixels(
                        R.dimen.create_ticket_dialog_height
                    )

                window.setLayout(width, height)
                window.setBackgroundDrawableResource(R.color.c_p_window_background_dark_1)

                // The dialog cannot be cancelled with back or an outside touch; it closes only
                // through the close button, onSuccess or showError.
                this@CreateTicketDialog.isCancelable = false
            }
        }

        requireView().findViewById<AppCompatImageButton>(R.id.imageButtonClose)
            .setOnClickListener(DismissDialogClickListener(this))
        // Assigning the array replaces any filters the field already had, leaving only the
        // special-character filter.
        requireView().findViewById<AppCompatEditText>(R.id.editTicketTitle)
            .filters =
            arrayOf(specialCharFilter)
        val desc: TextView = requireView().findViewById(R.id.editTicketTitle)

        desc.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The error text view is shared by both fields, so non-empty input in either one
                // hides it.
                if (requireView().findViewById<AppCompatEditText>(R.id.editTicketTitle).text?.length ?: 0 > 0) {
                    hideView(requireView().findViewById<AppCompatTextView>(R.id.textErrorMessage))
                }
                val editTicketTitle = requireView().findViewById<AppCompatEditText>(R.id.editTicketTitle)
                // Clears the field only when its entire content is a single space. For example,
                // typing " " into an empty title yields "", and the second callback this triggers
                // sees length 0 and stops. A space typed after other text is kept.
                if (editTicketTitle.length() == 1 && editTicketTitle.text?.toString() == " ") {
                    editTicketTitle.setText("")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        val message: TextView = requireView().findViewById(R.id.editCreateMessage)
        message.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Mirrors the title watcher for the message field, so the message cannot start as
                // a lone space.
                if (requireView().findViewById<AppCompatEditText>(R.id.editCreateMessage).text?.length ?: 0 > 0) {
                    hideView(requireView().findViewById<AppCompatTextView>(R.id.textErrorMessage))
                }
                val editCreateMessage = requireView().findViewById<AppCompatEditText>(R.id.editCreateMessage)
                if (editCreateMessage.length() == 1 && editCreateMessage.text?.toString() == " ") {
                    editCreateMessage.setText("")
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 101 is the image chooser result. When an Intent is returned, its resolved URI is
        // turned into a filesystem path; when it is not, the resolved URI's own path is used.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {

            val file: File? = if (data != null) {
                var imageUri: Uri?
                data.let {
                    imageUri = ImagePicker.resolveOutputUri(requireContext(), it) ?: Uri.EMPTY

                }
                imageUri?.let {
                    UriPathUtils.getPath(requireContext(), it, null)?.let { path ->
                        File(path)
                    }
                }
            } else {
                ImagePicker.resolveOutputUri(requireContext(), data)?.let { uri ->
                    File(uri.path)
                }
            }
            addAttachment(file)

        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                data.data?.let {
                    val path = UriPathUtils.getPath(requireContext(), it, null)
                    addAttachment(path?.let { p -> File(p) })
                }
            } catch (e: Exception) {
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_create_ticket, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Permission is treated as granted only when results are present and every result is
        // granted. For example, [GRANTED, DENIED] gives false, and an empty array gives false as
        // well.
        if (requestCode == 102) {
            var permissionGranted = grantResults.isNotEmpty()
            for (result in grantResults) {
                permissionGranted = permissionGranted && result == PackageManager.PERMISSION_GRANTED
            }
            if (permissionGranted) {
                // documentPickAllowed chooses between opening the document picker and continuing
                // with the image permission flow.
                if (documentPickAllowed) {
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.type = "*/*"
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, Constants.ARRAY_MIMETYPES_PDF)
                    startActivityForResult(intent, 1001)
                } else {
                    requestImagePermissions()
                }
            }
        } else if (requestCode == 201) {
            // Only the first grant result is checked for request 201.
            if (::mImageUri.isInitialized && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                attachments.add(File(UriPathUtils.getPath(requireContext(), mImageUri, null).toString()))
            }
        }
    }

    /**
     * Notifies the listener before dismissing, so it runs while the fragment is still attached.
     */
    override fun onSuccess() {
        createTicket.onStart()
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaches the presenter so that it can call showLoading, showError and onSuccess on this
        // view.
        presenter().attachView(this)
    }

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Scans every category, so if several share the spinner text, the last match wins. A
         * matched category without apiCategory throws at the assertion. Title and message are
         * trimmed before sending; for example, "  Help " becomes "Help".
         */
        private fun createTicket(dialog: CreateTicketDialog) {
            dialog.ticketCategories?.let { it ->
                for (categories in it) {
                    val currentCategory =
                        (dialog.requireView().findViewById<Spinner>(R.id.spinnerSelectedCategory).selectedItem.toString())
                    val expectedCategory = categories.categoryTitle?.get(dialog.languageKey ?: "default")
                    if (currentCategory == expectedCategory) {
                        dialog.category = categories.apiCategory!!
                    }
                }
            }

            dialog.presenter()
                .submitTicket(
                    title = dialog.requireView()
                        .findViewById<AppCompatEditText>(R.id.editTicketTitle).text?.trim()
                        .toString(),
                    message = dialog.requireView()
                        .findViewById<AppCompatEditText>(R.id.editCreateMessage).text?.trim()
                        .toString(),
                    category = dialog.category,
                    fileList = dialog.attachments
                )
        }

    }

    /**
     * Null files and files rejected by isValidAttachment are ignored. A valid file gets its
     * preview added to the grid before it is appended to the list.
     */
    fun addAttachment(file: File?) {
        if (file != null) {
            if (isValidAttachment(requireContext(), file)) {
                requireContext().addDocumentView(
                    file,
                    attachments,
                    requireView().findViewById<GridLayout>(R.id.layoutDocumentContainer)
                )

                attachments.add(file)
            }
        }

        // Runs whether or not a file was added, showing the dialog again after a picker returns.
        dialog?.show()

    }

    /**
     * Read by the request-102 permission branch to choose between the document picker and the
     * image flow.
     */
    var documentPickAllowed = false
    /**
     * Opens the chooser only when requestPermissionsIfNeeded returns true; otherwise this method
     * does nothing further.
     */
    internal fun requestImagePermissions() {
        if (ImagePicker.requestPermissionsIfNeeded(requireContext(), this)) {
            ImagePicker.launchImageChooser(requireContext(), this)
        }
    }
}
