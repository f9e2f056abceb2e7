package app.content.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.content.actions.ContentDetailsView
import app.details.presenter.ApiCallType
import app.details.presenter.DetailsView
import app.glide.config.AppRequestManager
import app.loading.LoadingDialog
import app.ui.common.hasCtMusicTag
import app.ui.common.hasShortsOrKidsTag
import app.ui.common.isInrCurrency
import com.melvebex.vlive.android.base.StockActivity
import kotlin.reflect.KClass
import app.sdk.network.ApiError
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response
import retrofit2.Retrofit
import kotlin.coroutines.CoroutineContext

/*
 * Helpers that the code calls by name from app.content.util (and, in the shrunk build, through the
 * R8-merged facade i_2) but that stood nowhere in the tree.
 */

/**
 * Makes a view that is not yet visible VISIBLE. fadeIn plays the fade-in animation, animation the
 * overshooting scale one; a null or already visible view is left alone.
 */
fun View?.showWithAnimation(fadeIn: Boolean = false, animation: Boolean = false) =
    AppUtils.showWithAnimation(this, fadeIn, animation, 0)

/** The same as [View.showWithAnimation], for callers that pass the view as an argument. */
@JvmName("showViewWithAnimation")
fun showWithAnimation(view: View?, fadeIn: Boolean = false, animation: Boolean = false) =
    view.showWithAnimation(fadeIn, animation)

/** Receiver form of [hideView]: a VISIBLE view becomes GONE, optionally animated. */
fun View?.hideView(animateFade: Boolean = false, animateScale: Boolean = false) =
    hideView(this, animateFade, animateScale)

/** Shows message as a short toast; a null context shows nothing. */
fun Context?.showToastMessage(message: String?) {
    this?.run {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}

/** The same as [Context.showToastMessage], for callers that pass the context as an argument. */
@JvmName("showToastMessageFor")
fun showToastMessage(context: Context?, message: String?) = context.showToastMessage(message)

/** Dismisses the dialog only while it is showing; a null dialog does nothing. */
fun Dialog?.dismissIfShowing() {
    if (this?.isShowing == true) dismiss()
}

/**
 * Opens the system screen of the given Settings action. The app details screen needs this app's
 * package as its data, so it gets it.
 */
fun launchIntentAction(context: Context, action: String) {
    val intent = Intent(action)
    if (action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS) {
        intent.data = Uri.fromParts("package", context.packageName, null)
    }
    context.startActivity(intent)
}

/**
 * Formats a date that the server sent as text ("yyyy-MM-dd HH:mm:ss", or ISO with "T" and ".000Z")
 * with pattern. Text that does not parse is returned unchanged.
 */
fun String.formatDate(pattern: String): String =
    replace("T", " ").removeSuffix(".000Z").parseDate()?.formatDate(pattern) ?: this

/** Shows the string resource as a short toast: the same as [showToast] with a resource id. */
fun Context?.showToastResource(resId: Int) = showToast(resId)

/** The same as [Context.showToastResource], for callers that pass the context as an argument. */
@JvmName("showToastResourceFor")
fun showToastResource(context: Context?, resId: Int) = context.showToastResource(resId)

/** Makes the view VISIBLE. */
fun View?.show() {
    this?.visibility = View.VISIBLE
}

/** Makes the view GONE; with animate a VISIBLE view fades out first, as [hideView] does. */
fun View?.hide(animate: Boolean = false) {
    if (animate) hideView(this, true) else this?.visibility = View.GONE
}

/** Makes the view GONE. */
fun View?.gone() {
    this?.visibility = View.GONE
}

/** Makes the view VISIBLE. */
fun View?.visible() {
    this?.visibility = View.VISIBLE
}

/** Counterpart of [enableView]: the view is dimmed and takes no clicks. */
fun disableView(view: View?) {
    view?.let {
        it.isEnabled = false
        it.alpha = 0.5f
        it.isClickable = false
    }
}

/** Receiver form of [disableView]. */
@JvmName("disableThisView")
fun View?.disableView() = disableView(this)

/** True when the value is not null, like [isNotNull]. */
fun Any?.isAvailable(): Boolean = this != null

/** Receiver form of [AppUtils.setDialogBlurredBackground]. */
fun Dialog?.setDialogBlurredBackground(activity: FragmentActivity) =
    AppUtils.setDialogBlurredBackground(this, activity)

/** Whether the device has a connected network, as [AppUtils.isNetworkConnected]. */
fun Context?.isNetworkConnected(): Boolean = AppUtils.isNetworkConnected(this)

/** Property form of [AppUtils.isNetworkConnected]. */
@get:JvmName("getNetworkConnected")
val Context.isNetworkConnected: Boolean
    get() = AppUtils.isNetworkConnected(this)

/** Receiver form of [AppUtils.parseErrorResponse]. */
fun Retrofit.parseErrorResponse(response: Response<*>?): ApiError = AppUtils.parseErrorResponse(this, response)

/** A scope for the given dispatcher or context, as CoroutineScope(context). */
fun createCoroutineScope(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

/** The device model (Build.MODEL). */
val deviceModel: String
    get() = Build.MODEL

/** The Android version name (Build.VERSION.RELEASE). */
val osVersion: String
    get() = Build.VERSION.RELEASE

/** Receiver form of [AppUtils.showPaymentProgress]: shows the loading dialog. */
fun LoadingDialog.showPaymentProgress() = AppUtils.showPaymentProgress(this)

/** Counterpart of [showWithAnimation]: a VISIBLE view becomes INVISIBLE, optionally faded out. */
fun View?.hideWithAnimation(animate: Boolean = false) = AppUtils.hideViewWithAnimation(this, animate)

/** The Glide request manager for this context. */
fun Context.getAppComponent(): AppRequestManager = with(AppUtils) { getAppComponentFromContext() }

/** The same as [Context.getAppComponent], for callers that pass the context as an argument. */
@JvmName("getAppComponentFor")
fun getAppComponent(context: Context): AppRequestManager = context.getAppComponent()

/** The Glide request manager for this fragment. */
fun Fragment.requireComponent(): AppRequestManager = with(AppUtils) { getAppComponentFromFragment() }

/** Receiver form of [AppUtils.isLargeScreen]. */
fun Context?.isLargeScreen(): Boolean = AppUtils.isLargeScreen(this)

/** The same as [Context.showToastMessage]. */
fun Context?.toastMessage(message: String?) = showToastMessage(message)

/** Whether the currency is the Indian rupee, as [isInrCurrency]. */
fun Context?.isInr(currency: String?): Boolean = isInrCurrency(this, currency)

/** The log tag of a class: its simple name. */
fun tagOf(kClass: KClass<*>): String = kClass.java.simpleName

/** Counterpart of [dismissIfShowing]: shows the dialog only while it is not showing; a null dialog does nothing. */
fun showIfNotShowing(dialog: Dialog?) {
    if (dialog?.isShowing == false) dialog.show()
}

/** Gives the activity a light status bar (dark icons), from Android 6.0 on. */
fun setStatusBarLight(activity: Activity) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}

/** Season and episode labels are hidden for music, shorts and kids content. */
fun isHiddenByTags(tags: List<String>?): Boolean = tags.hasCtMusicTag() || tags.hasShortsOrKidsTag()

/** Passes the error to the details view with no particular request named; a null error does nothing. */
fun dispatchDefaultD(view: DetailsView, error: ApiError?) {
    error?.let { view.onApiError(it, ApiCallType.NONE) }
}

/** Passes the error to the content details view with no particular request named. */
fun dispatchDefaultM(view: ContentDetailsView, error: ApiError) = view.showError(error, ApiCallType.NONE)

/**
 * The intent of the plans screen (StockActivity) for the availability ids that the user lacks.
 * StockActivity reads availability_ids, start_from and source; eFragmentId goes along under its
 * own key.
 */
private fun stockIntent(context: Context, availabilityIds: List<*>?, startFrom: String, source: String?, eFragmentId: String?) =
    Intent(context, StockActivity::class.java)
        .putStringArrayListExtra("availability_ids", availabilityIds?.mapNotNullTo(ArrayList()) { it?.toString() })
        .putExtra("start_from", startFrom)
        .putExtra("source", source)
        .putExtra("eFragmentId", eFragmentId)

/** Opens the plans screen from an activity; the result comes back to it with requestCode. */
fun startStockActivity(
    activity: Activity,
    availabilityIds: List<*>?,
    startFrom: String,
    requestCode: Int,
    source: String? = null,
    eFragmentId: String? = null
) = activity.startActivityForResult(stockIntent(activity, availabilityIds, startFrom, source, eFragmentId), requestCode)

/** Opens the plans screen from a fragment; the result comes back to the fragment with requestCode. */
fun startStockActivityFromFragment(
    fragment: Fragment,
    availabilityIds: List<*>?,
    startFrom: String,
    requestCode: Int,
    source: String? = null
) = fragment.startActivityForResult(stockIntent(fragment.requireContext(), availabilityIds, startFrom, source, null), requestCode)
