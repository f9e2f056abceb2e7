/*
 * Declares a callback interface with one no-argument onStart method.
 */
package callbacks

interface StartListener {
    fun onStart()
}
