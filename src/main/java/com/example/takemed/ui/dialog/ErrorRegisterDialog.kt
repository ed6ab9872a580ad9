/*
 * Shows an error alert whose text arrives through the fragment arguments. Callers build it with
 * textErrorDialog, which stores the text under the key "mensaje"; onAttach reads it back into
 * mensaje before onCreateDialog puts it in the alert.
 */
package com.example.takemed.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment

class ErrorRegisterDialog : DialogFragment() {
    private lateinit var mensaje : String

    companion object{
        fun textErrorDialog (mensaje:String) : ErrorRegisterDialog {
            var dialog = ErrorRegisterDialog()
            val bundle = Bundle()
            bundle.putString("mensaje",mensaje)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Keeping the text in the arguments bundle rather than a constructor parameter means it is
        // still there when the system recreates the fragment.
        mensaje = requireArguments().getString("mensaje").toString()
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle("Error!")
        builder.setMessage(mensaje)
        builder.setPositiveButton("Ok") {_,_ ->

        }
        val dialog = builder.create()
        return dialog
    }

    override fun onDetach() {
        super.onDetach()
    }
}
