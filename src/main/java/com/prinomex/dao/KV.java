/*
 * Plain holder for one KV table row, with no logic of its own. KVDao fills it through the
 * six-argument constructor or the setters and reads it back through the getters. Every field is a
 * String or a boxed type, so each can be null, though K must be set before the row can be
 * inserted.
 */
package com.prinomex.dao;

public class KV {

    private String K;
    private String V;
    private Long T;
    private String Split;
    private String Replace;
    private Integer Version;

    public KV() {
    }

    public String getK() {
        return K;
    }

    public String getReplace() {
        return Replace;
    }

    public String getSplit() {
        return Split;
    }

    public Long getT() {
        return T;
    }

    public String getV() {
        return V;
    }

    public Integer getVersion() {
        return Version;
    }

    public void setK(String K) {
        this.K = K;
    }

    public void setReplace(String Replace) {
        this.Replace = Replace;
    }

    public void setSplit(String Split) {
        this.Split = Split;
    }

    public void setT(Long T) {
        this.T = T;
    }

    public void setV(String V) {
        this.V = V;
    }

    public void setVersion(Integer Version) {
        this.Version = Version;
    }

    public KV(String K) {
        this.K = K;
    }

    /**
     * Argument order matches the column order KVDao.readEntity reads, from K to Version.
     */
    public KV(String K, String V, Long T, String Split, String Replace, Integer Version) {
        this.K = K;
        this.V = V;
        this.T = T;
        this.Split = Split;
        this.Replace = Replace;
        this.Version = Version;
    }

}
