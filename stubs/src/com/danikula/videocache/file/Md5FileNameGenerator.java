// Stand-in for AndroidVideoCache's Md5FileNameGenerator (not served): names a cached file by the MD5 of its URL, keeping the URL's extension.
package com.danikula.videocache.file;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5FileNameGenerator {

    public String generate(String url) {
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int dot = name.lastIndexOf('.');
        int slash = name.lastIndexOf('/');
        String extension = dot > slash && name.length() - dot <= 5 ? name.substring(dot) : "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes());
            return String.format("%032x", new BigInteger(1, digest)) + extension;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
