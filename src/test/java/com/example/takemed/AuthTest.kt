/*
 * Drives sign-in, registration and password reset through the screens: it types into fields,
 * clicks, and then reads the latest dialog's message, the latest toast or the current navigation
 * destination. Each test builds a new App, which launches MainActivity, and uses a random address,
 * so no account exists for it until a test creates one with FirebaseAuth. Tests that need an
 * existing account create it midway. That turns the same input from an unknown-account case into a
 * wrong-password or duplicate case.
 */
package com.example.takemed

import android.app.AlertDialog
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.UUID

/** Sign-in, registration, password reset and the links between the two screens. */
@RunWith(RobolectricTestRunner::class)
class AuthTest {
    /**
     * JUnit makes a new instance for each test, so every test starts from a freshly launched
     * activity.
     */
    private val app = App()
    private val email = "${UUID.randomUUID()}@example.com"

    /**
     * click already idles once; the extra idle lets work queued by the sign-in answer run before
     * the assertions.
     */
    private fun login(user: String, password: String) {
        app.type(R.id.usernameEditText, user)
        app.type(R.id.passwordEditText, password)
        app.click(R.id.loginButton)
        app.idle()
    }

    /**
     * Starts by following the sign-up link, so it must be called from the login screen.
     */
    private fun register(name: String, user: String, password: String) {
        app.click(R.id.signUpTextView)
        app.type(R.id.nameEditTextRegister, name)
        app.type(R.id.usernameEditTextRegister, user)
        app.type(R.id.passwordEditTextRegister, password)
        app.click(R.id.registerButton)
        app.idle()
    }

    @Test
    fun signInFailuresShowTheirMessages() {
        login("", "")
        assertEquals("Faltan datos por rellenar", app.dialogMessage())
        login(email, "secreto1")
        assertEquals("No existe una cuenta con este correo electrónico.", app.dialogMessage())
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secreto1")
        login(email, "otra")
        assertEquals("La contraseña es incorrecta.", app.dialogMessage())
        // None of the three failures leaves the login screen.
        assertEquals(R.id.LoginFragment, app.destination)
    }

    @Test
    fun signInOpensTheMainScreen() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secreto1")
        login(email, "secreto1")
        assertEquals(R.id.mainFragment, app.destination)
    }

    @Test
    fun registerStoresTheNameAndGoesBackToLogin() {
        register("Ana", email, "secreto1")
        val dialog = app.dialog() as AlertDialog
        assertEquals("User Created!", shadowOf(dialog).title)
        // Read before the dialog is dismissed, because stored builds its path from the current
        // user, which is null once the dialog is dismissed.
        assertEquals("Ana", app.stored("Name"))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        app.idle()
        assertEquals(R.id.LoginFragment, app.destination)
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun leavingBeforeTheAccountIsCreatedKeepsTheName() {
        app.click(R.id.signUpTextView)
        app.type(R.id.nameEditTextRegister, "Ana")
        app.type(R.id.usernameEditTextRegister, email)
        app.type(R.id.passwordEditTextRegister, "secreto1")
        // Calls performClick without app.click's idle, so nothing queued by the click runs before
        // the pop.
        app.view<android.view.View>(R.id.registerButton).performClick()
        // Back is pressed before the answer arrives.
        app.nav.popBackStack()
        // Executes the pop's pending fragment transaction at once, before idle runs anything else.
        app.activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.executePendingTransactions()
        app.idle()
        assertEquals(R.id.LoginFragment, app.destination)
        // The name is still written although the screen was left.
        assertEquals("Ana", app.stored("Name"))
    }

    @Test
    fun registerFailuresShowTheirMessages() {
        register("", email, "secreto1")
        assertEquals("Not all fields are completed", app.dialogMessage())
        // Each failure stays on the registration screen; going back lets the next register call
        // start from login again.
        app.click(R.id.previousTextView)
        register("Ana", "no-es-un-correo", "secreto1")
        assertEquals("El formato del correo electrónico no es válido.", app.dialogMessage())
        app.click(R.id.previousTextView)
        register("Ana", email, "corta")
        assertEquals("La contraseña es demasiado débil.", app.dialogMessage())
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secreto1")
        app.click(R.id.previousTextView)
        register("Ana", email, "secreto1")
        assertEquals("Ya existe una cuenta con este correo electrónico.", app.dialogMessage())
        assertEquals(R.id.RegistroFragment, app.destination)
    }

    @Test
    fun passwordResetConfirmsOnlyASentMail() {
        app.click(R.id.passwordLost)
        assertEquals("Faltan datos por rellenar", app.dialogMessage())
        app.type(R.id.usernameEditText, email)
        app.click(R.id.passwordLost)
        app.idle()
        assertEquals("No existe una cuenta con este correo electrónico.", app.dialogMessage())
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secreto1")
        app.click(R.id.passwordLost)
        app.idle()
        // Compared with the string resource, so a change of wording there does not break the test.
        assertEquals(app.activity.getString(R.string.recoverPasswordMessage), app.dialogMessage())
    }

    @Test
    fun googleButtonAndLinks() {
        // SignInButton hands the click of the button inside it to its listener.
        app.view<android.view.ViewGroup>(R.id.sign_in_button).getChildAt(0).performClick()
        assertEquals("Próximamente...", ShadowToast.getTextOfLatestToast())
        app.click(R.id.signUpTextView)
        assertEquals(R.id.RegistroFragment, app.destination)
        app.click(R.id.previousTextView)
        assertEquals(R.id.LoginFragment, app.destination)
    }
}
