/*
 * Builds a NewsNoticeAdapter by hand. create stores the context, copies it into the inherited
 * context field and then calls loadResources, which reads colors, sizes and icons through it.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("InflateParams")
public final class NewsNoticeAdapterBean extends NewsNoticeAdapter {
  private Context rootContext;
  private Object extra;

  private NewsNoticeAdapterBean(Context context, Object extra) {
    super();
    this.rootContext = context;
    this.extra = extra;
    initFields();
  }

  public static NewsNoticeAdapterBean create(Context context, Object extra) {
    return new NewsNoticeAdapterBean(context, extra);
  }

  private void initFields() {
    this.context = rootContext;
    loadResources();
  }
}
