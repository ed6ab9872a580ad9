/*
 * Inflates fragment_confirmation and keeps its root and seven child views in final fields. inflate
 * always inflates detached, adds the root to the parent itself only if asked, and passes the root
 * to bind. bind looks up each child by id in a fixed order. At the first one not found it throws a
 * NullPointerException naming that id, so a binding either has every view or is never created.
 */
package com.example.takemed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.takemed.R;

/**
 * Holds direct references to the views of fragment_confirmation, as RecyclerMedicinasBinding does for a row.
 */
public final class FragmentConfirmationBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as the layout's LinearLayout root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonConfirmacion;

  @NonNull
  public final TextView cnConfirmacion;

  @NonNull
  public final EditText horasConfirmacion;

  @NonNull
  public final ImageView imagenConfirm;

  @NonNull
  public final TextView nombreConfirmacion;

  @NonNull
  public final EditText numeroPastillasConfirmacion;

  @NonNull
  public final TextView pactivoConfirmacion;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private FragmentConfirmationBinding(@NonNull LinearLayout rootView, @NonNull Button buttonConfirmacion, @NonNull TextView cnConfirmacion, @NonNull EditText horasConfirmacion, @NonNull ImageView imagenConfirm, @NonNull TextView nombreConfirmacion, @NonNull EditText numeroPastillasConfirmacion, @NonNull TextView pactivoConfirmacion) {
    this.rootView = rootView;
    this.buttonConfirmacion = buttonConfirmacion;
    this.cnConfirmacion = cnConfirmacion;
    this.horasConfirmacion = horasConfirmacion;
    this.imagenConfirm = imagenConfirm;
    this.nombreConfirmacion = nombreConfirmacion;
    this.numeroPastillasConfirmacion = numeroPastillasConfirmacion;
    this.pactivoConfirmacion = pactivoConfirmacion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent, and
    // bind needs that root.
    View root = inflater.inflate(R.layout.fragment_confirmation, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfirmationBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the error below can name the view that was
    // missing.
    int id;
    // Each break leaves this block and falls through to the throw; the block's normal end is the
    // return.
    missingId: {
      id = R.id.button_confirmacion;
      Button buttonConfirmacion = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirmacion == null) {
        break missingId;
      }

      id = R.id.cn_confirmacion;
      TextView cnConfirmacion = ViewBindings.findChildViewById(rootView, id);
      if (cnConfirmacion == null) {
        break missingId;
      }

      id = R.id.horas_confirmacion;
      EditText horasConfirmacion = ViewBindings.findChildViewById(rootView, id);
      if (horasConfirmacion == null) {
        break missingId;
      }

      id = R.id.imagen_confirm;
      ImageView imagenConfirm = ViewBindings.findChildViewById(rootView, id);
      if (imagenConfirm == null) {
        break missingId;
      }

      id = R.id.nombre_confirmacion;
      TextView nombreConfirmacion = ViewBindings.findChildViewById(rootView, id);
      if (nombreConfirmacion == null) {
        break missingId;
      }

      id = R.id.numeroPastillas_confirmacion;
      EditText numeroPastillasConfirmacion = ViewBindings.findChildViewById(rootView, id);
      if (numeroPastillasConfirmacion == null) {
        break missingId;
      }

      id = R.id.pactivo_confirmacion;
      TextView pactivoConfirmacion = ViewBindings.findChildViewById(rootView, id);
      if (pactivoConfirmacion == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root throws
      // ClassCastException.
      return new FragmentConfirmationBinding((LinearLayout) rootView, buttonConfirmacion, cnConfirmacion, horasConfirmacion, imagenConfirm, nombreConfirmacion, numeroPastillasConfirmacion, pactivoConfirmacion);
    }
    // getResourceName gives the full form package:type/entry, for example
    // com.example.takemed:id/cn_confirmacion.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
