/*
 * Inflates fragment_main and binds its LinearLayout root plus four children: a button, a text
 * field, a RecyclerView and a TextView. inflate attaches the root to the parent only on request
 * and then calls bind. bind finds each child by id in declaration order and throws for the first
 * one missing.
 */
package com.example.takemed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.takemed.R;

/**
 * Holds direct references to the views of fragment_main, as RecyclerMedicinasBinding does for a row.
 */
public final class FragmentMainBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout, the type the layout's root must have.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button mainAnadir;

  @NonNull
  public final EditText mainBusqueda;

  @NonNull
  public final RecyclerView mainMedicamentosLista;

  @NonNull
  public final TextView textSinMedicamentos;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private FragmentMainBinding(@NonNull LinearLayout rootView, @NonNull Button mainAnadir, @NonNull EditText mainBusqueda, @NonNull RecyclerView mainMedicamentosLista, @NonNull TextView textSinMedicamentos) {
    this.rootView = rootView;
    this.mainAnadir = mainAnadir;
    this.mainBusqueda = mainBusqueda;
    this.mainMedicamentosLista = mainMedicamentosLista;
    this.textSinMedicamentos = textSinMedicamentos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Set before each lookup so the exception can report which id failed.
    int id;
    missingId: {
      id = R.id.main_anadir;
      Button mainAnadir = ViewBindings.findChildViewById(rootView, id);
      if (mainAnadir == null) {
        break missingId;
      }

      id = R.id.main_busqueda;
      EditText mainBusqueda = ViewBindings.findChildViewById(rootView, id);
      if (mainBusqueda == null) {
        break missingId;
      }

      id = R.id.main_medicamentos_lista;
      RecyclerView mainMedicamentosLista = ViewBindings.findChildViewById(rootView, id);
      if (mainMedicamentosLista == null) {
        break missingId;
      }

      id = R.id.text_sin_medicamentos;
      TextView textSinMedicamentos = ViewBindings.findChildViewById(rootView, id);
      if (textSinMedicamentos == null) {
        break missingId;
      }

      // Reached only when all four lookups found a view.
      return new FragmentMainBinding((LinearLayout) rootView, mainAnadir, mainBusqueda, mainMedicamentosLista, textSinMedicamentos);
    }
    // Resolves the id to its resource name for the message, for example
    // com.example.takemed:id/main_busqueda.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
