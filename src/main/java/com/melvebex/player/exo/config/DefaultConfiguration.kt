/*
 * Concrete Configuration that keeps every default name and factory unchanged.
 */
package com.melvebex.player.exo.config

import android.content.Context

class DefaultConfiguration(context: Context, appName: String): Configuration(context, appName) {
}
