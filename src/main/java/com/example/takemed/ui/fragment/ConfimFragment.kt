/*
 * Shows a medication received in the fragment arguments and, when the user confirms, saves a
 * reminder for the signed-in user in Firebase Realtime Database, then returns to the main screen.
 * onAttach reads the "medicamento" argument and gets the database and auth instances before any
 * view exists. onCreateView inflates the binding, and onViewCreated fills the views from that
 * medication and sets up the button. The button handler checks both text fields, builds a
 * Recordatorio stamped with the current time, writes it under the user's node keyed by the
 * medication's cn, and navigates to mainFragment, clearing the back stack. onResume hides the
 * activity's action bar.
 */
package com.example.takemed.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.example.takemed.R
import com.example.takemed.databinding.FragmentConfirmationBinding
import com.example.takemed.model.Medicamento
import com.example.takemed.model.Recordatorio
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import java.text.SimpleDateFormat
import java.util.Calendar

class ConfimFragment : Fragment() {

    private lateinit var binding : FragmentConfirmationBinding

    private lateinit var medicamento : Medicamento

    private lateinit var database : FirebaseDatabase
    private lateinit var auth : FirebaseAuth

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // requireArguments throws if the fragment was created without a bundle, so every
        // navigation here must pass a serializable "medicamento".
        medicamento = (requireArguments().getSerializable("medicamento") as Medicamento)
        database = FirebaseDatabase.getInstance("https://your-project-id-default-rtdb.europe-west1.firebasedatabase.app/")
        auth = FirebaseAuth.getInstance()
    }

    override fun onResume() {
        super.onResume()
        val actionBar = (requireActivity() as AppCompatActivity).supportActionBar
        actionBar?.hide()
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentConfirmationBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Glide shows the placeholder drawable while medicamento.fotos loads into the confirmation
        // image.
        Glide.with(requireContext())
            .load(medicamento.fotos)
            .placeholder(R.drawable.placeholder)
            .into(binding.imagenConfirm)

        binding.cnConfirmacion.text = "Cn: ${medicamento.cn}"
        binding.nombreConfirmacion.text = medicamento.nombre
        binding.pactivoConfirmacion.text = medicamento.pactivos

        binding.buttonConfirmacion.setOnClickListener {
            // The hours field is checked first, so when both fields are empty only the hours
            // message appears and nothing is saved.
            if (binding.horasConfirmacion.text.isEmpty()){
                Snackbar.make(binding.root, "Faltan añadir las horas", Snackbar.LENGTH_LONG).show()
            }else if (binding.numeroPastillasConfirmacion.text.isEmpty()){
                Snackbar.make(binding.root, "Faltan añadir las pastillas", Snackbar.LENGTH_LONG).show()
            }else{
                var recordatorio = Recordatorio()
                var horarecordatorio = Calendar.getInstance().time
                // "HH:mm" is a 24-hour pattern, so a reminder created at 9:05 PM stores "21:05" as
                // hora_tomada.
                val formato = SimpleDateFormat("HH:mm")
                val horaFormateada = formato.format(horarecordatorio)
                recordatorio.medicamento = medicamento
                // tiempo holds the number typed in the hours field, and pastillas_actuales below
                // holds the pill count typed by the user.
                recordatorio.tiempo = binding.horasConfirmacion.text.toString().toInt()
                recordatorio.hora_tomada = horaFormateada
                recordatorio.pastillas_actuales = binding.numeroPastillasConfirmacion.text.toString().toInt()
                // At creation the remaining pills equal the initial amount
                recordatorio.pastillas_iniciales = recordatorio.pastillas_actuales

                // The path is Usuarios/<uid>/Medicamentos/<cn>, and setValue replaces whatever is
                // stored there, so confirming the same medication again overwrites its earlier
                // reminder; the !! require a signed-in user and a non-null cn.
                database.getReference("Usuarios")
                    .child(auth.currentUser!!.uid)
                    .child("Medicamentos")
                    .child(medicamento.cn!!)
                    .setValue(recordatorio)

                // Popping up to mainFragment inclusively removes the existing main screen and this
                // fragment, so Back from the new main screen does not return here.
                val navOptions = NavOptions.Builder()
                    .setPopUpTo(R.id.mainFragment, true)
                    .build()
                findNavController().navigate(R.id.action_confimFragment_to_mainFragment, null, navOptions)
            }


        }
    }
}
