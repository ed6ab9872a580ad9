/*
 * Shows a one-button alert announcing that a user was created and reports the button press back to
 * the host Activity. The host must implement OnUserCreatedListener: onAttach casts the context to
 * it, the button handler calls it, and onDetach drops the reference.
 */
package com.example.takemed.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment

class ConfirmationRegisterDialog : DialogFragment() {

    private var listener: OnUserCreatedListener? = null
    interface OnUserCreatedListener {
        fun onUserSelected()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = requireContext() as OnUserCreatedListener
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle("User Created!")
        builder.setPositiveButton("Go to Login") {_, _ ->
            listener!!.onUserSelected()
        }
        val dialog = builder.create()
        return dialog
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
