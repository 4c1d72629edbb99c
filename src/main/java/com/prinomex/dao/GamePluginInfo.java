/*
 * Data holder registered in DaoSession under GamePluginInfoDao. It keeps a String id, several text
 * fields, a Long byte count and two Integer version fields, all boxed and nullable. It has
 * getters, setters and constructors and no other logic.
 */
package com.prinomex.dao;

public class GamePluginInfo {

    /**
     * This is the only field the one-argument constructor sets. Nothing in this class checks it
     * for null or for duplicates.
     */
    private String gameID;
    private String gameIcon;
    private String gameURL;
    /**
     * Nothing in this class relates gameVersion to currentInstalledVersion. Either can be null, so
     * callers comparing them must handle that before unboxing.
     */
    private Integer gameVersion;
    /**
     * A Long, so counts beyond Integer.MAX_VALUE fit. It may be null.
     */
    private Long byteLength;
    private String gameName;
    private String packageName;
    private String apkPath;
    private String mainActivity;
    private String rank;
    private Integer currentInstalledVersion;

    /**
     * Leaves every field null.
     */
    public GamePluginInfo() {
    }

    public GamePluginInfo(String gameID) {
        this.gameID = gameID;
    }

    /**
     * Eight of the eleven parameters are Strings, so swapping two of them compiles without error
     * and stores the values in the wrong fields.
     */
    public GamePluginInfo(String gameID, String gameIcon, String gameURL, Integer gameVersion, Long byteLength, String gameName, String packageName, String apkPath, String mainActivity, String rank, Integer currentInstalledVersion) {
        this.gameID = gameID;
        this.gameIcon = gameIcon;
        this.gameURL = gameURL;
        this.gameVersion = gameVersion;
        this.byteLength = byteLength;
        this.gameName = gameName;
        this.packageName = packageName;
        this.apkPath = apkPath;
        this.mainActivity = mainActivity;
        this.rank = rank;
        this.currentInstalledVersion = currentInstalledVersion;
    }

    public String getGameID() {
        return gameID;
    }

    public void setGameID(String gameID) {
        this.gameID = gameID;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public String getGameURL() {
        return gameURL;
    }

    public void setGameURL(String gameURL) {
        this.gameURL = gameURL;
    }

    public Integer getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(Integer gameVersion) {
        this.gameVersion = gameVersion;
    }

    public Long getByteLength() {
        return byteLength;
    }

    public void setByteLength(Long byteLength) {
        this.byteLength = byteLength;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public String getMainActivity() {
        return mainActivity;
    }

    public void setMainActivity(String mainActivity) {
        this.mainActivity = mainActivity;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public Integer getCurrentInstalledVersion() {
        return currentInstalledVersion;
    }

    /**
     * Like every setter here, it stores the value as given, with no validation.
     */
    public void setCurrentInstalledVersion(Integer currentInstalledVersion) {
        this.currentInstalledVersion = currentInstalledVersion;
    }

}
