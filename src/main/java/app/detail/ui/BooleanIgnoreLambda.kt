/*
 * A function object that accepts a Boolean and does nothing with it.
 */
package app.detail.ui

object BooleanIgnoreLambda : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean): Unit = Unit
}
