/*
 * Lazily creates the single FMCacheManager, runs its init() once, and then returns the same
 * instance on every later call.
 */
package com.prinomex.manager;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FMCacheManager_ extends FMCacheManager
{

  /**
   * The context is not kept, because FMCacheManager takes its application from CCXApplication in
   * init().
   */
  private FMCacheManager_(Context context) {
  }

  private void initDependencies_() {
    init();
  }

  public static FMCacheManager_ getInstance_(Context context) {
    if (instance_ == null) {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new FMCacheManager_(context.getApplicationContext());
      instance_.initDependencies_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }
  private static FMCacheManager_ instance_;
}
