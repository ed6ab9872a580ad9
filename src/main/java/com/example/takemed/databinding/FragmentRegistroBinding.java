/*
 * Inflates fragment_registro and binds its LinearLayout root with three Material text inputs, a
 * button and a TextView. inflate always inflates detached, optionally adds the root to the parent,
 * and hands the root to bind. bind resolves the five ids in alphabetical field order and throws,
 * naming the id, as soon as one is absent, so no half-filled binding exists.
 */
package com.example.takemed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.textfield.TextInputEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.takemed.R;

/**
 * Holds direct references to the views of fragment_registro, as RecyclerMedicinasBinding does for a row.
 */
public final class FragmentRegistroBinding implements ViewBinding {
  /**
   * Read through getRoot, which returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText nameEditTextRegister;

  @NonNull
  public final TextInputEditText passwordEditTextRegister;

  @NonNull
  public final TextView previousTextView;

  @NonNull
  public final Button registerButton;

  @NonNull
  public final TextInputEditText usernameEditTextRegister;

  /**
   * Called only by bind, once all five views have been found.
   */
  private FragmentRegistroBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText nameEditTextRegister, @NonNull TextInputEditText passwordEditTextRegister, @NonNull TextView previousTextView, @NonNull Button registerButton, @NonNull TextInputEditText usernameEditTextRegister) {
    this.rootView = rootView;
    this.nameEditTextRegister = nameEditTextRegister;
    this.passwordEditTextRegister = passwordEditTextRegister;
    this.previousTextView = previousTextView;
    this.registerButton = registerButton;
    this.usernameEditTextRegister = usernameEditTextRegister;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegistroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the layout root is returned even when a parent is given.
    View root = inflater.inflate(R.layout.fragment_registro, parent, false);
    if (attachToParent) {
      // A null parent here throws NullPointerException, so attachToParent true needs a real
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistroBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id here, so the throw below names the view that was absent.
    int id;
    // Leaving by break skips the return and reaches the throw.
    missingId: {
      id = R.id.nameEditTextRegister;
      TextInputEditText nameEditTextRegister = ViewBindings.findChildViewById(rootView, id);
      if (nameEditTextRegister == null) {
        break missingId;
      }

      id = R.id.passwordEditTextRegister;
      TextInputEditText passwordEditTextRegister = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditTextRegister == null) {
        break missingId;
      }

      id = R.id.previousTextView;
      TextView previousTextView = ViewBindings.findChildViewById(rootView, id);
      if (previousTextView == null) {
        break missingId;
      }

      id = R.id.registerButton;
      Button registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.usernameEditTextRegister;
      TextInputEditText usernameEditTextRegister = ViewBindings.findChildViewById(rootView, id);
      if (usernameEditTextRegister == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout's root is a LinearLayout.
      return new FragmentRegistroBinding((LinearLayout) rootView, nameEditTextRegister, passwordEditTextRegister, previousTextView, registerButton, usernameEditTextRegister);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked and thrown at bind time, so a layout change that drops one of
    // these ids shows up when the screen is first inflated.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
