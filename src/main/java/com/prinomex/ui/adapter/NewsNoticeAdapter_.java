/*
 * Creates NewsNoticeAdapter2 instances through getInstance_, setting the inherited context field
 * to the given context and then calling initResources, so resources load before the adapter is
 * used.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("InflateParams")
public final class NewsNoticeAdapter_ extends NewsNoticeAdapter2 {
  private Context context27;
 
  private Object data;
 
  private NewsNoticeAdapter_(Context context, Object data) {
    this.context27 = context;
    this.data = data;
    init();
  }

  public static NewsNoticeAdapter_ getInstance_(Context context, Object data) {
    return new NewsNoticeAdapter_(context, data);
  }

  private void init() {
    this.context = context27;
    initResources();
  }
}
