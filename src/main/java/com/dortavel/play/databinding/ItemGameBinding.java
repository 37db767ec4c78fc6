/*
 * Binds the item_game layout, whose root is a MaterialCardView, to ten typed child views. inflate
 * creates the tree and hands it straight to bind. bind resolves each child by resource id in a
 * fixed order and stops at the first one that is absent. A complete lookup yields an immutable
 * holder whose public fields let a caller fill in the card without repeated searches. A missing
 * child ends in a NullPointerException carrying that view's resource name instead of a binding
 * with null fields.
 */
package com.dortavel.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortavel.play.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemGameBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView cta;

  @NonNull
  public final ImageView heroBg;

  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final TextView meta;

  @NonNull
  public final TextView name;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView progressCount;

  @NonNull
  public final LinearLayout progressSection;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView totalPill;

  private ItemGameBinding(@NonNull MaterialCardView rootView, @NonNull TextView cta,
      @NonNull ImageView heroBg, @NonNull ShapeableImageView icon, @NonNull TextView meta,
      @NonNull TextView name, @NonNull ProgressBar progress, @NonNull TextView progressCount,
      @NonNull LinearLayout progressSection, @NonNull TextView status,
      @NonNull TextView totalPill) {
    this.rootView = rootView;
    this.cta = cta;
    this.heroBg = heroBg;
    this.icon = icon;
    this.meta = meta;
    this.name = name;
    this.progress = progress;
    this.progressCount = progressCount;
    this.progressSection = progressSection;
    this.status = status;
    this.totalPill = totalPill;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGameBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment, so the returned root
    // carries no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, and only then added when attachToParent is true. Passing
    // true with a null parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.item_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGameBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id kept for the error message.
    int id;
    // Ten lookups run from cta to totalPill. If, say, both meta and status are absent, only meta
    // is named, because the block exits at the first null.
    missingId: {
      id = R.id.cta;
      TextView cta = ViewBindings.findChildViewById(rootView, id);
      if (cta == null) {
        break missingId;
      }

      id = R.id.heroBg;
      ImageView heroBg = ViewBindings.findChildViewById(rootView, id);
      if (heroBg == null) {
        break missingId;
      }

      id = R.id.icon;
      // findChildViewById is generic, so the assignment target picks the type. A view with this id
      // that is not a ShapeableImageView would fail with ClassCastException here rather than
      // returning null.
      ShapeableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.meta;
      TextView meta = ViewBindings.findChildViewById(rootView, id);
      if (meta == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_count;
      TextView progressCount = ViewBindings.findChildViewById(rootView, id);
      if (progressCount == null) {
        break missingId;
      }

      id = R.id.progress_section;
      LinearLayout progressSection = ViewBindings.findChildViewById(rootView, id);
      if (progressSection == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.totalPill;
      TextView totalPill = ViewBindings.findChildViewById(rootView, id);
      if (totalPill == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a MaterialCardView, otherwise
      // ClassCastException is thrown after all lookups pass.
      return new ItemGameBinding((MaterialCardView) rootView, cta, heroBg, icon, meta, name,
          progress, progressCount, progressSection, status, totalPill);
    }
    // getResourceName returns package:type/name, for example "com.dortavel.play:id/cta", which
    // ends up after the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull return contract.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
