package com.example.takemed.adapter

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.takemed.R
import com.example.takemed.model.Notification
import com.example.takemed.model.Recordatorio
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Adaptador para mostrar una lista de recordatorios de medicamentos en un RecyclerView.
 * Cada ítem muestra el nombre, tiempo de toma, próxima toma y una imagen del medicamento.
 */
class RecyclerAdapterMedicinas(val context: Context)
    : RecyclerView.Adapter<RecyclerAdapterMedicinas.MyHolder>() {

    /**
     * Interfaz para comunicar la URL del prospecto a la actividad o fragmento.
     */
    interface OnProspectoListener {
        fun onProspectoSelected(url: String)
    }

    private val listaRecordatorio: ArrayList<Recordatorio> = ArrayList()

    /**
     * Built from a list that is still empty, so it starts empty. It is replaced on each filtrar
     * call and otherwise grows together with listaRecordatorio.
     */
    private var listaFiltrada: ArrayList<Recordatorio> = ArrayList(listaRecordatorio)

    /**
     * The host Context must implement OnProspectoListener, or constructing the adapter throws
     * ClassCastException.
     */
    private var listener: OnProspectoListener = context as OnProspectoListener

    // Variables para Firebase Database y Autenticación
    lateinit var database: FirebaseDatabase
    lateinit var auth: FirebaseAuth

    /**
     * ViewHolder que referencia los TextViews y la imagen de cada ítem.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nombreMedicina: TextView = itemView.findViewById(R.id.medicamento_nombre)
        val tiempoMedicina: TextView = itemView.findViewById(R.id.medicamento_tiempo)
        val restanteMedicina: TextView = itemView.findViewById(R.id.medicamento_tiempo_restante)
        val imagenMedicina: ImageView = itemView.findViewById(R.id.medicamento_imagen)
        val btnProspect: Button = itemView.findViewById(R.id.btn_prospecto)
        val btnUpdate: Button = itemView.findViewById(R.id.btn_update)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.recycler_medicinas, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        // Devuelve la cantidad de ítems en la lista filtrada
        return listaFiltrada.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val recordatorio = listaFiltrada[position]
        val medicamento = recordatorio.medicamento!!

        // Mostrar nombre del medicamento
        holder.nombreMedicina.text = medicamento.nombre

        // Mostrar tiempo de toma
        holder.tiempoMedicina.text = "Tomar Cada: ${recordatorio.tiempo} h"

        // Calcular y mostrar la próxima toma
        val simpleDateFormat = SimpleDateFormat("HH:mm")
        // The parsed time has no date part, only hour and minute, so the next dose can pass
        // midnight and is shown as a clock time alone. With "22:00" every 4 h, the label shows
        // "02:00".
        val hora = simpleDateFormat.parse(recordatorio.hora_tomada!!)
        // Hours to milliseconds: 8 h gives 8 * 3600000 = 28800000 ms, computed in Long.
        val tiempo = recordatorio.tiempo!! * 3600000L
        var dateFinal = Date(hora!!.time + tiempo)
        holder.restanteMedicina.text = "Siguiente toma: ${simpleDateFormat.format(dateFinal)}"

        // Cargar imagen del medicamento usando Glide
        Glide.with(context)
            .load(medicamento.fotos)
            .placeholder(R.drawable.placeholder)
            .into(holder.imagenMedicina)

        // Acción al hacer clic en el botón de prospecto
        holder.btnProspect.setOnClickListener {
            listener.onProspectoSelected(recordatorio.medicamento!!.prospecto!!)
        }

        // Diálogo de confirmación de borrado al mantener presionado el ítem
        holder.itemView.setOnLongClickListener {
            showDeleteConfirmationDialog(context, recordatorio)
            true
        }

        // Acción al hacer clic en el botón de actualizar
        holder.btnUpdate.setOnClickListener {
            // Each press reassigns the shared lateinit fields. The delete path uses its own local
            // instances of the same database.
            database = FirebaseDatabase.getInstance("https://your-project-id-default-rtdb.europe-west1.firebasedatabase.app/")
            auth = FirebaseAuth.getInstance()
            // Stored in "HH:mm" so that onBindViewHolder can parse it back with the same pattern.
            val currentTime = simpleDateFormat.format(Calendar.getInstance().time)

            // Actualizar la hora tomada en Firebase
            database.getReference("Usuarios").child(auth.currentUser!!.uid).child("Medicamentos").child(recordatorio.medicamento!!.cn!!).child("hora_tomada").setValue(currentTime)

            // Calcular siguiente toma
            val newDate = Calendar.getInstance().time
            // The next dose is taken from the moment of pressing, not from the previous scheduled
            // time, which matches the hora_tomada just written.
            dateFinal = Date(newDate.time + tiempo)
            holder.restanteMedicina.text = "Siguiente toma: ${simpleDateFormat.format(dateFinal)}"

            // Programar notificación para la próxima toma
            Notification.scheduleNotification(
                context,
                "Time to take",
                medicamento.nombre!!,
                dateFinal.time
            )

            // Actualizar el número de pastillas en Firebase
            database.getReference("Usuarios").child(auth.currentUser!!.uid).child("Medicamentos").child(recordatorio.medicamento!!.cn!!).child("pastillas_actuales").addListenerForSingleValueEvent(
                object : ValueEventListener {
                    override fun onDataChange(snapshot: DataSnapshot) {
                        // The value is read as text and parsed, so a missing node ("null") or
                        // non-numeric text throws here.
                        val pastillas_actuales = snapshot.value.toString().toInt()
                        if (pastillas_actuales == 0) {
                            // Si se han agotado las pastillas, reiniciar con el valor inicial
                            database.getReference("Usuarios").child(auth.currentUser!!.uid).child("Medicamentos").child(recordatorio.medicamento!!.cn!!).child("pastillas_iniciales").addListenerForSingleValueEvent(object : ValueEventListener {
                                override fun onDataChange(snapshot: DataSnapshot) {
                                    // Resets the stock to the initial count minus one, because
                                    // this press counts as one dose taken.
                                    database.getReference("Usuarios").child(auth.currentUser!!.uid).child("Medicamentos").child(recordatorio.medicamento!!.cn!!).child("pastillas_actuales").setValue(snapshot.value.toString().toInt() - 1)
                                }
                                override fun onCancelled(error: DatabaseError) {
                                    TODO("Not yet implemented")
                                }
                            })
                            Notification.sendNotificationImmediately(context, "Se han reiniciado las pastillas de ", medicamento.nombre!!)
                        }
                        // The count read is the count before this dose, so the message reports one
                        // fewer. With 3 stored, it says 2 remain. A stored 0 matches neither this
                        // branch nor the reset message alone, so it also gets the "took a pill"
                        // notice.
                        if (pastillas_actuales in 1..5) {
                            Notification.sendNotificationImmediately(context, "Cuidado! Te quedan ${pastillas_actuales - 1} pastillas de ", medicamento.nombre!!)
                        } else {
                            Notification.sendNotificationImmediately(context, "Te has tomado una pastilla de ", medicamento.nombre!!)
                        }
                        // A stored 0 was reset above to the initial count minus one.
                        if (pastillas_actuales != 0) database.getReference("Usuarios").child(auth.currentUser!!.uid).child("Medicamentos").child(recordatorio.medicamento!!.cn!!).child("pastillas_actuales").setValue(pastillas_actuales - 1)
                    }
                    override fun onCancelled(error: DatabaseError) {
                        TODO("Not yet implemented")
                    }
                }
            )
        }
    }

    /**
     * Inserta un recordatorio en la lista si no existe ya con el mismo CN.
     * @param recordatorio Recordatorio a insertar.
     */
    fun ifExists(recordatorio: Recordatorio) {
        // A reminder counts as a duplicate when its cn matches one already in the full list, not
        // only in the filtered view. A duplicate is dropped silently.
        val medicinaExistente = listaRecordatorio.find {
            it.medicamento!!.cn == recordatorio.medicamento!!.cn
        }
        if (medicinaExistente == null) {
            insertarRecordatorio(recordatorio)
        }
    }

    /**
     * Inserta un recordatorio en ambas listas (original y filtrada).
     * @param recordatorio Recordatorio a insertar.
     */
    private fun insertarRecordatorio(recordatorio: Recordatorio) {
        listaRecordatorio.add(recordatorio)
        listaFiltrada.add(recordatorio)
        // The new item is also appended to the filtered list even when a filter is active and the
        // name does not match, until filtrar runs again.
        notifyItemInserted(listaFiltrada.size - 1)
    }

    /**
     * Filtra la lista por nombre del medicamento.
     * @param textoFiltro Texto de búsqueda.
     */
    fun filtrar(textoFiltro: String) {
        // An empty filter restores a copy of the full list, so later inserts do not touch the
        // filtered list through a shared reference.
        val nuevaLista = if (textoFiltro.isEmpty()) {
            ArrayList(listaRecordatorio)
        } else {
            listaRecordatorio.filter {
                // The match ignores case and finds a substring anywhere in the name. Reminders
                // with no medicamento or no nombre never match.
                it.medicamento?.nombre?.lowercase()?.contains(textoFiltro.lowercase()) == true
            } as ArrayList<Recordatorio>
        }
        listaFiltrada = nuevaLista
        // A full refresh is used because the filtered list can change arbitrarily between calls.
        notifyDataSetChanged()
    }

    /**
     * Muestra un diálogo de confirmación para eliminar un medicamento.
     * @param context Contexto donde mostrar el diálogo.
     * @param recordatorio Recordatorio a eliminar.
     */
    private fun showDeleteConfirmationDialog(context: Context, recordatorio: Recordatorio) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.delete_medication_title)
        builder.setMessage(R.string.delete_medication_message)
        builder.setPositiveButton(R.string.positive_button_text) { dialog, _ ->
            deleteMedicamento(recordatorio)
        }
        builder.setNegativeButton(R.string.cancel_text, null)
        builder.create().show()
    }

    /**
     * Elimina el medicamento de Firebase y de las listas locales.
     * @param recordatorio Recordatorio a eliminar.
     */
    private fun deleteMedicamento(recordatorio: Recordatorio) {
        val database = FirebaseDatabase.getInstance("https://your-project-id-default-rtdb.europe-west1.firebasedatabase.app/")
        val auth = FirebaseAuth.getInstance()

        // With no signed-in user, nothing happens and no message is shown.
        if (auth.currentUser != null) {
            val currentUserId = auth.currentUser?.uid
            val medicamentoRef = database.getReference("Usuarios")
                .child(currentUserId!!)
                .child("Medicamentos")
                .child(recordatorio.medicamento!!.cn!!)

            // The local lists change only after the server confirms the removal. On failure, the
            // item stays visible.
            medicamentoRef.removeValue()
                .addOnSuccessListener {
                    Toast.makeText(context, "Medicamento eliminado", Toast.LENGTH_SHORT).show()
                    listaRecordatorio.remove(recordatorio)
                    // The position is looked up again inside the callback, because the filtered
                    // list may have been replaced since the long press. When the item is absent
                    // from the current filter, only the full list is updated.
                    val index = listaFiltrada.indexOf(recordatorio)
                    if (index != -1) {
                        listaFiltrada.removeAt(index)
                        notifyItemRemoved(index)
                    }
                }
                .addOnFailureListener {
                    Toast.makeText(context, "Error al eliminar medicamento", Toast.LENGTH_SHORT).show()
                }
        }
    }

}
