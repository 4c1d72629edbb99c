package com.prinomex.host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

/**
 * Robolectric as the app's host. android-all carries a few legacy org.apache.http classes that
 * clash with the HttpClient the app's REST client runs on (a device's boot class path has the
 * legacy library only when an app asks for it); the sandbox leaves that package to the class path,
 * where HttpClient comes first.
 */
public class HostTestRunner extends RobolectricTestRunner {

    /** The class loader of the sandbox whose tests ran last, whose backend may hold the port. */
    private static ClassLoader lastSandbox;

    public HostTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http")
                .build();
    }

    /**
     * Each sandbox (one a graphics mode) loads its own TestServer, and so its own backend, on the
     * one port: when the tests move to another sandbox, the backend of the one they leave stops,
     * and the next test starts its own.
     */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        ClassLoader loader = bootstrappedMethod.getDeclaringClass().getClassLoader();
        if (lastSandbox != null && lastSandbox != loader) {
            lastSandbox.loadClass(TestServer.class.getName()).getMethod("stop").invoke(null);
        }
        lastSandbox = loader;
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
