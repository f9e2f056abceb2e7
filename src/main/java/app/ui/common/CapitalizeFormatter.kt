/*
 * Function object returning the label with its first character capitalized.
 */
package app.ui.common

object CapitalizeFormatter : (String) -> String {
    override fun invoke(lbl: String)
            = lbl.capitalize()
}
