/*
 * Keeps direct references to the five views of the activity_notifications layout, under a
 * LinearLayout root. inflate builds the layout and passes its root to bind. bind also accepts a
 * root inflated elsewhere, checks each id in turn and throws a NullPointerException naming the
 * first one it cannot find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortavel.play.R;

public final class ActivityNotificationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nBack;

  @NonNull
  public final RecyclerView nList;

  @NonNull
  public final ProgressBar nSpinner;

  @NonNull
  public final LinearLayout nState;

  @NonNull
  public final TextView nStateText;

  /**
   * Private, so instances exist only after bind has found all five views.
   */
  private ActivityNotificationsBinding(@NonNull LinearLayout rootView, @NonNull TextView nBack,
      @NonNull RecyclerView nList, @NonNull ProgressBar nSpinner, @NonNull LinearLayout nState,
      @NonNull TextView nStateText) {
    this.rootView = rootView;
    this.nBack = nBack;
    this.nList = nList;
    this.nSpinner = nSpinner;
    this.nState = nState;
    this.nStateText = nStateText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root with no parent; the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes LayoutInflater return the layout's own root, which bind needs,
    // while a given parent still shapes its layout params.
    View root = inflater.inflate(R.layout.activity_notifications, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // On a failed lookup, id keeps the missing view's id. If nSpinner is absent, nBack and nList
    // were found, nState and nStateText are never looked up, and the message names nSpinner.
    missingId: {
      id = R.id.nBack;
      TextView nBack = ViewBindings.findChildViewById(rootView, id);
      if (nBack == null) {
        break missingId;
      }

      id = R.id.nList;
      RecyclerView nList = ViewBindings.findChildViewById(rootView, id);
      if (nList == null) {
        break missingId;
      }

      id = R.id.nSpinner;
      ProgressBar nSpinner = ViewBindings.findChildViewById(rootView, id);
      if (nSpinner == null) {
        break missingId;
      }

      id = R.id.nState;
      LinearLayout nState = ViewBindings.findChildViewById(rootView, id);
      if (nState == null) {
        break missingId;
      }

      id = R.id.nStateText;
      TextView nStateText = ViewBindings.findChildViewById(rootView, id);
      if (nStateText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a LinearLayout.
      return new ActivityNotificationsBinding((LinearLayout) rootView, nBack, nList, nSpinner,
          nState, nStateText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
