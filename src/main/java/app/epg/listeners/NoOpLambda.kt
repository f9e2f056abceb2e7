/*
 * A shared zero-argument callback that does nothing when invoked.
 */
package app.epg.listeners

internal object NoOpLambda : () -> Unit {

    override fun invoke() = Unit

}
