package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Builds a NoticeAdapter without the annotation processor by setting context directly.
 */
@SuppressLint("InflateParams")
public final class NoticeAdapterBuilder extends NoticeAdapter {
  
  private NoticeAdapterBuilder(Context context, Object rootObject) {
    // The context has to be set before injectContext copies it into the @RootContext field.
    hostContext = context;
    hostExtra = rootObject;
    injectContext();
  }

  /**
   * The static factory method to create the adapter
   */
  public static NoticeAdapterBuilder create(Context context, Object rootObject) {
    return new NoticeAdapterBuilder(context, rootObject);
  }

  /**
   * This triggers the injection of the 'context'
   * field that was annotated with @org.androidannotations.annotations.RootContext
   */
  private void injectContext() {
    context = hostContext;
  }
  
  private Context hostContext;
  
  private Object hostExtra;
  
}
