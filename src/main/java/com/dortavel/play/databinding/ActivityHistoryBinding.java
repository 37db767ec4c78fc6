/*
 * Keeps direct references to the views of the activity_history layout so each is looked up once.
 * inflate builds the layout and hands its root to bind, and bind can also be called on a root
 * inflated elsewhere. bind checks each required id in a fixed order and throws a
 * NullPointerException naming the first absent one, so every field of a returned instance is
 * non-null.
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

public final class ActivityHistoryBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, whose LinearLayout return type narrows the View that ViewBinding
   * declares.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView histBack;

  @NonNull
  public final TextView histBalance;

  @NonNull
  public final RecyclerView histList;

  @NonNull
  public final ProgressBar histSpinner;

  @NonNull
  public final LinearLayout histState;

  @NonNull
  public final TextView histStateText;

  @NonNull
  public final TextView histTotal;

  private ActivityHistoryBinding(@NonNull LinearLayout rootView, @NonNull TextView histBack,
      @NonNull TextView histBalance, @NonNull RecyclerView histList,
      @NonNull ProgressBar histSpinner, @NonNull LinearLayout histState,
      @NonNull TextView histStateText, @NonNull TextView histTotal) {
    this.rootView = rootView;
    this.histBack = histBack;
    this.histBalance = histBalance;
    this.histList = histList;
    this.histSpinner = histSpinner;
    this.histState = histState;
    this.histStateText = histStateText;
    this.histTotal = histTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, LayoutInflater returns the layout's own root instead of the parent,
    // which is what bind needs; a non-null parent still supplies its layout params.
    View root = inflater.inflate(R.layout.activity_history, parent, false);
    // If attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup leaves this block with id naming the failed view: if histList is absent
    // after histBack and histBalance were found, id is R.id.histList and the last four lookups
    // never run.
    missingId: {
      id = R.id.histBack;
      TextView histBack = ViewBindings.findChildViewById(rootView, id);
      if (histBack == null) {
        break missingId;
      }

      id = R.id.histBalance;
      TextView histBalance = ViewBindings.findChildViewById(rootView, id);
      if (histBalance == null) {
        break missingId;
      }

      id = R.id.histList;
      RecyclerView histList = ViewBindings.findChildViewById(rootView, id);
      if (histList == null) {
        break missingId;
      }

      id = R.id.histSpinner;
      ProgressBar histSpinner = ViewBindings.findChildViewById(rootView, id);
      if (histSpinner == null) {
        break missingId;
      }

      id = R.id.histState;
      LinearLayout histState = ViewBindings.findChildViewById(rootView, id);
      if (histState == null) {
        break missingId;
      }

      id = R.id.histStateText;
      TextView histStateText = ViewBindings.findChildViewById(rootView, id);
      if (histStateText == null) {
        break missingId;
      }

      id = R.id.histTotal;
      TextView histTotal = ViewBindings.findChildViewById(rootView, id);
      if (histTotal == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new ActivityHistoryBinding((LinearLayout) rootView, histBack, histBalance, histList,
          histSpinner, histState, histStateText, histTotal);
    }
    // getResourceName gives the id's full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
