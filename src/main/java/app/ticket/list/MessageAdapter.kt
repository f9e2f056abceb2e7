/*
 * Binds ticket messages to rows that show the sender name, a UTC date label, HTML text and a grid
 * of attachment previews. Each attachment gets a type from its name and is looked up in the app's
 * external "tickets" folder. A local copy is shown directly; otherwise a remote image is loaded,
 * or a type icon is shown, along with a download button. Clicks reach documentClickListener
 * through the two click listener classes, and an open request that DocumentClickListener flags on
 * a document is carried out here on a later bind.
 */
package app.ticket.list

import android.net.Uri
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.api.model.subscriber.Subscriber
import com.api.model.ticket.Document
import com.api.model.ticket.MessageData
import com.bumptech.glide.Glide
import com.streamnxt.plus.R
import app.diff.callbacks.MessageDiffCallback
import app.content.util.hide
import app.content.util.AppUtils.isSmallScreen
import app.content.util.show
import app.ui.common.getDateLabel
import app.ui.common.getGridItemWidth
import app.ui.common.getTicketFile
import app.ui.common.logCrash
import app.ui.common.setFileTypeIcon
import app.util2.openFile
import kotlinx.android.synthetic.main.item_attachment_preview.view.*
import kotlinx.android.synthetic.main.item_comment_ticket.view.*
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class MessageAdapter(
  private val subscriberId: String,
  private val unreadMessageIds: List<String>?,
  private val subscriber: Subscriber?,
) : ListAdapter<MessageData, MessageAdapter.MessageViewHolder>(MessageDiffCallback()) {

  /**
   * Set by the host to handle attachment clicks; while it is null, attachment taps do nothing
   * beyond DocumentClickListener setting its open flag.
   */
  var documentClickListener: ((Document?, MessageData?) -> Unit)? = null

  init {
    MessageAdapter::class.logCrash()
  }

  inner class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
    return MessageViewHolder(
      LayoutInflater.from(parent.context).inflate(
        R.layout.item_comment_ticket,
        parent,
        false
      )
    )
  }

  override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
    // Binding uses the holder's current adapter position and is skipped when that is NO_POSITION.
    val adapterPosition = holder.adapterPosition
    if (adapterPosition == RecyclerView.NO_POSITION) return
    val msg = getItem(adapterPosition)
    // A matching id selects the inactive-card colour; no match, or an empty id, uses the window
    // background.
    val unreadIndex = unreadMessageIds?.find { it == msg.messageId }
    // Unread messages get a highlighted background
    if (unreadIndex.isNullOrEmpty()) {
      holder.itemView.layoutMain.setBackgroundColor(
        ContextCompat.getColor(
          holder.itemView.context,
          R.color.c_p_window_background_1
        )
      )
    } else {
      holder.itemView.layoutMain.setBackgroundColor(
        ContextCompat.getColor(
          holder.itemView.context,
          R.color.c_p_card_in_active_1
        )
      )
    }
    // The date string has a ".000Z" suffix removed and "T" replaced by a space to fit this
    // pattern, then is parsed as UTC; the same cleaned string is passed as showTime.
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
    dateFormat.timeZone = TimeZone.getTimeZone("UTC")
    holder.itemView.textDateTime.text =
      getDateLabel(
        context = holder.itemView.context, date = dateFormat.parse(msg.messageDate.removeSuffix(".000Z")
          .replace("T", " "))!!,
        showTime = msg.messageDate.removeSuffix(".000Z").replace("T", " ")
      )
    msg.message?.let {
      // From API 24, Html.fromHtml takes a mode flag; older versions use the one-argument form.
      holder.itemView.textMessage.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY)
      } else {
        Html.fromHtml(it)
      }
    }
    // Messages updated by the current subscriber show the subscriber's own name instead of
    // updatedByName.
    if (msg.updatedBy == subscriberId) holder.itemView.textAssigneeName.text =
      subscriber?.subscriberName else holder.itemView.textAssigneeName.text =
      msg.updatedByName
    if (msg.documents.isNullOrEmpty().not()) {
      val size = msg.documents?.size ?: 0
      // Small screens get five columns and others get three; rowCount is size / columns + 1, so 7
      // documents in 3 columns give 3 rows, and 6 documents also give 3.
      val columns = if (holder.itemView.context.isSmallScreen()) 5 else 3
      // Recycled rows still hold earlier previews, so the grid is cleared first.
      holder.itemView.gridLayoutAttachment.removeAllViews()
      holder.itemView.gridLayoutAttachment.columnCount = columns
      holder.itemView.gridLayoutAttachment.rowCount = ((size / columns) + 1)
      for (i in 0 until size) {
        val view = LayoutInflater.from(holder.itemView.context)
          .inflate(R.layout.item_attachment_preview, null)
        val layoutParams = view.imageDocument.layoutParams
        layoutParams.width = getGridItemWidth(context = holder.itemView.context)
        holder.itemView.gridLayoutAttachment.addView(view)
        // Types are matched by substring in order, so ".docx" is tested before ".doc", which a
        // ".docx" name also contains; a null name gives a null type.
        val fileExtension = if (msg.documents?.get(i)?.name == null) null else
          when {
            msg.documents?.get(i)?.name?.contains(".png") == true ||
                    msg.documents?.get(i)?.name?.contains(".jpg") == true ||
                    msg.documents?.get(i)?.name?.contains(".jpeg") == true -> {
              "image/*"
            }

            msg.documents?.get(i)?.name?.contains(".pdf") == true -> {
              "pdf"
            }

            msg.documents?.get(i)?.name?.contains(".docx") == true -> {
              "docx"
            }

            msg.documents?.get(i)?.name?.contains(".doc") == true -> {
              "doc"
            }

            msg.documents?.get(i)?.name?.contains(".txt") == true -> {
              "txt"
            }

            else -> {
              "Others"
            }
          }
        // A downloaded attachment is kept in the app's "tickets" folder
        val doFileExists = msg.documents?.get(i)?.name?.substringAfterLast("/")?.let { imageName ->
          if (imageName.isEmpty()) return@let false
          // Only the last path segment is used, so a name ending in "/a.png" is looked up as
          // tickets/a.png under the external files directory.
          val imageFile =
            File(holder.itemView.context.getExternalFilesDir(null), "tickets/${Uri.parse(imageName).lastPathSegment}")
          imageFile.exists()
        }
        if (true == doFileExists) {
          // Marking the document local stops DocumentClickListener from flagging it to open after
          // loading.
          msg.documents?.get(i)?.fileLocalPath = true
          holder.itemView.context.run {
            view.imageButtonDownload.hide()
            if (fileExtension == "image/*") {
              Glide.with(this)
                .load(
                  getTicketFile(
                    context = this,
                    string = msg.documents?.get(i)?.name
                  )
                )
                .into(view.imageDocument)
            } else {
              setFileTypeIcon(
                fileType = fileExtension,
                imageView = view.imageDocument
              )
            }
          }
        } else {
          holder.itemView.context.run {
            if (fileExtension == "image/*") {
              // ImageLoadListener hides this progress bar when Glide finishes, whether the load
              // succeeded or failed.
              view.progressBar.visibility = View.VISIBLE
              view.imageDocument.background =
                ContextCompat.getDrawable(this, R.drawable.ic_image_base)
              Glide.with(this).load(msg.documents?.get(i)?.name)
                .addListener(ImageLoadListener(view)).into(view.imageDocument)
            } else {
              setFileTypeIcon(
                fileType = fileExtension,
                imageView = view.imageDocument
              )
            }
            view.imageButtonDownload.show()
          }
        }
        // Open a document that was clicked before it was available
        if (msg.documents?.get(i)?.isClickForOpen == true) {
          // The flag is cleared before opening so that a later rebind of the row does not open the
          // file again.
          msg.documents?.get(i)?.isClickForOpen = false
          openFile(
            holder.itemView.context,
            msg.documents?.get(i)?.name
          )
        }
        holder.itemView.gridLayoutAttachment.show()
        // The download button only reports the click; a tap on the preview goes through
        // DocumentClickListener, which also flags a not-yet-local document to be opened on a later
        // bind.
        view.imageButtonDownload.setOnClickListener(DocumentCallbackListener(this, msg, i))
        view.imageDocument.setOnClickListener(DocumentClickListener(msg, i, this))
      }
    } else holder.itemView.gridLayoutAttachment.hide()
  }
}
