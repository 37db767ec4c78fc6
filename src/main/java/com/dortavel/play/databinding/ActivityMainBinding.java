/*
 * Keeps direct references to the views of the activity_main layout, whose root is a
 * ConstraintLayout, so each is found once instead of on every use. inflate builds the layout and
 * passes its root to bind, which also accepts a root inflated elsewhere. bind checks twenty-four
 * ids in name order and turns the view under authView into a nested ViewAuthBinding. It stops with
 * a NullPointerException naming the first absent id, so a returned instance has every field set.
 */
package com.dortavel.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortavel.play.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, whose ConstraintLayout return type narrows the View
   * declared by ViewBinding, so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the ViewAuthBinding that bind builds from the view at R.id.authView, not that View
   * itself.
   */
  @NonNull
  public final ViewAuthBinding authView;

  @NonNull
  public final TextView bindingChip;

  @NonNull
  public final LinearLayout bottomNav;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final LinearLayout headerActions;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView navGames;

  @NonNull
  public final TextView navHistory;

  @NonNull
  public final TextView navPartners;

  @NonNull
  public final TextView navShop;

  @NonNull
  public final TextView notifBtn;

  @NonNull
  public final TextView settingsBtn;

  @NonNull
  public final LinearLayout shopCats;

  @NonNull
  public final TextView shopCountry;

  @NonNull
  public final RecyclerView shopList;

  @NonNull
  public final EditText shopSearch;

  @NonNull
  public final LinearLayout shopWrap;

  @NonNull
  public final TextView stateAction;

  @NonNull
  public final LinearLayout stateBox;

  @NonNull
  public final TextView stateMsg;

  @NonNull
  public final ProgressBar stateSpinner;

  @NonNull
  public final TextView stateTitle;

  @NonNull
  public final SwipeRefreshLayout swipe;

  @NonNull
  public final TextView themeToggle;

  /**
   * Private, so the only way to get an instance is through bind after all twenty-four lookups
   * succeed; parameters follow the field order.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull ViewAuthBinding authView,
      @NonNull TextView bindingChip, @NonNull LinearLayout bottomNav, @NonNull LinearLayout header,
      @NonNull LinearLayout headerActions, @NonNull RecyclerView list, @NonNull TextView navGames,
      @NonNull TextView navHistory, @NonNull TextView navPartners, @NonNull TextView navShop,
      @NonNull TextView notifBtn, @NonNull TextView settingsBtn, @NonNull LinearLayout shopCats,
      @NonNull TextView shopCountry, @NonNull RecyclerView shopList,
      @NonNull EditText shopSearch, @NonNull LinearLayout shopWrap, @NonNull TextView stateAction,
      @NonNull LinearLayout stateBox, @NonNull TextView stateMsg,
      @NonNull ProgressBar stateSpinner, @NonNull TextView stateTitle,
      @NonNull SwipeRefreshLayout swipe, @NonNull TextView themeToggle) {
    this.rootView = rootView;
    this.authView = authView;
    this.bindingChip = bindingChip;
    this.bottomNav = bottomNav;
    this.header = header;
    this.headerActions = headerActions;
    this.list = list;
    this.navGames = navGames;
    this.navHistory = navHistory;
    this.navPartners = navPartners;
    this.navShop = navShop;
    this.notifBtn = notifBtn;
    this.settingsBtn = settingsBtn;
    this.shopCats = shopCats;
    this.shopCountry = shopCountry;
    this.shopList = shopList;
    this.shopSearch = shopSearch;
    this.shopWrap = shopWrap;
    this.stateAction = stateAction;
    this.stateBox = stateBox;
    this.stateMsg = stateMsg;
    this.stateSpinner = stateSpinner;
    this.stateTitle = stateTitle;
    this.swipe = swipe;
    this.themeToggle = themeToggle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the root comes back outside any view tree and the
    // caller is responsible for placing it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes LayoutInflater return the layout's own root rather than parent, which is
    // what bind must receive; a non-null parent still provides layout params for the root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Adding afterwards places the root in parent just as attaching during inflation would; with
    // attachToParent true, a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed check breaks out of this block with id still set to the view that was missing.
    // If shopList is absent, for instance, every check before it has passed, id equals
    // R.id.shopList, the nine lookups after it never run, and the exception names shopList.
    missingId: {
      id = R.id.authView;
      // Looked up as a plain View because it is only handed on to ViewAuthBinding.bind.
      View authView = ViewBindings.findChildViewById(rootView, id);
      if (authView == null) {
        break missingId;
      }
      // Any exception from ViewAuthBinding.bind propagates from here, before bindingChip and later
      // ids are checked, and is not turned into this method's missing-view message.
      ViewAuthBinding binding_authView = ViewAuthBinding.bind(authView);

      id = R.id.bindingChip;
      TextView bindingChip = ViewBindings.findChildViewById(rootView, id);
      if (bindingChip == null) {
        break missingId;
      }

      id = R.id.bottomNav;
      LinearLayout bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerActions;
      LinearLayout headerActions = ViewBindings.findChildViewById(rootView, id);
      if (headerActions == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.navGames;
      TextView navGames = ViewBindings.findChildViewById(rootView, id);
      if (navGames == null) {
        break missingId;
      }

      id = R.id.navHistory;
      TextView navHistory = ViewBindings.findChildViewById(rootView, id);
      if (navHistory == null) {
        break missingId;
      }

      id = R.id.navPartners;
      TextView navPartners = ViewBindings.findChildViewById(rootView, id);
      if (navPartners == null) {
        break missingId;
      }

      id = R.id.navShop;
      TextView navShop = ViewBindings.findChildViewById(rootView, id);
      if (navShop == null) {
        break missingId;
      }

      id = R.id.notifBtn;
      TextView notifBtn = ViewBindings.findChildViewById(rootView, id);
      if (notifBtn == null) {
        break missingId;
      }

      id = R.id.settingsBtn;
      TextView settingsBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingsBtn == null) {
        break missingId;
      }

      id = R.id.shopCats;
      LinearLayout shopCats = ViewBindings.findChildViewById(rootView, id);
      if (shopCats == null) {
        break missingId;
      }

      id = R.id.shopCountry;
      TextView shopCountry = ViewBindings.findChildViewById(rootView, id);
      if (shopCountry == null) {
        break missingId;
      }

      id = R.id.shopList;
      RecyclerView shopList = ViewBindings.findChildViewById(rootView, id);
      if (shopList == null) {
        break missingId;
      }

      id = R.id.shopSearch;
      // The generic lookup casts to the declared type at this assignment, so a view of another
      // class under this id fails with ClassCastException rather than a missing-view error.
      EditText shopSearch = ViewBindings.findChildViewById(rootView, id);
      if (shopSearch == null) {
        break missingId;
      }

      id = R.id.shopWrap;
      LinearLayout shopWrap = ViewBindings.findChildViewById(rootView, id);
      if (shopWrap == null) {
        break missingId;
      }

      id = R.id.stateAction;
      TextView stateAction = ViewBindings.findChildViewById(rootView, id);
      if (stateAction == null) {
        break missingId;
      }

      id = R.id.stateBox;
      LinearLayout stateBox = ViewBindings.findChildViewById(rootView, id);
      if (stateBox == null) {
        break missingId;
      }

      id = R.id.stateMsg;
      TextView stateMsg = ViewBindings.findChildViewById(rootView, id);
      if (stateMsg == null) {
        break missingId;
      }

      id = R.id.stateSpinner;
      ProgressBar stateSpinner = ViewBindings.findChildViewById(rootView, id);
      if (stateSpinner == null) {
        break missingId;
      }

      id = R.id.stateTitle;
      TextView stateTitle = ViewBindings.findChildViewById(rootView, id);
      if (stateTitle == null) {
        break missingId;
      }

      // These last lookups run only when all earlier ids exist, so a layout missing several views
      // reports only the first of them in name order.
      id = R.id.swipe;
      SwipeRefreshLayout swipe = ViewBindings.findChildViewById(rootView, id);
      if (swipe == null) {
        break missingId;
      }

      id = R.id.themeToggle;
      TextView themeToggle = ViewBindings.findChildViewById(rootView, id);
      if (themeToggle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root given to bind is not a ConstraintLayout; all views
      // have been found by this point.
      return new ActivityMainBinding((ConstraintLayout) rootView, binding_authView, bindingChip,
          bottomNav, header, headerActions, list, navGames, navHistory, navPartners, navShop,
          notifBtn, settingsBtn, shopCats, shopCountry, shopList, shopSearch, shopWrap,
          stateAction, stateBox, stateMsg, stateSpinner, stateTitle, swipe, themeToggle);
    }
    // Resolves the numeric id to its full package:type/entry resource name so the message reads as
    // a name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
