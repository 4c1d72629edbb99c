/*
 * Lazily created single instance of the listen manager, bound to the application context so it can
 * outlive any Activity passed in.
 */
package com.prinomex.manager;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LastAlbumListenManager_ extends LastAlbumListenManager {
  private static LastAlbumListenManager_ instance;

  /**
   * The Application Context.
   */
  private Context applicationContext;

  private LastAlbumListenManager_(Context applicationContext) {
    this.applicationContext = applicationContext;
  }

  private void bindContext() {
    context = applicationContext;
  }

  public static LastAlbumListenManager_ getInstance_(Context context) {
    if (instance == null) {
      // The view-change notifier is cleared while the instance is built and then put back, so the
      // previous notifier is restored for the caller.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance = new LastAlbumListenManager_(context.getApplicationContext());
      instance.bindContext();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance;
  }
}
