/*
 * Subclass that wires the recommendation manager's REST client, error handler and context, then
 * runs setUpDependencies. getNewFriends is moved onto BackgroundExecutor. getInstance_ builds a
 * new object on each call, so cachedFriends is not shared between instances.
 */
package com.prinomex.manager;

import android.content.Context;

import com.prinomex.bean.NewFriendsResult;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.api.BackgroundExecutor;

public final class LastHourRecommendManager_ extends LastHourRecommendManager {
  private Context rootContext;

  private Object extraParam;

  private LastHourRecommendManager_(Context rootContext) {
    this.rootContext = rootContext;
    initDependencies();
  }

  public static LastHourRecommendManager_ getInstance_(Context context) {
    return new LastHourRecommendManager_(context);
  }

  /**
   * context must be set before setUpDependencies, which calls resetData and through it the DAO
   * queries. The error handler is also wired there.
   */
  private void initDependencies() {
    restErrorHandler = CCXRestErrorHandler_.getInstance_(rootContext, extraParam);
    context = rootContext;
    userMethod = new UserMethod_(rootContext);
    setUpDependencies();
  }

  @Override
  public void getNewFriends(final IDataCallBack<NewFriendsResult> callBack, final String searchCriteria,
      final String sigalID) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          // Parameters are final so the task can capture them. A Throwable from the request goes
          // to the default uncaught-exception handler, and the callback is not notified.
          LastHourRecommendManager_.super.getNewFriends(callBack, searchCriteria, sigalID);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * Rebuilding runs setUpDependencies again, which makes a new empty cachedFriends list and
   * reloads the last-hour ids.
   */
  public void rebind(Context rootContext) {
    this.rootContext = rootContext;
    initDependencies();
  }

  public static LastHourRecommendManager_ getInstance_(Context context, Object extraParam) {
    return new LastHourRecommendManager_(context, extraParam);
  }

  private LastHourRecommendManager_(Context rootContext, Object extraParam) {
    this.rootContext = rootContext;
    this.extraParam = extraParam;
    initDependencies();
  }
}
