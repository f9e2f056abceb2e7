/*
 * Shows a password field and a forgot-password button, and passes user actions to callbacks that
 * the host assigns. Each edit sends the field's whole current text to onTextChanged, and each
 * click calls onForgotClick.
 */
package com.melvebex.vlive.android.ui.login.password

import app.ui.common.getInputFilters
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import app.video.client.android.databinding.FragmentPasswordBinding
import com.streamnxt.plus.R

class PasswordFragment: Fragment() {
    lateinit var binding: FragmentPasswordBinding

    /**
     * Both callbacks may stay null. The safe calls then skip them, so edits and clicks before
     * assignment are dropped.
     */
    var onTextChanged: ((String) -> Unit)? = null
    var onForgotClick: (() -> Unit)? = null

    /**
     * Read only in onViewCreated, so set it before the view is created. A null value never equals
     * "ara".
     */
    var languageCode: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?)
            : View? {
        val layoutView = inflater.inflate(R.layout.fragment_password, null, false)
        binding = FragmentPasswordBinding.bind(layoutView)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fires after every edit, including text that was changed by the input filters set on the
        // next line.
        binding.editPassword.doAfterTextChanged { onTextChanged?.invoke(it.toString()) }
        binding.editPassword.filters = getInputFilters()

        binding.buttonForgotPassword.setOnClickListener { onForgotClick?.invoke() }
        // Arabic keeps the forgot-password button left-to-right
        if (languageCode.equals("ara")) {
            binding.buttonForgotPassword.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }
}
