// Stands in for firebase-auth-ktx's com.google.firebase.auth.ktx.auth extension.
package com.google.firebase.auth.ktx

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase

/** The FirebaseAuth of the default app. */
val Firebase.auth: FirebaseAuth
    get() = FirebaseAuth.getInstance()
