/*
 * Builds FMDataManager objects for a context, filling in their injected fields, and wraps each
 * fetch so it runs as a BackgroundExecutor task. Every getInstance_ call returns a new object.
 * rebind swaps the context and rebuilds all fields, including a new REST client. Each overridden
 * method queues a task under the serial key "FMDataManager", and that task calls the base
 * implementation. Any Throwable from the task goes to the default uncaught-exception handler.
 */
package com.prinomex.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.prinomex.bean.HotAlbums;
import com.prinomex.bean.PaidAlbums;
import com.prinomex.bean.PaidCategories;
import com.prinomex.bean.TrackAmount;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.api.BackgroundExecutor;

public final class FMDataManager_ extends FMDataManager
{
  /**
   * rebind can replace this, and the fields are then rebuilt from the new context.
   */
  private Context context_;

  /**
   * Passed to CCXRestErrorHandler_. It stays null when the one-argument factory is used.
   */
  private Object target;

  private FMDataManager_(Context context) {
    context_ = context;
    setupFields_();
  }

  public static FMDataManager_ getInstance_(Context context) {
    return new FMDataManager_(context);
  }

  /**
   * The order matters: the error handler and client must both exist before setupRestHandler
   * attaches one to the other.
   */
  private void setupFields_() {
    restErrorHandler = CCXRestErrorHandler_.getInstance_(context_, target);
    // For a context that is not an Activity, rootActivity keeps its earlier value, which is null
    // on first build, and only a warning is logged.
    if (context_ instanceof Activity) {
      rootActivity = ((Activity) context_);
    } else {
      Log.w("FMDataManager_", "Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext Activity won't be populated");
    }
    userMethod = new UserMethod_(context_);
    setupRestHandler();
  }

  @Override
  public void getAlbumsByPaidCategoryId(final IDataCallBack<PaidAlbums> callback, final long categoryId, final int pageIndex) {
    // The task has an empty id, no delay and the serial key "FMDataManager", so it is queued behind
    // the other tasks of that key (they share one client's root URL) and cannot be cancelled by id.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "FMDataManager") {
      @Override
      public void execute() {
        try {
          FMDataManager_.super.getAlbumsByPaidCategoryId(callback, categoryId, pageIndex);
        } catch (final Throwable e) {
          // If the base method throws before notifyResponse, the callback is never invoked, and
          // the error goes only to this handler.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void getBoughtAlbum(final IDataCallBack<PaidAlbums> callback) {
    // Uses the same serial queue, so it waits behind any pending album request from this key.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "FMDataManager") {
      @Override
      public void execute() {
        try {
          FMDataManager_.super.getBoughtAlbum(callback);
        } catch (final Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void getBoughtTracks(final IDataCallBack<TrackAmount> callback, final long albumId) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "FMDataManager") {
      @Override
      public void execute() {
        try {
          FMDataManager_.super.getBoughtTracks(callback, albumId);
        } catch (final Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void getHotBoutique(final IDataCallBack<HotAlbums> callback) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "FMDataManager") {
      @Override
      public void execute() {
        try {
          FMDataManager_.super.getHotBoutique(callback);
        } catch (final Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void getPaidCategory(final IDataCallBack<PaidCategories> callback, final String byId) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "FMDataManager") {
      @Override
      public void execute() {
        try {
          FMDataManager_.super.getPaidCategory(callback, byId);
        } catch (final Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void getPayAlbumsRank(final IDataCallBack<PaidAlbums> callback) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "FMDataManager") {
      @Override
      public void execute() {
        try {
          FMDataManager_.super.getPayAlbumsRank(callback);
        } catch (final Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * This creates a new UserMethod_, so the root URL set by an earlier call is gone. The target
   * passed at creation is kept.
   */
  public void rebind(Context context) {
    context_ = context;
    setupFields_();
  }

  /**
   * target goes to CCXRestErrorHandler_.getInstance_ when the fields are set up.
   */
  public static FMDataManager_ getInstance_(Context context, Object target) {
    return new FMDataManager_(context, target);
  }

  private FMDataManager_(Context context, Object target) {
    context_ = context;
    this.target = target;
    setupFields_();
  }
}
