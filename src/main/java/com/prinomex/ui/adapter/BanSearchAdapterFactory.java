/*
 * Builds a BanSearchAdapter through create, storing the given context and copying it into the
 * inherited context field before initInflater runs, so inflater setup sees that context.
 */
package com.prinomex.ui.adapter;

import android.content.Context;

public final class BanSearchAdapterFactory extends BanSearchAdapter {
  private Context rootContext;
  
  private Object data;
  
  private BanSearchAdapterFactory(Context context,
      Object data) {
    this.rootContext = context;
    this.data = data;
    init();
  }
  
  public static BanSearchAdapterFactory create(Context context,
      Object data) {
    return new BanSearchAdapterFactory(context, data);
  }
  
  private void init() {
    this.context = rootContext;
    initInflater();
  }
}
