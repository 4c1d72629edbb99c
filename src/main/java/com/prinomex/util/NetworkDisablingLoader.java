/*
 * Glide ModelLoader for files that declines every file: handles always returns false and
 * buildLoadData returns no load data, so it never loads a stream.
 */
package com.prinomex.util;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.File;
import java.io.InputStream;

public class NetworkDisablingLoader implements ModelLoader<File, InputStream> {

    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(File file, int i, int i1, Options options) {
        return null;
    }

    @Override
    public boolean handles(File file) {
        return false;
    }

}
