/*
 * Provides static customization hooks for five dialog kinds, each taking the customizer, the
 * dialog and its root view.
 */
package com.leanplum.messagetemplates;

import android.app.Dialog;
import android.view.View;

/**
 * Defaults class for dialog customizer.
 *
 */
public final class DialogCustomizerDefaults {
  /**
   * Every method here has an empty body, so a call leaves the dialog and view exactly as built.
   */
  public static void customizeInterstitial(
      DialogCustomizer messageDialog, Dialog messageContent, View dialogView) {
  }
  public static void customizeRichInterstitial(
      DialogCustomizer messageDialog, Dialog messageContent, View dialogView) {
  }
  public static void customizeWebInterstitial(
      DialogCustomizer messageDialog, Dialog messageContent, View dialogView) {
  }
  public static void customizeBanner(
      DialogCustomizer messageDialog, Dialog messageContent, View dialogView) {
  }
  /**
   * Null arguments cause no error, since no parameter is dereferenced.
   */
  public static void customizeCenterPopup(
      DialogCustomizer messageDialog, Dialog messageContent, View dialogView) {
  }
}
