/*
 * Keeps direct references to the twelve views of the activity_product_detail layout: ten
 * TextViews, one ImageView and a LinearLayout under pdThumbs, all under a LinearLayout root.
 * inflate builds the layout and passes its root to bind, which also takes a root inflated
 * elsewhere. bind checks the ids one by one in name order and throws a NullPointerException naming
 * the first missing one, so a returned instance has every field set.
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

public final class ActivityProductDetailBinding implements ViewBinding {
  /**
   * Exposed through getRoot, typed as LinearLayout so callers can use it without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pdBack;

  @NonNull
  public final TextView pdBalance;

  @NonNull
  public final TextView pdBrand;

  @NonNull
  public final TextView pdDesc;

  @NonNull
  public final TextView pdIntl;

  @NonNull
  public final ImageView pdMainImg;

  @NonNull
  public final TextView pdPoints;

  @NonNull
  public final TextView pdRedeem;

  @NonNull
  public final TextView pdShip;

  @NonNull
  public final LinearLayout pdThumbs;

  @NonNull
  public final TextView pdTitle;

  @NonNull
  public final TextView pdValue;

  /**
   * Private; bind is the only caller, and only after all twelve lookups succeed.
   */
  private ActivityProductDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView pdBack,
      @NonNull TextView pdBalance, @NonNull TextView pdBrand, @NonNull TextView pdDesc,
      @NonNull TextView pdIntl, @NonNull ImageView pdMainImg, @NonNull TextView pdPoints,
      @NonNull TextView pdRedeem, @NonNull TextView pdShip, @NonNull LinearLayout pdThumbs,
      @NonNull TextView pdTitle, @NonNull TextView pdValue) {
    this.rootView = rootView;
    this.pdBack = pdBack;
    this.pdBalance = pdBalance;
    this.pdBrand = pdBrand;
    this.pdDesc = pdDesc;
    this.pdIntl = pdIntl;
    this.pdMainImg = pdMainImg;
    this.pdPoints = pdPoints;
    this.pdRedeem = pdRedeem;
    this.pdShip = pdShip;
    this.pdThumbs = pdThumbs;
    this.pdTitle = pdTitle;
    this.pdValue = pdValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root, not parent, so bind receives the
    // view it expects; parent, when non-null, still supplies layout params.
    View root = inflater.inflate(R.layout.activity_product_detail, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // id is assigned before each lookup so that a break leaves it naming the missing view. For
    // example, if pdPoints is absent, the six views before it were found, pdRedeem through pdValue
    // are never checked, and the exception reports pdPoints.
    missingId: {
      id = R.id.pdBack;
      TextView pdBack = ViewBindings.findChildViewById(rootView, id);
      if (pdBack == null) {
        break missingId;
      }

      id = R.id.pdBalance;
      TextView pdBalance = ViewBindings.findChildViewById(rootView, id);
      if (pdBalance == null) {
        break missingId;
      }

      id = R.id.pdBrand;
      TextView pdBrand = ViewBindings.findChildViewById(rootView, id);
      if (pdBrand == null) {
        break missingId;
      }

      id = R.id.pdDesc;
      TextView pdDesc = ViewBindings.findChildViewById(rootView, id);
      if (pdDesc == null) {
        break missingId;
      }

      id = R.id.pdIntl;
      TextView pdIntl = ViewBindings.findChildViewById(rootView, id);
      if (pdIntl == null) {
        break missingId;
      }

      id = R.id.pdMainImg;
      // The generic lookup casts at this assignment, so a view of another class under
      // R.id.pdMainImg throws ClassCastException instead of the missing-view error.
      ImageView pdMainImg = ViewBindings.findChildViewById(rootView, id);
      if (pdMainImg == null) {
        break missingId;
      }

      id = R.id.pdPoints;
      TextView pdPoints = ViewBindings.findChildViewById(rootView, id);
      if (pdPoints == null) {
        break missingId;
      }

      id = R.id.pdRedeem;
      TextView pdRedeem = ViewBindings.findChildViewById(rootView, id);
      if (pdRedeem == null) {
        break missingId;
      }

      id = R.id.pdShip;
      TextView pdShip = ViewBindings.findChildViewById(rootView, id);
      if (pdShip == null) {
        break missingId;
      }

      id = R.id.pdThumbs;
      LinearLayout pdThumbs = ViewBindings.findChildViewById(rootView, id);
      if (pdThumbs == null) {
        break missingId;
      }

      id = R.id.pdTitle;
      TextView pdTitle = ViewBindings.findChildViewById(rootView, id);
      if (pdTitle == null) {
        break missingId;
      }

      id = R.id.pdValue;
      TextView pdValue = ViewBindings.findChildViewById(rootView, id);
      if (pdValue == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new ActivityProductDetailBinding((LinearLayout) rootView, pdBack, pdBalance, pdBrand,
          pdDesc, pdIntl, pdMainImg, pdPoints, pdRedeem, pdShip, pdThumbs, pdTitle, pdValue);
    }
    // getResourceName gives the full package:type/entry name for the id left by the failed check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
