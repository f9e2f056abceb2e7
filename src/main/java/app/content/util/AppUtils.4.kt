package app.content.util

import android.animation.ObjectAnimator
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.CountDownTimer
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.OvershootInterpolator
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.analytics.tracking.AnalyticsTracker2
import app.analytics.tracking.CompositeAnalyticsTracker
import app.browse.BrowseView
import app.content.util.PlanAvailabilityMapper
import app.deeplink.SessionListener
import app.details.presenter.DetailsPresenter
import app.inject.providers.ProfileView
import app.loading.LoadingDialog
import app.network.parsing.DateDeserializer
import app.ui.common.ShowAnimations
import com.api.db.UserAvailabilityCheck
import com.api.model.Purchase
import com.api.model.content.Content
import com.google.android.gms.internal.firebase_auth_api.zzwu
import com.google.firebase.auth.MultiFactorInfo
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.melvebex.player.exo.offline.Offline
import com.melvebex.vlive.android.App
import com.melvebex.vlive.android.ui.main.details.ShareMediumInformation
import com.streamnxt.plus.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import okhttp3.ResponseBody
import retrofit2.Converter
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Date

/*
 * Shared helpers: the encoding mode estimate, the share and offline-content helpers,
 * the label and animation helpers and a few default-argument wrappers.
 */
object AppUtils {
  /**
   * Picks the next mode (0..5) for the text from position on, given the current mode in length. It
   * weighs per-character costs and returns the current mode once the input is used up.
   */
  fun estimateBestMode(text: CharSequence, position: Int, length: Int): Int {
    if (position >= text.length) {
      return length
    } else {
      // Initial costs per mode.
      val costs: FloatArray
      if (length == 0) {
        costs = floatArrayOf(0.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.25F)
      } else {
        // Every mode but the current one costs one extra.
        costs = floatArrayOf(1.0F, 2.0F, 2.0F, 2.0F, 2.0F, 2.25F)
        // Staying in the current mode is free while every switch costs one, so length must be in
        // 0..5.
        costs[length] = 0.0F
      }
      // Process the input.
      var index = 0
      while (true) {
        // End of input: pick the cheapest mode.
        if (position + index == text.length) {
          val counts = ByteArray(6)
          val ceilings = IntArray(6)
          val min = AppUtils.fillCeilingCounts(costs, ceilings, Int.MAX_VALUE, counts)
          var numMinima = 0
          for (k in 0..5) {
            numMinima += counts[k].toInt()
          }
          // At end of input, mode 0 wins any tie for the lowest ceiling. Modes 5, 4, 2 and 3 win
          // only as the sole minimum, checked in that order, and 1 is the fallback.
          if (ceilings[0] == min) {
            return 0
          }
          if (numMinima == 1 && counts[5] > 0) {
            return 5
          }
          if (numMinima == 1 && counts[4] > 0) {
            return 4
          }
          if (numMinima == 1 && counts[2] > 0) {
            return 2
          }
          if (numMinima == 1 && counts[3] > 0) {
            return 3
          }
          return 1
        }

        val c = text[position + index]

        // Digits cost half each, so two digits share one unit. Any other character first rounds up
        // a pending half. Example: "12A" costs 0.5 + 0.5 = 1.0, then ceil(1.0) + 1 = 2.0.
        if (AppUtils.isDigit(c)) {
          costs[0] += 0.5f
        } else if (AppUtils.isLatin1Supplement(c)) {
          costs[0] = Math.ceil(costs[0].toDouble()).toFloat()
          costs[0] += 2f
        } else {
          costs[0] = Math.ceil(costs[0].toDouble()).toFloat()
          costs[0] = costs[0] + 1
        }

        // Space, digits and uppercase cost 2/3 each, so three of them cost 2.
        val hasTwoBytes = c == ' ' || c >= '0' && c <= '9' || c >= 'A' && c <= 'Z'

        if (hasTwoBytes) {
          costs[1] += 2.0f / 3.0f
        } else if (AppUtils.isLatin1Supplement(c)) {
          costs[1] += 8.0f / 3.0f
        } else {
          costs[1] += 4.0f / 3.0f
        }

        val isAlnum = c == ' ' || c >= '0' && c <= '9' || c >= 'a' && c <= 'z'

        if (isAlnum) {
          costs[2] += 2.0f / 3.0f
        } else if (AppUtils.isLatin1Supplement(c)) {
          costs[2] += 8.0f / 3.0f
        } else {
          costs[2] += 4.0f / 3.0f
        }

        if (AppUtils.isSafeChar(c)) {
          costs[3] += 2.0f / 3.0f
        } else if (AppUtils.isLatin1Supplement(c)) {
          costs[3] += 13.0f / 3.0f
        } else {
          costs[3] += 10.0f / 3.0f
        }

        // Characters from ' ' to '^' cost 0.75 each, so four cost 3.
        val isAscii = c in ' '..'^'

        if (isAscii) {
          costs[4] += 0.75f
        } else if (AppUtils.isLatin1Supplement(c)) {
          costs[4] += 4.25f
        } else {
          costs[4] += 3.25f
        }

        // Mode 5 costs exactly one per character whatever it is.
        costs[5] = costs[5] + 1
        index++
        if (index < 4) {
          continue
        }

        // At this point we have read at least 4 characters.
        val ceilings = IntArray(6)
        val counts = ByteArray(6)
        AppUtils.fillCeilingCounts(costs, ceilings, Int.MAX_VALUE, counts)

        var numMinima = 0
        for (k in 0..5) {
          numMinima += counts[k].toInt()
        }
        // Mode 0 is chosen early only when it is strictly cheaper than every other mode.
        if (ceilings[0] < ceilings[5] && ceilings[0] < ceilings[1] &&
            ceilings[0] < ceilings[2] && ceilings[0] < ceilings[3] &&
            ceilings[0] < ceilings[4]) {
          return 0
        }
        // The break leads to returning 5. This happens when 5 beats 0, or when none of modes 1 to
        // 4 is among the minima.
        if (ceilings[5] < ceilings[0] ||
            counts[1] + counts[2] + counts[3] + counts[4].toInt() == 0) {
          break
        }

        if (numMinima == 1 && counts[4] > 0) {
          return 4
        }
        if (numMinima == 1 && counts[2] > 0) {
          return 2
        }
        if (numMinima == 1 && counts[3] > 0) {
          return 3
        }
        // Mode 1 needs a margin of more than one over modes 0, 5, 4 and 2. On a tie with mode 3,
        // the loop scans further characters: a special character returns 3, and the first non-safe
        // one ends the scan with 1.
        if (ceilings[1] + 1 < ceilings[0] && ceilings[1] + 1 < ceilings[5] &&
            ceilings[1] + 1 < ceilings[4] && ceilings[1] + 1 < ceilings[2]) {
          if (ceilings[1] < ceilings[3]) {
            return 1
          }
          if (ceilings[1] == ceilings[3]) {
            var j = position + index + 1
            while (j < text.length) {
              val next = text[j]
              if (AppUtils.isSpecialChar(next)) {
                return 3
              }
              if (!AppUtils.isSafeChar(next)) {
                break
              }
              j++
            }
            return 1
          }
        }
      }
      // Reached only through the break above.
      return 5
    }
  }

  fun shareContent(activity: c.q.a.o, shareText: String, content: Content) {
    val sharingIntent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, shareText)
        putExtra(Intent.EXTRA_TITLE, content.title)
    }

    // Request code 0 with FLAG_UPDATE_CURRENT means each share replaces the extras of the previous
    // pending intent.
    val pIntent = PendingIntent.getBroadcast(
        activity,
        0,
        Intent(activity, ShareMediumInformation::class.java).apply {
            putExtra("content", content)
        },
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE exists only from API 23.
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
    )
    (activity.application as? App)?.currentContent = content
    // The IntentSender overload of createChooser needs API 22. Older devices share without the
    // broadcast.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
        activity.startActivity(
            Intent.createChooser(
                sharingIntent,
                null,
                pIntent.intentSender
            )
        )
    } else {
        activity.startActivity(
            Intent.createChooser(
                sharingIntent,
                null
            )
        )
    }
  }

  /**
   * Builds "objectId:extY2Secret:accessKey". A null part is written as "null", and the capacity
   * estimate counts it the same way. Example: ("a", null, "k") gives "a:null:k".
   */
  fun joinKey(
    objectId: String,
    extY2Secret: String?,
    accessKey: String?
  ): String {
    var key: String
    with(StringBuilder(objectId.length + 2 + extY2Secret.toString().length + accessKey.toString().length)) {
      append(objectId).append(":").append(extY2Secret).append(":")
      key = append(accessKey).toString()
    }
    return key
  }

  fun parseOfflineContent(offline: Offline): Content? {
    var content: Content? = null
    // Without stored data the result is null. Dates go through DateDeserializer.
    if (offline.contentData != null) {
        val contentData = d.i.b.c.n1.e0.o(offline.contentData)
        val gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, DateDeserializer())
            .create()
        val listType: java.lang.reflect.Type =
            object : TypeToken<Content>() {}.type
        content = gson.fromJson(contentData, listType)
    }
    return content
  }

  fun setNotificationEnabledDefault(profile: ProfileView, visibility: Boolean?, mask: Int, marker: Any?) {
    // Bit 1 of mask passes false, otherwise null.
    profile.setNotificationEnabled(visibility = if ((mask and 1) != 0) false else null)
  }

  fun clearAdminTag(view: AppCompatTextView?) {
    if (view == null) return
    view.text  = ""
    view.background = ContextCompat.getDrawable(view.context, R.drawable.bg_admin_tag)
    // Mask 3 shows the tag without fade or scale.
    showWithAnimation(view, false, false, 3)
  }


  /**
   * Whether the intent extras carry the "1" flag; direct-boot deliveries never do.
   */
  val Intent?.hasMessageFlag: Boolean
    get() = this?.let {
      val isDirectBoot = directBootAction == it.action
      if (!isDirectBoot && it.extras != null) {
        "1" == it.extras?.getString(AppUtils.flagExtraKey)
      } else {
        false
      }
    } ?: false

  fun List<zzwu>?.toMultiFactorInfoList(): List<MultiFactorInfo> {
    // Null or empty input gives a new empty list. Entries that convert to null are dropped.
    if (this == null || this.isEmpty()) {
      return ArrayList<MultiFactorInfo>()
    }
    val result = ArrayList<MultiFactorInfo>()
    for (enrollmentInfo in this) {
      val multiFactorInfo = AppUtils.toMultiFactorInfo(enrollmentInfo)
      if (multiFactorInfo != null) {
        result.add(multiFactorInfo)
      }
    }
    return result
  }

  /**
   * Each mask bit nulls its own argument for the first twelve values and timeStamp. detail, cdn,
   * userSubscriptionStatus, availabilityId, experimentName, experimentId and lagger are always
   * null. Any receiver other than CompositeAnalyticsTracker throws ClassCastException.
   */
  fun AnalyticsTracker2.logUserActionDefault(
    onEvent: String?,
    whichPlayer: String?,
    qualityAchieved: String?,
    whichUser: String?,
    vpn: String?,
    plan: String?,
    title: String?,
    launchMethod: String?,
    quality: String?,
    secondsWatched: String?,
    assetType: String?,
    whichAsset: String?,
    detail: String?,
    cdn: String?,
    userSubscriptionStatus: String?,
    availabilityId: String?,
    experimentName: String?,
    experimentId: String?,
    timeStamp: String?,
    lagger: String?,
    mask: Int,
    marker: Any?
  ) {
    (this as CompositeAnalyticsTracker).logUserAction(
      onEvent = if ((mask and 0x1) != 0) null else onEvent,
      whichPlayer = if ((mask and 0x2) != 0) null else whichPlayer,
      qualityAchieved = if ((mask and 0x4) != 0) null else qualityAchieved,
      whichUser = if ((mask and 0x8) != 0) null else whichUser,
      vpn = if ((mask and 0x10) != 0) null else vpn,
      plan = if ((mask and 0x20) != 0) null else plan,
      title = if ((mask and 0x40) != 0) null else title,
      launchMethod = if ((mask and 0x80) != 0) null else launchMethod,
      quality = if ((mask and 0x100) != 0) null else quality,
      secondsWatched = if ((mask and 0x200) != 0) null else secondsWatched,
      assetType = if ((mask and 0x400) != 0) null else assetType,
      whichAsset = if ((mask and 0x800) != 0) null else whichAsset,
      detail = null,
      cdn = null,
      userSubscriptionStatus = null,
      availabilityId = null,
      experimentName = null,
      experimentId = null,
      timeStamp = if ((mask and 0x40000) != 0) null else timeStamp,
      lagger = null
    )
  }

  fun buildPerformanceConsoleUrl(projectId: String, appId: String) =
      String.format("%s/project/%s/performance/app/android:%s",
          "https://console.firebase.google.com", projectId, appId)

  fun showAdminTag(view: AppCompatTextView?) {
    if (view == null) return
    view.text = view.context.getString(R.string.admin)
    view.setBackgroundColor(ContextCompat.getColor(view.context, R.color.c_jazz_berry_1))
    showWithAnimation(view, false, false, 3)
  }

  // Bit 1 of mask resets fadeIn, bit 2 resets animation to false.
  fun showWithAnimation(view: View?, fadeIn: Boolean, animation: Boolean, mask: Int) {
    val useFadeIn = if ((mask and 1) != 0) false else fadeIn
    val useAnimation = if ((mask and 2) != 0) false else animation
    if (view != null) {
      // A view that is already visible is left untouched, so no animation restarts.
      if (view.visibility == View.VISIBLE) return

      if (useFadeIn) {
        view.startAnimation(
            AnimationUtils.loadAnimation(view.context, R.anim.fragment_fade_enter))
      } else if (useAnimation) {
        ObjectAnimator.ofPropertyValuesHolder(
            view,
            ShowAnimations.scaleX,
            ShowAnimations.scaleY,
            ShowAnimations.alpha
        ).apply {
          interpolator = OvershootInterpolator()
          start()
        }
      }
      view.visibility = View.VISIBLE
    }
  }

  /**
   * Copies copyLength bytes, read from inputOffset of the input source, to the output stream.
   *
   * @throws IOException
   * if an argument is out of range or the input ends early
   */
  @Throws(IOException::class)
  fun applyCopyOp(
      buffer: ByteArray,
      inputFs: d.i.b.g.a.c.s,
      outputStream: OutputStream,
      inputOffset: Long,
      copyLength: Int,
      outputLength: Long
  ) {
    // All three checks run before the input is opened, so bad arguments never open a stream.
    if (copyLength < 0) {
      throw IOException("copyLength negative")
    }
    if (inputOffset < 0) {
      throw IOException("inputOffset negative")
    }
    if (copyLength > outputLength) {
      throw IOException("Output length overrun")
    }
    try {
      val stream = d.i.b.g.a.c.t(inputFs, inputOffset, copyLength.toLong())
      val `in`: InputStream = synchronized(stream) {
        stream.b(0L, stream.a())
      }
      var cpLength = copyLength
      while (cpLength > 0) {
        try {
          // Copies in chunks of at most 16384 bytes, so buffer must hold at least min(copyLength,
          // 16384) bytes. Example: 40000 bytes go as 16384, 16384 and 7232.
          val len = Math.min(cpLength, 16384)

          var n = 0
          // read may return fewer bytes than asked, so this loops until the chunk is full. End of
          // stream inside a chunk fails.
          while (n < len) {
            val readCount: Int = `in`.read(buffer, 0 + n, len - n)
            if (readCount == -1) {
              throw IOException("truncated input stream")
            }
            n += readCount
          }

          outputStream.write(buffer, 0, len)
          cpLength -= len
        } catch (e: Throwable) {
          try {
            `in`.close()
          } catch (ignored: Throwable) {
          }
          throw e
        }
      }
      `in`.close()
    } catch (e: EOFException) {
      throw IOException("patch underrun", e)
    }
  }

  // A failed conversion yields null.
  fun <E> convertBody(converter: Converter<ResponseBody, E>?, body: ResponseBody?): E? {
    var result: E? = null
    if (body == null) {
      return null
    }
    try {
      // A null converter with a non-null body throws. Only an IOException from the conversion
      // becomes null.
      result = converter!!.convert(body)
    } catch (e: IOException) {
    }
    return result
  }

  /**
   * Returns the availability ids of the filtered subscribed plans and of the purchases
   * made for this content or one of its details.
   */
  fun getAvailableAvailabilityIds(content: Content?,
                                  check: UserAvailabilityCheck): List<String> {
    // Plan ids come first, then purchase ids. Duplicates are kept.
    val idList = mutableListOf<String>()

    check.subscribedPlan?.asSequence()?.filter(BillableActivePlanFilter)?.flatMapIterable(PlanAvailabilityMapper)
      ?.let(idList::addAll)

    // Purchases without an availabilityId are skipped. A purchase matching several details adds
    // its id once per detail. With null content only plan ids are returned.
    check.purchaseList?.forEach { purchase: Purchase ->
      purchase.availabilityId?.let {
        when {
          content?.objectid == purchase.objectId -> idList.add(it)
          content != null -> content.listDetails?.filter {
            detail ->
              detail.levelID == purchase.objectId
          }?.forEach {
            detail ->
            idList.add(it)
          }
        }
      }
    }
    return idList
  }

  suspend fun startSessionDefault(sessionListener: SessionListener, page: Int,
                                  message: Map<*, *>?, paused: Boolean,
                                  onRefreshed: (() -> Unit)?, onTry: (() -> Unit)?,
                                  mask: Int, marker: Any?): Any? {
    // Bit 1 forces page 1, bit 4 forces paused false, and bits 8 and 0x10 drop the callbacks.
    // message is always passed as given.
    return sessionListener.startSession(
        if ((mask and 1) != 0) 1 else page,
        message,
        if ((mask and 4) != 0) false else paused,
        if ((mask and 8) != 0) null else onRefreshed,
        if ((mask and 0x10) != 0) null else onTry)
  }

  fun showKidsTag(view: AppCompatTextView?) {
    if (view == null) return
    view.text = view.context.getString(R.string.kids)
    view.setBackgroundColor(
        ContextCompat.getColor(view.context, R.color.c_jazz_berry_1))
    showWithAnimation(view, false, false, 3)
  }

  // Capacity that holds expectedSize entries at the default load factor.
  fun <K, V> newLinkedHashMap(expectedSize: Int): LinkedHashMap<K, V> {
    // Example: 2 gives 3, 3 gives 5 and 100 gives 134. From 2^30 on, the capacity is
    // Int.MAX_VALUE.
    return LinkedHashMap(
        if (expectedSize < 3) expectedSize + 1
        else if (expectedSize < 1073741824) (expectedSize / 0.75f + 1.0f).toInt()
        else Int.MAX_VALUE)
  }

  /**
   * Reads four little-endian bytes from pos to pos + 3. The mask keeps the result within
   * 0..0xFFFFFFFF.
   */
  fun readUnsignedInt(buf: ByteArray, pos: Int): Long {
    return AppUtils.readShortLE(buf, pos).toLong() or (AppUtils.readShortLE(buf,
        pos + 2).toLong() shl 16) and 0xffffffffL
  }

  private val flagExtraKey: String = "google.c.a.e"
  private val directBootAction: String = "com.google.firebase.messaging.RECEIVE_DIRECT_BOOT"

  fun createPerformanceComponent(projectNumber: String?, applicationId: String?):
      d.i.d.o.o<*> {
    val version = d.i.d.d0.c_2(projectNumber, applicationId)
    val builder = d.i.d.o.o.a(d.i.d.d0.f_2::class.java)
    builder.d = 1
    builder.c(d.i.d.o.a(version))
    return builder.b()
  }

  suspend fun loadDetailsDefault(detailsPresenter: DetailsPresenter, page: Int,
                        detailsVanillaMap: Map<*, *>?, mediaReset: Boolean,
                        mask: Int, marker: Any?): Any? {
    // Bit 1 forces page 1 and bit 4 forces mediaReset false.
    return detailsPresenter.loadDetails(
        if ((mask and 1) != 0) 1 else page,
        detailsVanillaMap,
        if ((mask and 4) != 0) false else mediaReset)
  }

  fun showPaymentProgress(dialog: LoadingDialog) {

    // An already showing dialog returns early, so a second timer never starts.
    if (dialog.isShowing) {
      return
    }
    dialog.show()
    val textInProgress: AppCompatTextView? =
        dialog.findViewById(com.melvebex.vlive.android.R.id.text_in_progress)
    if (textInProgress != null) {
      // Counts down ten seconds in one-second ticks. Integer division truncates the remaining
      // milliseconds to whole seconds. Without the text view the dialog stays open.
      object : CountDownTimer(10000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
          textInProgress.setText(
              dialog.context!!.getString(
                  R.string.your_payment_is_in_process, (millisUntilFinished / 1000).toString() + ""
              )
          )
        }

        override fun onFinish() {
          // The dialog may have been dismissed elsewhere in the meantime.
          if (dialog.isShowing) {
            dialog.dismiss()
          }
        }
      }.start()
    }
  }

  fun setBusyDefault(view: BrowseView, simulateWorkLoad: Boolean, mask: Int, marker: Any?) {
    view.setBusy(simulateWorkLoad = if ((mask and 1) != 0) false else simulateWorkLoad)
  }

  /**
   * Returns only after every coroutine started in block finishes. A failing child cancels the
   * others and the error is rethrown.
   */
  suspend inline fun <R> runInCoroutineScope(crossinline block: suspend CoroutineScope.() -> R) = coroutineScope { block() }
}
