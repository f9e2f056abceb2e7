/*
 * Fixes the gesture handler's three callbacks to concrete types. The two visibility callbacks are
 * logger objects, and progress is a BrightnessProgressUpdater. All arguments pass unchanged to
 * BrightnessGestureHandler.
 */
package app.player.brightness

import android.content.Context
import android.os.Handler
import android.view.Window

class DefaultBrightnessGestureHandler(
    context: Context, brightHandler: Handler, window: Window,
    controllerVisibility: ControllerVisibilityLogger,
    progress: BrightnessProgressUpdater,
    progressVisibility: VisibilityLogger
) : BrightnessGestureHandler(
    context,
    brightHandler,
    window,
    controllerVisibility,
    progress,
    progressVisibility
)
