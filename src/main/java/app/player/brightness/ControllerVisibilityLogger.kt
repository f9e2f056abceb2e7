/*
 * Supplies the controller-visibility callback as a singleton for DefaultBrightnessGestureHandler.
 */
package app.player.brightness

object ControllerVisibilityLogger : Function1<Boolean, Unit> {

    override fun invoke(p1: Boolean) {
        "controllerBool : ${p1}"
    }

}
