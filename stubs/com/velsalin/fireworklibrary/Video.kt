package com.velsalin.fireworklibrary

/**
 * Stand-in for the Firework library's video (the library isn't served here): one video of a feed, as
 * carried by [Result.Videos], with its caption and the media the player plays.
 */
class Video(val id: String, val caption: String, val url: String)
