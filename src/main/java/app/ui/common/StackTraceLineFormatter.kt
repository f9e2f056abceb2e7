/*
 * Produces the same className/methodName/lineNumber string as StackTraceLabelFormatter.
 */
package app.ui.common

object StackTraceLineFormatter : (StackTraceElement) -> String {
    override fun invoke(stElt: StackTraceElement)
            = "${stElt.className}/${stElt.methodName}/${stElt.lineNumber}"
}
