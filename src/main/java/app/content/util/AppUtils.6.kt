package app.content.util

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.app.Service
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView

import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat

import com.api.db.UserAvailabilityCheck
import com.api.model.content.Content
import com.api.model.content.ContentDetails
import com.api.model.content.ContentQuality
import com.api.model.content.DrmScheme
import com.api.model.content.PriceModel

import app.billing.flow.BillingView
import app.glide.config.AppRequestBuilder
import app.sdk.network.ApiError
import app.sdk.network.ApiResult
import app.network.errors.ErrorRulesHolder

import com.streamnxt.plus.R

import d.i.b.g.a.a.r0

import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector

import h.a.c0
import h.a.d0
import h.a.g1
import h.a.m1
import h.a.y

import java.io.IOException
import java.util.ArrayList

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import l.z

import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

object   AppUtils {

    @JvmField
    var defaultRequestOptions: r0? = null

    @JvmField
    var stringTable: Array<String>? = null

    fun setFlagWithDefault(view: BillingView, enabled: Boolean = false) { view.isEnabled = enabled }

    fun parseErrorResponse(retrofit: l.a0, response: z<*>?): ApiError {
        val code = response?.a?.c ?: 0
        var message: String? = null
        return try {
            val parsedError = response?.c?.i()?.let {
                val gson = d.i.e.l_2().b(ApiError::class.java, ErrorRulesHolder.instance.errorAdapter).a()
                val errorResponse = it.A0()
                // Only bodies that are JSON objects go through Gson
                val isJsonObject = try { JSONTokener(errorResponse).nextValue() as JSONObject; true } catch (e: Exception) { false }
                // Bodies that are not JSON objects, such as arrays or plain text, become the
                // message with the HTTP code.
                if (isJsonObject) gson.e(errorResponse, ApiError::class.java) else ApiError(code, errorResponse ?: "Please try again..")
            }
            // A missing response or body gives code 0.
            parsedError ?: ApiError(0, message ?: "Please try again..")
        } catch (e: Exception) {
            message = message ?: "Please try again.."
            ApiError(code, message)
        }
    }
    fun getSystemProperty(name: String):String?{return try{System.getProperty(name)}catch(e:SecurityException){null}}
    fun setDialogBlurredBackground(dialog:Dialog?,activity:c.q.a.o){
        if(dialog==null)return
        val decorView=activity.window.decorView
        // A zero-size decor view or a failed snapshot leaves the dialog background unchanged.
        val bitmap=try{Bitmap.createBitmap(decorView.width,decorView.height,Bitmap.Config.ARGB_8888).also{Canvas(it).apply{
            decorView.draw(this);drawColor(ContextCompat.getColor(decorView.context,R.color.c_p_dialog_overlay))
        }}}catch(e:Exception){null}?:return
        (requestManager(dialog.context).k().N(bitmap) as AppRequestBuilder<Drawable>).W(dialog.context).let{request->
            request.K(object:d.d.a.s.l.c_2<Drawable>(){
                override fun b(resource:Drawable,transition:d.d.a.s.m.d_2<in Drawable>?){dialog.window?.setBackgroundDrawable(resource)}
                override fun h(placeholder:Drawable?){}
            },null,request,d.d.a.u.e_2.a)
        }
    }
    fun <T> requestWithDefaults(call:l.b_2<T>,onResponse:Function1<z<T>,Unit>,onFailure:Function2<z<T>,Throwable?,Unit>,onError:Function1<ApiError?,Unit>,onMessage:Function1<String?,Unit>,defaultsMask:Int)
    = enqueueCall(call,onResponse,null,onError,onMessage)

    @JvmStatic
    fun hexEscapeCharacter(character: Char) {
        val hex = Integer.toHexString(character.code)
        // This always throws. The hex code is left-padded to four digits, so code 0xE9 shows as
        // "00e9".
        throw IllegalArgumentException("Illegal character: $character (0x${"0000".substring(0, 4 -hex.length) + hex })")
    }

    @JvmStatic
    fun <T> mapDataOrError(response: z<T>, mapper: (z<*>) -> ApiError?) = (if (response.c != null) mapper(response) else null) ?: ApiError(response.a.c, "No Data Found")

    /**
     * Mask bit 4 forces the minimum to 1 and bit 8 forces the maximum to Int.MAX_VALUE, whatever
     * values were passed.
     */
    @JvmOverloads
    fun getIntInRange(name: String, defaultValue: Int, minValue: Int = 1, maxValue: Int = Int.MAX_VALUE, mask: Int = 0, marker: Any? = null) = getLongProperty(name, defaultValue.toLong(), if ((mask and 4) != 0) 1 else minValue.toLong(), if ((mask and 8) != 0) Int.MAX_VALUE.toLong() else maxValue.toLong()).toInt()

    /**
     * A null context throws. mutate() keeps the tint off drawables that share the same state.
     */
    fun tintDrawable(drawable: Drawable?, context: Context?, colorRes: Int): Drawable? = ComponentActivity.c_2.W0(drawable).mutate().apply { setTint(ContextCompat.getColor(context!!, colorRes)) }

    /**
     * This throws only when g1.a is present and its a() is false. A context without that element
     * passes.
     */
    fun ensureContextActive(context: CoroutineContext) { context[g1.a]?.let { if (!it.a()) throw it.l() } }

    /**
     * Only a visible view is changed. INVISIBLE keeps its layout space.
     */
    @JvmStatic
    fun hideViewWithAnimation(view: View?, animate: Boolean) { if (view != null && view.visibility == View.VISIBLE) { if (animate) { view.startAnimation(AnimationUtils.loadAnimation(view.context, R.anim.fragment_fade_exit)) }; view.visibility = View.INVISIBLE } }

    /**
     * Mask bit 1 turns the animation off.
     */
    @JvmStatic
    fun hideViewWithAnimation(view: View?, animate: Boolean, mask: Int) = hideViewWithAnimation(view, if ((mask and 1) != 0) false else animate)

    @Throws(IOException::class)
    @JvmStatic
    fun parseJsonMap(json: String) = try { jsonToMap(JSONObject(json)) } catch (e: JSONException) { throw IOException(e) }

    /**
     * Mask bit 4 forces the minimum to 1 and bit 8 forces the maximum to Long.MAX_VALUE.
     */
    @JvmOverloads
    fun getLongInRange(name: String, defaultValue: Long, minValue: Long = 1L, maxValue: Long = Long.MAX_VALUE, mask: Int = 0, marker: Any? = null) = getLongProperty(name, defaultValue, if ((mask and 4) != 0) 1L else minValue, if ((mask and 8) != 0) Long.MAX_VALUE else maxValue)

    /**
     * Every run of five or more equal cells in a row (or column) adds 3 plus its length beyond
     * five. A run of 7 adds 5. Runs shorter than five add nothing.
     */
    fun computeRunPenalty(matrix: d.i.g.k.c.b_2, isHorizontal: Boolean): Int {
        val outerLimit = if (isHorizontal) matrix.c else matrix.b
        val innerLimit = if (isHorizontal) matrix.b else matrix.c
        val bytes = matrix.a
        var penalty = 0
        for (i in 0 until outerLimit) {
            var previous: Byte = -1
            var runLength = 0
            for (j in 0 until innerLimit) {
                val current = if (isHorizontal) bytes[i][j] else bytes[j][i]
                if (current == previous) { runLength++ }
                else { if (runLength < 5) { runLength = 1 } else { runLength -= 5; penalty += 3 + runLength; runLength = 1 }; previous = current }
            }
            // A run that reaches the end of the line is not closed by a value change, so it is
            // scored here.
            if (runLength >= 5) { runLength -= 5; penalty += 3 + runLength }
        }
        return penalty
    }

    fun escapeBytes(bytes: d.i.f.g): String {
        val builder = StringBuilder(bytes.size())
        for (i in 0 until bytes.size()) {
            val value = bytes.b(i)
            when (value.toInt()) {
                7 -> builder.append("\\a"); 8 -> builder.append("\\b") ; 9 -> builder.append("\\t") ; 10 -> builder.append("\\n")
                11 -> builder.append("\\v"); 12 -> builder.append("\\f") ; 13 -> builder.append("\\r") ; 39 -> builder.append("\\'")
                34 -> builder.append("\\\""); 92 -> builder.append("\\\\")
                else -> if (value < 32 || value > 126) { builder.append('\\').append(((value.toInt() ushr 6 and 3) + 48).toChar()).append(((value.toInt() ushr 3 and 7) + 48).toChar()).append(((value.toInt() and 7) + 48).toChar()) } else { builder.append(value.toInt().toChar()) }
            }
        }
        return builder.toString()
    }

    fun <T> handleResult(response: z<T>, onSuccess: (T) -> Unit, onError: (ApiError) -> Unit) {
        // A null body is reported as an error with code 0.
        val body = response.b ?: return onError(ApiError(0, "Please try again.."))
        // A failed result without an error calls neither callback.
        if (body is ApiResult<*> && body.failed) { body.error?.let { onError(it) } } else onSuccess(body)
    }

    /**
     * Only fatal JVM errors are rethrown. Everything else returns so the caller can handle it.
     */
    fun rethrowFatal(error: Throwable) { when (error) { is VirtualMachineError -> throw error; is ThreadDeath -> throw error; is LinkageError -> throw error } }

    @JvmOverloads
    fun startAsync(scope: c0, context: CoroutineContext = EmptyCoroutineContext, start: d0 = d0.DEFAULT, function: suspend c0.() -> Any?): h.a.h0<Any?> {
        val newContext = y.a(scope, context)
        val coroutine = if (start.isLazy) m1(newContext, function) else h.a.i0<Any?>(newContext, true)
        start.invoke(function, coroutine, coroutine)
        return coroutine
    }

    fun estimateNodeSize(node: d.i.d.q.w.k_2<*>): Long {
        // Leaf sizes are 8 for f_2 and l_2, 4 for a, and string length plus 2 for r. Any other
        // leaf throws. An r leaf holding "abc" with an empty a_4 gives 5.
        val valueSize = if (node !is d.i.d.q.w.f_2 && node !is d.i.d.q.w.l_2) { if (node is d.i.d.q.w.a) 4L else { if (node !is d.i.d.q.w.r) throw IllegalArgumentException("Unknown leaf node type: ${node::class.java}"); (node.value as String).length + 2L } } else 8L
        return if (node.a_4.isEmpty()) valueSize else valueSize + 24L + estimateNodeSize(node.a_4 as d.i.d.q.w.k_2<*>)
    }
    /**
     * The application must implement HasAndroidInjector. Otherwise a RuntimeException names both
     * classes.
     */
    fun injectActivity(activity:Activity){val application:Application=activity.application;if(application !is HasAndroidInjector)throw RuntimeException(String.format("%s does not implement %s",application::class.java.canonicalName,HasAndroidInjector::class.java.canonicalName));val hasInjector:HasAndroidInjector=application;val injector=hasInjector.androidInjector();checkNotNull(injector,"%s.androidInjector() returned null",hasInjector.javaClass);injector.inject(activity)}

    /**
     * An empty list gives "/". Otherwise the segments are joined with no leading slash, so
     * ["a","b"] gives "a/b".
     */
    fun joinPath(list: List<String>): String { if (list.isEmpty()) return "/"; val builder = StringBuilder(); var atStart = 1; for (segment in list) { if (atStart == 0) builder.append("/"); atStart = 0; builder.append(segment) }; return builder.toString() }
    fun tintImageView(view: ImageView, colorRes: Int) = view.setColorFilter(ContextCompat.getColor(view.context, colorRes), PorterDuff.Mode.SRC_IN)
fun  resolveContentAvailability(content: Content?, userAvailability:UserAvailabilityCheck, country: String, onIdsResolved: ((ArrayList<String>)->Unit)? = null, onAvailable: ((String, String) ->Unit)? = null, onUnavailable: (()->Unit)? = null, quality: ContentQuality? = null, onIdsChecked: ((ArrayList<String>, Boolean) -> Unit)? = null) {
    // The `!!` throws if no details list is returned for the quality. An empty list falls back to
    // all details. The scheme list must equal one of the three lists exactly, so the same schemes
    // in another order are dropped.
    val drmPolicies = getDetailsForQuality(content, quality)!!.ifEmpty { content?.getListDetails() }?.filter { it.drmscheme in listOf(listOf(DrmScheme.WIDEVINE.name, DrmScheme.NONE.name), listOf(DrmScheme.WIDEVINE.name), listOf(DrmScheme.NONE.name)) }
    val matchedDetails: ArrayList<ContentDetails> = ArrayList()
    val freeAvailables = userAvailability.availability?.filter { it.pricemodel == PriceModel.FREE }
    var hasFound = false
    // The first free availability found wins and ends both loops. Details with no availability set
    // are skipped.
    if (drmPolicies != null) { loop@ for (details in drmPolicies) { for (availableId in details.availabilityset ?: continue) { if (freeAvailables?.any { it.availabilityid == availableId } == true) { onAvailable?.invoke(availableId, details.packageid); hasFound = true; break@loop } } } }
    if (hasFound) return
    val userIds = getUserAvailabilityIds(content, userAvailability)
    // If the user has no availability ids, only the paid check runs.
    if (userIds.isEmpty()) {  checkPaidAvailability(drmPolicies, userAvailability, onIdsResolved, onIdsChecked); return  }
    // This overwrites availabilityset on the shared details object with only the user's matching
    // ids.
    drmPolicies?.forEach { details -> val matchedIds = mutableSetOf<String>(); details.availabilityset?.forEach { if (userIds.contains(it)) matchedIds.add(it); if (matchedIds.isNotEmpty()) { details.availabilityset = matchedIds.toMutableList(); matchedDetails.add(details) } } }
    // onAvailable gets the first id of the first narrowed policy the user holds. If there is none,
    // onUnavailable is called and the paid check is skipped.
    if (matchedDetails.isNotEmpty()) { val policy = matchedDetails.firstOrNull { it.availabilityset?.any { id -> userAvailability.availability?.any { availability -> availability.availabilityid == id } == true } == true }; if (policy != null) { policy.apply { onAvailable?.invoke(availabilityset?.first()!!, packageid) }; return }; onUnavailable?.invoke(); return }
    checkPaidAvailability(drmPolicies, userAvailability, onIdsResolved, onIdsChecked) }
    /**
     * An empty node counts 4. Otherwise the node costs 1 plus, for each child, 4 plus the key
     * length plus that child's size. A non-empty j() adds 12 plus its own size.
     */
    fun estimateTreeSize(node: d.i.d.q.w.n): Long = if (node.isEmpty()) 4L else { if (node.y0()) estimateNodeSize(node as d.i.d.q.w.k_2<*>) else { d.i.d.q.u.x0.l_2.b(node is d.i.d.q.w.c_2, "Unexpected node type: ${node::class.java}"); val size = 1L + node.sumOf { 4L + it.c.d_4.length + estimateTreeSize(it.d_4) }; if (node.j().isEmpty()) size else size + 12L + estimateNodeSize(node.j() as d.i.d.q.w.k_2<*>) } }

    fun injectService(service:Service){val application:Application=service.application;if(application !is HasAndroidInjector)throw RuntimeException(String.format("%s does not implement %s",application::class.java.canonicalName,HasAndroidInjector::class.java.canonicalName));val hasInjector:HasAndroidInjector=application;val injector=hasInjector.androidInjector();checkNotNull(injector,"%s.androidInjector() returned null",hasInjector.javaClass);injector.inject(service)}
}
