package com.example.takemed

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.mlkit.common.internal.MlKitInitProvider
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.UUID

const val DATABASE = "https://your-project-id-default-rtdb.europe-west1.firebasedatabase.app/"

/** Drives MainActivity under Robolectric as a user would, with the stand-ins from stubs/. */
class App {
    init {
        mlKit
    }

    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity get() = controller.get()
    val nav: NavController get() = activity.findNavController(R.id.nav_host_fragment_content_main)
    val destination get() = nav.currentDestination?.id

    companion object {
        // Android starts the manifest's content providers once a process; under Robolectric that
        // is the host's part.
        private val mlKit by lazy { Robolectric.setupContentProvider(MlKitInitProvider::class.java) }
    }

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

    fun rows(): List<View> {
        val list = view<RecyclerView>(R.id.main_medicamentos_lista)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** What the database holds at a path of the signed-in user. */
    fun stored(path: String): Any? {
        var value: Any? = null
        FirebaseDatabase.getInstance(DATABASE).getReference("Usuarios/${FirebaseAuth.getInstance().currentUser!!.uid}/$path")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.value }
                override fun onCancelled(error: DatabaseError) {}
            })
        idle()
        return value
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
