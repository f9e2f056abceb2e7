/*
 * Adds no behavior of its own; everything comes from MainApplication.
 */
package com.melvebex.vlive.android

import app.main.MainApplication

class App : MainApplication()
