/*
 * Shared no-op callback for places that need a () -> Unit.
 */
package app.setting.plan

object EmptyUnitCallback : () -> Unit {
    override fun invoke() {}
}
