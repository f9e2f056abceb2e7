/*
 * Handles a result returned to the music player. Only RESULT_OK does anything, and only when the
 * activity has both current content and a music service. In that case it launches
 * LoadSubscribedContent for that content in the service's lifecycleScope.
 */
package app.player.ui

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import app.content.util.AppUtils
import com.melvebex.vlive.android.ui.player.MusicPlayerActivity
import app.player.queue.LoadSubscribedContent
import kotlinx.coroutines.launch

class MusicPlayerResultCallback(val activity: MusicPlayerActivity) : ActivityResultCallback<Any?> {
  override fun onActivityResult(res2: Any?) {
        // The cast throws if the result is null or is not an ActivityResult.
        val result = res2 as ActivityResult
        if (result.resultCode == Activity.RESULT_OK) {
            activity.currentContent?.let { content ->
                activity.musicService?.apply { lifecycleScope.launch { LoadSubscribedContent(this@apply, content).run() } }
            }
        }
    }
}
