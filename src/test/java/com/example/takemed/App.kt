package com.example.takemed

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.google.firebase.auth.FirebaseAuth
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.UUID

/** Drives MainActivity under Robolectric as a user would, with the stand-ins from stubs/. */
class App {
    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val nav: NavController get() = activity.findNavController(R.id.nav_host_fragment_content_main)
    val destination get() = nav.currentDestination?.id

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets background work (the registry lookup) finish and its result reach the main thread. */
    fun waitFor(done: () -> Boolean) {
        repeat(200) {
            idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    fun <T : View> view(id: Int): T = activity.findViewById(id)

    fun type(id: Int, text: String) = view<TextView>(id).setText(text)

    fun click(id: Int) {
        view<View>(id).performClick()
        idle()
    }

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    fun dialogMessage(): String = dialog().findViewById<TextView>(android.R.id.message).text.toString()

    /** Picks an item of the add menu's popup by its position. */
    fun addMenu(position: Int) {
        click(R.id.main_anadir)
        val popup = shadowOf(activity.application).latestPopupWindow.contentView
        val list = popup as? ListView ?: (popup as ViewGroup).getChildAt(0) as ListView
        list.performItemClick(null, position, 0)
        idle()
    }

    /** A new account, signed in through the login screen: the main screen shows. */
    fun signIn(): App {
        val email = "${UUID.randomUUID()}@example.com"
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secreto1")
        type(R.id.usernameEditText, email)
        type(R.id.passwordEditText, "secreto1")
        click(R.id.loginButton)
        return this
    }
}
