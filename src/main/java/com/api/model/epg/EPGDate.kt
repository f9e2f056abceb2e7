/*
 * Holds one day entry as two strings plus a mutable selection flag.
 */
package com.api.model.epg

data class EPGDate(var dayOfWeek: String, var dateOfWeek: String, var isSelected: Boolean)
