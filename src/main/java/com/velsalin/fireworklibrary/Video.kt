package com.velsalin.fireworklibrary

/**
 * One video of a Firework feed, as carried by [Result.Videos].
 */
class Video
