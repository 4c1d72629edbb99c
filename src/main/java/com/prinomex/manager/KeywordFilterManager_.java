/*
 * Subclass that wires the filter manager's dependencies and moves its @Background methods onto
 * BackgroundExecutor. getInstance_ builds a new object on every call, so only the static
 * lastVersion is shared between instances.
 */
package com.prinomex.manager;

import android.content.Context;

import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import org.androidannotations.api.BackgroundExecutor;

public final class KeywordFilterManager_ extends KeywordFilterManager {
  private Context context;
  private Object extraParam;

  private KeywordFilterManager_(Context context) {
    this.context = context;
    initDependencies();
  }

  /**
   * The error handler and REST client must be assigned before setUpRestHandler, because that
   * method links the two. In the one-argument constructor extraParam is still null here.
   */
  private void initDependencies() {
    restErrorHandler = CCXRestErrorHandler_.getInstance_(context, extraParam);
    userMethodService = new UserMethod_(context);
    setUpRestHandler();
  }

  public static KeywordFilterManager_ getInstance_(Context context) {
    return new KeywordFilterManager_(context);
  }

  /**
   * Queues the parent method as a BackgroundExecutor task and returns at once. Any Throwable is
   * passed to the default uncaught-exception handler rather than to the caller.
   */
  @Override
  void refreshFilterAsync() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          KeywordFilterManager_.super.refreshFilterAsync();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void readDNS() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          KeywordFilterManager_.super.readDNS();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Replaces the context and rebuilds every dependency, so the previous REST client and error
   * handler are dropped.
   */
  public void rebind(Context context) {
    this.context = context;
    initDependencies();
  }

  public static KeywordFilterManager_ getInstance_(Context context, Object extraParam) {
    return new KeywordFilterManager_(context, extraParam);
  }

  private KeywordFilterManager_(Context context, Object extraParam) {
    this.context = context;
    this.extraParam = extraParam;
    initDependencies();
  }
}
