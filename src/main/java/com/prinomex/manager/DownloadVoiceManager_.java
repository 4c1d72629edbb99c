/*
 * Lazily builds one shared DownloadVoiceManager from the application context, fills its
 * levelManager from the LevelManager_ singleton and runs init(). The view-change notifier is set
 * to null during construction and restored afterwards.
 */
package com.prinomex.manager;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DownloadVoiceManager_ extends DownloadVoiceManager
{
  private Context context_;

  private DownloadVoiceManager_(Context context)
  {
    context_ = context;
  }

  private void initDependencies_()
  {
    levelManager = LevelManager_.getInstance_(context_);
    init();
  }

  public static DownloadVoiceManager_ getInstance_(Context context)
  {
    if (instance_ == null) {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
		// The application context is stored, so the cached instance does not hold the caller's
		// context.
		instance_ = new DownloadVoiceManager_(context.getApplicationContext());
		instance_.initDependencies_();
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}
    return instance_;
  }
  
  private static DownloadVoiceManager_ instance_;

}
