package com.prinomex.jobs;

import com.prinomex.host.AppDriver;
import com.prinomex.host.HostTestRunner;
import com.prinomex.host.TestServer;
import com.prinomex.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * A job run as its user runs it: the replacement backend is up (and empty), the app starts from its
 * launcher under the host, and each test drives it through its own screens.
 */
@RunWith(HostTestRunner.class)
public abstract class JobTest {

    protected BackendServer server;
    protected final AppDriver app = new AppDriver();

    @Before
    public void startBackend() {
        server = TestServer.start(RuntimeEnvironment.getApplication());
        server.store().reset();
    }

    @After
    public void closeApp() {
        app.close();
    }
}
