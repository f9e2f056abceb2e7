/*
 * Dagger-injected dialog fragment base that adds no members and holds no presenter.
 */
package com.melvebex.arc.mvvm

import dagger.android.support.DaggerDialogFragment

abstract class BaseDialogFragment : DaggerDialogFragment()
