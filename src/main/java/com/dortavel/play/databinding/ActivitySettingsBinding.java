/*
 * Keeps direct references to the ten views of the activity_settings layout, nine TextViews and one
 * ProgressBar under a LinearLayout root. inflate builds the layout and forwards its root to bind,
 * which can also be given a root inflated elsewhere. bind checks every id in name order and throws
 * a NullPointerException naming the first missing one, so all fields of a returned instance are
 * set.
 */
package com.dortavel.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortavel.play.R;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot with its LinearLayout type, narrower than the View that ViewBinding
   * requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountEmail;

  @NonNull
  public final TextView accountMode;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final TextView back;

  @NonNull
  public final TextView deleteNote;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView rowDelete;

  @NonNull
  public final TextView rowLogout;

  @NonNull
  public final TextView rowPrivacy;

  @NonNull
  public final TextView rowTerms;

  /**
   * Private, so an instance exists only once bind has located all ten views.
   */
  private ActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull TextView accountEmail,
      @NonNull TextView accountMode, @NonNull TextView appVersion, @NonNull TextView back,
      @NonNull TextView deleteNote, @NonNull ProgressBar progress, @NonNull TextView rowDelete,
      @NonNull TextView rowLogout, @NonNull TextView rowPrivacy, @NonNull TextView rowTerms) {
    this.rootView = rootView;
    this.accountEmail = accountEmail;
    this.accountMode = accountMode;
    this.appVersion = appVersion;
    this.back = back;
    this.deleteNote = deleteNote;
    this.progress = progress;
    this.rowDelete = rowDelete;
    this.rowLogout = rowLogout;
    this.rowPrivacy = rowPrivacy;
    this.rowTerms = rowTerms;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root; the caller must place it in a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes LayoutInflater return the layout's root instead of parent, which is
    // what bind must receive; parent, if given, still sets its layout params.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed check breaks out with id still naming that view. If deleteNote is missing, the four
    // views before it were found, progress through rowTerms are skipped, and the message names
    // deleteNote.
    missingId: {
      id = R.id.accountEmail;
      TextView accountEmail = ViewBindings.findChildViewById(rootView, id);
      if (accountEmail == null) {
        break missingId;
      }

      id = R.id.accountMode;
      TextView accountMode = ViewBindings.findChildViewById(rootView, id);
      if (accountMode == null) {
        break missingId;
      }

      id = R.id.appVersion;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.back;
      TextView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.deleteNote;
      TextView deleteNote = ViewBindings.findChildViewById(rootView, id);
      if (deleteNote == null) {
        break missingId;
      }

      id = R.id.progress;
      // The declared ProgressBar type is enforced at this assignment, so a view of another class
      // under this id throws ClassCastException.
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rowDelete;
      TextView rowDelete = ViewBindings.findChildViewById(rootView, id);
      if (rowDelete == null) {
        break missingId;
      }

      id = R.id.rowLogout;
      TextView rowLogout = ViewBindings.findChildViewById(rootView, id);
      if (rowLogout == null) {
        break missingId;
      }

      id = R.id.rowPrivacy;
      TextView rowPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (rowPrivacy == null) {
        break missingId;
      }

      id = R.id.rowTerms;
      TextView rowTerms = ViewBindings.findChildViewById(rootView, id);
      if (rowTerms == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivitySettingsBinding((LinearLayout) rootView, accountEmail, accountMode,
          appVersion, back, deleteNote, progress, rowDelete, rowLogout, rowPrivacy, rowTerms);
    }
    // Converts the id left by the failed check into its package:type/entry resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
