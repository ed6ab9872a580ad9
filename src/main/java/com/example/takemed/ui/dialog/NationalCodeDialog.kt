/*
 * Shows a custom, transparent-styled dialog where the user enters a national code and hands it to
 * the host Activity through OnOKListener. The layout is inflated in onAttach, set as the dialog
 * view in onCreateDialog, its widgets are looked up in onStart and the button listener is attached
 * in onResume, so each step relies on the one before. When built with a non-empty cn, the dialog
 * fills the field and presses the button itself.
 */
package com.example.takemed.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.example.takemed.R
import com.google.android.material.snackbar.Snackbar

class NationalCodeDialog(var cn : String = "") : DialogFragment() {

    lateinit var vista : View
    var listener: OnOKListener? = null
    lateinit var button : Button
    lateinit var editText : EditText

    interface OnOKListener {
        fun onOKSelected(cn:String)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        vista =
            LayoutInflater.from(context).inflate(R.layout.dialog_national_code,null)
        listener = requireContext() as OnOKListener
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val builder = AlertDialog.Builder(requireContext(), R.style.TransparentDialog)
        builder.setView(vista)
        val dialog = builder.create()
        return dialog
    }

    override fun onStart() {
        super.onStart()
        editText = vista.findViewById(R.id.cnText)
        editText.setText(cn)
        button = vista.findViewById(R.id.cnButton)
        if(editText.text.toString().length > 0){
            // The click is posted because the button's click listener is only set in onResume,
            // which runs after onStart.
            vista.post(Runnable {
                // Code here will run in UI thread
                button.performClick()
            })
        }

    }

    override fun onResume() {
        super.onResume()
        button.setOnClickListener(){
            if(editText.text.length == 0){
                Snackbar.make(vista,"Error, parametros vacios", Snackbar.LENGTH_SHORT).show()
            }else{
                listener!!.onOKSelected(editText.text.toString())
                dismiss()
            }


        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

}
