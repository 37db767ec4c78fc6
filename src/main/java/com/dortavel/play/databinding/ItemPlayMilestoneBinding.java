/*
 * Binds the item_play_milestone layout, a LinearLayout root holding ten required children, to
 * typed fields. inflate creates the tree from that layout and bind resolves each child by id in a
 * fixed order. If every child is present, bind builds the holder, whose public fields then give
 * direct access for filling in the card, its progress bar and its texts. The first missing child
 * ends the search and raises a NullPointerException naming it, so a binding never carries null
 * references.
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

public final class ItemPlayMilestoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout milestoneCard;

  /**
   * Typed as plain View, so any widget class with this id satisfies the lookup.
   */
  @NonNull
  public final View milestoneConnectorBottom;

  @NonNull
  public final View milestoneConnectorTop;

  @NonNull
  public final TextView milestoneIndex;

  @NonNull
  public final TextView milestoneMeta;

  @NonNull
  public final ProgressBar milestoneProgress;

  @NonNull
  public final TextView milestoneReward;

  @NonNull
  public final TextView milestoneStatus;

  @NonNull
  public final TextView milestoneTitle;

  @NonNull
  public final TextView milestoneTypeIcon;

  /**
   * Private, so every instance comes from bind, after all ten lookups have succeeded.
   */
  private ItemPlayMilestoneBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout milestoneCard, @NonNull View milestoneConnectorBottom,
      @NonNull View milestoneConnectorTop, @NonNull TextView milestoneIndex,
      @NonNull TextView milestoneMeta, @NonNull ProgressBar milestoneProgress,
      @NonNull TextView milestoneReward, @NonNull TextView milestoneStatus,
      @NonNull TextView milestoneTitle, @NonNull TextView milestoneTypeIcon) {
    this.rootView = rootView;
    this.milestoneCard = milestoneCard;
    this.milestoneConnectorBottom = milestoneConnectorBottom;
    this.milestoneConnectorTop = milestoneConnectorTop;
    this.milestoneIndex = milestoneIndex;
    this.milestoneMeta = milestoneMeta;
    this.milestoneProgress = milestoneProgress;
    this.milestoneReward = milestoneReward;
    this.milestoneStatus = milestoneStatus;
    this.milestoneTitle = milestoneTitle;
    this.milestoneTypeIcon = milestoneTypeIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlayMilestoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlayMilestoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached, and addView runs only when attachToParent is true. A
    // null parent in that case throws NullPointerException.
    View root = inflater.inflate(R.layout.item_play_milestone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlayMilestoneBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id kept for the error message.
    int id;
    // Ten lookups run from milestoneCard to milestoneTypeIcon. When several are missing, the
    // earliest in this order is the one reported.
    missingId: {
      id = R.id.milestoneCard;
      // milestoneCard is a LinearLayout nested under the LinearLayout root. A view with this id of
      // another class fails the generic lookup's assignment with ClassCastException.
      LinearLayout milestoneCard = ViewBindings.findChildViewById(rootView, id);
      if (milestoneCard == null) {
        break missingId;
      }

      id = R.id.milestoneConnectorBottom;
      // Both connector lookups assign to View, so unlike the typed ones they cannot fail by class
      // and fail only when the id is absent.
      View milestoneConnectorBottom = ViewBindings.findChildViewById(rootView, id);
      if (milestoneConnectorBottom == null) {
        break missingId;
      }

      id = R.id.milestoneConnectorTop;
      View milestoneConnectorTop = ViewBindings.findChildViewById(rootView, id);
      if (milestoneConnectorTop == null) {
        break missingId;
      }

      id = R.id.milestoneIndex;
      TextView milestoneIndex = ViewBindings.findChildViewById(rootView, id);
      if (milestoneIndex == null) {
        break missingId;
      }

      id = R.id.milestoneMeta;
      TextView milestoneMeta = ViewBindings.findChildViewById(rootView, id);
      if (milestoneMeta == null) {
        break missingId;
      }

      id = R.id.milestoneProgress;
      ProgressBar milestoneProgress = ViewBindings.findChildViewById(rootView, id);
      if (milestoneProgress == null) {
        break missingId;
      }

      id = R.id.milestoneReward;
      TextView milestoneReward = ViewBindings.findChildViewById(rootView, id);
      if (milestoneReward == null) {
        break missingId;
      }

      id = R.id.milestoneStatus;
      TextView milestoneStatus = ViewBindings.findChildViewById(rootView, id);
      if (milestoneStatus == null) {
        break missingId;
      }

      id = R.id.milestoneTitle;
      TextView milestoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (milestoneTitle == null) {
        break missingId;
      }

      id = R.id.milestoneTypeIcon;
      // Assigned to TextView, so the view with this id must be a TextView or a subclass.
      TextView milestoneTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (milestoneTypeIcon == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout, otherwise
      // ClassCastException is thrown.
      return new ItemPlayMilestoneBinding((LinearLayout) rootView, milestoneCard,
          milestoneConnectorBottom, milestoneConnectorTop, milestoneIndex, milestoneMeta,
          milestoneProgress, milestoneReward, milestoneStatus, milestoneTitle, milestoneTypeIcon);
    }
    // id keeps the value from the lookup that returned null, because each step sets it before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
