/*
 * Takes the NavController from the NavHostFragment in onCreate, and every later callback navigates
 * through it. A national code is looked up on a worker thread by an HTTP request whose JSON reply
 * becomes a Medicamento. The result is then posted to the main looper, which either shows a toast
 * or opens the confirmation screen with the medication as its "medicamento" argument.
 */
package com.example.takemed

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupActionBarWithNavController
import com.example.takemed.adapter.RecyclerAdapterMedicinas
import com.example.takemed.model.Medicamento
import com.example.takemed.ui.dialog.ConfirmationRegisterDialog
import com.example.takemed.ui.dialog.NationalCodeDialog
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The app's only activity: hosts the navigation graph under the toolbar and answers the
 * fragments' and dialogs' callbacks.
 */
class MainActivity : AppCompatActivity(), RecyclerAdapterMedicinas.OnProspectoListener,
    NationalCodeDialog.OnOKListener, ConfirmationRegisterDialog.OnUserCreatedListener {

    /**
     * Set once in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById(R.id.toolbar))
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        navController = navHost.navController
        setupActionBarWithNavController(navController)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_logout) {
            // LoginFragment signs the user out when it attaches.
            navController.navigate(R.id.action_mainFragment_to_LoginFragment)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

    override fun onUserSelected() {
        // The action is defined on the registration destination, so navigate throws
        // IllegalArgumentException if another screen is current.
        navController.navigate(R.id.action_RegistroFragment_to_LoginFragment)
    }

    override fun onProspectoSelected(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Looks the national code up in the medicines registry off the main thread and opens the
     * confirmation screen with the medication found.
     */
    override fun onOKSelected(cn: String) {
        // Toast and navigation must run on the main thread, so the worker posts its result through
        // this handler.
        val mainThread = Handler(Looper.getMainLooper())
        Thread {
            // Network and JSON errors also become null, so they show the same toast as an unknown
            // code.
            val medicamento = try { buscarMedicamento(cn) } catch (e: Exception) { null }
            mainThread.post {
                if (medicamento == null) {
                    Toast.makeText(this, "No se encontró el medicamento $cn", Toast.LENGTH_SHORT).show()
                } else {
                    navController.navigate(R.id.action_mainFragment_to_confimFragment, bundleOf("medicamento" to medicamento))
                }
            }
        }.start()
    }

    /** The registry answers 204 with no body for an unknown code. */
    private fun buscarMedicamento(cn: String): Medicamento? {
        // The takemed.cima.url system property can override the base, which must end with a slash
        // because the path is appended directly.
        val base = System.getProperty("takemed.cima.url", "https://cima.aemps.es/cima/rest/")
        // The code is URL-encoded, so a space in "712 345" goes out as "712+345".
        val connection = URL(base + "medicamento?cn=" + URLEncoder.encode(cn, "UTF-8")).openConnection() as HttpURLConnection
        try {
            // Reading responseCode sends the request, and every status but 200, including 204,
            // yields null.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) return null
            val json = JSONObject(connection.inputStream.bufferedReader().readText())
            // optJSONArray returns null when "docs" is absent, which makes the range below empty,
            // so docs!! is never reached.
            val docs = json.optJSONArray("docs")
            // Document type 2 is the leaflet.
            val prospecto = (0 until (docs?.length() ?: 0)).map { docs!!.getJSONObject(it) }.find { it.optInt("tipo") == 2 }
            // optString gives an empty string for absent fields; the photo is the first entry's
            // URL, or null when there is no photo array or it is empty.
            return Medicamento(cn, json.optString("nombre"), json.optString("pactivos"),
                json.optJSONArray("fotos")?.optJSONObject(0)?.optString("url"), prospecto?.optString("url"))
        } finally {
            // Runs on the early null return and on exceptions as well.
            connection.disconnect()
        }
    }
}
