/*
 * Replaces Leanplum's default web interstitial with a controller that turns on JavaScript in the
 * message's WebView. Calling register defines the "Web Interstitial" action. When the action
 * fires, display waits until an activity is active, then builds options from the action context
 * and shows this controller.
 */
package com.caldatra;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.leanplum.ActionContext;
import com.leanplum.Leanplum;
import com.leanplum.LeanplumActivityHelper;
import com.leanplum.callbacks.ActionCallback;
import com.leanplum.callbacks.PostponableAction;
import com.leanplum.messagetemplates.controllers.WebInterstitialController;
import com.leanplum.messagetemplates.options.WebInterstitialOptions;

public class CustomWebInterstitial extends WebInterstitialController {

    public CustomWebInterstitial(Activity activity,
                                 WebInterstitialOptions options) {
                                  
          super(activity, options);
          // Relies on the superclass constructor having already built contentView, with the
          // WebView as the container's first child.
          ViewGroup container = contentView.findViewById(R.id.container_view);
          WebView webView = (WebView) container.getChildAt(0);
            
          WebSettings webSettings = webView.getSettings();
          // Enable JavaScript.
          webSettings.setJavaScriptEnabled(true);
    }

    // This method registers this controller with Leanplum
    // as the handler for the "Web Interstitial" action.
    public static void register() {
        Leanplum.defineAction("Web Interstitial",
                3,
                WebInterstitialOptions.toArgs(),
                new ActionCallback() {
                    @Override
                    public boolean onResponse(final ActionContext actionContext) {
                        // Queuing defers display until an activity is active, because the response
                        // may arrive while none is.
                        LeanplumActivityHelper.queueActionUponActive(new PostponableAction() {
                            @Override
                            public void run() {
                                Activity currentActivity = LeanplumActivityHelper.getCurrentActivity();
                                // With no current activity, or one that is closing, the
                                // interstitial is dropped instead of shown.
                                if (currentActivity == null ||
                                        currentActivity.isFinishing()) {
                                    return;
                                }
                                WebInterstitialOptions options =
                                        new WebInterstitialOptions(actionContext);
                                new CustomWebInterstitial(currentActivity, options).show();
                            }
                        });
                        // Reports the action as handled even though display is only queued at this
                        // point.
                        return true;
                    }
                });
    }
}
