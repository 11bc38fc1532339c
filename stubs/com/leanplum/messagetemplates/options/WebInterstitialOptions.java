// Stand-in for the Leanplum message templates: the options of a web interstitial (its URL).
package com.leanplum.messagetemplates.options;

import com.leanplum.ActionArgs;
import com.leanplum.ActionContext;

public class WebInterstitialOptions {
  private static final String URL = "URL";
  private final String url;

  public WebInterstitialOptions(ActionContext context) {
    url = context.stringNamed(URL);
  }

  public String getUrl() {
    return url;
  }

  public static ActionArgs toArgs() {
    return new ActionArgs().with(URL, "https://www.example.com");
  }
}
