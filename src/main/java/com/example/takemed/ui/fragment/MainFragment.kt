/*
 * Shows the signed-in user's medicine reminders from a Firebase Realtime Database in a vertical
 * list, with a search box and a popup menu for adding reminders. Setup is spread over the
 * lifecycle: onAttach creates the database handle and the adapter, onViewCreated binds the list,
 * subscribes a value listener on the user's node under "Usuarios" and wires the search box and add
 * button, and onDestroyView removes that listener. Each database update feeds every child of
 * "Medicamentos" to the adapter, while search text, stripped of line breaks, goes to the adapter's
 * filtrar. Menu choices navigate to the camera screen, open a national code dialog or open a help
 * page in a browser.
 */
package com.example.takemed.ui.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MenuRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.takemed.R
import com.example.takemed.adapter.RecyclerAdapterMedicinas
import com.example.takemed.databinding.FragmentMainBinding
import com.example.takemed.model.Recordatorio
import com.example.takemed.ui.dialog.NationalCodeDialog
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

class MainFragment : Fragment() {

    private lateinit var database: FirebaseDatabase
    /**
     * Created once in onAttach and kept across view recreations; onViewCreated attaches it to each
     * new RecyclerView.
     */
    private lateinit var recordatorioAdapterMedicinas: RecyclerAdapterMedicinas
    private lateinit var binding: FragmentMainBinding
    /**
     * The reference and the listener are kept as fields so onDestroyView can detach exactly the
     * listener registered on this node.
     */
    private lateinit var medicinas: DatabaseReference
    private lateinit var medicinasListener: ValueEventListener

    /**
     * Shows the action bar again, since RegistroFragment hides it in its own onStart.
     */
    override fun onStart() {
        super.onStart()
        (activity as AppCompatActivity).supportActionBar?.show()


        // Registra en el log el usuario actual, si lo hay
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser != null) {
            Log.d("Auth", "Current user UID: ${currentUser.uid}")
        } else {
            Log.d("Auth", "No user is currently logged in.")
        }
    }

    /**
     * Runs before any view exists, so the database handle and adapter are ready when onViewCreated
     * uses them; requireContext() is valid here because the fragment is already attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Crea la instancia de la base de datos
        this.database = FirebaseDatabase.getInstance("https://your-project-id-default-rtdb.europe-west1.firebasedatabase.app/")

        // Crea el RecyclerAdapter
        recordatorioAdapterMedicinas = RecyclerAdapterMedicinas(requireContext())
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMainBinding.inflate(inflater, container, false)

        return binding.root
    }

    /**
     * Requires a signed-in user: the user's UID selects the database node, and currentUser!!
     * throws if nobody is logged in.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Asocia el RecyclerView con el adapter y con el tipo de layout
        binding.mainMedicamentosLista.adapter = recordatorioAdapterMedicinas
        binding.mainMedicamentosLista.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        // Obtiene referencias a BD
        medicinas = database.getReference("Usuarios").child(FirebaseAuth.getInstance().currentUser!!.uid)

        // Added for each view and removed in onDestroyView.
        medicinasListener = medicinas.addValueEventListener(object: ValueEventListener {
            // Receives the whole user node once on registration and again after every change under
            // it; each child of Medicamentos is decoded as a Recordatorio and handed to the
            // adapter's ifExists, and the !! makes a null decode throw.
            override fun onDataChange(snapshot: DataSnapshot) {

                if (snapshot.hasChild("Medicamentos")){
                    for (item in snapshot.child("Medicamentos").children) {
                        recordatorioAdapterMedicinas.ifExists(item.getValue(Recordatorio::class.java)!!)
                    }
                }
                else{
                    // Without a Medicamentos child only the empty-list text is set; context is
                    // read with ?. because the callback can arrive after the fragment is detached.
                    binding.textSinMedicamentos.text = context?.getString(R.string.text_sin_medicamentos)
                }
            }

            // A failed query is only printed to standard output; the list keeps whatever it
            // already showed.
            override fun onCancelled(error: DatabaseError) {
                println("Error al consultar la base de datos: " + error.message)
            }
        })

        // Listener para añadir recordatorios
        binding.mainAnadir.setOnClickListener {
            // Opens the add menu anchored to the add button itself.
            showMenu(it, R.menu.menu_add)
        }

        // Listener para la barra de búsqueda
        binding.mainBusqueda.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // Runs after every edit, including the setText below, so each change ends in a
                // call to filtrar.
                if (editable != null) {
                    // Limpia el texto de saltos de línea
                    val cleanText = editable.toString().replace("\n", "")

                    // Si el texto introducido no es igual que el original, lo sobreescribe
                    val noNewlines = (cleanText == editable.toString())
                    // Example: pasting "ibu\nprofeno" yields "ibuprofeno", which is written back
                    // with the cursor at the end; that setText fires afterTextChanged again, but
                    // the text now has no line breaks, so the second pass only filters and the
                    // recursion stops.
                    if (!noNewlines) {
                        binding.mainBusqueda.setText(cleanText)
                        binding.mainBusqueda.setSelection(cleanText.length)
                    }

                    // Llama al método para filtrar los elementos según el texto introducido
                    recordatorioAdapterMedicinas.filtrar(cleanText)
                }
            }
        })
    }
    /**
     * Inflates menuRes into a MenuBuilder and shows it through a MenuPopupHelper anchored at v
     * with icons forced visible; what each item does is decided in the callback set below.
     */
    private fun showMenu(v: View, @MenuRes menuRes: Int) {
        val menu = MenuBuilder(requireContext())
        val inflater = MenuInflater(requireContext())
        inflater.inflate(menuRes, menu)

        val popup = MenuPopupHelper(requireContext(), menu, v)
        popup.setForceShowIcon(true)

        menu.setCallback(object : MenuBuilder.Callback {
            override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
                // Returning true marks the selection as handled; menu_manual and unknown ids
                // return false and do nothing.
                return when (item.itemId) {
                    R.id.menu_ocr -> {
                        findNavController().navigate(R.id.action_mainFragment_to_cameraFragment)
                        true
                    }
                    R.id.menu_code -> {
                        NationalCodeDialog("").show(parentFragmentManager, null)
                        true
                    }
                    R.id.menu_manual -> {
                        false
                    }
                    R.id.menu_help -> {
                        // Hands the help page URI to whichever app handles ACTION_VIEW.
                        val openURL = Intent(Intent.ACTION_VIEW)
                        openURL.data = Uri.parse("https://pillhelp.example/faq.html")
                        startActivity(openURL)
                        true
                    }
                    else -> false
                }
            }

            override fun onMenuModeChange(menu: MenuBuilder) {
                // Perform nothing
            }
        })

        popup.show()
    }

    /**
     * Pairs with the registration in onViewCreated so database updates stop reaching this binding
     * once its views are gone; the adapter and database handle remain for the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        medicinas.removeEventListener(medicinasListener)
    }




}
