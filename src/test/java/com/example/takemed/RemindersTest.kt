/*
 * Robolectric tests of the medicine reminder list, each on a freshly signed-in App with a local
 * registry server that is stopped after the test. A code typed into the dialog from addMenu(1)
 * leads, once the registry answers, to the confirmation screen. Saving there with hours and pills
 * returns to mainFragment. The tests then check the rows, the values stored under
 * Medicamentos/<code> and Android's shadowed notifications, alarms, toasts and started activities,
 * all against the app's exact Spanish texts.
 */
package com.example.takemed

import android.app.AlarmManager
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.android.material.R as MaterialR
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.sun.net.httpserver.HttpServer
import cima.CimaServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date

/** The reminder list and everything that adds to it, changes it or opens from it. */
@RunWith(RobolectricTestRunner::class)
class RemindersTest {
    /**
     * Declared before app, and Kotlin initializes properties in order, so the server is running
     * before the app is built; JUnit makes a new instance, and with it a new server, for each
     * test.
     */
    private val registry: HttpServer = CimaServer.start()
    private val app = App().signIn()
    private val context get() = app.activity
    private val ibuprofeno = "IBUPROFENO CINFA 600 mg COMPRIMIDOS RECUBIERTOS CON PELICULA EFG"

    @After
    fun stopRegistry() = registry.stop(0)

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Searches from the root view, where the snackbar is attached; with no snackbar, ?.text gives
     * null and toString() turns it into "null", so the assertion fails on that value instead of
     * throwing.
     */
    private fun snackbar(root: View) = root.rootView.findViewById<TextView>(MaterialR.id.snackbar_text)?.text.toString()

    /**
     * Types a code into the dialog that addMenu(1) opens and presses its button; an empty code
     * leaves the dialog open with a snackbar.
     */
    private fun enterCode(cn: String) {
        app.addMenu(1)
        val dialog = app.dialog()
        dialog.findViewById<TextView>(R.id.cnText).text = cn
        dialog.findViewById<View>(R.id.cnButton).performClick()
        app.idle()
    }

    private fun addReminder(cn: String, hours: String, pills: String) {
        enterCode(cn)
        // The confirmation screen comes only after the registry answers, so this waits for it
        // before typing.
        app.waitFor { app.destination == R.id.confimFragment }
        app.type(R.id.horas_confirmacion, hours)
        app.type(R.id.numeroPastillas_confirmacion, pills)
        app.click(R.id.button_confirmacion)
    }

    @Test
    fun addByNationalCodeAndSave() {
        assertEquals("No tienes medicamentos añadidos", app.view<TextView>(R.id.text_sin_medicamentos).text.toString())
        enterCode("")
        assertEquals("Error, parametros vacios", snackbar(app.dialog().findViewById(R.id.cnText)))
        // The first dialog stays open after the empty code, so it is dismissed before enterCode
        // opens another.
        app.dialog().dismiss()
        enterCode("712729")
        app.waitFor { app.destination == R.id.confimFragment }
        assertEquals("Cn: 712729", app.view<TextView>(R.id.cn_confirmacion).text.toString())
        assertEquals(ibuprofeno, app.view<TextView>(R.id.nombre_confirmacion).text.toString())
        assertEquals("IBUPROFENO", app.view<TextView>(R.id.pactivo_confirmacion).text.toString())
        app.click(R.id.button_confirmacion)
        assertEquals("Faltan añadir las horas", snackbar(app.view(R.id.button_confirmacion)))
        app.type(R.id.horas_confirmacion, "8")
        app.click(R.id.button_confirmacion)
        assertEquals("Faltan añadir las pastillas", snackbar(app.view(R.id.button_confirmacion)))
        app.type(R.id.numeroPastillas_confirmacion, "20")
        app.click(R.id.button_confirmacion)

        assertEquals(R.id.mainFragment, app.destination)
        // Whole numbers come back as Long from the stored tree, hence 20L.
        assertEquals(20L, app.stored("Medicamentos/712729/pastillas_iniciales"))
        val row = app.rows().single()
        assertEquals(ibuprofeno, row.text(R.id.medicamento_nombre))
        assertEquals("Tomar Cada: 8 h", row.text(R.id.medicamento_tiempo))
        // Both sides use HH:mm only, so the date drops out: a dose taken at 21:30 every 8 h shows
        // 05:30, wrapping past midnight.
        val taken = SimpleDateFormat("HH:mm").parse(app.stored("Medicamentos/712729/hora_tomada") as String)!!
        assertEquals("Siguiente toma: " + SimpleDateFormat("HH:mm").format(Date(taken.time + 8 * 3600000L)),
            row.text(R.id.medicamento_tiempo_restante))
    }

    @Test
    fun theCodeDialogOutlivesARotation() {
        app.addMenu(1)
        // recreate() rebuilds the activity as a rotation does; the dialog fetched afterwards must
        // still be there and still lead to the confirmation.
        app.controller.recreate()
        app.idle()
        app.dialog().findViewById<TextView>(R.id.cnText).text = "712729"
        app.dialog().findViewById<View>(R.id.cnButton).performClick()
        app.waitFor { app.destination == R.id.confimFragment }
    }

    @Test
    fun unknownCodeStaysOnTheList() {
        enterCode("000000")
        // The registry answers 204 for a code it lacks, and the toast follows that reply, so the
        // test waits for it.
        app.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No se encontró el medicamento 000000", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.mainFragment, app.destination)
    }

    @Test
    fun nextDoseAfterManyHours() {
        // 600 h are 25 days: the next dose falls at the same clock time as the last one.
        addReminder("712729", "600", "20")
        assertEquals("Siguiente toma: " + app.stored("Medicamentos/712729/hora_tomada"),
            app.rows().single().text(R.id.medicamento_tiempo_restante))
    }

    @Test
    fun searchFiltersByNameInAnyCase() {
        addReminder("712729", "8", "20")
        addReminder("650175", "6", "10")
        assertEquals(2, app.rows().size)
        // The newline is dropped from the field, and the filter ignores case, so only the
        // PARACETAMOL row matches.
        app.type(R.id.main_busqueda, "para\nCETA")
        assertEquals("paraCETA", app.view<TextView>(R.id.main_busqueda).text.toString())
        assertEquals(listOf("PARACETAMOL KERN PHARMA 1 g COMPRIMIDOS EFG"), app.rows().map { it.text(R.id.medicamento_nombre) })
        app.type(R.id.main_busqueda, "")
        assertEquals(2, app.rows().size)
    }

    @Test
    fun takingADoseCountsItAndSchedulesTheNext() {
        addReminder("712729", "8", "6")
        val update = app.rows().single().findViewById<View>(R.id.btn_update)
        update.performClick()
        app.idle()
        val now = SimpleDateFormat("HH:mm").format(Date())
        assertEquals(now, app.stored("Medicamentos/712729/hora_tomada"))
        // Each dose lowers pastillas_actuales by one: 6, then 5, then 4.
        assertEquals(5L, app.stored("Medicamentos/712729/pastillas_actuales"))
        update.performClick()
        app.idle()
        assertEquals(4L, app.stored("Medicamentos/712729/pastillas_actuales"))
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        assertEquals(setOf("Te has tomado una pastilla de ", "Cuidado! Te quedan 4 pastillas de "),
            notifications.allNotifications.map { it.extras.getString("android.title") }.toSet())

        val alarm = shadowOf(context.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        // The next alarm must fall 8 h from now, the interval entered, give or take one minute.
        assertTrue(Math.abs(alarm.triggerAtTime - System.currentTimeMillis() - 8 * 3600000L) < 60000)
        // Firing the alarm's PendingIntent by hand must post a notification titled Time to take
        // whose text is the medicine name.
        alarm.operation!!.send()
        app.idle()
        val reminder = notifications.allNotifications.single { it.extras.getString("android.title") == "Time to take" }
        assertEquals(ibuprofeno, reminder.extras.getString("android.text"))
    }

    @Test
    fun aDoseWithNoPillsLeftRestartsTheBox() {
        addReminder("712729", "8", "10")
        val pills = FirebaseDatabase.getInstance(DATABASE)
            .getReference("Usuarios/${FirebaseAuth.getInstance().currentUser!!.uid}/Medicamentos/712729/pastillas_actuales")
        // Set before the listener is added, so its first delivery is 0 and the list records every
        // later value.
        pills.setValue(0)
        val written = ArrayList<Any?>()
        pills.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { written.add(snapshot.value) }
            override fun onCancelled(error: DatabaseError) {}
        })
        // A dose taken at 0 restarts the box: 10 initial pills less this dose gives 9.
        app.rows().single().findViewById<View>(R.id.btn_update).performClick()
        app.idle()
        // Every value the count took: it never passes through -1.
        assertEquals(listOf(0L, 9L), written)
        val titles = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.map { it.extras.getString("android.title") }
        assertTrue(titles.contains("Se han reiniciado las pastillas de "))
    }

    @Test
    fun deleteByLongPress() {
        addReminder("712729", "8", "20")
        // The long press opens an AlertDialog whose positive button confirms the deletion.
        app.rows().single().performLongClick()
        app.idle()
        (app.dialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        app.idle()
        // With its only medicine gone, the whole Medicamentos node is null, because an empty node
        // is removed from the tree.
        assertNull(app.stored("Medicamentos"))
        assertEquals(0, app.rows().size)
        assertEquals("Medicamento eliminado", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun leafletAndHelpOpenTheirPages() {
        addReminder("712729", "8", "20")
        // The leaflet button starts an ACTION_VIEW intent on the medicine's PDF;
        // nextStartedActivity takes each started intent in turn.
        app.rows().single().findViewById<View>(R.id.btn_prospecto).performClick()
        val started = shadowOf(context.application)
        val leaflet = started.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, leaflet.action)
        assertEquals("https://cima.aemps.es/cima/pdfs/p/63133/P_63133.pdf", leaflet.dataString)
        app.addMenu(3)
        assertEquals("https://pillhelp.example/faq.html", started.nextStartedActivity.dataString)
    }

    @Test
    fun logOutReturnsToLogin() {
        assertTrue(context.supportActionBar!!.isShowing)
        shadowOf(context).clickMenuItem(R.id.action_logout)
        app.idle()
        assertEquals(R.id.LoginFragment, app.destination)
        assertNull(FirebaseAuth.getInstance().currentUser)
        // After logout the login is the only screen left, so back must finish the activity rather
        // than return to the list.
        context.onBackPressedDispatcher.onBackPressed()
        assertTrue(context.isFinishing)
    }
}
