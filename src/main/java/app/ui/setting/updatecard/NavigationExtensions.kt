package app.ui.setting.updatecard

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/**
 * The NavController of the navigation host that holds this fragment, or null when it is shown
 * outside one (it is then replaced into a plain container).
 */
fun Fragment.findNavControllerSafely(): NavController? = try {
    NavHostFragment.findNavController(this)
} catch (e: IllegalStateException) {
    null
}
