// Stands in for firebase-crashlytics-ktx's com.google.firebase.crashlytics.ktx.crashlytics extension.
package com.google.firebase.crashlytics.ktx

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase

/** The FirebaseCrashlytics of the default app. */
val Firebase.crashlytics: FirebaseCrashlytics
    get() = FirebaseCrashlytics.getInstance()
