package com.prinomex.host;

import com.prinomex.CCXApplication;

/**
 * The app's CCXApplication as the host runs it. A device never calls onTerminate; Robolectric
 * calls it after every test, where CCXApplication's would end the JVM (System.exit), so the host
 * leaves it out. Everything else is CCXApplication's own.
 */
public class HostApplication extends CCXApplication {

    @Override
    public void onTerminate() {
    }
}
