/*
 * Holds the next-page value as a single string for paging.
 */
package com.velsalin.fireworklibrary

data class Paging(val next: String)
