/*
 * Gives typed access to the views of the steps_widget_centered layout, with the same fields and
 * flow as the other step widget bindings. The inflate overloads create the tree from that layout
 * and pass its root to bind. bind resolves nine views by id one after another and fails fast on
 * the first absent one. Fields are final and set once in the private constructor, so a binding is
 * fixed from creation.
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

public final class StepsWidgetCenteredBinding implements ViewBinding {
  /**
   * The tree's root; the same instance is stored in appwidgetRoot and returned by getRoot.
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
   * Filled from the root view by a cast in bind rather than by an id search, so it always equals
   * the root.
   */
  @NonNull
  public final RelativeLayout appwidgetRoot;

  @NonNull
  public final TextView appwidgetText;

  @NonNull
  public final TextView appwidgetWards;

  /**
   * Only bind calls this, and only after every lookup has succeeded.
   */
  private StepsWidgetCenteredBinding(@NonNull RelativeLayout rootView,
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
  public static StepsWidgetCenteredBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent: the root is neither attached nor given layout
    // params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepsWidgetCenteredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root; the parent, if any, only shapes its
    // layout params.
    View root = inflater.inflate(R.layout.steps_widget_centered, parent, false);
    // Attaching is done here instead of by the inflater. A true flag with a null parent fails on
    // this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepsWidgetCenteredBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this block skips the return and leads to the exception. Because id is
    // assigned before each search, it always names the view that was not found. For example, a
    // tree without appwidget_text passes seven lookups and the cast, then breaks with id equal to
    // R.id.appwidget_text.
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

      // No search is done for this view: the passed root is it. A root of another type fails this
      // cast with ClassCastException.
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

      // Runs only when none of the nine searches returned null.
      return new StepsWidgetCenteredBinding((RelativeLayout) rootView, appwidgetBackground,
          appwidgetCircularProgress, appwidgetCircularProgressContainer, appwidgetCoin,
          appwidgetContainer, appwidgetImg, appwidgetLabel, appwidgetRoot, appwidgetText,
          appwidgetWards);
    }
    // Resolves the failing id to a name like com.caldatra:id/appwidget_wards for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
