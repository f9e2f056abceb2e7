package com.melvebex.vlive.android.ui.login

import c.b.a.i_2
import com.streamnxt.plus.R

/**
 * The layout resource is handed to the base class constructor.
 */
class LoginActivity :
    i_2(R.layout.activity_login)
