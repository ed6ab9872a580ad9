/*
 * Inflates fragment_login and keeps its LinearLayout root and six child views, among them a Google
 * SignInButton and two Material text inputs. bind searches the root for each id in turn and throws
 * at the first one missing, naming it. inflate adds the detached root to the parent only when
 * asked and then delegates to bind.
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
import com.google.android.gms.common.SignInButton;
import com.google.android.material.textfield.TextInputEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.takemed.R;

/**
 * Holds direct references to the views of fragment_login, as RecyclerMedicinasBinding does for a row.
 */
public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final TextView passwordLost;

  @NonNull
  public final SignInButton signInButton;

  @NonNull
  public final TextView signUpTextView;

  @NonNull
  public final TextInputEditText usernameEditText;

  /**
   * Reached only from bind, so every field is set to a view that was found.
   */
  private FragmentLoginBinding(@NonNull LinearLayout rootView, @NonNull Button loginButton, @NonNull TextInputEditText passwordEditText, @NonNull TextView passwordLost, @NonNull SignInButton signInButton, @NonNull TextView signUpTextView, @NonNull TextInputEditText usernameEditText) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.passwordEditText = passwordEditText;
    this.passwordLost = passwordLost;
    this.signInButton = signInButton;
    this.signUpTextView = signUpTextView;
    this.usernameEditText = usernameEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached, so the layout's own root comes back, and that root is what bind
    // receives.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so after a break it still names the view that was not found.
    int id;
    // The labeled block's only normal exit is the return; every break goes to the throw.
    missingId: {
      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      TextInputEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.passwordLost;
      TextView passwordLost = ViewBindings.findChildViewById(rootView, id);
      if (passwordLost == null) {
        break missingId;
      }

      // The id is sign_in_button while the field is signInButton, so search by the id when
      // renaming the view.
      id = R.id.sign_in_button;
      SignInButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.signUpTextView;
      TextView signUpTextView = ViewBindings.findChildViewById(rootView, id);
      if (signUpTextView == null) {
        break missingId;
      }

      id = R.id.usernameEditText;
      TextInputEditText usernameEditText = ViewBindings.findChildViewById(rootView, id);
      if (usernameEditText == null) {
        break missingId;
      }

      // Throws ClassCastException if fragment_login's root is not a LinearLayout.
      return new FragmentLoginBinding((LinearLayout) rootView, loginButton, passwordEditText, passwordLost, signInButton, signUpTextView, usernameEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers see the missing id only as a crash unless they catch
    // it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
