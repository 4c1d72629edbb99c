/*
 * Describes one game plugin and converts it to and from the GamePluginInfo database entity.
 * model2Db and db2Model copy the same eleven fields in both directions, and db2Model turns null
 * numeric columns into 0. The list helpers apply these conversions entry by entry. The version
 * checks compare gameVersion with currentInstalledVersion, where 0 counts as a new game.
 */
package com.prinomex.bean;

import android.text.TextUtils;

import com.prinomex.dao.GamePluginInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PluginGameInfoExt implements Serializable {
    public String apkPath;
    public long byteLength;
    public int currentInstalledVersion;
    public String gameIcon;
    public String gameID;
    public String gameURL;
    public int gameVersion;
    public String mainActivity;
    public String packageName;
    public String gameName;//游戏名
    public String rank;

    public GamePluginInfo model2Db() {
        GamePluginInfo sqlEntity = new GamePluginInfo();
        sqlEntity.setApkPath(apkPath);
        sqlEntity.setByteLength(byteLength);
        sqlEntity.setCurrentInstalledVersion(currentInstalledVersion);
        sqlEntity.setGameIcon(gameIcon);
        sqlEntity.setGameID(gameID);
        sqlEntity.setGameURL(gameURL);
        sqlEntity.setGameVersion(gameVersion);
        sqlEntity.setPackageName(packageName);
        sqlEntity.setMainActivity(mainActivity);
        sqlEntity.setGameName(gameName);
        sqlEntity.setRank(rank);

        return sqlEntity;
    }

    /**
     * sqlEntity must not be null. The boxed length and version getters may return null, which is
     * stored as 0.
     */
    public static PluginGameInfoExt db2Model(GamePluginInfo sqlEntity) {
        PluginGameInfoExt info = new PluginGameInfoExt();
        info.apkPath = sqlEntity.getApkPath();
        info.byteLength = sqlEntity.getByteLength() == null ? 0 : sqlEntity.getByteLength();
        info.currentInstalledVersion = sqlEntity.getCurrentInstalledVersion() == null ? 0 : sqlEntity.getCurrentInstalledVersion();
        info.gameIcon = sqlEntity.getGameIcon();
        info.gameID = sqlEntity.getGameID();
        info.gameURL = sqlEntity.getGameURL();
        info.gameVersion = sqlEntity.getGameVersion() == null ? 0 : sqlEntity.getGameVersion();
        info.packageName = sqlEntity.getPackageName();
        info.mainActivity = sqlEntity.getMainActivity();
        info.gameName = sqlEntity.getGameName();
        info.rank = sqlEntity.getRank();
        return info;
    }

    /**
     * Valid only when both packageName and mainActivity are non-empty.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(mainActivity);
    }

    public boolean isNewGame() {
        return currentInstalledVersion == 0;
    }

    /**
     * gameVersion 5 with installed 3 gives true. Installed 0 gives false whatever gameVersion is;
     * that case is isNewGame instead.
     */
    public boolean isNewVersion() {
        return gameVersion > currentInstalledVersion && currentInstalledVersion != 0;
    }

    /**
     * True for any mismatch, not only a higher gameVersion: installed 5 with gameVersion 3 also
     * gives true.
     */
    public boolean isNeedDownload() {
        return currentInstalledVersion == 0 || gameVersion != currentInstalledVersion;

    }

    /**
     * Returns null for null input; otherwise one model per entry, in the same order. A null entry
     * fails inside db2Model.
     */
    public static ArrayList<PluginGameInfoExt> dbs2Models(List<GamePluginInfo> dbBeans) {
        if (dbBeans == null) {
            return null;
        }
        ArrayList<PluginGameInfoExt> models = new ArrayList<>();
        for (GamePluginInfo info : dbBeans) {
            models.add(db2Model(info));
        }
        return models;
    }

    /**
     * Same contract as dbs2Models, in the other direction.
     */
    public static ArrayList<GamePluginInfo> models2DBs(List<PluginGameInfoExt> sqlEntities) {
        if (sqlEntities == null) {
            return null;
        }
        ArrayList<GamePluginInfo> dbBeans = new ArrayList<>();
        for (PluginGameInfoExt entity : sqlEntities) {
            dbBeans.add(entity.model2Db());
        }
        return dbBeans;
    }
}
