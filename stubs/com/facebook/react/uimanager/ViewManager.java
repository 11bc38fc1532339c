// Stand-in for React Native: a native view JavaScript can render (this app exposes none).
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View, C> {}
