package app.content.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.google.android.gms.common.api.Status
import com.google.android.play.core.internal.zzck
import com.melvebex.vlive.android.ui.WebViewActivity
import d.i.b.g.a.a.r0
import d.i.b.g.a.c.s as PatchSource
import d.i.d.q.u.a0 as NodeHolder
import d.i.d.q.u.d_2 as WriteMerge
import d.i.d.q.u.h0 as DataTree
import d.i.d.q.u.k_2 as NodePath
import d.i.d.q.u.r0 as ValueContext
import d.i.d.q.w.b_2 as NodeKey
import d.i.d.q.w.c_2 as ChildrenNode
import d.i.d.q.w.n as ValueNode
import d.i.d.q.w.p as NodeFactory
import d.k.e.a.b.l.a as ContentFilter
import d.k.e.a.i.i.a1.g1.a as ContentPresenter
import f.a.b.f0 as PrefStore
import f.a.b.f_2 as SdkClient
import f.a.b.v as InstallKey
import f.a.b.v0 as DeviceInfo
import f.b.m as Scheduler
import f.b.r.c_2 as ErrorConsumer
import f.b.s.j.b_2 as ExceptionHelper
import h.a.b2 as UndispatchedCoroutine
import h.a.c0 as CoroutineScope
import h.a.d0 as CoroutineStart
import h.a.f_2 as BlockingCoroutine
import h.a.g1 as Job
import h.a.g2.f_2 as DispatchedContinuation
import h.a.g2.p as ScopeCoroutine
import h.a.g2.s as ThreadContext
import h.a.k0 as DispatchedCoroutine
import h.a.l0 as DispatchedTask
import h.a.l1 as CompletionState
import h.a.n0 as Dispatchers
import h.a.r0 as EventLoop
import h.a.v as CompletedExceptionally
import h.a.y as Undispatched
import h.a.z1 as ThreadLocalEventLoop
import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Arrays
import java.util.Locale
import java.util.Objects
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.locks.LockSupport
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import org.json.JSONException
import org.json.JSONObject

object AppUtils {
    @JvmField
    var component: r0? = null

    @JvmField
    var stringValues: Array<String>? = null

    /**
     * Volatile so a handler set on one thread is seen by others without locking.
     */
    @JvmField
    @Volatile
    var errorHandler: ErrorConsumer<in Throwable>? = null

    @JvmStatic
    fun callRequireNonNull(callable: Callable<Scheduler>): Scheduler {
        try {
            val result = callable.call()
            // A null result raises an exception inside the try, so it is passed through
            // ExceptionHelper.a like any other failure from call().
            Objects.requireNonNull(result, "Scheduler Callable result can't be null")
            return result
        } catch (e: Throwable) {
            throw ExceptionHelper.a(e)
        }
    }

    @JvmStatic
    fun applyAppsJson(applyJson: JSONObject, request: SdkClient, context: Context) {
        val keys = applyJson.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            try {
                // Only the "apps" key with an object value is processed; every other top-level key
                // is ignored.
                if (key == "apps" && applyJson.get(key) is JSONObject) {
                    if (applyJson.getJSONObject(key).get(
                            DeviceInfo.e(context)
                        ) == null
                    ) {
                        continue
                    }
                    // A missing entry for this device key makes getJSONObject throw JSONException,
                    // and the outer catch then skips the key.
                    val mapApps =
                        applyJson.getJSONObject(key).getJSONObject(DeviceInfo.e(context))
                    val keyApps = mapApps.keys()
                    while (keyApps.hasNext()) {
                        val targetKey = keyApps.next()
                        val campaign = InstallKey.campaign
                        // Campaign and partner values are written only when PrefStore holds
                        // nothing for that key, so a stored value always wins.
                        if (targetKey == campaign.key && TextUtils.isEmpty(
                                PrefStore.r(context).p(campaign.key)
                            )
                        ) {
                            val value = mapApps.get(targetKey).toString()
                            val campaignKey = campaign.key
                            if (campaignKey != null) {
                                try {
                                    request.h.g.putOpt(campaignKey, value)
                                } catch (ignored: JSONException) {
                                }
                            }
                        } else {
                            val partner = InstallKey.partner
                            if (targetKey == partner.key && TextUtils.isEmpty(
                                    PrefStore.r(context).p(partner.key)
                                )
                            ) {
                                val value = mapApps.get(targetKey).toString()
                                val partnerKey = partner.key
                                if (partnerKey != null) {
                                    try {
                                        request.h.g.putOpt(partnerKey, value)
                                    } catch (ignored: JSONException) {
                                    }
                                }
                            } else {
                                // Every value goes through toString, so nested objects are stored
                                // as JSON text. put replaces any existing entry under the same
                                // key.
                                val value: String? = mapApps.get(targetKey).toString()
                                val prefs = request.h
                                if (prefs.f.has(targetKey) && value == null) {
                                    prefs.f.remove(targetKey)
                                }
                                try {
                                    prefs.f.put(targetKey, value)
                                } catch (ignored: JSONException) {
                                }
                            }
                        }
                    }
                }
            } catch (ex: JSONException) {
            }
        }
    }

    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val cm = ContextCompat.getSystemService(context, ConnectivityManager::class.java)
        val netInfo = cm?.activeNetworkInfo
        return netInfo != null && netInfo.isConnected
    }

    @JvmStatic
    fun resolveMergeServerValues(
        data: WriteMerge,
        tree: DataTree,
        path: NodePath,
        serverValues: Map<String, Any>
    ): WriteMerge {
        var result: WriteMerge =
            WriteMerge.a_4

        for (entry in data) {
            // Each entry is resolved with a context at path plus the entry key, and results are
            // added to the empty merge one key at a time.
            val newValueContext = ValueContext.a(tree, path.d(entry.key))
            result = result.b(
                entry.key,
                resolveNodeServerValues(entry.value, newValueContext, serverValues)
            )
        }
        return result
    }

    @JvmStatic
    suspend fun <T> runWithContext(
        context: CoroutineContext,
        block: suspend CoroutineScope.() -> T
    ): T =
        suspendCoroutineUninterceptedOrReturn {
            val oldContext = it.context
            val newContext = oldContext + context
            // The merged context is checked before any coroutine is created on any path.
            ensureContextActive(newContext)
            // Three paths: an identical context runs the block in place, the same interceptor runs
            // it undispatched with thread context swapped in, and a different interceptor
            // dispatches it.
            if (newContext === oldContext) {
                // same context
                val coroutine = ScopeCoroutine<T>(newContext, it)
                executeSuspend(coroutine, coroutine, block)
            } else if (newContext[ContinuationInterceptor] == oldContext[ContinuationInterceptor]) {
                // same dispatcher, other context elements
                val coroutine = UndispatchedCoroutine<T>(newContext, it)
                val oldValue = ThreadContext.b(newContext, null)
                try {
                    executeSuspend(coroutine, coroutine, block)
                } finally {
                    // Restored in finally so a throwing block cannot leave the swapped thread
                    // context installed.
                    ThreadContext.a(newContext, oldValue)
                }
            } else { // slow-path -- use new context
                val coroutine = DispatchedCoroutine<T>(newContext, it)
                startCoroutine(block, coroutine, coroutine, null, 4)
                coroutine.a0()
            }
        }

    @JvmStatic
    fun openWebView(context: Context?, title: String?, url: String?) {
        context?.let {
            it.startActivity(
                Intent(it, WebViewActivity::class.java)
                    .putExtra(WebViewActivity.EXTRA_TITLE, title)
                    .putExtra(WebViewActivity.EXTRA_URL, url)
            )
        }
    }

    @JvmStatic
    fun getPickImageUri(context: Context): Uri? {
        val externalCacheDir = context.externalCacheDir
        return externalCacheDir?.let {
            // Every call gives the same file name, so each pick overwrites the last one. The
            // result is null when there is no external cache dir.
            val imagePath = File(externalCacheDir.path, "pickImageResult.jpeg")
            Uri.fromFile(imagePath)
        }
    }

    @JvmStatic
    fun requiresReadPermission(context: Context, uri: Uri): Boolean {
        var returnValue = false
        // Checked only when the storage permission is not granted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        ) {
            try {
                // open an input stream with the Uri obtained
                val stream = context.contentResolver.openInputStream(uri)

                // close that stream after use
                stream?.close()
                returnValue = false
            } catch (e: Exception) {
                returnValue = true
            }
        }
        return returnValue
    }

    @JvmStatic
    fun resolveNodeServerValues(
        node: ValueNode,
        valueContext: ValueContext,
        serverValues: Map<String, Any>
    ): ValueNode {

        val rawPriority = node.j().value
        // Priority is resolved against the ".priority" child of the current context, separately
        // from the node value.
        val priority = resolveServerValues(
            rawPriority,
            valueContext.a(NodeKey.b(".priority")), serverValues
        )
        if (node.y0()) {
            val leaf = node
            val value = resolveServerValues(leaf.value, valueContext, serverValues)
            // The same instance is returned when nothing changed, because the child visitor below
            // compares results by identity.
            return if (value == leaf.value && priority == rawPriority) {
                node
            } else {
                nodeWithPriority(value, NodeFactory.c(priority))
            }
        } else if (node.isEmpty) {
            return node
        } else {
            val childNode = node as ChildrenNode
            // Resolve children
            val holder =
                NodeHolder(
                    childNode
                )

            childNode.i(object :
                ChildrenNode.c_3() {
                override fun b(b: NodeKey, n: ValueNode) {
                    val newChildNode =
                        resolveNodeServerValues(
                            n,
                            valueContext.a(b),
                            serverValues
                        )
                    // Only children that changed are written into the holder, so unchanged
                    // subtrees keep their original instances.
                    if (newChildNode !== n) {
                        holder.a =
                            holder.a.T(
                                NodePath(b.d_4),
                                newChildNode
                            )
                    }
                }
            }, false)

            // The priority is reapplied only when it differs, which avoids building a new node.
            if (holder.a.j() != priority) {
                return holder.a.n(NodeFactory.c(priority))
            }
            return holder.a
        }
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> boxedClass(type: Class<T>?): Class<T>? {
        // Primitive classes map to their wrapper, for example int to java.lang.Integer and
        // Void.TYPE to Void; null and non-primitive classes are returned unchanged.
        return when (type) {
            Int::class.javaPrimitiveType -> Int::class.javaObjectType as Class<T>
            Float::class.javaPrimitiveType -> Float::class.javaObjectType as Class<T>
            Byte::class.javaPrimitiveType -> Byte::class.javaObjectType as Class<T>
            Double::class.javaPrimitiveType -> Double::class.javaObjectType as Class<T>
            Long::class.javaPrimitiveType -> Long::class.javaObjectType as Class<T>
            Char::class.javaPrimitiveType -> Char::class.javaObjectType as Class<T>
            Boolean::class.javaPrimitiveType -> Boolean::class.javaObjectType as Class<T>
            Short::class.javaPrimitiveType -> Short::class.javaObjectType as Class<T>
            Void.TYPE -> Void::class.java as Class<T>
            else -> type
        }
    }

    @JvmStatic
    fun toSnakeCase(input: String): String {
        val builder = StringBuilder()
        for (i in 0 until input.length) {
            val chr = input[i]
            // Each uppercase char becomes an underscore plus its lowercase form: "userId" gives
            // "user_id", "UserId" gives "_user_id", and "URL" gives "_u_r_l".
            if (Character.isUpperCase(chr)) {
                builder.append("_")
            }
            builder.append(Character.toLowerCase(chr))
        }
        return builder.toString()
    }

    @JvmStatic
    fun getSimpleClassName(any: Any): String {
        return any.javaClass.simpleName
    }

    @JvmStatic
    fun isLargeScreen(context: Context?): Boolean {
        return if (context == null) {
            false
        } else {
            (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
        }
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> DispatchedTask<in T>.resumeWithResult(
        delegate: Continuation<in T>,
        useMode: Boolean
    ) {
        val x1Result = k()
        val exception = d(x1Result)
        // Exception and value come from the same state, so exactly one of failure or success is
        // delivered.
        val x1 = if (exception != null) Result.failure(exception) else Result.success(
            g(
                x1Result
            ) as T
        )
        if (useMode) {
            val dispatchedContinuation = delegate as DispatchedContinuation<T>
            val continuation = dispatchedContinuation.f
            val oldValue = dispatchedContinuation.h_4
            val context = continuation.context
            val countOrElement = ThreadContext.b(context, oldValue)
            val undispatchedCompletion = if (countOrElement !== ThreadContext.a_4) Undispatched.b(
                continuation,
                context,
                countOrElement
            ) else null
            // Thread context elements are installed before resuming. They are restored afterwards
            // unless an undispatched completion exists and its a0() returns false.
            try {
                dispatchedContinuation.f.resumeWith(x1)
            } finally {
                if (undispatchedCompletion == null || undispatchedCompletion.a0()) {
                    ThreadContext.a(context, countOrElement)
                }
            }
        } else {
            delegate.resumeWith(x1)
        }
    }

    @JvmStatic
    fun readShortLE(bs: ByteArray, start: Int): Int {
        // The 0xff masks stop sign extension, so bytes 0x34, 0x12 give 0x1234 and not a negative
        // number.
        return (bs[start].toInt() and 0xff) or ((bs[start + 1].toInt() and 0xff) shl 8)
    }

    @JvmStatic
    fun cancelJob(context: CoroutineContext, e: CancellationException?) {
        // Nothing happens when the context holds no Job.
        context[Job.a.a]?.s(e)
    }

    @JvmStatic
    suspend fun fetchWithDefaults(
        presenter: ContentPresenter,
        contentId: String,
        contentFilter: ContentFilter? = ContentFilter.NONE,
        queryParams: Map<String, Any>?,
        onDataFetched: (Any?) -> Unit,
        onError: (Any?) -> Unit
    ) = presenter.n(
        contentId, contentFilter,
        queryParams,
        onDataFetched, onError
    )

    @JvmStatic
    fun isRangeClear(scores: ByteArray, start: Int, end: Int): Boolean {
        // The range is clamped to the array and end is exclusive: start -2 and end 10 over 5 bytes
        // checks indices 0 to 4, and an empty range returns true.
        for (i in Math.max(start, 0) until Math.min(end, scores.size)) {
            if (scores[i].toInt() == 1) {
                return false
            }
        }
        return true
    }

    @JvmStatic
    fun nextPowerOfTwo(num: Int) = 1 shl 32 - Integer.numberOfLeadingZeros(num - 1)

    @JvmStatic
    @Throws(IOException::class)
    fun applyPatch(
        oldData: PatchSource,
        patch: InputStream,
        output: OutputStream,
        expectedOldSize: Long
    ): Long {
        var oldSize: Long = 0
        // One 16 KB buffer is reused by every operation in the patch.
        val buffer = ByteArray(0x4000)
        val patchIn = DataInputStream(BufferedInputStream(patch, 0x1000))
        val magic: Int = patchIn.readInt()
        // The stream must open with this fixed header int and then a version byte of 4; anything
        // else throws before any output is written.
        if (magic != -771763713) {
            throw zzck("Unexpected magic=" + "%x".format(magic))
        }

        val version = patchIn.read()
        if (version != 4) {
            throw zzck("Unexpected version=$version")
        }

        try {
            while (true) {
                val remaining = expectedOldSize - oldSize
                // Each step begins with one control byte; 0 ends the patch and returns the running
                // total, and -1 means the stream ended before that terminator.
                val controls = patchIn.read()
                if (controls == -1) {
                    throw IOException("Patch file overrun")
                }
                if (controls == 0) {
                    return oldSize
                }
                // Number of bytes the operation covers
                val count: Int
                // Codes 0xf7 and 0xf8 insert literal bytes with a 2- or 4-byte count. Codes 0xf9
                // to 0xff copy from oldData, and each reads a first field of 2, 4 or 8 bytes and
                // then a count of 1, 2 or 4 bytes. Any other nonzero code is itself the count of
                // literal bytes that follow.
                when (controls) {
                    0xf7 -> {
                        count = patchIn.readUnsignedShort()
                        applyInsertOp(buffer, patchIn, output, count, remaining)
                    }
                    0xf8 -> {
                        count = patchIn.readInt()
                        applyInsertOp(buffer, patchIn, output, count, remaining)
                    }
                    0xf9 -> {
                        val length = patchIn.readUnsignedShort().toLong()
                        count = patchIn.read()
                        if (count == -1) throw IOException("Unexpected end of patch")
                        applyCopyOp(buffer, oldData, output, length, count, remaining)
                    }
                    0xfa -> {
                        val length = patchIn.readUnsignedShort().toLong()
                        count = patchIn.readUnsignedShort()
                        applyCopyOp(buffer, oldData, output, length, count, remaining)
                    }
                    0xfb -> {
                        val length = patchIn.readUnsignedShort().toLong()
                        count = patchIn.readInt()
                        applyCopyOp(buffer, oldData, output, length, count, remaining)
                    }
                    0xfc -> {
                        val length = patchIn.readInt().toLong()
                        count = patchIn.read()
                        if (count == -1) throw IOException("Unexpected end of patch")
                        applyCopyOp(buffer, oldData, output, length, count, remaining)
                    }
                    0xfd -> {
                        val length = patchIn.readInt().toLong()
                        count = patchIn.readUnsignedShort()
                        applyCopyOp(buffer, oldData, output, length, count, remaining)
                    }
                    0xfe -> {
                        val length = patchIn.readInt().toLong()
                        count = patchIn.readInt()
                        applyCopyOp(buffer, oldData, output, length, count, remaining)
                    }
                    0xff -> {
                        val length = patchIn.readLong()
                        count = patchIn.readInt()
                        applyCopyOp(buffer, oldData, output, length, count, remaining)
                    }
                    else -> {
                        count = controls
                        applyInsertOp(buffer, patchIn, output, count, remaining)
                    }
                }
                // Insert and copy counts both add to the total, so the value returned is the sum
                // of all counts, and remaining shrinks by the same amount before the next step.
                oldSize += count.toLong()
            }
        } finally {
            // Flushed on both the normal return and on any exception, so bytes already written are
            // pushed out either way.
            output.flush()
        }
    }

    @JvmStatic
    fun cancelJobWithDefaults(
        context: CoroutineContext,
        e: CancellationException?,
        mask: Int,
        marker: Any?
    ) {
        // The cancel cause is always null; e, mask and marker are never read.
        context[Job.a.a]?.s(null)
    }

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidId(context: Context?): String {
        return Settings.Secure.getString(context?.contentResolver, Settings.Secure.ANDROID_ID)
    }

    @SuppressLint("MissingPermission")
    @JvmStatic
    fun getNetworkCountryCode(context: Context?): String? {
        if (context == null) {
            return null
        }
        val telephonyManager = ContextCompat.getSystemService(
            context,
            TelephonyManager::class.java
        )
        // Locale.ENGLISH keeps the uppercasing independent of the device locale.
        return telephonyManager?.networkCountryIso?.toUpperCase(Locale.ENGLISH)
    }

    @JvmStatic
    fun isColumnClear(
        scores: Array<ByteArray>, column: Int, start: Int, end: Int
    ): Boolean {
        // Only the row range is clamped; column is used as given for each row.
        for (i in Math.max(start, 0) until Math.min(end, scores.size)) {
            if (scores[i][column].toInt() == 1) {
                return false
            }
        }
        return true
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun runBlockingWithDefaults(
        context: CoroutineContext?,
        block: suspend CoroutineScope.() -> Any?,
        mask: Int,
        marker: Any?
    ): Any? {
        // The passed context is not used; the empty context is the base
        val baseContext: CoroutineContext? = if (mask and 1 != 0) EmptyCoroutineContext else null
        val currentThread = Thread.currentThread()
        val contextInterceptor = baseContext!![ContinuationInterceptor]
        val eventLoop: EventLoop?
        var newContext: CoroutineContext
        if (contextInterceptor == null) {
            // create or use private event loop if no dispatcher is specified
            val threadLoop = ThreadLocalEventLoop.a()
            eventLoop = threadLoop
            newContext = EmptyCoroutineContext + (baseContext + threadLoop)
        } else {
            // use the event loop of the current thread, if any
            eventLoop = ThreadLocalEventLoop.b.get()
            newContext = EmptyCoroutineContext + baseContext
        }
        val defaultDispatcher = Dispatchers.b
        // If neither the base context nor the event loop supplied an interceptor, Dispatchers.b is
        // added so the coroutine always has one.
        if (newContext !== defaultDispatcher && newContext[ContinuationInterceptor] == null) {
            newContext += defaultDispatcher
        }
        val coroutine = BlockingCoroutine<Any?>(newContext, currentThread, eventLoop)
        CoroutineStart.DEFAULT.invoke(block, coroutine, coroutine)
        // Block the thread until this coroutine is completed
        coroutine.d?.a0(false)
        // Each pass checks for interruption first, then gets the park time from the event loop,
        // and only parks if the coroutine has not completed. Without an event loop it parks for
        // Long.MAX_VALUE until it is unparked.
        try {
            while (true) {
                if (Thread.interrupted()) {
                    val e = InterruptedException()
                    // The coroutine receives the same exception that is then thrown, so it stops
                    // along with the blocked thread.
                    coroutine.w(e)
                    throw e
                }
                val parkNanos = coroutine.d?.f0() ?: Long.MAX_VALUE
                if (coroutine.r()) {
                    break
                }
                LockSupport.parkNanos(coroutine, parkNanos)
            }
        } finally {
            // Runs even when interrupted, so it always pairs with the a0(false) call made before
            // the loop.
            coroutine.d?.W(false)
        }
        val state = CompletionState.a(coroutine.I())
        // A failed completion is rethrown here; any other state is returned as the result.
        val failure = state as? CompletedExceptionally
        if (failure != null) {
            throw failure.b
        }
        return state
    }

    @JvmStatic
    fun parseStatus(status: String?): Status {
        status?.let {
            if (!TextUtils.isEmpty(status)) {
                // Splits at the first colon only: "12: a:b" gives "12" and "a:b". Trimming drops
                // every char up to and including space.
                val parts = status.split(":", limit = 2).toTypedArray()
                parts[0] = parts[0].trim { it <= ' ' }
                if (parts.size > 1 && parts[1] != null) {
                    parts[1] = parts[1].trim { it <= ' ' }
                }
                val statusList = Arrays.asList(*parts)
                return if (statusList.size > 1) {
                    buildStatus(statusList[0], statusList[1])
                } else buildStatus(statusList[0], null)
            }
        }
        // Null or empty input falls through to this fixed status.
        return Status(17499)
    }

    @JvmStatic
    fun cancelJobOnDefault(
        context: Job,
        e: CancellationException?,
        mask: Int,
        marker: Any?
    ) {
        context.s(null)
    }
}
