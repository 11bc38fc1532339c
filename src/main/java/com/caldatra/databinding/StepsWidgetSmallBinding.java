/*
 * Maps the views of the steps_widget_small layout onto typed public fields. Inflating goes through
 * inflate, which creates the tree from that layout and then calls bind on its root. bind may also
 * be given a tree made some other way. bind checks nine required views in a fixed order and throws
 * on the first one missing, so every field of a returned binding is non-null.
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

public final class StepsWidgetSmallBinding implements ViewBinding {
  /**
   * Root of the bound tree; appwidgetRoot refers to the same object, and getRoot hands it out.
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
   * Assigned from the root by a cast in bind rather than found by id, so it is identical to the
   * root.
   */
  @NonNull
  public final RelativeLayout appwidgetRoot;

  @NonNull
  public final TextView appwidgetText;

  @NonNull
  public final TextView appwidgetWards;

  /**
   * Reachable only through bind, which calls it once all required views have been found.
   */
  private StepsWidgetSmallBinding(@NonNull RelativeLayout rootView,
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
  public static StepsWidgetSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepsWidgetSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so the inflater returns the layout's root itself. A non-null parent
    // only contributes layout params here.
    View root = inflater.inflate(R.layout.steps_widget_small, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepsWidgetSmallBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before each search, so a break leaves it set to the view that was missing. For
    // example, if appwidget_background is absent, the first search fails at once, and that id is
    // the one reported. Views later in the order are not checked at all in that case.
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

      // The root view stands in for this field directly. If the root is not a RelativeLayout, this
      // throws ClassCastException before the remaining lookups run.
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

      // Only reached after all nine searches succeed.
      return new StepsWidgetSmallBinding((RelativeLayout) rootView, appwidgetBackground,
          appwidgetCircularProgress, appwidgetCircularProgressContainer, appwidgetCoin,
          appwidgetContainer, appwidgetImg, appwidgetLabel, appwidgetRoot, appwidgetText,
          appwidgetWards);
    }
    // Converts the id to a readable name such as com.caldatra:id/appwidget_label, so the exception
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
