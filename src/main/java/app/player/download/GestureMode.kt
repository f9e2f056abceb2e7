/*
 * Closed set of four singleton gesture modes, so a `when` over them can be exhaustive without an
 * else branch.
 */
package app.player.download

sealed class GestureMode {

    object LockedMode : GestureMode()

    object DisabledMode : GestureMode()

    object DraggingMode : GestureMode()

    object IdleMode : GestureMode()
}
