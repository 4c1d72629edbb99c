package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("InflateParams")
public final class FunctionGridAdapterBuilder extends FunctionGridAdapter2 {
  
  private FunctionGridAdapterBuilder(Context context, Object rootObject) {
    hostContext = context;
    hostExtra = rootObject;
    injectContext();
  }

  /**
   * The static factory method to create the adapter
   */
  public static FunctionGridAdapterBuilder create(Context context, Object rootObject) {
    return new FunctionGridAdapterBuilder(context, rootObject);
  }

  /**
   * This triggers the injection of the 'context'
   * field that was annotated with @org.androidannotations.annotations.RootContext
   */
  private void injectContext() {
    // context has to be set before initFunctions, which reads resources from it and fills the
    // list.
    context = hostContext;
    initFunctions();
  }
  
  private Context hostContext;
  
  private Object hostExtra;
  
}
