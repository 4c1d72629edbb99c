package com.prinomex.ui.adapter;

import android.content.Context;

public final class BanSearchAdapterFactory extends BanSearchAdapter {
  private Context context26;
  
  private Object data;
  
  private BanSearchAdapterFactory(Context context,
      Object data) {
    this.context26 = context;
    this.data = data;
    init();
  }
  
  public static BanSearchAdapterFactory create(Context context,
      Object data) {
    return new BanSearchAdapterFactory(context, data);
  }
  
  /**
   * The inherited context is assigned before initInflater is called. The data field is only
   * stored.
   */
  private void init() {
    this.context = context26;
    initInflater();
  }
}
