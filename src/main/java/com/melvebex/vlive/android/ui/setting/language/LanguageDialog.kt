/*
 * Shows a bottom-sheet list of languages from the presenter, preselects the saved one and keeps
 * the user's current pick in selectedLanguage. onCreateView inflates the binding and onViewCreated
 * attaches the presenter. init wires the listeners and builds the adapter, and reads binding with
 * !!, so onCreateView must run first.
 */
package com.melvebex.vlive.android.ui.setting.language

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.databinding.LanguageDialogBinding
import app.ui.language.select.LanguageAdapter
import app.ui.language.select.LanguageConfirmListener
import app.ui.language.select.LanguageDialogDismissListener
import app.di.prefs.LanguagePresenter
import app.di.prefs.LanguageView

import com.api.db.PrefManager
import com.api.model.language.Data
import com.melvebex.vlive.android.base.ui.VliveBottomSheetDialog

import java.util.Locale

import javax.inject.Inject

class LanguageDialog : VliveBottomSheetDialog<LanguagePresenter>(),
  LanguageView {

  private var binding: LanguageDialogBinding? = null
  private var adapter: LanguageAdapter? = null
  /**
   * Set in init to the preselected item, then replaced by the adapter callback on each tap;
   * internal so code elsewhere in the module can read it.
   */
  internal var selectedLanguage: Data? = null

  @Inject lateinit var prefManager: PrefManager

  override fun init() {
    binding!!.imageView.setOnClickListener(
      LanguageDialogDismissListener(
        this
      )
    )
    binding!!.button.setOnClickListener(
      LanguageConfirmListener(
        this
      )
    )
    val list = presenter().getLanguageList()
    // The match below ignores case, so saved "en" becomes "EN" and still matches an item whose
    // language is "en".
    val selectedLanguageName = presenter().getLanguage().toUpperCase(Locale.getDefault())
      .let { language ->
        if (language.isBlank()) {
          // A blank saved language closes the dialog and returns before the adapter is built.
          dismiss()
          return
        }
        language
      }
    // Falls back to the first language when the saved one is not in the list
    var index: Int = list.indexOfFirst { data ->
      data.language.equals(selectedLanguageName, true)
    }.let { location ->
      if (location == -1) {
        selectedLanguage = list.first()
        defaultIndex
      } else {
        selectedLanguage = list[location]
        location
      }
    }
    // The adapter gets the preselected position: 2 if the item at 2 matched, or 0 when none did.
    adapter = LanguageAdapter(list, index)
    adapter?.onLanguageSelected = { Data ->
      selectedLanguage = Data
    }
    binding!!.recyclerView.adapter = adapter
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = LanguageDialogBinding.inflate(inflater, container, false)
    return binding!!.rootView
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    presenter().attachView(this)
  }

  companion object {
    const val defaultIndex: Int = 0
  }
}
