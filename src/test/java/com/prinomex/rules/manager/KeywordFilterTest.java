package com.prinomex.rules.manager;

import android.content.Context;

import com.prinomex.CCXApplication;
import com.prinomex.dao.KV;
import com.prinomex.jobs.JobTest;
import com.prinomex.manager.KeywordFilterManager;
import com.prinomex.manager.KeywordFilterManager_;
import com.prinomex.rules.RuleFixtures;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The sensitive-word list from the server and the filtering of what users write. */
public class KeywordFilterTest extends JobTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The version this process last fetched lives on in the JVM; a fresh app has none. */
    @Before
    public void noFetchYet() throws Exception {
        Field last = KeywordFilterManager.class.getDeclaredField("lastVersion");
        last.setAccessible(true);
        last.setInt(null, 0);
    }

    /** Storing the settings starts the fetch of the list (Get_mgc) in the background, as at the app's start. */
    private KV settingsAndList() throws InterruptedException {
        RuleFixtures.loadSettings(context);
        long end = System.currentTimeMillis() + 5000;
        while (KeywordFilterManager.getKv() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertNotNull(KeywordFilterManager.getKv());
        return KeywordFilterManager.getKv();
    }

    @Test
    public void settingsBringTheWordListAndTextsAreMatchedAgainstIt() throws Exception {
        settingsAndList();

        // Spaces don't hide a word (the list's Replace pattern strips them first).
        assertEquals("管理员,客服", KeywordFilterManager.getFilterText("我是管 理员，有事找客服，客服在线"));
        assertEquals(",", KeywordFilterManager.getFilterText("今天天气很好"));
        assertEquals("官方,客服", KeywordFilterManager.getFilterText("官方通知", "联系客服"));
    }

    @Test
    public void theListIsFetchedAgainOnlyWhenTheServersVersionIsNewer() throws Exception {
        KV kv = settingsAndList();
        KeywordFilterManager manager = KeywordFilterManager_.getInstance_(context);
        kv.setV("本地词");
        CCXApplication.getInstance().getDaoSession().getKVDao().update(kv);
        noFetchYet();

        manager.toggleSyncKey(true);
        assertEquals("same version: the stored list stays", "本地词", KeywordFilterManager.getKv().getV());

        kv.setVersion(0);
        CCXApplication.getInstance().getDaoSession().getKVDao().update(kv);
        manager.toggleSyncKey(true);
        assertEquals("管理员,客服,官方", KeywordFilterManager.getKv().getV());
    }
}
