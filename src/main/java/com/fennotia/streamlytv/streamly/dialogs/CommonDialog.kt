/*
 * A yes/no confirmation dialog shows the caller's message and reports which button was pressed to
 * a DialogClickListeners, then closes itself. The message and listener come in through the
 * constructor rather than the arguments, so onCreateView inflates the layout and onViewCreated
 * wires it once the binding exists.
 */
package com.fennotia.streamlytv.streamly.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.fennotia.streamlytv.databinding.DialogSignoutBinding
import com.fennotia.streamlytv.streamly.utilities.CommonUtility

/**
 * Both values are held only in constructor fields, and since every parameter has a default there
 * is a no-argument constructor, so re-creation by the system yields an empty message and a null
 * listener.
 */
class CommonDialog(val message: String = "", private val dialogClickListeners: DialogClickListeners? = null) : DialogFragment() {
    lateinit var binding: DialogSignoutBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system, the dialog has lost its question's listener, so it closes.
        if (dialogClickListeners == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogSignoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        CommonUtility.checkInternetConnection(context)
        binding.apply {
            tvMessage.text = message
            // Focus starts on No, so an immediate select press answers no.
            btnNo.requestFocus()
            btnNo.setOnClickListener {
                dialogClickListeners?.negative()
                dismiss()
            }
            btnYes.setOnClickListener {
                dialogClickListeners?.positive()
                dismiss()
            }
        }
    }
}
