/*
 * Builds a fresh manager on every getInstance_ call. Each constructor and rebind calls initDao, so
 * every new instance or rebind reloads the DAO and purges read-status rows older than three days;
 * injectedTarget is only stored.
 */
package com.prinomex.manager;

import android.content.Context;

public final class ArticleReadStatusManager_ extends ArticleReadStatusManager {
    private Object injectedTarget;


    private void initialize() {
        initDao();
    }

    private ArticleReadStatusManager_(Context context) {
        initialize();
    }

    private ArticleReadStatusManager_(Context context, Object injectedTarget) {
        this.injectedTarget = injectedTarget;
        initialize();
    }

    public void rebind(Context context) {
        initialize();
    }

    public static ArticleReadStatusManager_ getInstance_(Context context) {
        return new ArticleReadStatusManager_(context);
    }

    public static ArticleReadStatusManager_ getInstance_(Context context, Object target) {
        return new ArticleReadStatusManager_(context, target);
    }
}
