package com.melvebex.vlive.android.ui.main.details

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.mediarouter.app.MediaRouteChooserDialogFragment
import androidx.mediarouter.app.MediaRouteControllerDialogFragment
import androidx.mediarouter.app.MediaRouteDialogFactory
import app.content.util.handleApiError
import app.content.util.hideKeyboard
import app.content.util.openContent
import app.content.util.setDialogBlurredBackground
import app.player.download.ContentDownloadTracker
import com.api.model.Success
import com.api.model.content.Content
import com.api.model.content.ObjectType
import com.api.model.content.genre.ContentList
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.reflect.TypeToken
import com.melvebex.player.exo.PlayerComponent
import com.melvebex.player.exo.offline.Offline
import com.melvebex.vlive.android.R
import com.streamnxt.plus.R as AppR
import extensions.getColorCompat
import kotlinx.coroutines.launch
import app.sdk.network.ApiError

class DetailsFragment : Fragment() {

    /**
     * The anonymous subclass keeps the generic type Content at runtime, which Gson needs in order
     * to deserialize into it.
     */
    private val contentTypeToken = object : TypeToken<Content>() {}

    private fun detailsActivityCoroutine(dialog: BottomSheetDialog) {
        dialog.setDialogBlurredBackground(requireActivity())
    }

    private var contentList: MutableList<Content>? = null

    private fun contentLoadCoroutine(content: Content) = playContent(content)

    /**
     * Handles a successful content request. Channels play inside this fragment; every other object
     * type opens through the activity with an empty playlist.
     */
    class ContentClickHandler(
        private val content: Content,
        private val fragment: DetailsFragment
    ) : (Success) -> Unit {
        override fun invoke(p1: Success) {
            if (content.objectType == ObjectType.CHANEL) {
                // lifecycleScope cancels this launch once the fragment's lifecycle is destroyed.
                fragment.lifecycleScope.launch { fragment.contentLoadCoroutine(content) }
            } else {
                val activity = fragment.requireActivity()
                activity.openContent(
                    content,
                    ArrayList(),
                    fragment.screenName ?: "Content Details",
                    fragment.sourceDetails
                )
            }
        }
    }

    class DetailsResultHandler(private val fragment: DetailsFragment) : (ApiError) -> Unit {
        override fun invoke(p1: ApiError) {
            fragment.handleApiError(p1)
        }
    }

    private fun detailsResultCoroutine(detailsResult: ApiError) = showErrorDialog(detailsResult.reason)

    class DetailsSecondaryResultHandler(private val fragment: DetailsFragment) : (ApiError) -> Unit {
        override fun invoke(p1: ApiError) {
            fragment.handleApiError(p1)
        }
    }

    class ContentListHandler(
        private val fragment: DetailsFragment,
        private val content: Content
    ) : (ContentList?) -> Unit {
        /**
         * A null list or null data leaves contentList null, and the content then opens with a null
         * playlist.
         */
        override fun invoke(p1: ContentList?) {
            @Suppress("UNCHECKED_CAST")
            fragment.contentList = p1?.data as MutableList<Content>?
            val activity = fragment.requireActivity()
            // The playlist is a fresh copy, so later changes to it do not reach contentList.
            val playlist = fragment.contentList?.let { ArrayList(it) }
            activity.openContent(
                content,
                playlist,
                fragment.screenName ?: "Content Details",
                fragment.sourceDetails
            )
        }
    }


    /**
     * Clearing this field sends focus back to the first field. Any other change, including a null
     * Editable, moves focus on to the third.
     */
    class PinFirstFocusWatcher(private val view: View) : TextWatcher {

        override fun afterTextChanged(editableInput: Editable?) {

            if (editableInput != null && editableInput.isEmpty())
                view.findViewById<AppCompatEditText>(R.id.editTextPinFirst)
                    .requestFocus()
            else
                view.findViewById<AppCompatEditText>(R.id.editTextPinThird)
                    .requestFocus()
        }

        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            // not used
        }

        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            // not used
        }
    }
    
    class PinSecondFocusWatcher(private val view: View) : TextWatcher {

        override fun afterTextChanged(editableInput: Editable?) {

            // Focus only moves forward here; clearing the field leaves focus where it is.
            if (!editableInput.isNullOrEmpty()) {
                view.findViewById<AppCompatEditText>(R.id.editTextPinSecond)
                    .requestFocus()

            }
        }

        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
           //not used
        }

        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            //not used
        }
    }

    class PinSecondFourthFocusWatcher(private val view: View) : TextWatcher {

        override fun afterTextChanged(editableInput: Editable?) {

            // An empty field steps back to the second field, and anything else advances to the
            // fourth.
            if (editableInput != null && editableInput.isEmpty())
            //set_edit_text_focus_on_second_number
                view.findViewById<AppCompatEditText>(R.id.editTextPinSecond)
                    .requestFocus()

            else
                view.findViewById<AppCompatEditText>(R.id.editTextPinFourth)
                    .requestFocus()
        }

        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            //not used
        }

        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            //not used
        }
    }


    /**
     * On the last PIN field, clearing it steps back to the third field, while entering a digit
     * ends editing by clearing focus.
     */
    class PinFourthKeyboardWatcher(private val view: View, private val context: Context) :
        TextWatcher {

        /**
         * The keyboard is hidden after every change, whether the field was cleared or filled.
         */
        override fun afterTextChanged(editableInput: Editable?) {
            //pin_fourth_field_focus
            if (editableInput != null && editableInput.isEmpty())
            //set_edit_text_focus_on_third_number
                view.findViewById<AppCompatEditText>(R.id.editTextPinThird)
                    .requestFocus()
            else
            //fourth_number_focus_clear
                view.findViewById<AppCompatEditText>(R.id.editTextPinFourth)
                    .clearFocus()


            //hide_keyboard_on_fourth_num
            context.hideKeyboard(view.findViewById<AppCompatEditText>(R.id.editTextPinFourth))

        }

        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            // not used
        }

        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            // not used
        }
    }

    object DownloadTrackerProvider : () -> ContentDownloadTracker? {
        /**
         * A tracker of any other type yields null instead of a ClassCastException.
         */
        override fun invoke() =
            PlayerComponent.instance.configuration.downloadTracker as? ContentDownloadTracker
    }

    /**
     * A missing genre is sent as an empty string. Errors go to handleApiError, and the fetched
     * list becomes the playlist for content.
     */
    private suspend fun genreLoadCoroutine(content: Content) =
        presenterOf().fetchGenre(
            content.genre ?: "",
            DetailsSecondaryResultHandler(this),
            ContentListHandler(this, content)
        )

    class DownloadStateColorObserver(private val view: TextView) : Observer<Offline> {
        override fun onChanged(offline: Offline?) {
            if (offline != null && offline.downloadState == 3)
                view.setTextColor(view.context.getColorCompat(AppR.color.c_p_icon_active_1))
            else
                view.setTextColor(view.context.getColorCompat(AppR.color.c_p_icon_active_1))
        }
    }

    /**
     * Supplies the stock chooser and controller dialogs used when a media route is picked or
     * controlled.
     */
    class CastRouteDialogFactory : MediaRouteDialogFactory() {
        override fun onCreateChooserDialogFragment() = MediaRouteChooserDialogFragment()
        override fun onCreateControllerDialogFragment() = MediaRouteControllerDialogFragment()
    }

}
