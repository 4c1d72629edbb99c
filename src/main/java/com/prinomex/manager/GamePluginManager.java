/*
 * Manages the list of downloadable plugin games and their files. getPluginGames first answers from
 * the greenDAO cache; loadGamesInBackground then fetches the server list on a worker thread, and
 * onGamesResponse merges it with cached entries on the UI thread, reports it and rewrites the
 * cache. downloadGame queues an APK with the system DownloadManager and records the task id in
 * gamesByTaskId, which is persisted under "GAME_DOWNLOAD_IDS" and restored in init. copyAndUnzip
 * later copies the finished APK into internal storage, unpacks it and fills the game's install
 * fields. Games the server no longer lists have their local files deleted.
 */
package com.prinomex.manager;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.prinomex.CCXApplication;
import com.prinomex.Constants;
import com.prinomex.bean.PluginGameInfoExt;
import com.prinomex.bean.Response;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.secure.SecureUtils;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.CacheUtil;
import com.prinomex.util.FileUtil;
import com.prinomex.util.UnzipUtil;
import com.prinomex.util.UserUtil;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.rest.spring.annotations.RestService;
import org.greenrobot.greendao.AbstractDao;

@EBean(scope = EBean.Scope.Singleton)
public class GamePluginManager {
    @Bean
    CCXRestErrorHandler restErrorHandler;
    @RestService
    UserMethod userMethod;

    /**
     * Set once in init from the system service.
     */
    private DownloadManager downloadManager;
    /**
     * Maps DownloadManager task ids to the game being downloaded; every change is written back to
     * the cache so that ids survive restarts, and init may replace this map with the cached one.
     */
    private HashMap<Long, PluginGameInfoExt> gamesByTaskId = new HashMap<>();

    public PluginGameInfoExt getPluginByTaskId(long taskId){
        return gamesByTaskId.get(taskId);
    }

    public interface PluginGamesResult{
        void gamesResult(ArrayList<PluginGameInfoExt> games);
    }

    /**
     * The callback may fire twice: once right away with cached games if any exist, then again on
     * the UI thread with the merged server list, or with null when the server list is empty.
     */
    public void getPluginGames(PluginGamesResult result){
        final ArrayList<PluginGameInfoExt> cacheGames = loadCachedGames();
        if(cacheGames != null && !cacheGames.isEmpty()){
            result.gamesResult(cacheGames);
        }
        loadGamesInBackground(result);
    }

    private ArrayList<PluginGameInfoExt> loadCachedGames() {
        return PluginGameInfoExt.dbs2Models(CCXApplication.getInstance().getDaoSession()
                                                          .getGamePluginInfoDao().loadAll());
    }

    @AfterInject
    void init(){
        restErrorHandler.isBackGroundRequest = true;
        userMethod.setRestErrorHandler(restErrorHandler);
        downloadManager = (DownloadManager) CCXApplication.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);

        final Object o = CacheUtil.getDataFromCache(CCXApplication.getInstance(), "GAME_DOWNLOAD_IDS");
        if(o != null && o instanceof HashMap){
            gamesByTaskId = (HashMap<Long, PluginGameInfoExt>) o;
        }
    }

    /**
     * Linear scan that returns the first key whose game has this id, or -1 when no download is
     * recorded for it.
     */
    public long getTaskIdByGameId(String gameId){
        for(long id : gamesByTaskId.keySet()){
            if(gamesByTaskId.get(id).gameID.equals(gameId)){
                return id;
            }
        }
        return -1;
    }

    @Background
    void loadGamesInBackground(PluginGamesResult result){
        final String url = SystemSettingManager.getUrlByKey("Get_game_list");
        userMethod.setRootUrl(url);

        final Response<ArrayList<PluginGameInfoExt>> resp =
                userMethod.getPluginsGameInfo(UserUtil.getCurrentUserID(),
                                              CCXUtil.getVersionCode(CCXApplication.getInstance()), Constants.TotalRam);

        // Handing off to onGamesResponse moves merging and the callback onto the UI thread.
        onGamesResponse(result, resp);
    }

    @UiThread
    void onGamesResponse(PluginGamesResult result, Response<ArrayList<PluginGameInfoExt>> resp){
        // A null response calls back with nothing, so the caller keeps only what the cache gave
        // it.
        if(resp == null){
            return;
        }

        final boolean invalid = resp.getData() == null || resp.getData().isEmpty();

        if(!invalid){
            //merge server and local
            final ArrayList<PluginGameInfoExt> cacheGames = loadCachedGames();
            final ArrayList<PluginGameInfoExt> mergedGames = mergeGameLists(cacheGames, resp.getData());

            result.gamesResult(mergedGames);

            // save cache
            saveCachePluginGamesResult(mergedGames);
        }else{
            // Null tells the caller the server list was empty; in that case the cache is not
            // rewritten.
            result.gamesResult(null);
        }
    }

    /**
     * Merge rules: both null gives null; an empty or null local list returns the server list as it
     * is; otherwise local games the server dropped are removed and their files deleted, and the
     * result follows server order, reusing matching local objects. Example: local [A installed, C]
     * and server [B, A'] give [B, A with A''s fields], and C's files are deleted.
     */
    private ArrayList<PluginGameInfoExt> mergeGameLists(ArrayList<PluginGameInfoExt> localGames, ArrayList<PluginGameInfoExt> serverGames){

        if(localGames == null && serverGames == null){
            return null;
        }

        // Checked before removeStaleGames, so an empty server list deletes no local games or
        // files.
        if(localGames == null || localGames.isEmpty() || serverGames.isEmpty()){
            return serverGames;
        }

        removeStaleGames(localGames, serverGames);

        final ArrayList<PluginGameInfoExt> mergedGames = new ArrayList<>();

        for(PluginGameInfoExt serverGame : serverGames){
            mergeGame(localGames, serverGame, mergedGames);
        }

        return mergedGames;
    }

    /**
     * Copies the server's descriptive fields onto the first local game with the same id and adds
     * that local object, so fields the server doesn't send (packageName, mainActivity,
     * currentInstalledVersion, apkPath) keep their local values; an unmatched server game is added
     * as it is.
     */
    private void mergeGame(ArrayList<PluginGameInfoExt> localGames, PluginGameInfoExt game, ArrayList<PluginGameInfoExt> mergedGames){

        final String gameId = game.gameID;

        PluginGameInfoExt gameToAdd = game;

        for(PluginGameInfoExt localGame : localGames){
            if(localGame.gameID.equals(gameId)){
                localGame.gameVersion = game.gameVersion;
                localGame.byteLength = game.byteLength;
                localGame.gameIcon = game.gameIcon;
                localGame.gameURL = game.gameURL;
                localGame.gameName = game.gameName;
                localGame.rank = game.rank;
                gameToAdd = localGame;
                break;
            }
        }

        mergedGames.add(gameToAdd);

    }

    private void removeStaleGames(ArrayList<PluginGameInfoExt> localGames, ArrayList<PluginGameInfoExt> serverGames){
        // Walks backwards so that removing an entry doesn't shift the indices still to be visited.
        for(int i = localGames.size() - 1; i >= 0; i--){
            final PluginGameInfoExt localGame = localGames.get(i);
            boolean keep = false;
            for(PluginGameInfoExt game : serverGames){
                if(localGame.gameID.equals(game.gameID)){
                    keep = true;
                    break;
                }
            }

            if(!keep){
                localGames.remove(localGame);
                deleteGameFiles(localGame);
            }
        }
    }

    /**
     * On a new thread, deletes the unpacked directory named after packageName and the internal APK
     * copy named gameID.hashCode() plus ".apk", the same paths copyAndUnzip writes; the downloaded
     * APK in external storage is not touched.
     */
    private void deleteGameFiles(PluginGameInfoExt game){
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String apkPath = CCXApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + game.gameID.hashCode() + ".apk";
                if(!TextUtils.isEmpty(game.packageName)){
                    final String dirPath = CCXApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + game.packageName;
                    final File dir = new File(dirPath);
                    if(dir.exists()){
                        FileUtil.deleteDir(dir);
                    }
                }

                final File newApkFile = new File(apkPath);
                if(newApkFile.exists()){
                    newApkFile.delete();
                }
            }
        }).start();
    }

    public int queryDownloadStatus(String gameId) {
        // Zero stands for "no recorded task"; the first matching key is used.
        long downloadTaskId = 0;
        for(Long id : gamesByTaskId.keySet()){
            if(gamesByTaskId.get(id).gameID.equals(gameId)){
                downloadTaskId = id;
                break;
            }
        }

        // Returns the DownloadManager status of the task, or -1 when no task is recorded or the
        // system no longer has a row for it.
        if(downloadTaskId != 0){
            final DownloadManager.Query downloadQuery = new DownloadManager.Query().setFilterById(downloadTaskId);
            final Cursor cursor = downloadManager.query(downloadQuery);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    final int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    return status;
                }
            } finally {
                // The cursor is closed on both the return path and the fall-through path.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return -1;
    }

    public boolean isExistApk(PluginGameInfoExt game){

        // The file name joins gameID.hashCode() and the version, so an APK downloaded for an older
        // version doesn't count; for version 3 it looks for "<hash>_3.apk".
        return new File(getGameDirPath(), game.gameID.hashCode() + "_" + game.gameVersion + ".apk").exists();

    }

    /**
     * Does nothing if storage permission is refused. Once permission is granted, it decrypts the
     * URL, queues the download, then records and persists the task id so that a later completion
     * can be matched with isExistTask.
     */
    public void downloadGame(PluginGameInfoExt game){
        SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                new CheckRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionOk(com.qw.soul.permission.bean.Permission[] allPermissions) {
                        final String url = SecureUtils.decrypt(game.gameURL);
                        final DownloadManager.Request requset = new DownloadManager.Request(Uri.parse(url));
                        requset.setTitle("寸草心游戏 - " + game.gameName + " 下载中...");
                        ensureGameDir();
                        // This destination name matches the file that isExistApk and copyAndUnzip
                        // look for under getGameDirPath.
                        requset.setDestinationInExternalPublicDir("PrinoMex/file", game.gameID.hashCode() + "_" + game.gameVersion + ".apk");
                        // Downloads may run over both mobile data and Wi-Fi.
                        requset.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                        final long downloadTaskId = downloadManager.enqueue(requset);
                        gamesByTaskId.put(downloadTaskId, game);
                        CacheUtil.saveDataToCache(CCXApplication.getInstance(), "GAME_DOWNLOAD_IDS", gamesByTaskId);
                    }

                    @Override
                    public void onPermissionDenied(final com.qw.soul.permission.bean.Permission[] refusedPermissions) {

                    }
                });
    }

    private String getGameDirPath(){
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "PrinoMex/file" + File.separator;
    }

    /**
     * Returns true if the directory already exists as a directory or mkdirs creates it.
     */
    private boolean ensureGameDir(){
        final File dir = new File(Constants.DirPaths.fileDir);
        if(dir.exists() && dir.isDirectory()){
            return true;
        }else{
            return dir.mkdirs();
        }
    }

    public boolean isExistTask(long onCompleteTaskId) {
        return gamesByTaskId.containsKey(onCompleteTaskId);
    }

    /**
     * Any text difference between the server setting and the stored parameter counts as new,
     * including when nothing is stored locally; versions are compared as strings, not by numeric
     * order.
     */
    public boolean hasNewPluginVersion(){
        final String serverVersion = SystemSettingManager.getUrlByKey("GAMES_PLUGIN_VERSION");
        if(TextUtils.isEmpty(serverVersion)){
            return false;
        }

        final String localVersion = CCXUtil.getPara("GAMES_PLUGIN_VERSION", CCXApplication.getInstance());

        return !TextUtils.equals(serverVersion, localVersion);

    }

    /**
     * "Installed" only means copyAndUnzip has set packageName; the package manager is not queried.
     */
    public boolean isInstalled(PluginGameInfoExt game){
        return !TextUtils.isEmpty(game.packageName);
    }

    /**
     * Deletes every row and then inserts the given list, so the table mirrors exactly the last
     * list saved.
     */
    public void saveCachePluginGamesResult(List<PluginGameInfoExt> games){
        final AbstractDao gamePluginInfoDao = CCXApplication.getInstance().getDaoSession().getGamePluginInfoDao();
        gamePluginInfoDao.deleteAll();
        gamePluginInfoDao.insertInTx(PluginGameInfoExt.models2DBs(games));
    }

    /**
     * Persists right away so that the removal also holds after a restart.
     */
    public void removeTask(long downloadTaskId){
        gamesByTaskId.remove(downloadTaskId);
        CacheUtil.saveDataToCache(CCXApplication.getInstance(), "GAME_DOWNLOAD_IDS", gamesByTaskId);
    }

    /**
     * Cancels each recorded download with DownloadManager.remove and empties the map through the
     * iterator, which avoids a concurrent modification error, then persists the empty map.
     */
    public synchronized void destroy() {
        // remove cache
        final Iterator<Long> iterator = gamesByTaskId.keySet().iterator();
        while(iterator.hasNext()){
            final long id = iterator.next();
            downloadManager.remove(id);
            iterator.remove();
        }

        // remove persist data
        CacheUtil.saveDataToCache(CCXApplication.getInstance(), "GAME_DOWNLOAD_IDS", gamesByTaskId);
    }

    /**
     * A nonzero byteLength marks a plugin game; for example, 0 means it is not one.
     */
    public boolean isPluginGame(PluginGameInfoExt game) {
        return game.byteLength != 0;
    }

    /**
     * Copies the downloaded APK into internal files as "<hash>.apk" and reads package info from
     * that copy; if it can't be parsed, it returns false. It then unzips the external APK into a
     * directory named after the package and sets packageName, mainActivity,
     * currentInstalledVersion and apkPath on the game. Any exception returns false. The game
     * object is changed but not saved here.
     */
    public boolean copyAndUnzip(PluginGameInfoExt game) {
        final String srcApkPath = getGameDirPath() + game.gameID.hashCode() + "_" + game.gameVersion + ".apk";

        final String newApkPath = CCXApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + game.gameID.hashCode() + ".apk";

        FileUtil.copyFile(srcApkPath, newApkPath);

        final PackageInfo packageInfo = CCXUtil.getPluginPackageInfo(CCXApplication.getInstance(), newApkPath);

        if(packageInfo == null){
            return false;
        }

        try {
            final String pluginDirPath = CCXApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + packageInfo.packageName;

            UnzipUtil.unzip(srcApkPath, pluginDirPath);

            game.packageName = packageInfo.packageName;
            game.mainActivity = packageInfo.applicationInfo.metaData.getString("plugin_meta_main_class");
            game.currentInstalledVersion = game.gameVersion;
            game.apkPath = newApkPath;

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

}
