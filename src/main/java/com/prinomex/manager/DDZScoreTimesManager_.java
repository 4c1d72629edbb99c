/*
 * Creates a DDZScoreTimesManager tied to a Context and fills its activity field when that Context
 * is the game activity.
 */
package com.prinomex.manager;

import android.content.Context;
import android.util.Log;

import com.prinomex.ui.GameDDZActivity;

public final class DDZScoreTimesManager_
    extends DDZScoreTimesManager
{

    private Context context_;

    private Object extraArg_;

    private DDZScoreTimesManager_(Context context) {
        context_ = context;
        populateRootActivity();
    }

    private DDZScoreTimesManager_(Context context, Object extraArg) {
        context_ = context;
        extraArg_ = extraArg;
        populateRootActivity();
    }

    public static DDZScoreTimesManager_ getInstance_(Context context) {
        return new DDZScoreTimesManager_(context);
    }

    public static DDZScoreTimesManager_ getInstance_(Context context, Object extraArg) {
        return new DDZScoreTimesManager_(context, extraArg);
    }

    /**
     * With any other Context, activity keeps its previous value, which is null on a new instance,
     * and only a warning is logged. The base methods then hand that value to DDZGameAdInfo.
     */
    private void populateRootActivity() {
        if (context_ instanceof GameDDZActivity) {
            activity = ((GameDDZActivity) context_);
        } else {
            Log.w("DDZScoreTimesManager_", ("Due to Context class "+ context_ .getClass().getSimpleName())+", the @RootContext GameDDZActivity won't be populated");
        }
    }

    /**
     * Rebinding to a game activity attaches it after the instance has been created.
     */
    public void rebind(Context context) {
        context_ = context;
        populateRootActivity();
    }

}
