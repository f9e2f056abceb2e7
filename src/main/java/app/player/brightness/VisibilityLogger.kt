/*
 * Singleton used as the progressVisibility callback, receiving View.VISIBLE or View.GONE.
 */
package app.player.brightness

object VisibilityLogger : (Int) -> Unit {

    override fun invoke(p1: Int) {
        "visibility : ${p1}"
    }
}
