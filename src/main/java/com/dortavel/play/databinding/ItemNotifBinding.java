/*
 * Binds the item_notif layout to an icon and four text views under a LinearLayout root. inflate
 * builds the tree and passes it to bind. bind looks up nIcon, nPts, nSub, nTime and nTitle in that
 * order and returns a binding once all five exist. It fails fast with a NullPointerException
 * naming the first absent id, so the fields are never null.
 */
package com.dortavel.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortavel.play.R;

public final class ItemNotifBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView nIcon;

  @NonNull
  public final TextView nPts;

  @NonNull
  public final TextView nSub;

  @NonNull
  public final TextView nTime;

  @NonNull
  public final TextView nTitle;

  /**
   * Private, so bind, which has verified each view, is the only path to an instance.
   */
  private ItemNotifBinding(@NonNull LinearLayout rootView, @NonNull ImageView nIcon,
      @NonNull TextView nPts, @NonNull TextView nSub, @NonNull TextView nTime,
      @NonNull TextView nTitle) {
    this.rootView = rootView;
    this.nIcon = nIcon;
    this.nPts = nPts;
    this.nSub = nSub;
    this.nTime = nTime;
    this.nTitle = nTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotifBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no container layout params apply and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the root is added after inflation, and a null parent then throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_notif, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotifBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id kept for the error message.
    int id;
    // Lookups stop at the first null. For a layout missing nSub and nTitle, only nSub appears in
    // the error.
    missingId: {
      id = R.id.nIcon;
      ImageView nIcon = ViewBindings.findChildViewById(rootView, id);
      if (nIcon == null) {
        break missingId;
      }

      id = R.id.nPts;
      TextView nPts = ViewBindings.findChildViewById(rootView, id);
      if (nPts == null) {
        break missingId;
      }

      id = R.id.nSub;
      TextView nSub = ViewBindings.findChildViewById(rootView, id);
      if (nSub == null) {
        break missingId;
      }

      id = R.id.nTime;
      TextView nTime = ViewBindings.findChildViewById(rootView, id);
      if (nTime == null) {
        break missingId;
      }

      id = R.id.nTitle;
      TextView nTitle = ViewBindings.findChildViewById(rootView, id);
      if (nTitle == null) {
        break missingId;
      }

      // Casting requires the root view to be a LinearLayout, otherwise ClassCastException is
      // thrown here.
      return new ItemNotifBinding((LinearLayout) rootView, nIcon, nPts, nSub, nTime, nTitle);
    }
    // For a missing nPts the message would read "Missing required view with ID:
    // com.dortavel.play:id/nPts".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only after a break from the labeled block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
