/*
 * Binds the steps_widget layout to typed fields so callers reach its views without repeated
 * lookups. Either inflate overload builds the view tree and passes its root to bind, which finds
 * nine required views by id in a fixed order and builds the instance. bind also works on a tree
 * inflated elsewhere. If any view is absent, bind throws a NullPointerException that names it, so
 * a returned binding never holds a null view.
 */
package com.caldatra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.caldatra.R;

public final class StepsWidgetBinding implements ViewBinding {
  /**
   * Root of the inflated tree; it is the same object as appwidgetRoot, and getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appwidgetBackground;

  @NonNull
  public final ImageView appwidgetCircularProgress;

  @NonNull
  public final FrameLayout appwidgetCircularProgressContainer;

  @NonNull
  public final ImageView appwidgetCoin;

  @NonNull
  public final RelativeLayout appwidgetContainer;

  @NonNull
  public final ImageView appwidgetImg;

  @NonNull
  public final TextView appwidgetLabel;

  /**
   * Not looked up by id: bind casts the root view itself, so this field and getRoot() return the
   * same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout appwidgetRoot;

  @NonNull
  public final TextView appwidgetText;

  @NonNull
  public final TextView appwidgetWards;

  /**
   * Private, so instances come only from bind, which passes only views it has checked are
   * non-null.
   */
  private StepsWidgetBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView appwidgetBackground, @NonNull ImageView appwidgetCircularProgress,
      @NonNull FrameLayout appwidgetCircularProgressContainer, @NonNull ImageView appwidgetCoin,
      @NonNull RelativeLayout appwidgetContainer, @NonNull ImageView appwidgetImg,
      @NonNull TextView appwidgetLabel, @NonNull RelativeLayout appwidgetRoot,
      @NonNull TextView appwidgetText, @NonNull TextView appwidgetWards) {
    this.rootView = rootView;
    this.appwidgetBackground = appwidgetBackground;
    this.appwidgetCircularProgress = appwidgetCircularProgress;
    this.appwidgetCircularProgressContainer = appwidgetCircularProgressContainer;
    this.appwidgetCoin = appwidgetCoin;
    this.appwidgetContainer = appwidgetContainer;
    this.appwidgetImg = appwidgetImg;
    this.appwidgetLabel = appwidgetLabel;
    this.appwidgetRoot = appwidgetRoot;
    this.appwidgetText = appwidgetText;
    this.appwidgetWards = appwidgetWards;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepsWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepsWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent. The parent here only supplies layout params for that root.
    View root = inflater.inflate(R.layout.steps_widget, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepsWidgetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before its lookup, so after a break, id holds the lookup that
    // failed. For example, if appwidget_coin is absent, three lookups pass, id becomes
    // R.id.appwidget_coin, and the code after the block reports it. Only the first absent view in
    // this order is reported.
    missingId: {
      id = R.id.appwidget_background;
      ImageView appwidgetBackground = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetBackground == null) {
        break missingId;
      }

      id = R.id.appwidget_circular_progress;
      ImageView appwidgetCircularProgress = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetCircularProgress == null) {
        break missingId;
      }

      id = R.id.appwidget_circular_progress_container;
      FrameLayout appwidgetCircularProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetCircularProgressContainer == null) {
        break missingId;
      }

      id = R.id.appwidget_coin;
      ImageView appwidgetCoin = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetCoin == null) {
        break missingId;
      }

      id = R.id.appwidget_container;
      RelativeLayout appwidgetContainer = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetContainer == null) {
        break missingId;
      }

      id = R.id.appwidget_img;
      ImageView appwidgetImg = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetImg == null) {
        break missingId;
      }

      id = R.id.appwidget_label;
      TextView appwidgetLabel = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetLabel == null) {
        break missingId;
      }

      // The root is taken as is, with no lookup. If it is not a RelativeLayout, this cast throws
      // ClassCastException instead of the missing-view error.
      RelativeLayout appwidgetRoot = (RelativeLayout) rootView;

      id = R.id.appwidget_text;
      TextView appwidgetText = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetText == null) {
        break missingId;
      }

      id = R.id.appwidget_wards;
      TextView appwidgetWards = ViewBindings.findChildViewById(rootView, id);
      if (appwidgetWards == null) {
        break missingId;
      }

      // Reached only when all nine lookups have found their views.
      return new StepsWidgetBinding((RelativeLayout) rootView, appwidgetBackground,
          appwidgetCircularProgress, appwidgetCircularProgressContainer, appwidgetCoin,
          appwidgetContainer, appwidgetImg, appwidgetLabel, appwidgetRoot, appwidgetText,
          appwidgetWards);
    }
    // Turns the id into its full resource name, for example com.caldatra:id/appwidget_coin, so the
    // message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
