/*
 * Supplies a two-string callback that discards both arguments and returns Unit.
 */
package app.setting.plan

object NoOpStringCallback : (String, String) -> Unit {
    override fun invoke(p1: String, p2: String) = Unit
}
