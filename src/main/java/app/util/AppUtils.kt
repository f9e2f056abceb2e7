/*
 * Top-level helpers, each wrapping one or a few platform or library calls: string joining and
 * StringBuilder appends, Log and CleverTap logging, SharedPreferences edits, Parcel reads and
 * writes, Retrofit and Gson setup, XML pull parsing and small arithmetic. The functions keep no
 * state of their own. Any effect lands on the arguments, so a StringBuilder, map or Parcel passed
 * in is changed for the caller, and helpers that return builder.toString() include whatever the
 * builder already held. Parcel helpers write ints in a fixed order that the reading side must
 * consume in the same order. Where an Int is passed to the StringBuilder constructor, it only sets
 * the initial capacity and never appears in the text.
 */
package app.util

import android.content.SharedPreferences
import android.database.sqlite.SQLiteStatement
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.dynamic.IObjectWrapper
import com.melvebex.vlive.android.ui.main.MainActivity
import com.melvebex.vlive.android.ui.player.PlayerActivity
import com.melvebex.vlive.android.ui.register.SignUpActivity
import com.melvebex.vlive.android.ui.setting.parentalcontrol.ParentalControlFragment
import com.clevertap.android.sdk.Logger
import com.google.gson.GsonBuilder
import app.network.parsing.DefaultResponseDeserializer
import java.io.IOException
import java.lang.reflect.Type
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import java.util.Objects
import retrofit2.Retrofit
import org.json.JSONException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * The pattern is compiled on every call, and an invalid one throws PatternSyntaxException; in
 * replacement, $ and backslash are special, so regexReplace("\\d+", "a12b3", "#") gives "a#b#"
 * while "$0" would reinsert each match.
 */
fun regexReplace(regex: String, input: String, replacement: String): String = regex.toRegex().replace(input, replacement)

fun concatFive(mediaTitle: String, media: String, runtime: String, releaseDate: String, s: String): String = mediaTitle + media + runtime + releaseDate + s

fun logWarnPair(mediaTitle: String, media: String, tag: String) {
    // The third parameter is the tag; the message is mediaTitle followed by media with no
    // separator.
    Log.w(tag, mediaTitle + media)
}

fun putStringPreference(prefs: SharedPreferences, key: String, value: String) {
    // apply() updates the in-memory preferences at once and writes to disk asynchronously without
    // reporting failure, so a read right after already sees the new value.
    prefs.edit().putString(key, value).apply()
}

/**
 * The inflater comes from parentView's context, not root's; with attachToRoot true the returned
 * View is root itself, otherwise it is the new layout's top view and root only supplies layout
 * params.
 */
fun inflateView1(parentView: ViewGroup, layoutId: Int, root: ViewGroup, attachToRoot: Boolean, identifier: String): View = LayoutInflater.from(parentView.getContext()).inflate(layoutId, root, attachToRoot)

fun logInfoThree(first: String, second: String, third: String): String = first + second + third

fun applyRelativeSizeSpan(sizeScale: Float, text: SpannableStringBuilder, start: Int, end: Int, flags: Int) {
    // The scale is relative to the surrounding text size, so 0.5f halves it; start and end must
    // lie within text or setSpan throws IndexOutOfBoundsException.
    text.setSpan(RelativeSizeSpan(sizeScale), start, end, flags)
}

fun appendThree(builder: StringBuilder, first: String, second: String, third: String) {
    builder.append(first).append(second).append(third)
}

fun writeNullableInt(parcel: Parcel, flags: Int, value: Int?) {
    // flags is written first and then the value, so a reader must take two ints in that order; a
    // null value throws NullPointerException at value!! after flags is already in the parcel.
    parcel.writeInt(flags)
    parcel.writeInt(value!!)
}

fun logWarnConcatInt(first: String, second: Int, third: String) {
    // third is the tag and the Int is written in decimal, so ("n=", 5, "T") logs "n=5" under tag
    // "T".
    Log.w(third, first + second)
}

/**
 * Subtracts inMin, multiplies by inMax and adds outMax: value 5, inMin 1, inMax 2, outMax 3 gives
 * (5 - 1) * 2 + 3 = 11.
 */
fun mapRange(value: Float, inMin: Float, inMax: Float, outMax: Float): Float = (value - inMin) * inMax + outMax

fun getMediaFromPlayer(activity: PlayerActivity): com.melvebex.player.core.media.Media<*>? = activity.getExoPlayer().provider().media

fun appendStringLongString(builder: StringBuilder, first: String, second: Long, third: String) {
    builder.append(first).append(second).append(third)
}

fun appendFour(builder: StringBuilder, first: String, second: String, third: String, fourth: String) {
    builder.append(first).append(second).append(third).append(fourth)
}

fun appendStringStringInt(builder: StringBuilder, first: String, second: String, third: Int): String {
    // Returns the whole builder content, including anything appended before this call.
    builder.append(first).append(second).append(third)
    return builder.toString()
}

/**
 * Same shape as mapRange but dividing: (5 - 1) / 2 + 3 = 5.0; an inMax of 0 yields Infinity, or
 * NaN when value equals inMin, rather than throwing.
 */
fun divideRange(value: Float, inMin: Float, inMax: Float, outMax: Float): Float = (value - inMin) / inMax + outMax

fun appendStringChar(builder: StringBuilder, first: String, second: Char): String {
    builder.append(first).append(second)
    return builder.toString()
}

fun appendIntAndString(builder: StringBuilder, first: Int, second: String): String {
    builder.append(first).append(second)
    return builder.toString()
}

fun removePreference(prefs: SharedPreferences, key: String) {
    prefs.edit().remove(key).apply()
}

fun setUpperCaseText(first: Locale, second: String, third: String, fourth: Locale, fifth: String, view: androidx.appcompat.widget.AppCompatTextView) {
    // Only second is upper-cased, with fourth as the locale, and the locale matters: "i" becomes
    // "İ" under Turkish rules and "I" otherwise.
    val upperText = second.toUpperCase(fourth)
    view.setText(upperText)
}

fun logWarnLong(builder: StringBuilder, first: Long, second: String) {
    // The caller's builder keeps the appended number; second is the tag and the message is the
    // full builder text.
    builder.append(first)
    Log.w(second, builder.toString())
}

fun appendLongAndString(builder: StringBuilder, first: Long, second: String): String {
    builder.append(first).append(second)
    return builder.toString()
}

fun appendHex(first: Int, builder: StringBuilder, second: String) {
    // toHexString gives lowercase digits without leading zeros and treats negatives as unsigned,
    // so 255 appends "ff" and -1 appends "ffffffff".
    builder.append(Integer.toHexString(first))
    builder.append(second)
}

fun concatIntString(first: String, second: Int, third: String): String = first + second + third

/**
 * Integer math multiplies before dividing and truncates toward zero, so 7 * 3 / 2 + 1 = 21 / 2 + 1
 * = 11; an outMax of 0 throws ArithmeticException and a large product wraps around.
 */
fun scaleAndOffset(value: Int, inMax: Int, outMax: Int, outMin: Int): Int = value * inMax / outMax + outMin

fun logWarnWithBuilder(first: Int, second: String, third: Int, fourth: String) {
    // first is only the builder's initial capacity, so (16, "a", 2, "T") logs "a2" under tag "T".
    Log.w(fourth, StringBuilder(first).append(second).append(third).toString())
}

fun concatTwoInts(first: String, second: Int, third: String, fourth: Int): String = first + second + third + fourth

fun logThroughCallback(first: StringBuilder, second: String, third: String, callback: Logger, tag: String) {
    // Both strings stay in the caller's builder after the call; the full builder text and tag are
    // then passed to callback.verbose.
    first.append(second)
    first.append(third)
    callback.verbose(first.toString(), tag)
}

fun concatString(first: String, second: String): String = first + second

// Translates a logical position into the slot of the deque's backing buffer.
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun dequeIndex(deque: kotlin.collections.ArrayDeque<*>, index: Int, receiver: kotlin.collections.ArrayDeque<*>): Int = receiver.positiveMod(deque.head + index)

fun logErrorBuilder(builder: StringBuilder, first: Char, second: String, third: String) {
    builder.append(first).append(second)
    Log.e(third, builder.toString())
}

fun appendTwo(builder: StringBuilder, first: String, second: String): String {
    builder.append(first).append(second)
    return builder.toString()
}

fun lengthWithFunction(sequence: CharSequence, translation: String, transformer: Function1<*, *>, after: String): Int = sequence.length

fun iterableIterator(iterable: Iterable<*>, min: String, max: Function1<*, *>, after: String): Iterator<*> = iterable.iterator()

fun logJsonError(e: JSONException, tag: StringBuilder) {
    // getLocalizedMessage() can return null, which StringBuilder appends as the text "null"; the
    // builder is changed for the caller and the static Logger.v prints its whole content.
    tag.append(e.getLocalizedMessage())
    Logger.v(tag.toString())
}

fun setButtonTextFromResource(view: View, second: Int, fourth: AppCompatButton) {
    // getString throws Resources.NotFoundException when second is not a string resource id.
    fourth.setText(view.getContext().getString(second))
}

fun appendStringStringToString(first: String, second: String): String = StringBuilder(first).append(second).toString()

/**
 * The fragment contributes its toString() output.
 */
fun concatFragment(first: String, fragment: Fragment, block: String): String = first + fragment + block

/**
 * Computed in 32-bit arithmetic, so (hashCode + multiplier) * increment wraps around on overflow
 * instead of failing.
 */
fun hashMix(existingHash: String, multiplier: Int, increment: Int): Int = (existingHash.hashCode() + multiplier) * increment

fun concatLong(first: String, second: Long): String = first + second

fun concatLongString(first: String, second: Long, third: String): String = first + second + third

fun concatInt(first: String, second: Int): String = first + second

/**
 * Uri.toString() yields the full encoded URI text.
 */
fun concatUri(first: String, uri: Uri): String = first + uri

fun concatChar(first: String, second: Char): String = first + second

/**
 * The field's toString() is used, e.g. ChronoField.DAY_OF_MONTH gives "DayOfMonth".
 */
fun concatTemporalField(first: String, temporalField: java.time.temporal.TemporalField): String = first + temporalField

/**
 * For a plain class, Type.toString() gives text such as "class java.lang.String".
 */
fun concatType(first: String, type: Type): String = first + type

fun focusAndSetBackground(editText: AppCompatEditText, activity: SignUpActivity, drawableId: Int) {
    // Focus is requested before the background changes; the drawable is resolved with the
    // activity's theme, and an unknown drawableId throws Resources.NotFoundException.
    editText.requestFocus()
    editText.setBackground(ContextCompat.getDrawable(activity, drawableId))
}

fun putFourEntries(
    value1: Int,
    map: HashMap<Any?, Any?>,
    key1: String,
    value2: Int,
    key2: String,
    value3: Int,
    key3: String,
    value4: Int,
    key4: String,
) {
    // Entries go in this order, so when keys are equal the later value wins, e.g. key1 == key3
    // leaves value3.
    map[key1] = value1
    map[key2] = value2
    map[key3] = value3
    map[key4] = value4
}

fun putNewListInMap(
    map: MutableMap<Any?, Any?>,
    key: Any?,
): ArrayList<Any?> {
    val list = ArrayList<Any?>()
    // Any earlier value under key is replaced, and the returned list is the instance stored in the
    // map, so adding to it updates that entry.
    map[key] = list
    return list
}

/**
 * The leading Int only sizes the builder, so (32, "a", 1, "b", 2) yields "a1b2"; the same holds
 * for every helper below that passes an Int to StringBuilder.
 */
fun newBuilderIntStringIntStringInt(first: Int, second: String, third: Int, fourth: String, fifth: Int): StringBuilder = StringBuilder(first).append(second).append(third).append(fourth).append(fifth)

fun newBuilderString(first: String): StringBuilder = StringBuilder().append(first)

fun newBuilderWithLong(first: Int, second: String, third: Long, fourth: String): StringBuilder = StringBuilder(first).append(second).append(third).append(fourth)

fun newBuilderIntString(first: Int, second: String): StringBuilder = StringBuilder(first).append(second)

fun newBuilderConcatInt(first: String, second: Int, third: String): StringBuilder = StringBuilder().append(first).append(second).append(third)

fun newBuilderConcatLong(first: String, second: Long, third: String): StringBuilder = StringBuilder().append(first).append(second).append(third)

fun newBuilderConcatPair(first: String, second: String): StringBuilder = StringBuilder().append(first).append(second)

fun newBuilderConcatThree(first: String, second: String, third: String): StringBuilder = StringBuilder().append(first).append(second).append(third)

fun newBuilderIntStringInt(first: Int, second: String, third: Int): String = StringBuilder(first).append(second).append(third).toString()

fun buildWithLong(first: Int, second: String, third: Long, fourth: String): String = StringBuilder(first).append(second).append(third).append(fourth).toString()

fun buildFiveParts(first: Int, second: String, third: Int, fourth: String, fifth: Int): String = StringBuilder(first).append(second).append(third).append(fourth).append(fifth).toString()

fun newBuilderChar(first: Char): StringBuilder = StringBuilder().append(first)

/**
 * Entries are copied into a new HashMap first, so later changes to entries are not seen; the
 * result rejects put and remove with UnsupportedOperationException although its declared type is
 * MutableMap.
 */
fun unmodifiableCopy(entries: HashMap<Any?, Any?>): MutableMap<Any?, Any?> = Collections.unmodifiableMap(HashMap(entries)) as MutableMap<Any?, Any?>

fun createBuilder(receiver: Retrofit, create: Retrofit): Retrofit.Builder {
    val method = receiver
    Objects.requireNonNull(method)
    // newBuilder() starts from create's existing configuration, so the caller only sets what
    // differs.
    return create.newBuilder()
}

fun buildWithBuilder(method: StringBuilder, separator: String, lastSeparator: Char, limit: Retrofit.Builder): Retrofit {
    method.append(separator)
    method.append(lastSeparator)
    // The base URL is the builder's full text plus separator and lastSeparator; Retrofit throws
    // IllegalArgumentException when it does not parse or its path does not end in '/'.
    limit.baseUrl(method.toString())
    return limit.build()
}

/**
 * get throws IndexOutOfBoundsException unless 0 <= limit < length.
 */
fun invokeCharAt(receiver: CharSequence, limit: Int, body: Function1<Char, Any?>): Any? = body.invoke(receiver.get(limit))

fun appendSimpleNameTwice(type: Class<*>, builder: StringBuilder, first: String, second: String): String {
    // simpleName drops the package and is empty for anonymous classes; with String, " vs " and "!"
    // the builder gains "String vs String!".
    builder.append(type.simpleName)
    builder.append(first)
    builder.append(type.simpleName)
    builder.append(second)
    return builder.toString()
}

// Adds to the raw value of a boxed unsigned int.
fun offsetUInt(value: UInt?, delta: Int): UInt = (value!!.toInt() + delta).toUInt()

fun upperCaseDefault(localeLabel: String, text: String, resultLabel: String): String {
    // Uses the device's current default locale, so results vary: "title" becomes "TİTLE" under a
    // Turkish default.
    val locale = Locale.getDefault()
    return text.toUpperCase(locale)
}

fun logAndExecute(first: String, second: String, statement: SQLiteStatement) {
    // The log line is written before execute(), so it appears even when execute() throws
    // SQLException.
    Logger.v(first + second)
    statement.execute()
}

fun addFromParcel(creator: Parcelable.Creator<*>, parcel: Parcel, list: ArrayList<Any?>, index: Int, step: Int): Int {
    // Reads exactly one element at the parcel's current position; the returned index + step lets a
    // caller loop until its count is reached.
    list.add(creator.createFromParcel(parcel))
    return index + step
}

fun appendThreeToString(builder: StringBuilder, first: String, second: String, third: String): String {
    builder.append(first)
    builder.append(second)
    builder.append(third)
    return builder.toString()
}

fun appendFourToString(builder: StringBuilder, first: String, second: String, third: String, fourth: String): String {
    builder.append(first)
    builder.append(second)
    builder.append(third)
    builder.append(fourth)
    return builder.toString()
}

fun appendListAndChar(builder: StringBuilder, list: List<*>, last: Char): String {
    // The list is appended via its toString(), e.g. "[1, 2]", then the char.
    builder.append(list)
    builder.append(last)
    return builder.toString()
}

@Throws(IOException::class, XmlPullParserException::class)
fun requireAndReadText(
    parser: XmlPullParser,
    parserLabel: String,
    eventType: Int,
    namespace: String?,
    name: String?,
    textParser: XmlPullParser,
): String {
    // The check runs on parser and the text comes from textParser: require() throws
    // XmlPullParserException unless event, namespace and name match (null matches any), and
    // nextText() needs textParser on a START_TAG and leaves it on the matching END_TAG.
    parser.require(eventType, namespace, name)
    return textParser.nextText()
}

/**
 * Only bit 1 of mode is tested, so mode 3 picks the default deserializer and mode 2 the one built
 * from function; the adapter is registered for exactly type.
 */
fun registerAdapter(function: Function1<Any?, Any?>, mode: Int, registry: GsonBuilder, type: Type) {
    // Bit 1 of mode set means the default body, as in the constructor's default-argument form.
    registry.registerTypeAdapter(type, if ((mode and 1) != 0) DefaultResponseDeserializer<Any?>() else DefaultResponseDeserializer<Any?> { function(this) as GsonBuilder })
}

fun appendPositionDescription(parser: XmlPullParser, builder: StringBuilder, suffix: String): String {
    // The position text comes from the parser implementation.
    builder.append(parser.getPositionDescription())
    builder.append(suffix)
    return builder.toString()
}

/**
 * Arrays.copyOf keeps the first count args, padding with nulls when count exceeds args.size and
 * throwing NegativeArraySizeException when negative; formatting uses the default locale and throws
 * MissingFormatArgumentException if format needs more arguments.
 */
fun formatArgs(args: Array<Any?>, count: Int, format: String, label: String): String =
    String.format(format, *Arrays.copyOf(args, count))

fun singleStringBundle(key: String, value: String): Bundle {
    val bundle = Bundle()
    bundle.putString(key, value)
    return bundle
}

/**
 * Same copy rules as formatArgs, but locale drives separators: "%.1f" with 1.5 gives "1,5" under
 * Locale.GERMANY.
 */
fun formatArgsWithLocale(args: Array<Any?>, count: Int, locale: Locale, format: String, label: String): String =
    String.format(locale, format, *Arrays.copyOf(args, count))

fun viewLifecycleScope(fragment: ParentalControlFragment, label: String): LifecycleCoroutineScope {
    // viewLifecycleOwner throws IllegalStateException while the fragment has no view, and the
    // returned scope is cancelled when that view is destroyed, not the fragment.
    val viewLifecycleOwner: LifecycleOwner = fragment.viewLifecycleOwner
    return viewLifecycleOwner.lifecycleScope
}

fun readObjectWrapper(parcel: Parcel): IObjectWrapper? {
    val wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder())
    // The parcel is recycled here, so the caller must not read from or recycle it afterward.
    parcel.recycle()
    return wrapper
}

/**
 * A null value throws NullPointerException; otherwise the sum is boxed again.
 */
fun addToBoxedFloat(value: Float?, delta: Float): Float? = value!! + delta

/**
 * A missing language code and a code mapped to null both return null.
 */
fun valueForLanguage(activity: MainActivity, map: Map<Any?, Any?>): Any? = map[activity.prefManager.languageCode]

/**
 * Overflow wraps, e.g. Int.MAX_VALUE + 1 + 0 + 0 gives Int.MIN_VALUE.
 */
fun sumFour(first: Int, second: Int, third: Int, fourth: Int): Int = first + second + third + fourth

fun putNewListInLinkedMap(map: LinkedHashMap<Any?, Any?>, key: Any?): ArrayList<Any?> {
    val list = ArrayList<Any?>()
    // A LinkedHashMap keeps a replaced key at its original position, so only new keys go to the
    // end of iteration order.
    map[key] = list
    return list
}

/**
 * toUByte reinterprets the bits, so a stored -1 reaches body as 255.
 */
fun invokeUByteAt(bytes: ByteArray, index: Int, body: (UByte) -> Any?): Any? = body.invoke(bytes[index].toUByte())

/**
 * A stored -1 reaches body as 4294967295.
 */
fun invokeUIntAt(ints: IntArray, index: Int, body: (UInt) -> Any?): Any? = body.invoke(ints[index].toUInt())

/**
 * A stored -1 reaches body as 18446744073709551615.
 */
fun invokeULongAt(longs: LongArray, index: Int, body: (ULong) -> Any?): Any? = body.invoke(longs[index].toULong())

fun singleEntryMap(key: String, value: String): HashMap<Any?, Any?> {
    val map = HashMap<Any?, Any?>()
    map[key] = value
    return map
}

/**
 * A stored -1 reaches body as 65535; an index outside the array throws
 * ArrayIndexOutOfBoundsException.
 */
fun invokeUShortAt(shorts: ShortArray, index: Int, body: (UShort) -> Any?): Any? = body.invoke(shorts[index].toUShort())

fun writeListHeader(parcel: Parcel, flag: Int, list: List<*>): Iterator<*> {
    // flag and size precede the elements, which the caller writes from the returned iterator, so a
    // reader takes flag, size, then that many elements.
    parcel.writeInt(flag)
    parcel.writeInt(list.size)
    return list.iterator()
}

fun sequenceIterator(sequence: Sequence<*>, sequenceLabel: String, transform: Function1<*, *>, transformLabel: String): Iterator<*> = sequence.iterator()

/**
 * Integer division truncates: total 100, first 3, second 10, parts 7 gives (100 - 30) / 7 = 10;
 * parts 0 throws ArithmeticException.
 */
fun remainingShare(first: Int, second: Int, total: Int, parts: Int): Int = (total - first * second) / parts
