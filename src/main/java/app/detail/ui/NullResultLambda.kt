/*
 * A function object whose invoke always returns null.
 */
package app.detail.ui

object NullResultLambda : Function0<Any?> {
    override fun invoke(): Any? = null
}
