/*
 * Callback pair with one confirm handler and one cancel handler.
 */
package app.ui.common

interface DialogCallback2 {
    fun onConfirm()

    fun onCancel()
}
