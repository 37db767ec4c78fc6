/*
 * Binds the item_shop layout, a MaterialCardView root with one shaped image and three text views,
 * to typed fields. inflate creates the tree and bind resolves shopCost, shopIcon, shopName and
 * shopValue by id in that order. When all four exist, bind returns an immutable holder. Otherwise
 * it throws a NullPointerException naming the first missing id.
 */
package com.dortavel.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortavel.play.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemShopBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView shopCost;

  @NonNull
  public final ShapeableImageView shopIcon;

  @NonNull
  public final TextView shopName;

  @NonNull
  public final TextView shopValue;

  /**
   * Private, so bind, which checks every child, is the only way to create one.
   */
  private ItemShopBinding(@NonNull MaterialCardView rootView, @NonNull TextView shopCost,
      @NonNull ShapeableImageView shopIcon, @NonNull TextView shopName,
      @NonNull TextView shopValue) {
    this.rootView = rootView;
    this.shopCost = shopCost;
    this.shopIcon = shopIcon;
    this.shopName = shopName;
    this.shopValue = shopValue;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShopBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets it supply layout params without attaching. addView then
    // runs only when asked, and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShopBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id kept for the error message.
    int id;
    // Lookups stop at the first null, so if shopIcon and shopValue are both absent, only shopIcon
    // is reported.
    missingId: {
      id = R.id.shopCost;
      TextView shopCost = ViewBindings.findChildViewById(rootView, id);
      if (shopCost == null) {
        break missingId;
      }

      id = R.id.shopIcon;
      // The generic lookup takes its type from this assignment. A view with this id that is not a
      // ShapeableImageView throws ClassCastException instead of breaking out.
      ShapeableImageView shopIcon = ViewBindings.findChildViewById(rootView, id);
      if (shopIcon == null) {
        break missingId;
      }

      id = R.id.shopName;
      TextView shopName = ViewBindings.findChildViewById(rootView, id);
      if (shopName == null) {
        break missingId;
      }

      id = R.id.shopValue;
      TextView shopValue = ViewBindings.findChildViewById(rootView, id);
      if (shopValue == null) {
        break missingId;
      }

      // The root must be a MaterialCardView for this cast to succeed.
      return new ItemShopBinding((MaterialCardView) rootView, shopCost, shopIcon, shopName,
          shopValue);
    }
    // The message carries the full resource name, for example "com.dortavel.play:id/shopCost",
    // and only for the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
