package com.velsalin.fireworklibrary

/**
 * Sealed class that represents the possible results of loading videos.
 */
sealed class Result {

  /**
   * The result representing a loading state.
   */
  object Loading : Result()

  /**
   * The result that holds the loaded videos.
   *
   * @property videos The loaded videos.
   */
  data class Videos(val videos: List<Video>) : Result() {
    /**
     * Keeps the data-class form, so an empty list prints as Videos(videos=[]).
     */
    override fun toString(): String {
      return "Videos(videos=" + videos + ")"
    }
  }

  /**
   * The result that represents the error state.
   */
  object Error : Result()

}
