/*
 * Binds the view_auth layout to nine typed children under a LinearLayout root: a checkbox, two
 * edit fields, a progress bar and five text views. inflate builds the tree and bind finds each
 * child by id in a fixed order. When all are present, bind returns a holder whose public fields
 * give direct access for reading input and showing state. If any child is missing, bind throws,
 * naming the first id it failed to find, so no field is ever null.
 */
package com.dortavel.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortavel.play.R;

public final class ViewAuthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox authAge;

  @NonNull
  public final EditText authEmail;

  @NonNull
  public final TextView authError;

  @NonNull
  public final EditText authPassword;

  @NonNull
  public final TextView authPrimary;

  @NonNull
  public final TextView authPrivacy;

  @NonNull
  public final ProgressBar authSpinner;

  @NonNull
  public final TextView authSwitch;

  @NonNull
  public final TextView authTerms;

  /**
   * Private, so an instance exists only after bind has found all nine children.
   */
  private ViewAuthBinding(@NonNull LinearLayout rootView, @NonNull CheckBox authAge,
      @NonNull EditText authEmail, @NonNull TextView authError, @NonNull EditText authPassword,
      @NonNull TextView authPrimary, @NonNull TextView authPrivacy,
      @NonNull ProgressBar authSpinner, @NonNull TextView authSwitch,
      @NonNull TextView authTerms) {
    this.rootView = rootView;
    this.authAge = authAge;
    this.authEmail = authEmail;
    this.authError = authError;
    this.authPassword = authPassword;
    this.authPrimary = authPrimary;
    this.authPrivacy = authPrivacy;
    this.authSpinner = authSpinner;
    this.authSwitch = authSwitch;
    this.authTerms = authTerms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller must add the root to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added afterwards only on request. A null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAuthBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id kept for the error message.
    int id;
    // Nine lookups run from authAge to authTerms, and the first null ends the search. For example,
    // a layout missing authError and authSwitch reports authError.
    missingId: {
      id = R.id.authAge;
      // The assignment fixes the expected class, so a view with this id that is not a CheckBox
      // throws ClassCastException instead of breaking out.
      CheckBox authAge = ViewBindings.findChildViewById(rootView, id);
      if (authAge == null) {
        break missingId;
      }

      id = R.id.authEmail;
      // authEmail and authPassword must both be EditText views, or this typed assignment fails by
      // class.
      EditText authEmail = ViewBindings.findChildViewById(rootView, id);
      if (authEmail == null) {
        break missingId;
      }

      id = R.id.authError;
      TextView authError = ViewBindings.findChildViewById(rootView, id);
      if (authError == null) {
        break missingId;
      }

      id = R.id.authPassword;
      EditText authPassword = ViewBindings.findChildViewById(rootView, id);
      if (authPassword == null) {
        break missingId;
      }

      id = R.id.authPrimary;
      TextView authPrimary = ViewBindings.findChildViewById(rootView, id);
      if (authPrimary == null) {
        break missingId;
      }

      id = R.id.authPrivacy;
      TextView authPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (authPrivacy == null) {
        break missingId;
      }

      id = R.id.authSpinner;
      // Assigned to ProgressBar, so the view with this id must be a ProgressBar or a subclass.
      ProgressBar authSpinner = ViewBindings.findChildViewById(rootView, id);
      if (authSpinner == null) {
        break missingId;
      }

      id = R.id.authSwitch;
      TextView authSwitch = ViewBindings.findChildViewById(rootView, id);
      if (authSwitch == null) {
        break missingId;
      }

      id = R.id.authTerms;
      TextView authTerms = ViewBindings.findChildViewById(rootView, id);
      if (authTerms == null) {
        break missingId;
      }

      // Requires the root view to be a LinearLayout, otherwise the cast throws ClassCastException
      // after every lookup has passed.
      return new ViewAuthBinding((LinearLayout) rootView, authAge, authEmail, authError,
          authPassword, authPrimary, authPrivacy, authSpinner, authSwitch, authTerms);
    }
    // id holds the value from the lookup that returned null, since each step sets it before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    // The label and this local variable share the name missingId, which Java allows because labels
    // and variables are in separate namespaces.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
