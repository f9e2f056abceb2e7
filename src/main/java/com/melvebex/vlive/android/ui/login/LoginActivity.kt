/*
 * Hosts the login screen by passing the activity_login layout to the AppCompatActivity
 * constructor.
 */
package com.melvebex.vlive.android.ui.login

import androidx.appcompat.app.AppCompatActivity
import com.streamnxt.plus.R

class LoginActivity :
    AppCompatActivity(R.layout.activity_login)
