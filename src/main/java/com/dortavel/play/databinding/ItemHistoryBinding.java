/*
 * Binds the item_history layout, a LinearLayout root with one image and three text children, to
 * typed fields. inflate produces the tree and delegates to bind. bind fetches the four children by
 * id in order and builds the holder only when all are present; otherwise it throws, naming the
 * first one missing. Callers then read or set the views through the public final fields.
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

public final class ItemHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView hIcon;

  @NonNull
  public final TextView hMeta;

  @NonNull
  public final TextView hName;

  @NonNull
  public final TextView hPoints;

  private ItemHistoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView hIcon,
      @NonNull TextView hMeta, @NonNull TextView hName, @NonNull TextView hPoints) {
    this.rootView = rootView;
    this.hIcon = hIcon;
    this.hMeta = hMeta;
    this.hName = hName;
    this.hPoints = hPoints;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller is responsible for attaching the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. attachToParent only controls the explicit addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id kept for the error message.
    int id;
    // The order is hIcon, hMeta, hName, hPoints, so a layout missing hMeta and hPoints reports
    // hMeta.
    missingId: {
      id = R.id.hIcon;
      ImageView hIcon = ViewBindings.findChildViewById(rootView, id);
      if (hIcon == null) {
        break missingId;
      }

      id = R.id.hMeta;
      TextView hMeta = ViewBindings.findChildViewById(rootView, id);
      if (hMeta == null) {
        break missingId;
      }

      id = R.id.hName;
      TextView hName = ViewBindings.findChildViewById(rootView, id);
      if (hName == null) {
        break missingId;
      }

      id = R.id.hPoints;
      TextView hPoints = ViewBindings.findChildViewById(rootView, id);
      if (hPoints == null) {
        break missingId;
      }

      // bind accepts any view, but this cast needs a LinearLayout root, or it throws
      // ClassCastException.
      return new ItemHistoryBinding((LinearLayout) rootView, hIcon, hMeta, hName, hPoints);
    }
    // id is the one from the failed lookup, since each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
