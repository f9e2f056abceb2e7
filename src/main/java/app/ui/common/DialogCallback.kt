/*
 * Two-action dialog callback, with one method for confirming and one for cancelling.
 */
package app.ui.common

interface DialogCallback {
    fun onConfirm()
    fun onCancel()
}
