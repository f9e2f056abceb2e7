/*
 * Calendar extension giving whole years from this date to now, read in the default time zone.
 */
package app.ui.common

import java.util.Calendar

fun Calendar.getAgeInYears(): Int {
    val tgl = Calendar.getInstance()
    val year = tgl[Calendar.YEAR]
    val year2 = this[Calendar.YEAR]
    val day = tgl[Calendar.DAY_OF_YEAR]
    val day2 = this[Calendar.DAY_OF_YEAR]
    val mon = tgl[Calendar.MONTH]
    val mon2 = this[Calendar.MONTH]
    val date = tgl[Calendar.DAY_OF_MONTH]
    val date2 = this[Calendar.DAY_OF_MONTH]
    // Starts from the year difference: now in year Y, this date in Y−24 gives 24.
    var age = year - year2
    if (day2 - day > 3 || mon2 > mon || mon2 == mon && date2 > date) age--
    return age
}
