/*
 * A one-button notice shows the caller's message and calls the listener's ok() when its button is
 * pressed, then closes. Like the yes/no dialog, it keeps the message and listener in constructor
 * fields, so re-creation by the system brings back the defaults.
 */
package com.fennotia.streamlytv.streamly.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.fennotia.streamlytv.R
import com.fennotia.streamlytv.databinding.DialogZipcodeBinding
import com.fennotia.streamlytv.streamly.utilities.CommonUtility

class CommonDialogZipCode(val message: String = "", private val dialogClickListeners: DialogZipCodeClickListeners? = null) : DialogFragment() {
    lateinit var binding: DialogZipcodeBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system, the notice has lost its listener, so it closes.
        if (dialogClickListeners == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogZipcodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        CommonUtility.checkInternetConnection(context)
        binding.tvMessage.text = message
        // The button is found by id on the root view rather than through the binding; the listener
        // runs before dismiss(), while the dialog is still showing.
        view.findViewById<Button>(R.id.btn_ok).setOnClickListener {
            dialogClickListeners?.ok()
            dismiss()
        }
    }
}
