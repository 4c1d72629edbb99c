/*
 * Builds a BusLineStationAdapter by hand. create runs the constructor, which stores the given
 * context, copies it into the inherited context field and only then calls init, so the inflater is
 * built from that context.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("InflateParams")
public final class BusLineStationAdapterBean extends BusLineStationAdapter {
  private Context rootContext;
  private Object extra;

  private BusLineStationAdapterBean(Context context, Object extra) {
    super();
    this.rootContext = context;
    this.extra = extra;
    initFields();
  }

  public static BusLineStationAdapterBean create(Context context, Object extra) {
    return new BusLineStationAdapterBean(context, extra);
  }

  private void initFields() {
    this.context = rootContext;
    init();
  }
}
