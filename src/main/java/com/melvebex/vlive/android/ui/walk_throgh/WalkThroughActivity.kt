package com.melvebex.vlive.android.ui.walk_throgh

import androidx.appcompat.app.AppCompatActivity

/**
 * The welcome slider shown when the app config has `hasWalkthrough`; started by
 * StartWalkThroughLambda with the extras "screen", "android_deeplink_path" and "language".
 */
class WalkThroughActivity : AppCompatActivity()
