/*
 * Closed set of three singleton states (pending, visible and hidden), which allows exhaustive
 * `when` checks.
 */
package app.player.download

sealed class GestureState {

    object PendingState : GestureState()

    object VisibleState : GestureState()

    object HiddenState : GestureState()
}
