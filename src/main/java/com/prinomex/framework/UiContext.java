package com.prinomex.framework;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * The context a plugin APK's screens and services run in: the host's context with the plugin's
 * resources, and a class loader for the plugin's code.
 */
public class UiContext extends ContextThemeWrapper {

    private final DexClassLoader classLoader;
    private final AssetManager assets;
    private final Resources resources;

    public UiContext(Context base, int themeResId, String apkPath, String packageName) {
        super(base, themeResId);
        File optimizedDir = base.getDir("plugin_dex", Context.MODE_PRIVATE);
        classLoader = new DexClassLoader(apkPath, optimizedDir.getAbsolutePath(), null, base.getClassLoader());
        AssetManager pluginAssets = base.getAssets();
        Resources pluginResources = base.getResources();
        try {
            pluginAssets = AssetManager.class.newInstance();
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(pluginAssets, apkPath);
            Resources host = base.getResources();
            pluginResources = new Resources(pluginAssets, host.getDisplayMetrics(), host.getConfiguration());
        } catch (Exception e) {
            e.printStackTrace();
        }
        assets = pluginAssets;
        resources = pluginResources;
    }

    public ClassLoader getDexClassLoader() {
        return classLoader;
    }

    @Override
    public ClassLoader getClassLoader() {
        return classLoader;
    }

    @Override
    public AssetManager getAssets() {
        return assets;
    }

    @Override
    public Resources getResources() {
        return resources;
    }
}
