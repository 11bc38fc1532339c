// Stand-in for the Leanplum engagement SDK: keeps the actions the app defines; the messaging service's
// part, firing a defined action, is triggerAction.
package com.leanplum;

import com.leanplum.callbacks.ActionCallback;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Leanplum {
  private static final Map<String, ActionCallback> callbacks = new ConcurrentHashMap<>();
  private static final Map<String, ActionArgs> arguments = new ConcurrentHashMap<>();

  private Leanplum() {}

  public static void defineAction(String name, int kind, ActionArgs args, ActionCallback responder) {
    callbacks.put(name, responder);
    arguments.put(name, args);
  }

  /** Fires a defined action with its default arguments; false when no action has that name. */
  public static boolean triggerAction(String name) {
    ActionCallback callback = callbacks.get(name);
    return callback != null && callback.onResponse(new ActionContext(name, arguments.get(name).getValues()));
  }
}
