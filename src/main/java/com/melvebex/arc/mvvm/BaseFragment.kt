/*
 * Dagger fragment base with layout id 0, so Fragment inflates no layout.
 */
package com.melvebex.arc.mvvm

import dagger.android.support.DaggerFragment

abstract class BaseFragment : DaggerFragment(0)
