/*
 * Inflates fragment_ocr, whose root is a FrameLayout, and binds four children: two buttons, a
 * ProgressBar and a CameraX PreviewView. bind looks up the children by id one after another and
 * stops at the first absent one with a NullPointerException naming it. inflate adds the root to
 * the parent only when asked.
 */
package com.example.takemed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.takemed.R;

/**
 * Holds direct references to the views of fragment_ocr, as RecyclerMedicinasBinding does for a row.
 */
public final class FragmentOcrBinding implements ViewBinding {
  /**
   * Typed FrameLayout, unlike the LinearLayout roots of the other screen bindings.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonFlashlight;

  @NonNull
  public final Button cameraCaptureButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The CameraX view that shows the camera preview.
   */
  @NonNull
  public final PreviewView viewFinder;

  private FragmentOcrBinding(@NonNull FrameLayout rootView, @NonNull Button buttonFlashlight, @NonNull Button cameraCaptureButton, @NonNull ProgressBar progressBar, @NonNull PreviewView viewFinder) {
    this.rootView = rootView;
    this.buttonFlashlight = buttonFlashlight;
    this.cameraCaptureButton = cameraCaptureButton;
    this.progressBar = progressBar;
    this.viewFinder = viewFinder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOcrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's return value the layout root, not the parent.
    View root = inflater.inflate(R.layout.fragment_ocr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOcrBinding bind(@NonNull View rootView) {
    // Carries the last id tried out of the labeled block into the error message.
    int id;
    missingId: {
      id = R.id.button_flashlight;
      Button buttonFlashlight = ViewBindings.findChildViewById(rootView, id);
      if (buttonFlashlight == null) {
        break missingId;
      }

      id = R.id.camera_capture_button;
      Button cameraCaptureButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraCaptureButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.viewFinder;
      PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; otherwise it throws ClassCastException.
      return new FragmentOcrBinding((FrameLayout) rootView, buttonFlashlight, cameraCaptureButton, progressBar, viewFinder);
    }
    // Looked up only on the failure path, so a complete layout never pays for it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
