package com.prinomex.rules;

import android.content.Context;

import com.prinomex.CCXApplication;
import com.prinomex.bean.Response;
import com.prinomex.dao.User;
import com.prinomex.manager.GameScoreManager_;
import com.prinomex.manager.LevelManager_;
import com.prinomex.manager.ReadTimeManager_;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.UserMethod_;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import java.util.Map;

/** Set-up the rule tests share: the settings table as the app loads it, and a stored user. */
public final class RuleFixtures {

    private RuleFixtures() {
    }

    /** Asks the running backend for the settings through the app's client and stores them. */
    public static Map<String, String> loadSettings(Context context) {
        UserMethod_ userMethod = new UserMethod_(context);
        userMethod.setRootUrl(SystemSettingManager.getSystemSettingUrl());
        Response<Map<String, String>> answer = userMethod.getSystemSetting(CCXUtil.getChannel(context),
                CCXUtil.getVersionCode(context), 0L, CCXUtil.getDeviceId(context), "10", "rom");
        SystemSettingManager.updateSystemSetting(answer.getData());
        return answer.getData();
    }

    /** Stores the signed-in user the way log-in does (one row in the user table). */
    public static User signIn(long id, String password) {
        User user = new User(id);
        user.setName("心友" + id);
        user.setType("T");
        user.setPassword(password);
        CCXApplication.getInstance().getDaoSession().getUserDao().insertOrReplace(user);
        UserUtil.clear();
        return user;
    }

    /**
     * The app's singletons outlive a test in this JVM: forget the cached user and what the rule
     * tests left in the level, score and read-time managers.
     */
    public static void forget(Context context) {
        UserUtil.clear();
        LevelManager_.getInstance_(context).setResult(null);
        GameScoreManager_.getInstance_(context).destroy();
        ReadTimeManager_.getInstance_(context).destroy();
    }

    /** No user stored. */
    public static void signOut() {
        CCXApplication.getInstance().getDaoSession().getUserDao().deleteAll();
        UserUtil.clear();
    }
}
