// Stand-in for the Leanplum message templates: a dialog whose content view holds the container
// (id container_view) with the WebView that shows the options' URL.
package com.leanplum.messagetemplates.controllers;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import com.leanplum.messagetemplates.options.WebInterstitialOptions;

public class WebInterstitialController extends Dialog {
  protected ViewGroup contentView;

  public WebInterstitialController(Activity activity, WebInterstitialOptions options) {
    super(activity);
    FrameLayout container = new FrameLayout(activity);
    container.setId(activity.getResources().getIdentifier("container_view", "id", activity.getPackageName()));
    WebView webView = new WebView(activity);
    if (options.getUrl() != null) {
      webView.loadUrl(options.getUrl());
    }
    container.addView(webView);
    contentView = new FrameLayout(activity);
    contentView.addView(container);
    setContentView(contentView);
  }
}
