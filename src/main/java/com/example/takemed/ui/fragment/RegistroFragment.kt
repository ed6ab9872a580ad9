/*
 * Registers a new Firebase account from an email and password and stores the entered name under
 * the new user's node in the Realtime Database. onAttach obtains the auth and database handles,
 * onStart hides the action bar, and onViewCreated wires the register button and the link back to
 * the login screen. Pressing register first checks that all three fields are filled, then calls
 * createUserWithEmailAndPassword. Its asynchronous result either saves the name and shows a
 * confirmation dialog, or maps the exception to a Spanish message shown in an error dialog.
 */
package com.example.takemed.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.example.takemed.R
import com.example.takemed.databinding.FragmentRegistroBinding
import com.example.takemed.ui.dialog.ConfirmationRegisterDialog
import com.example.takemed.ui.dialog.ErrorRegisterDialog
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.database.FirebaseDatabase

class RegistroFragment : Fragment() {

    /**
     * All three are set in onAttach, before any click listener can use them.
     */
    private lateinit var auth: FirebaseAuth
    private lateinit var binding: FragmentRegistroBinding
    private lateinit var database: FirebaseDatabase

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Obtiene una instancia de FirebaseAuth
        this.auth = FirebaseAuth.getInstance()

        // Obtenemos referencias a BD
        this.database = FirebaseDatabase.getInstance("https://your-project-id-default-rtdb.europe-west1.firebasedatabase.app/")
    }

    /**
     * Hides the action bar for this screen; MainFragment shows it again in its own onStart.
     */
    override fun onStart() {
        super.onStart()
        (activity as AppCompatActivity).supportActionBar?.hide()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Inflating the binding
        binding = FragmentRegistroBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.registerButton.setOnClickListener {
            // Any empty field stops the attempt with an error dialog before Firebase is called;
            // the field text is treated as non-null through !!.
            if ((binding.nameEditTextRegister.text!!.isEmpty()) ||
                (binding.passwordEditTextRegister.text!!.isEmpty()) ||
                (binding.usernameEditTextRegister.text!!.isEmpty())) {

                ErrorRegisterDialog.textErrorDialog("Not all fields are completed")
                    .show(parentFragmentManager, "")

            } else {
                // The username field is passed to Firebase as the account email.
                val username = binding.usernameEditTextRegister.text.toString()
                val password = binding.passwordEditTextRegister.text.toString()

                auth.createUserWithEmailAndPassword(username, password)
                    .addOnCompleteListener {
                        // A successful creation signs the new user in, so currentUser holds the
                        // new UID, which keys the Usuarios node where the name is stored;
                        // MainFragment listens on that same node.
                        if (it.isSuccessful) {

                            // Guarda el nombre del usuario registrado
                            this.database.getReference("Usuarios").child(this.auth.currentUser!!.uid).child("Name").setValue(binding.nameEditTextRegister.text.toString())

                            // The name is saved even when the screen was left before the answer.
                            if (isAdded) ConfirmationRegisterDialog().show(parentFragmentManager, "") // Pop-up when registration is completed
                        } else {
                            // A failed task is expected to carry an exception, hence the !!; each
                            // dialog is shown only while the fragment is still added, because
                            // parentFragmentManager throws once it is detached.
                            val errorMessage = getFirebaseAuthErrorMessage(it.exception!!)
                            if (isAdded) ErrorRegisterDialog.textErrorDialog(errorMessage)
                                .show(parentFragmentManager, "")

                        }
                    }
            }
        }

        binding.previousTextView.setOnClickListener {
            // Returns to the login screen without registering.
            findNavController().navigate(R.id.action_RegistroFragment_to_LoginFragment)
        }
    }

    // Firebase Auth Error Manager
    private fun getFirebaseAuthErrorMessage(exception: Exception): String {
        // Order matters: the specific exception types are tested before FirebaseAuthException,
        // which they extend, so each gets its own messages. For example, a
        // FirebaseAuthUserCollisionException never reaches the generic branch. Within a branch the
        // errorCode picks the text, each type has its own fallback, and exceptions that are not
        // Firebase auth errors get the unknown-error message.
        return when (exception) {
            is FirebaseAuthInvalidCredentialsException -> {
                // Example: an exception of this type with code ERROR_INVALID_EMAIL yields the
                // invalid email format message, while an unlisted code falls back to the generic
                // invalid credentials text.
                when (exception.errorCode) {
                    "ERROR_INVALID_VERIFICATION_ID" -> "El ID de verificación es inválido."
                    "ERROR_USER_DISABLED" -> "La cuenta de usuario ha sido deshabilitada."
                    "ERROR_WRONG_PASSWORD" -> "La contraseña es incorrecta."
                    "ERROR_INVALID_VERIFICATION_CODE" -> "El código de verificación es inválido."
                    "ERROR_INVALID_EMAIL" -> "El formato del correo electrónico no es válido."
                    "ERROR_WEAK_PASSWORD" -> "La contraseña es demasiado débil."
                    "ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL" -> "Ya existe una cuenta con diferentes credenciales."
                    else -> "Credenciales inválidas. Por favor, verifica tus datos."
                }
            }
            is FirebaseAuthInvalidUserException -> {
                // Codes not listed here fall back to the generic invalid user message.
                when (exception.errorCode) {
                    "ERROR_USER_NOT_FOUND" -> "No existe una cuenta con este correo electrónico."
                    "ERROR_USER_DISABLED" -> "La cuenta de usuario ha sido deshabilitada."
                    "ERROR_USER_TOKEN_EXPIRED" -> "El token del usuario ha expirado. Por favor, inicia sesión de nuevo."
                    "ERROR_USER_MISMATCH" -> "Las credenciales no coinciden con el usuario logueado."
                    else -> "Usuario inválido. Por favor, verifica tus datos."
                }
            }
            is FirebaseAuthUserCollisionException -> {
                "Ya existe una cuenta con este correo electrónico."
            }
            is FirebaseAuthException -> {
                // Reached only by FirebaseAuthException types that the three branches above did
                // not match.
                when (exception.errorCode) {
                    "ERROR_WEAK_PASSWORD" -> "La contraseña es demasiado débil."
                    "ERROR_OPERATION_NOT_ALLOWED" -> "Esta operación no está permitida."
                    else -> "Error de autenticación. Por favor, inténtalo de nuevo."
                }
            }
            else -> "Se ha producido un error desconocido. Por favor, inténtalo de nuevo."
        }
    }

}
