/*
 * A one-button message dialog that just closes when pressed; it keeps its text in the fragment
 * arguments, so the text survives re-creation by the system.
 */
package com.fennotia.streamlytv.streamly.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.fennotia.streamlytv.databinding.SessionExpiredDialogBinding

class ToastDialog() : DialogFragment() {
    /**
     * Stores the message in arguments; the empty primary constructor is the one re-creation uses.
     */
    constructor(message: String) : this() {
        arguments = Bundle().apply { putString("message", message) }
    }
    /**
     * Read on each access: requireArguments() throws if no arguments were set, and a missing key
     * gives null.
     */
    private val message get() = requireArguments().getString("message")
    lateinit var binding: SessionExpiredDialogBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SessionExpiredDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            tvMessage.text = message
            btnOkSessionExpired.requestFocus()
            btnOkSessionExpired.setOnClickListener {
                dismiss()
            }
        }
    }
}
