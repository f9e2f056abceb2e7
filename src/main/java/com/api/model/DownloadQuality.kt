/*
 * Maps each of four quality singletons (Good, Better, Best and None) to a fixed string, and
 * VideoQuality limits the quality parameter to those four strings for lint checks.
 */
package com.api.model

import androidx.annotation.Keep
import androidx.annotation.StringDef

import kotlin.annotation.MustBeDocumented

@Keep
sealed class DownloadQuality(@DownloadQuality.VideoQuality val quality: String) {

  @MustBeDocumented
  @Retention(AnnotationRetention.RUNTIME)
  @StringDef(BEST, BETTER, GOOD, NONE)
  annotation class VideoQuality

  object Good : DownloadQuality(GOOD)
  object Better : DownloadQuality(BETTER)
  object Best : DownloadQuality(BEST)
  object None : DownloadQuality(NONE)

  companion object {
    const val NONE = "none"
    const val BETTER = "better"
    const val BEST = "best"
    const val GOOD = "good"
  }
}
