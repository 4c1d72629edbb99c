/*
 * Builds a MapFunctionAdapter by hand. create stores the context, copies it into the inherited
 * context field and then runs init, which needs that context to read resources and build the item
 * list.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("InflateParams")
public final class MapFunctionAdapterBean extends MapFunctionAdapter {
  private Context rootContext;
  private Object extra;

  private MapFunctionAdapterBean(Context context, Object extra) {
    super();
    this.rootContext = context;
    this.extra = extra;
    initFields();
  }

  public static MapFunctionAdapterBean create(Context context, Object extra) {
    return new MapFunctionAdapterBean(context, extra);
  }

  private void initFields() {
    this.context = rootContext;
    init();
  }
}
