// Stand-in for the Leanplum SDK: answers a fired action.
package com.leanplum.callbacks;

import com.leanplum.ActionContext;

public abstract class ActionCallback {
  public abstract boolean onResponse(ActionContext context);
}
