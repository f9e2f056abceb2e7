/*
 * Holds a one-argument Kotlin function as an immutable click handler.
 */
package app.ui.common;

import kotlin.jvm.functions.Function1;

public final class ClickHandlerHolder {
    public final Function1 handler;

    public ClickHandlerHolder(Function1 handler) {
        this.handler = handler;
    }
}
