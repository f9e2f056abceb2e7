/*
 * Only two singleton cases exist: DismissAction and NoOpAction.
 */
package app.player.ui

sealed class SealedPlayerAction {
    object DismissAction : SealedPlayerAction()
    object NoOpAction : SealedPlayerAction()
}
