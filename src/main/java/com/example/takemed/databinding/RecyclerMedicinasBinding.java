/*
 * Binds the recycler_medicinas layout to typed fields, so callers reach its two buttons, one image
 * and three text views without repeated lookups. Both inflate overloads end in bind, which finds
 * every child by ID and only then builds the holder. A holder therefore exists only when all six
 * children were found, and getRoot hands back the ConstraintLayout they came from.
 */
package com.example.takemed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.takemed.R;

public final class RecyclerMedicinasBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnProspecto;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final ImageView medicamentoImagen;

  @NonNull
  public final TextView medicamentoNombre;

  @NonNull
  public final TextView medicamentoTiempo;

  @NonNull
  public final TextView medicamentoTiempoRestante;

  private RecyclerMedicinasBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnProspecto,
      @NonNull Button btnUpdate, @NonNull ImageView medicamentoImagen,
      @NonNull TextView medicamentoNombre, @NonNull TextView medicamentoTiempo,
      @NonNull TextView medicamentoTiempoRestante) {
    this.rootView = rootView;
    this.btnProspecto = btnProspecto;
    this.btnUpdate = btnUpdate;
    this.medicamentoImagen = medicamentoImagen;
    this.medicamentoNombre = medicamentoNombre;
    this.medicamentoTiempo = medicamentoTiempo;
    this.medicamentoTiempoRestante = medicamentoTiempoRestante;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerMedicinasBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root comes back detached and gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerMedicinasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value the inflated layout itself, since
    // with true LayoutInflater returns the parent instead; attaching is done by hand below.
    View root = inflater.inflate(R.layout.recycler_medicinas, parent, false);
    if (attachToParent) {
      // The caller must pass a non-null parent when attachToParent is true, or this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerMedicinasBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing ends in an exception naming its ID.
    int id;
    // Each break leaves the labeled block, skips the return and reaches the throw, with id still
    // holding the ID of the lookup that failed.
    missingId: {
      id = R.id.btn_prospecto;
      Button btnProspecto = ViewBindings.findChildViewById(rootView, id);
      if (btnProspecto == null) {
        break missingId;
      }

      id = R.id.btn_update;
      Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.medicamento_imagen;
      ImageView medicamentoImagen = ViewBindings.findChildViewById(rootView, id);
      if (medicamentoImagen == null) {
        break missingId;
      }

      id = R.id.medicamento_nombre;
      TextView medicamentoNombre = ViewBindings.findChildViewById(rootView, id);
      if (medicamentoNombre == null) {
        break missingId;
      }

      id = R.id.medicamento_tiempo;
      TextView medicamentoTiempo = ViewBindings.findChildViewById(rootView, id);
      if (medicamentoTiempo == null) {
        break missingId;
      }

      id = R.id.medicamento_tiempo_restante;
      TextView medicamentoTiempoRestante = ViewBindings.findChildViewById(rootView, id);
      if (medicamentoTiempoRestante == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type raises a
      // ClassCastException here.
      return new RecyclerMedicinasBinding((ConstraintLayout) rootView, btnProspecto, btnUpdate,
          medicamentoImagen, medicamentoNombre, medicamentoTiempo, medicamentoTiempoRestante);
    }
    // The numeric ID is turned back into its resource name, so the message names the view rather
    // than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
