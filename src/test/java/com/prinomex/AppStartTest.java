package com.prinomex;

import android.app.Activity;

import com.prinomex.host.AppDriver;
import com.prinomex.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.prinomex.host.HostTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(HostTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsAndSplashShowsItsLayout() {
        CCXApplication app = CCXApplication.getInstance();
        assertNotNull("main process sets the instance", app);
        assertNotNull("database session opens", app.getDaoSession());
        app.getDaoSession().getSystemSettingDao().count();

        AppDriver driver = new AppDriver();
        driver.launch();
        Activity splash = driver.current();
        assertTrue(splash instanceof SplashActivity);
        assertNotNull(splash.findViewById(R.id.splash_container));
        driver.close();
    }
}
