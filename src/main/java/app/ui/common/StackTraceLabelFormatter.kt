/*
 * Formats a stack frame as className/methodName/lineNumber, e.g. Foo/run/42.
 */
package app.ui.common

object StackTraceLabelFormatter : (StackTraceElement) -> String {
    override fun invoke(stElt: StackTraceElement)
            = "${stElt.className}/${stElt.methodName}/${stElt.lineNumber}"
}
