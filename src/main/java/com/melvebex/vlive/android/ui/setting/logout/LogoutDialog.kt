/*
 * Builds the logout confirmation as an AlertDialog and routes its two buttons to the cancel and
 * confirm listeners. onCreateDialog attaches this dialog to the presenter, which reports back
 * through showProgress, hideProgress, showError and onSuccess. On success the user is sent to the
 * login screen and the activity stack is finished.
 */
package com.melvebex.vlive.android.ui.setting.logout

import android.app.Dialog
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog

import app.content.util.dismissIfShowing
import app.content.util.isNotNull
import app.content.util.openLoginScreen
import app.content.util.setDialogBlurredBackground
import app.content.util.showPaymentProgress
import app.content.util.showToastMessage
import app.ui.setting.logout.LogoutConfirmClickListener
import app.ui.setting.logout.LogoutDialogClickListener
import app.di.repo2.LogoutPresenter
import app.di.repo2.LogoutView
import app.sdk.network.ApiError

import com.melvebex.vlive.android.base.module.VLiveDialogFragment
import com.streamnxt.plus.R

import kotlinx.android.synthetic.main.dialog_logout.view.buttonCancel
import kotlinx.android.synthetic.main.dialog_logout.view.buttonLogout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LogoutDialog : VLiveDialogFragment<LogoutPresenter>(),
  LogoutView {

  private lateinit var alertDialog: AlertDialog

  override fun showProgress() {
    loadDialog.showPaymentProgress()
  }

  override fun hideProgress() {
    loadDialog.dismissIfShowing()
  }

  /**
   * Shows a toast only when both the error and its reason are non-null; otherwise the error is
   * dropped without any message.
   */
  override fun showError(apiError: ApiError) {
    if (apiError.isNotNull() && apiError.reason.isNotNull())
      context.showToastMessage(apiError.reason)
  }

  /**
   * Needs the fragment attached to a context: requireContext and requireActivity throw otherwise,
   * and alertDialog is assigned only inside the builder block.
   */
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialogBuilder = context?.let {
      AlertDialog.Builder(
        it,
        R.style.AppTheme_DialogTheme
      )
    }
    val dialogView = View.inflate(context, R.layout.dialog_logout, null)
    dialogView.buttonCancel.setOnClickListener(
      LogoutDialogClickListener(
        this
      )
    )
    // Button labels are set in code here, replacing any text the layout gives them.
    dialogView.buttonCancel.text = requireContext().getString(R.string.not_now)
    dialogView.buttonLogout.text = requireContext().getString(R.string.yes)
    dialogView.buttonLogout.setOnClickListener(
      LogoutConfirmClickListener(
        this
      )
    )
    dialogBuilder?.setView(dialogView)
    dialogBuilder?.let {
      val createdDialog = it.create()
      createdDialog.setDialogBlurredBackground(requireActivity())
      presenter().attachView(this)
      alertDialog = createdDialog
    }
    return alertDialog
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onSuccess() {
    openLoginScreen(activity)
    // finishAffinity finishes this activity and those below it in the task that share its
    // affinity, so back does not return to them.
    activity?.finishAffinity()
  }

  companion object {
    const val defaultCode: Int = 0
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    // Dispatchers.Main queues the blur for a later main-thread pass instead of running it inline,
    // applying again what onCreateDialog set.
    CoroutineScope(Dispatchers.Main)
      .launch {
        dialog?.setDialogBlurredBackground(requireActivity())
      }
  }
}
