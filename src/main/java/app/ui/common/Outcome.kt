/*
 * Two-state result type with singleton Success2 and Failure cases, suited to exhaustive when
 * checks.
 */
package app.ui.common

sealed class Outcome {
    object Success2 : Outcome()
    object Failure : Outcome()
}
