/*
 * Moves the fingerprint label inside the root ConstraintLayout to the given horizontal and
 * vertical bias, where 0 is start or top and 1 is end or bottom. It then sets the label's text at
 * 60% opacity and starts the activity's fingerprint animation.
 */
package app.player.ui

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.melvebex.vlive.android.ui.player.PlayerActivity
import com.streamnxt.plus.R

class FingerprintTextUpdater(
    private val activity: PlayerActivity,
    private val horizontalBias: Float,
    private val verticalBias: Float,
    private val fingerprintText: String
) {
    suspend fun invoke() {
        // reposition the fingerprint label inside the root layout
        ConstraintSet().apply {
            // The set is cloned from the root's current constraints, so applying it back changes
            // only the label's bias.
            clone(activity.findViewById<ConstraintLayout>(R.id.root))
            getConstraint(R.id.textFingerPrint).layout.horizontalBias=horizontalBias
            getConstraint(R.id.textFingerPrint).layout.verticalBias=verticalBias
            applyTo(activity.findViewById<ConstraintLayout>(R.id.root))
        }
        activity.findViewById<TextView>(R.id.textFingerPrint).text = fingerprintText
        activity.findViewById<TextView>(R.id.textFingerPrint).alpha = 0.6f
        PlayerActivity.runFingerprintAnimation(activity)
    }
}
