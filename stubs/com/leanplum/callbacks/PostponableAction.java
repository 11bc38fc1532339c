// Stand-in for the Leanplum SDK: an action that may wait for an active activity.
package com.leanplum.callbacks;

public abstract class PostponableAction implements Runnable {}
