/*
 * Holds one filter choice: its shown title, value and default flag.
 */
package app.ui.epg.focus

data class FilterOption(val displayTitle: String, val value: String, val isDefaultValue: Boolean)
