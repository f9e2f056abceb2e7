/*
 * Drives the support tickets screens as a signed-in viewer, from raising tickets with a category,
 * a message and attachments to filtering them by status, replying and downloading a file. Each
 * picker the app starts is answered by handing a result back to the activity through answer, after
 * which Launch.until lets the posted work run. Documents plays the document app, serving files
 * written into the app's files folder by content URI. Tickets that must exist before the screen
 * opens are raised with the app's own repository calls in raise and feedback.
 */
package app.start

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.widget.Button
import android.widget.EditText
import android.widget.GridLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.main.MainApplication
import app.network.calls.FeedbackRepository
import app.network.calls.appRetrofit
import com.streamnxt.plus.R
import com.theartofdev.edmodo.cropper.CropImageActivity
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Support tickets, signed in as the demo viewer. */
@RunWith(AppTestRunner::class)
@Config(shadows = [WidevineDevice::class])
class TicketsTest {
    /**
     * Runs after every test here, each of which starts the app through Launch.
     */
    @After
    fun reset() = Launch.reset()

    /**
     * The chooser the gallery option starts must wrap a camera capture whose output URI is under
     * the app's file provider authority.
     */
    @Test
    fun attachingAnImageToANewTicketOpensTheCameraAndGalleryChooser() {
        val activity = Launch.startSignedIn()
        Launch.openMenu(activity, "TICKETS")
        Launch.tap(activity, R.id.add)
        // the viewer allows the camera when asked
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        Launch.tap(activity, R.id.buttonAttachDocument)
        Launch.tap(activity, R.id.layoutGallery)
        // nextStartedActivity hands back the intent most recently started from the application.
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val capture = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // The camera writes into a file the app shares by content URI, so the output's authority
        // is the app's own provider.
        assertEquals("com.streamnxt.plus.provider", capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.authority)
    }

    @Test
    fun aTicketIsRaisedInItsCategoryWithAPictureAndTwoDocuments() {
        // the viewer has allowed notifications, the camera and storage
        val context = RuntimeEnvironment.getApplication()
        // Granted before the launch so that no permission prompt interrupts the taps below.
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = Launch.startSignedIn()
        Launch.openMenu(activity, "TICKETS")
        Launch.tap(activity, R.id.add)
        val spinner = view<Spinner>(activity, R.id.spinnerSelectedCategory)
        // The spinner's items are the category names, in the order the adapter holds them.
        assertEquals(listOf("General", "Payments", "Playback"), (0 until spinner.count).map { spinner.getItemAtPosition(it) })
        // a title left empty is refused with its message
        view<EditText>(activity, R.id.editTicketTitle).setText("")
        Launch.tap(activity, R.id.buttonCreateTicket)
        // The refusal shows as a text on screen, so it is looked for among the shown texts.
        assertTrue(Launch.texts(activity).contains(activity.getString(R.string.error_invalid_title)))
        spinner.setSelection(1)
        // With a condition that never holds, the wait runs its full length, which lets the
        // selection's callback run before the title is read.
        Launch.until(1) { false }
        // Choosing Payments at index 1 fills the emptied title with the category's name.
        assertEquals("Payments", view<EditText>(activity, R.id.editTicketTitle).text.toString())
        view<EditText>(activity, R.id.editCreateMessage).setText("Charged twice this month")
        // a picture from the camera, cropped
        Launch.tap(activity, R.id.buttonAttachDocument)
        Launch.tap(activity, R.id.layoutGallery)
        val choosing = shadowOf(context).nextStartedActivity
        // The captured picture is written, as a 64 by 48 JPEG, where the capture result is read
        // from, before the result is handed back.
        File(context.externalCacheDir, "picked_image.jpg").outputStream().use {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        answer(activity, choosing, Intent(MediaStore.ACTION_IMAGE_CAPTURE))
        val cropping = shadowOf(context).nextStartedActivity
        // The cropper is built from the very intent the app started; its result after Crop is
        // handed back as the camera's was.
        val crop = Robolectric.buildActivity(CropImageActivity::class.java, cropping).setup().get()
        Launch.views(crop).first { it is Button && it.text == "Crop" }.performClick()
        answer(activity, cropping, shadowOf(crop).resultIntent)
        // two documents from the document picker
        Robolectric.setupContentProvider(Documents::class.java, "documents.test")
        for (name in listOf("invoice.pdf", "statement.pdf")) {
            Launch.tap(activity, R.id.buttonAttachDocument)
            Launch.tap(activity, R.id.layoutDocument)
            val picking = shadowOf(context).nextStartedActivity
            assertEquals(Intent.ACTION_GET_CONTENT, picking.action)
            // Written just before the answer so that openFile and query find it under the URI's
            // last segment.
            File(context.filesDir, name).writeText("%PDF-1.4 $name")
            answer(activity, picking, Intent().setData(Uri.parse("content://documents.test/$name")))
        }
        val attached = view<GridLayout>(activity, R.id.layoutDocumentContainer)
        // Three distinct names, one for the picture and one for each PDF, show that no attachment
        // was dropped or doubled.
        assertEquals(3, (0 until attached.childCount).map { attached.getChildAt(it).findViewById<TextView>(R.id.textDocumentName).text }.toSet().size)
        Launch.tap(activity, R.id.buttonCreateTicket)
        assertTrue(Launch.until { Launch.texts(activity).contains(activity.getString(R.string.ticket_generate_successfully)) })
        Launch.tap(activity, R.id.buttonLogout)
        // a second one, in another category, without files
        Launch.tap(activity, R.id.add)
        view<Spinner>(activity, R.id.spinnerSelectedCategory).setSelection(2)
        Launch.until(1) { false }
        view<EditText>(activity, R.id.editCreateMessage).setText("The trailer stops")
        Launch.tap(activity, R.id.buttonCreateTicket)
        assertTrue(Launch.until { Launch.texts(activity).contains(activity.getString(R.string.ticket_generate_successfully)) })
        Launch.tap(activity, R.id.buttonLogout)
        // the list shows both, the newest first; the first one's message carries the three files
        Launch.until(3) { false }
        val tickets = view<RecyclerView>(activity, R.id.recyclerViewTicket)
        // The Playback ticket, raised second, comes first.
        assertEquals(listOf("Playback", "Payments"), (0..1).map { (tickets.getChildAt(it).findViewById<TextView>(R.id.textCategoryType)).text.toString() })
        // Child 1 is the Payments ticket; its conversation shows its message and one download
        // button for each of its three files.
        tickets.getChildAt(1).performClick()
        Launch.until(3) { false }
        assertTrue(Launch.texts(activity).contains("Charged twice this month"))
        assertEquals(3, Launch.views(activity).count { it.id == R.id.imageButtonDownload })
    }

    @Test
    fun ticketsAreFilteredByStatusViewedAnsweredWithAFileAndTheirAttachmentDownloaded() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = Launch.startSignedIn()
        // the viewer's earlier tickets: one sent with a receipt, one that support has closed
        val receipt = File(context.filesDir, "receipt.pdf").apply { writeText("%PDF-1.4 receipt 42") }
        raise("Refund", receipt)
        val closed = raise("Question", null)
        var done = false
        feedback().replyToTicket(closed, """{"requeststatus": "CLOSED"}""".toRequestBody("application/json".toMediaType()),
            { done = true }, { throw AssertionError(it.reason) })
        // check fails the test if the reply's callback has not run within the wait.
        check(Launch.until { done })
        Launch.openMenu(activity, "TICKETS")
        // The list starts on open tickets; the closed radio button shows only closed ones.
        assertTrue(titles(activity).contains("Refund") && !titles(activity).contains("Question"))
        Launch.tap(activity, R.id.radioButtonTicketClose)
        assertTrue(titles(activity).contains("Question") && !titles(activity).contains("Refund"))
        Launch.tap(activity, R.id.radioButtonTicketOpen)
        val list = view<RecyclerView>(activity, R.id.recyclerViewTicket)
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.textTitle).text == "Refund" }.performClick()
        Launch.until(3) { false }
        // a reply with a comment and a document
        view<EditText>(activity, R.id.editMessage).setText("Here is my bank statement")
        // Registered again because each test gets its own application.
        Robolectric.setupContentProvider(Documents::class.java, "documents.test")
        File(context.filesDir, "bank.pdf").writeText("%PDF-1.4 bank")
        Launch.tap(activity, R.id.buttonAttachment)
        Launch.tap(activity, R.id.layoutDocument)
        answer(activity, shadowOf(context).nextStartedActivity, Intent().setData(Uri.parse("content://documents.test/bank.pdf")))
        Launch.tap(activity, R.id.buttonSend)
        assertTrue(Launch.until { Launch.texts(activity).contains("Here is my bank statement") })
        // One download button for the receipt sent with the ticket and one for the statement just
        // replied with.
        assertEquals(2, Launch.views(activity).count { it.id == R.id.imageButtonDownload })
        // the receipt, downloaded, opens
        Launch.views(activity).first { it.id == R.id.imageButtonDownload }.performClick()
        // The download lands under tickets in the app's external files folder, byte for byte as
        // uploaded.
        val saved = File(context.getExternalFilesDir(null), "tickets/receipt.pdf")
        assertTrue(Launch.until { saved.exists() })
        assertEquals("%PDF-1.4 receipt 42", saved.readText())
        // Once saved, the file is opened with a view intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(context).nextStartedActivity.action)
        // the same file again, alone: it goes as a reply without a comment
        Launch.tap(activity, R.id.buttonAttachment)
        Launch.tap(activity, R.id.layoutDocument)
        answer(activity, shadowOf(context).nextStartedActivity, Intent().setData(Uri.parse("content://documents.test/bank.pdf")))
        Launch.tap(activity, R.id.buttonSend)
        // A reply of a file alone shows the no comment text in place of a message.
        assertTrue(Launch.until { activity.getString(R.string.no_comment) in Launch.texts(activity) })
    }

    /**
     * Texts of every title view the activity holds, so only the tickets the current filter shows.
     */
    private fun titles(activity: Activity) = Launch.views(activity).filter { it.id == R.id.textTitle }.map { (it as TextView).text.toString() }

    /** The app's own ticket calls, for the tickets the viewer raised before. */
    private fun feedback(): FeedbackRepository {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        return FeedbackRepository(app.prefManager.get(), app, appRetrofit(app, app.prefManager.get(), Launch.database()))
    }

    /**
     * Uploads the file first, if there is one, and puts the uploaded value in the filename array;
     * then posts the ticket and waits until its callback gives the id. A failure in either call
     * throws from its callback.
     */
    private fun raise(title: String, file: File?): String {
        val files = JSONArray()
        file?.let { feedback().uploadImage(it, { uploaded -> files.put(uploaded.value) }, { error -> throw AssertionError(error.reason) }) }
        val body = JSONObject().put("title", title).put("message", title).put("category", "GENERAL").put("filename", files)
        var id: String? = null
        feedback().postRating(body.toString().toRequestBody("application/json".toMediaType()), { id = it.value }, { throw AssertionError(it.reason) })
        check(Launch.until { id != null })
        return id!!
    }

    /** The picker started by [request] hands back its file. */
    private fun answer(activity: Activity, request: Intent, data: Intent?) {
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data)
        Launch.until(2) { false }
    }

    /**
     * Takes the last view with the id, so where several views share an id the one listed last
     * wins; a view of another type throws ClassCastException.
     */
    private inline fun <reified T> view(activity: Activity, id: Int): T = Launch.views(activity).last { it.id == id } as T

    /** The documents app: the picker hands back its files (in the app's files folder here) by content URI. */
    class Documents : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri) = "application/pdf"
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(context!!.filesDir, uri.lastPathSegment!!), ParcelFileDescriptor.MODE_READ_ONLY)
        /**
         * One row whose DATA column holds the file's path, for code that reads a picked file's
         * path through the media columns.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf(MediaStore.MediaColumns.DATA)).apply { addRow(arrayOf(File(context!!.filesDir, uri.lastPathSegment!!).path)) }
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
