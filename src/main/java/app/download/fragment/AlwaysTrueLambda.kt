/*
 * A singleton function object whose every invocation returns true, typed as Any?.
 */
package app.download.fragment

object AlwaysTrueLambda : () -> Any? {
    override fun invoke(): Any? {
        return true
    }
}
