/*
 * Binds the dialog_events layout to typed view references. inflate builds the view tree from that
 * layout and passes it to bind. bind looks up six required children by id and either returns a
 * binding that holds them or throws, naming the first one it could not find. The root must be a
 * LinearLayout, because bind casts it. getRoot hands back the top of the tree, and the public
 * final fields reach each child without further lookups.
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

public final class DialogEventsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView evClose;

  @NonNull
  public final ImageView evIcon;

  @NonNull
  public final LinearLayout evList;

  @NonNull
  public final TextView evName;

  @NonNull
  public final TextView evPlay;

  @NonNull
  public final TextView evSub;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private DialogEventsBinding(@NonNull LinearLayout rootView, @NonNull TextView evClose,
      @NonNull ImageView evIcon, @NonNull LinearLayout evList, @NonNull TextView evName,
      @NonNull TextView evPlay, @NonNull TextView evSub) {
    this.rootView = rootView;
    this.evClose = evClose;
    this.evIcon = evIcon;
    this.evList = evList;
    this.evName = evName;
    this.evPlay = evPlay;
    this.evSub = evSub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEventsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container, and the caller
    // must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView afterwards lets the parent supply layout params during
    // inflation, while attachment follows this method's own flag. A null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEventsBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id kept for the error message.
    int id;
    // The lookups run in a fixed order, so when several children are absent the exception names
    // the first in this sequence. For example, a layout lacking both evIcon and evSub reports
    // evIcon.
    missingId: {
      id = R.id.evClose;
      TextView evClose = ViewBindings.findChildViewById(rootView, id);
      if (evClose == null) {
        break missingId;
      }

      id = R.id.evIcon;
      ImageView evIcon = ViewBindings.findChildViewById(rootView, id);
      if (evIcon == null) {
        break missingId;
      }

      id = R.id.evList;
      LinearLayout evList = ViewBindings.findChildViewById(rootView, id);
      if (evList == null) {
        break missingId;
      }

      id = R.id.evName;
      TextView evName = ViewBindings.findChildViewById(rootView, id);
      if (evName == null) {
        break missingId;
      }

      id = R.id.evPlay;
      TextView evPlay = ViewBindings.findChildViewById(rootView, id);
      if (evPlay == null) {
        break missingId;
      }

      id = R.id.evSub;
      TextView evSub = ViewBindings.findChildViewById(rootView, id);
      if (evSub == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when all six
      // children were found.
      return new DialogEventsBinding((LinearLayout) rootView, evClose, evIcon, evList, evName,
          evPlay, evSub);
    }
    // Reached only through a break, so id still holds the resource id of the lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
