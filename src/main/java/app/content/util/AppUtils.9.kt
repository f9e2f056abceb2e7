package app.content.util

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Environment
import android.os.StatFs
import android.util.Patterns
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.glide.config.AppRequestManager
import com.api.model.AvailabilityData
import com.api.model.content.Content
import com.api.model.content.isTypeMusic
import com.api.model.content.isTypeRadio
import com.bumptech.glide.Glide
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.core.ValueProvider
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.protobuf.ByteString
import com.google.protobuf.GeneratedMessageLite
import com.google.protobuf.MessageLite
import com.melvebex.vlive.android.ui.payment.PaymentActivity
import com.melvebex.vlive.android.ui.player.MusicPlayerActivity
import com.melvebex.vlive.android.ui.player.PlayerActivity
import okhttp3.HttpUrl
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.Objects
import java.util.TreeSet

// AppUtils helpers: app version and email checks, debug text building, payment and player
// launches, storage figures, server value resolution, and state and character tests.
object AppUtils {

    // -------------------------------------------------------------------------
    // 1. App info
    // -------------------------------------------------------------------------

    fun Context?.getAppVersionName(): String {
        if (this == null) return ""
        // A null context yields an empty string instead of throwing.
        return packageManager.getPackageInfo(packageName, 0).versionName
    }

    // -------------------------------------------------------------------------
    // 2. Validation
    // -------------------------------------------------------------------------

    fun String?.isValidEmail(): Boolean =
        this != null && Patterns.EMAIL_ADDRESS.matcher(this).matches()

    // -------------------------------------------------------------------------
    // 4. Protobuf debug
    // -------------------------------------------------------------------------

    fun appendDebugFields(message: MessageLite, builder: StringBuilder, indent: Int) {
        val nameToMethod: MutableMap<String, Method> = HashMap()
        val nameToNonRepeatedFieldMethod: MutableMap<String, Method> = HashMap()
        val getters = TreeSet<String>()
        // Every declared method is recorded, including setters that take arguments. Getters are
        // collected in a TreeSet, so fields print in sorted getter order whatever order reflection
        // returns.
        for (method in message.javaClass.declaredMethods) {
            nameToNonRepeatedFieldMethod[method.name] = method
            if (method.parameterTypes.isEmpty()) {
                nameToMethod[method.name] = method
                if (method.name.startsWith("get")) {
                    getters.add(method.name)
                }
            }
        }
        for (getter in getters) {
            val nameFromGetter = if (getter.startsWith("get")) getter.substring(3) else getter

            // Lists.
            if (nameFromGetter.endsWith("List") &&
                !nameFromGetter.endsWith("OrBuilderList") &&
                nameFromGetter != "List"
            ) {
                // "getItemsList" gives "ItemsList", then "items" once "List" is cut. The bare name
                // "List" is excluded above because substring(1, 0) would throw.
                val camel = nameFromGetter.substring(0, 1).lowercase()
                val a = nameFromGetter.substring(1, nameFromGetter.length - 4)
                val nameFromField = camel + a
                val method = nameToMethod[getter]
                if (method != null && method.returnType == MutableList::class.java) {
                    appendDebugField(
                        builder, indent, toSnakeCase(nameFromField),
                        GeneratedMessageLite.invokeOrDie(method, message)
                    )
                    continue
                }
            }
            // Maps.
            if (nameFromGetter.endsWith("Map") && nameFromGetter != "Map") {
                // Strip off the "Map"
                val camel = nameFromGetter.substring(0, 1).lowercase()
                // "getTagsMap" gives "TagsMap", then "tags". The bare name "Map" is excluded for
                // the same substring reason.
                val a = nameFromGetter.substring(1, nameFromGetter.length - 3)
                val nameFromField = camel + a

                val method = nameToMethod[getter]
                if (method != null &&
                    method.returnType == MutableMap::class.java
                    && !method.isAnnotationPresent(java.lang.Deprecated::class.java)
                    && Modifier.isPublic(method.modifiers)
                ) {
                    appendDebugField(
                        builder, indent, toSnakeCase(nameFromField),
                        GeneratedMessageLite.invokeOrDie(method, message)
                    )
                    continue
                }
            }

            // Skip getters that have no matching setter.
            if (nameToNonRepeatedFieldMethod["set$nameFromGetter"] == null) {
                continue
            }

            // Since there was a set, we know this must be a normal field.
            // Ignore byte strings if there is a string version of this method.
            if (nameFromGetter.endsWith("Bytes") &&
                nameToMethod.containsKey("get" + nameFromGetter.substring(
                    0, nameFromGetter.length - 5
                ))
            ) {
                continue
            }
            val camel = nameFromGetter.substring(0, 1).lowercase()
            val a = nameFromGetter.substring(1)
            val nameFromField = camel + a
            val getMethod = nameToMethod["get$nameFromGetter"]
            val hasMethod = nameToMethod["has$nameFromGetter"]
            if (getMethod == null) {
                continue
            }
            val value = GeneratedMessageLite.invokeOrDie(getMethod, message)
            var isDefaultValue = false
            // Without a has-method, presence is judged by comparing against the type's zero value.
            // A type not listed here, such as Long, leaves isDefaultValue false and is always
            // appended.
            if (hasMethod == null) {
                // No has method, so go by value instead.
                if (value is Boolean) {
                    isDefaultValue = !(value)
                } else if (value is Int) {
                    isDefaultValue = value == 0
                } else if (value is Float) {
                    isDefaultValue = value == 0f
                } else if (value is Double) {
                    isDefaultValue = value == 0.0
                } else if (value is String) {
                    isDefaultValue = value == ""
                } else if (value is ByteString) {
                    isDefaultValue = value == ByteString.EMPTY
                } else if (value is MessageLite) {
                    // Message fields count as unset only when they are the exact default instance,
                    // compared by identity.
                    isDefaultValue = value === value.defaultInstanceForType
                } else if (value is Enum<*>) {
                    // The first declared enum constant, ordinal 0, is treated as the default.
                    isDefaultValue = value.ordinal == 0
                }
            } else {
                // A has-method decides presence directly, so a field explicitly set to zero is
                // still printed.
                isDefaultValue = !(GeneratedMessageLite.invokeOrDie(hasMethod, message) as Boolean)
            }
            if (!isDefaultValue) {
                appendDebugField(builder, indent, toSnakeCase(nameFromField), value)
            }
        }
        if (message is GeneratedMessageLite.ExtendableMessage<*, *>) {
            val iter = message.extensions.iterator()
            while (iter.hasNext()) {
                val entry = iter.next() as Map.Entry<*, *>
                // A null extension key throws a NullPointerException here.
                Objects.requireNonNull(entry.key as GeneratedMessageLite.ExtensionDescriptor?)
                // Every extension value is labelled "[0]", whatever its descriptor.
                appendDebugField(builder, indent, "[0]", entry.value)
            }
        }
        // A message that is not a GeneratedMessageLite throws ClassCastException here.
        val unknownFields = (message as GeneratedMessageLite<*, *>).unknownFields

        if (unknownFields != null) {
            for (index in 0 until unknownFields.count) {
                // A tag packs the field number above three wire-type bits. For example, tag 10
                // shifted right by 3 gives field "1".
                val fieldNumber = unknownFields.tags[index].ushr(3).toString()
                appendDebugField(builder, indent, fieldNumber, unknownFields.objects[index])
            }
        }
    }

    // -------------------------------------------------------------------------
    // 5. Screen / display
    // -------------------------------------------------------------------------

    fun Context?.isSmallScreen(): Boolean {
        if (this == null) return false
        // Masked sizes 0 to 2 are undefined, small and normal, so only large and xlarge layouts
        // return false.
        return (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) <= 2
    }

    // -------------------------------------------------------------------------
    // 6. URL
    // -------------------------------------------------------------------------

    /**
     * Encoded path, followed by "?" and the encoded query when there is one.
     */
    fun HttpUrl.buildFullUrl(): String {
        val path = encodedPath()
        val query = encodedQuery()
        // Scheme, host and port are left out. Only the path and query are returned.
        return if (query != null) "$path?$query" else path
    }

    // -------------------------------------------------------------------------
    // 7. Firebase / Glide
    // -------------------------------------------------------------------------

    fun Firebase.getFirebaseAuth(): FirebaseAuth =
        FirebaseAuth.getInstance()

    /**
     * The cast throws ClassCastException unless Glide.with returns an AppRequestManager. The same
     * holds for the View, Fragment and Activity variants below.
     */
    fun Context.getAppComponentFromContext(): AppRequestManager =
        Glide.with(this) as AppRequestManager

    fun View.getAppComponentFromView(): AppRequestManager =
        Glide.with(this) as AppRequestManager

    fun Fragment.getAppComponentFromFragment(): AppRequestManager =
        Glide.with(this) as AppRequestManager

    fun FragmentActivity.getAppComponentFromActivity(): AppRequestManager =
        Glide.with(this) as AppRequestManager

    // -------------------------------------------------------------------------
    // 8. Get string
    // -------------------------------------------------------------------------

    fun Context.getStringRes(@StringRes stringRes: Int): String =
        this.getResources().getString(stringRes)

    // -------------------------------------------------------------------------
    // 10. Navigation
    // -------------------------------------------------------------------------

    /**
     * Opens the music player for music and radio content, the video player otherwise.
     * Content and playlist are passed as JSON.
     */
    fun openPlayer(
        context: Context,
        content: Content,
        playlist: ArrayList<Content>?,
        source: String? = null,
        startOver: Boolean? = false,
    ) {
        val i = Intent()
        i.putExtra("content", Gson().toJson(content))
        i.putExtra("source", source)
        i.putExtra("start_over", startOver)
        // A null playlist is sent as the JSON text "null", not as a missing extra.
        i.putExtra("playlist", Gson().toJson(playlist))
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK

        if (content.isTypeMusic() || content.isTypeRadio()) {
            i.setClass(context, MusicPlayerActivity::class.java)
        } else {
            i.setClass(context, PlayerActivity::class.java)
        }
        context.startActivity(i)
    }

    fun AppCompatActivity.startPayment(
        content: Content,
        availabilityList: ArrayList<AvailabilityData>,
        selectedAvailability: Int,
        transactionPurpose: String,
        requestCode: Int,
        isFromDeeplink: Boolean = false,
        couponid: String? = null,
        levelType: String? = null,
    ) {
        val intent = Intent(this, PaymentActivity::class.java)
        intent.putExtra("content", Gson().toJson(content))
        intent.putParcelableArrayListExtra("availability_list", availabilityList)
        intent.putExtra("selected_availability", selectedAvailability)
        intent.putExtra("transactionpurpose", transactionPurpose)
        intent.putExtra("isFromDeeplink", isFromDeeplink)
        intent.putExtra("couponid", couponid)
        intent.putExtra("leveltype", levelType)
        startActivityForResult(intent, requestCode)
    }

    // -------------------------------------------------------------------------
    // 11. Storage
    // -------------------------------------------------------------------------

    fun getAvailableStorageMb(): Double {
        val stat = StatFs(Environment.getDataDirectory().path)
        // 1_048_576 is 1024 × 1024. For example, 2,097,152 free bytes gives 2.0.
        return (stat.availableBlocksLong * stat.blockSizeLong).toDouble() / 1_048_576
    }

    fun getAvailableStorageBytes(): Long {
        val stat = StatFs(Environment.getDataDirectory().path)
        return stat.availableBlocksLong * stat.blockSizeLong
    }

    // -------------------------------------------------------------------------
    // 12. Server values
    // -------------------------------------------------------------------------

    /**
     * Replaces a {".sv": ...} placeholder by its value: "timestamp" from [serverValues],
     * or an "increment" added to the existing numeric leaf. Anything else is returned as is.
     */
    fun resolveServerValue(value: Any?, existing: ValueProvider, serverValues: Map<String, Any>): Any? {
        // Only a map carrying a ".sv" key is treated as a placeholder. Every other value passes
        // through.
        if (value !is Map<*, *>) {
            return value
        }
        if (!value.containsKey(".sv")) {
            return value
        }
        val op = value[".sv"]
        var resolved: Any? = null
        if (op is String) {
            // A "timestamp" op is resolved only when the caller supplied that key in serverValues.
            if ("timestamp" == op && serverValues.containsKey(op)) {
                resolved = serverValues[op]
            }
        } else if (op is Map<*, *>) {
            if (op.containsKey("increment")) {
                val increment = op["increment"]
                if (increment is Number) {
                    val node = existing.node()
                    if (node.isLeafNode && node.value is Number) {
                        val current = node.value as Number
                        // The exact long sum is tried only when neither side is a Double or Float.
                        // A floating value on either side makes the result a double.
                        if (increment !is Double && increment !is Float &&
                            current !is Double && current !is Float
                        ) {
                            val incrementLong = increment.toLong()
                            val currentLong = current.toLong()
                            // With current = Long.MAX_VALUE and increment = 1 the sum wraps to
                            // Long.MIN_VALUE. Its sign differs from both operands, so the test
                            // below falls back to adding them as doubles.
                            val sum = incrementLong + currentLong
                            // Keep the long sum only when the addition did not overflow.
                            resolved = if (((incrementLong xor sum) and (currentLong xor sum)) >= 0L) {
                                sum
                            } else {
                                current.toDouble() + increment.toDouble()
                            }
                        } else {
                            resolved = current.toDouble() + increment.toDouble()
                        }
                    } else {
                        // When the existing node is not a numeric leaf, the increment itself
                        // becomes the stored value.
                        resolved = increment
                    }
                }
            }
        }
        // Any placeholder that could not be resolved is returned unchanged as the original map.
        // This covers an unknown op, a missing "timestamp" entry and a non-numeric increment.
        return resolved ?: value
    }

    // -------------------------------------------------------------------------
    // 13. State and character tests
    // -------------------------------------------------------------------------

    /** Terminators, space, digits and upper-case letters. */
    fun isUpperAlphanumericChar(c: Char): Boolean =
        isTerminatorChar(c) || c == ' ' || c >= '0' && c <= '9' || c >= 'A' && c <= 'Z'

    fun isTerminatorChar(c: Char): Boolean =
        c == '\r' || c == '*' || c == '>'

    fun isMidState(state: Int): Boolean =
        state == 2 || state == 7 || state == 3

    fun leavesState(from: Int, to: Int): Boolean {
        // States 5 and 4 are left on any change. State 6 is left on any change except to 5. State
        // 3 is left only toward 2, 7, 1 or 8. State 2 is left only toward 1 or 8. Any other
        // from-state returns false.
        if (from == 5 && to != 5) {
            return true
        }
        if (from == 6 && to != 6 && to != 5) {
            return true
        }
        if (from == 4 && to != 4) {
            return true
        }
        if (from == 3 && (to == 2 || to == 7 || to == 1 || to == 8)) {
            return true
        }
        return from == 2 && (to == 1 || to == 8)
    }

    fun isHighState(state: Int): Boolean =
        state == 5 || state == 6 || state == 4

    fun isTypeOneOrTwo(type: Int): Boolean =
        type == 1 || type == 2

    fun isDigitChar(c: Char): Boolean =
        c >= '0' && c <= '9'

    fun isExtendedAscii(c: Char): Boolean =
        c >= '\u0080' && c <= '\u00ff'

    fun isNotNull(value: Any?): Boolean = value != null

    fun isNull(value: Any?): Boolean = value == null
}
