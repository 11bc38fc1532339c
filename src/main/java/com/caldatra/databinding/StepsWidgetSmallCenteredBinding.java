/*
 * Binds the steps_widget_small_centered layout to typed fields, in the same way as the other step
 * widget bindings. The inflate overloads build the tree from that layout and pass its root to
 * bind. bind finds nine required views by id in sequence and builds the binding from them. The
 * first view that cannot be found ends bind with a NullPointerException naming it, so no binding
 * with a null view is ever returned.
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

public final class StepsWidgetSmallCenteredBinding implements ViewBinding {
  /**
   * Root of the tree; it is held both here and in appwidgetRoot, and getRoot returns it.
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
   * Not searched for: bind casts the root itself into this field, so it and getRoot() are the same
   * view.
   */
  @NonNull
  public final RelativeLayout appwidgetRoot;

  @NonNull
  public final TextView appwidgetText;

  @NonNull
  public final TextView appwidgetWards;

  /**
   * Private, so bind, after checking every view, is the only way to make an instance.
   */
  private StepsWidgetSmallCenteredBinding(@NonNull RelativeLayout rootView,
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
  public static StepsWidgetSmallCenteredBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is left unattached and has no parent-based layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepsWidgetSmallCenteredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root. A parent, if given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.steps_widget_small_centered, parent, false);
    // Attaching happens here. A true flag with a null parent fails on this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepsWidgetSmallCenteredBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup assigns id first, so breaking out leaves id at the failing view. For example, if
    // only appwidget_wards is missing, eight searches pass, then id is R.id.appwidget_wards when
    // the break occurs. Earlier views in the order are always checked first, and only the first
    // absent one is reported.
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

      // Taken straight from the root without a search. A root that is not a RelativeLayout fails
      // this cast with ClassCastException.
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

      // Runs only when every one of the nine searches found its view.
      return new StepsWidgetSmallCenteredBinding((RelativeLayout) rootView, appwidgetBackground,
          appwidgetCircularProgress, appwidgetCircularProgressContainer, appwidgetCoin,
          appwidgetContainer, appwidgetImg, appwidgetLabel, appwidgetRoot, appwidgetText,
          appwidgetWards);
    }
    // Resolves the id to a full name such as com.caldatra:id/appwidget_img, so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
