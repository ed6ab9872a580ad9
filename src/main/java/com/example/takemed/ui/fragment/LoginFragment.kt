/*
 * Signs a user in with email and password through FirebaseAuth, with links to registration and to
 * a password-reset email. onAttach signs out any current user, so the screen always starts without
 * a session. onViewCreated sets up the buttons: the login and reset handlers check the fields,
 * call FirebaseAuth, and in their completion listeners either move on or show an
 * ErrorRegisterDialog. That dialog's text comes from getFirebaseAuthErrorMessage, which turns the
 * task's exception into a Spanish message. The Google sign-in button only shows a toast.
 */
package com.example.takemed.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.example.takemed.R
import com.example.takemed.databinding.FragmentLoginBinding
import com.example.takemed.ui.dialog.ErrorRegisterDialog
import com.google.android.gms.common.SignInButton
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.FirebaseAuthUserCollisionException

class LoginFragment : Fragment() {
    private lateinit var binding: FragmentLoginBinding
    private lateinit var auth: FirebaseAuth
    override fun onAttach(context: Context) {
        super.onAttach(context)
        auth = FirebaseAuth.getInstance()
        // Because this runs on every attach, returning to this screen ends the current session.
        auth.signOut()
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
        binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button is given a wide size and dark colors, but its click only shows a toast and
        // starts no sign-in.
        binding.signInButton.setSize(SignInButton.SIZE_WIDE)
        binding.signInButton.setColorScheme(SignInButton.COLOR_DARK)
        binding.signInButton.setOnClickListener {
            Toast.makeText(requireContext(), "Próximamente...", Toast.LENGTH_SHORT).show()
        }
        binding.loginButton.setOnClickListener {
            // If either field is empty, the faltan_datos dialog is shown and no request is sent.
            if (binding.usernameEditText.text!!.isEmpty() || binding.passwordEditText.text!!.isEmpty()) {
                val message = getString(R.string.faltan_datos)
                ErrorRegisterDialog.textErrorDialog(message).show(parentFragmentManager, null)
            } else {
                auth.signInWithEmailAndPassword(
                    binding.usernameEditText.text.toString(),
                    binding.passwordEditText.text.toString()
                ).addOnCompleteListener {
                    // The listener may run after the screen was left; it then does nothing.
                    if (!isAdded) return@addOnCompleteListener
                    if (it.isSuccessful) {
                        // A successful sign-in goes to the main screen; the session opened here is
                        // the one ConfimFragment reads through currentUser.
                        findNavController().navigate(R.id.action_LoginFragment_to_mainFragment)
                    } else {

                        // A failed Task carries its exception, which the !! relies on; the message
                        // depends on the exception type and error code.
                        val errorMessage = getFirebaseAuthErrorMessage(it.exception!!)
                        ErrorRegisterDialog.textErrorDialog(errorMessage).show(parentFragmentManager, "")
                    }


                }
            }

        }
        binding.signUpTextView.setOnClickListener {
            // The link to registration needs no checks and goes straight to RegistroFragment.
            findNavController().navigate(R.id.action_LoginFragment_to_RegistroFragment)
        }
        binding.passwordLost.setOnClickListener {
            // Only the email field is needed for a reset, so an empty password does not block it.
            if (binding.usernameEditText.text!!.isEmpty()) {
                val message = getString(R.string.faltan_datos)
                ErrorRegisterDialog.textErrorDialog(message).show(parentFragmentManager, null)
            } else {
                // FirebaseAuth.getInstance() returns the same default instance that is held in
                // auth.
                FirebaseAuth.getInstance()
                    .sendPasswordResetEmail(binding.usernameEditText.text.toString()).addOnCompleteListener {
                        if (!isAdded) return@addOnCompleteListener

                        // The confirmation dialog appears only when the email was sent; a failure
                        // gets its mapped message, as sign-in does.
                        if (it.isSuccessful){
                            // The dialog only informs the user; its OK button just closes it.
                            AlertDialog.Builder(requireContext())
                                .setTitle("Correo")
                                .setMessage(getString(R.string.recoverPasswordMessage))
                                .setPositiveButton(android.R.string.ok){dialog,_ ->
                                    dialog.dismiss()
                                }
                                .create()
                                .show()
                        } else {
                            val errorMessage = getFirebaseAuthErrorMessage(it.exception!!)
                            ErrorRegisterDialog.textErrorDialog(errorMessage).show(parentFragmentManager, "")
                        }
                    }
            }

        }
    }

    /**
     * A when takes the first branch that matches, and the three specific exception types are
     * subclasses of FirebaseAuthException, so they must come before its branch or they would get
     * its generic text. For example, FirebaseAuthInvalidCredentialsException with code
     * "ERROR_WRONG_PASSWORD" gives "La contraseña es incorrecta.", while an exception outside
     * FirebaseAuthException, such as a network failure, reaches the final else.
     */
    private fun getFirebaseAuthErrorMessage(exception: Exception): String {
        return when (exception) {
            is FirebaseAuthInvalidCredentialsException -> {
                // Codes not listed fall back to a general invalid-credentials message.
                when (exception.errorCode) {
                    "ERROR_INVALID_EMAIL" -> "El formato del correo electrónico no es válido."
                    "ERROR_WRONG_PASSWORD" -> "La contraseña es incorrecta."
                    "ERROR_USER_DISABLED" -> "La cuenta de usuario ha sido deshabilitada."
                    "ERROR_INVALID_VERIFICATION_CODE" -> "El código de verificación es inválido."
                    "ERROR_INVALID_VERIFICATION_ID" -> "El ID de verificación es inválido."
                    "ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL" -> "Ya existe una cuenta con diferentes credenciales."
                    else -> "Credenciales inválidas. Por favor, verifica tus datos."
                }
            }
            is FirebaseAuthInvalidUserException -> {
                // Unlisted codes for this type fall back to a general invalid-user message.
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
                // This catches any other FirebaseAuthException; unlisted codes get the general
                // authentication error.
                when (exception.errorCode) {
                    "ERROR_OPERATION_NOT_ALLOWED" -> "Esta operación no está permitida."
                    "ERROR_WEAK_PASSWORD" -> "La contraseña es demasiado débil."
                    else -> "Error de autenticación. Por favor, inténtalo de nuevo."
                }
            }
            else -> "Se ha producido un error desconocido. Por favor, inténtalo de nuevo."
        }
    }
}
