/*
 * On click, asks a speech recognizer for voice input using the voice_search prompt. Because it
 * launches through startActivityForResult, the recognized text comes back to the fragment's result
 * callback under request code 102.
 */
package app.search.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.speech.RecognizerIntent
import android.view.View
import com.melvebex.vlive.android.ui.search.SearchFragment
import com.streamnxt.plus.R

class VoiceSearchClickListener(
    private val fragment: SearchFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        try {
            fragment.startActivityForResult(
                Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).putExtra(
                    RecognizerIntent.EXTRA_PROMPT,
                    fragment.getString(R.string.voice_search)
                ), 102
            )
        } catch (e: ActivityNotFoundException) {
            // No speech recognizer installed; ignore the click
        }
    }
}
