/*
 * Shows a three-column grid of games and takes each one from tap to play. Two entries, ddz and
 * bydr, open local asset pages once the game scores are synced. Every other entry is a plugin
 * game: it is launched in HostActivity when ready; otherwise the system download manager is
 * queried, and the user is asked to download, told a download is running, or the finished archive
 * is installed. A broadcast receiver registered in initViews96 and removed in onDestroy installs
 * the game when a tracked download completes. The plugin list arrives asynchronously through
 * gamesResult, and installation runs off the main thread through installGame.
 */
package com.prinomex.ui;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.PluginGameInfoExt;
import com.prinomex.framework.HostActivity;
import com.prinomex.manager.FunctionGuideManager_;
import com.prinomex.manager.GamePluginManager;
import com.prinomex.manager.GamePluginManager_;
import com.prinomex.manager.GameScoreManager;
import com.prinomex.manager.GameScoreManager_;
import com.prinomex.ui.adapter.GameListAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ToastMaster;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_target_games)
public class TargetGamesActivity extends BaseActivity implements AdapterView.OnItemClickListener, GamePluginManager.PluginGamesResult {
    /**
     * Holds the plugin game list that the grid, the rank button and installGame read; it is
     * replaced whenever gamesResult delivers a non-null list.
     */
    private GameListAdapter gameListAdapter;

    @ViewById(R.id.functionGridView)
    GridView gridView;

    /**
     * Kept in a field so onDestroy can unregister the same receiver instance that initViews96
     * registered.
     */
    private BroadcastReceiver downloadReceiver;

    /**
     * 系统下载管理器是否未被禁用
     */
    private boolean isDownloadManagerEnabled() {
        try {
            // Enabled and default states count as usable; the three disabled states do not. Any
            // exception here, such as the downloads package being absent, also yields false.
            int state = getPackageManager().getApplicationEnabledSetting
                    ("com.android.providers.downloads");

            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    @AfterViews
    void initViews96() {
        // A sync with no listener is started right away, so by the time the user taps ddz or bydr,
        // openGame often finds scores already synced and skips the progress dialog.
        syncGameScores();

        initCustomTitleBar(getString(R.string.target_function_game), true, R.drawable.menu_rule, R.drawable.actiomn_game_rank, -1, false);

        // The receiver must exist before any download can finish, so it is registered before the
        // grid is shown.
        registerDownloadReceiver();

        gameListAdapter = new GameListAdapter(this);
        // A transparent selector removes the grid's press highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setNumColumns(3);
        gridView.setAdapter(gameListAdapter);
        gridView.setOnItemClickListener(this);

        // The result is delivered later to gamesResult; until then the adapter has no games to
        // show.
        GamePluginManager_.getInstance_(this).getPluginGames(this);
    }

    /**
     * 安装游戏
     * @param pluginGameInfo 安装的游戏信息
     */
    @Background
    void installGame(PluginGameInfoExt pluginGameInfo) {
        // Only a successful copy and unzip continues; on failure the user is told the system
        // version is too low.
        if (GamePluginManager_.getInstance_(this).copyAndUnzip(pluginGameInfo)) {

            // Persists the adapter's current list so the installed state is kept in the cached
            // plugin results.
            GamePluginManager_.getInstance_(this).saveCachePluginGamesResult(gameListAdapter.getPinnedGames());

            // Sampled on the worker thread before branching, so the host activity is only started
            // if this screen was still alive when installation ended.
            boolean isDestroyed = isActivityIsDestroyed();

            BaseActivity context = CCXApplication.getInstance().getCurrentContext();
            // If another screen is in front, the user gets a completion toast in which every
            // occurrence of "game" becomes the game's name. If this screen is in front, or no
            // current context is known, the game is launched directly unless the activity is
            // destroyed.
            if (context != null && !(context instanceof TargetGamesActivity)) {
                // showTipsToastLong posts the toast to the main thread from this worker thread.
                showTipsToastLong(getString(R.string.tips_download_game_complete).replace("game", pluginGameInfo.gameName));
            } else if (!isDestroyed) {
                launchHostActivity(pluginGameInfo);
            }
        } else {
            // Toasts must be shown on the main thread, but this method runs on a background
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastMaster.makeText(CCXApplication.getInstance().getCurrentContext(),
                            R.string.game_system_version_low,
                            Toast.LENGTH_LONG,
                            2);
                }
            });
        }
    }

    private void registerDownloadReceiver() {
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);

        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter holds only two actions, so the else branch handles a click on the
                // download notification.
                if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                    // Defaults to 0 when the extra is missing; isExistTask then decides whether
                    // the id belongs to a game download tracked by the manager.
                    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    GamePluginManager gamePluginManager = GamePluginManager_.getInstance_(TargetGamesActivity.this);

                    if (gamePluginManager.isExistTask(downloadId)) {
                        PluginGameInfoExt pluginGameInfoExt = gamePluginManager.getPluginByTaskId(downloadId);
                        // installGame returns at once and works in the background. The task is
                        // removed and the grid refreshed straight away, so a later broadcast for
                        // the same id is ignored.
                        installGame(pluginGameInfoExt);
                        gamePluginManager.removeTask(downloadId);
                        gameListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Tapping the download notification reopens this game list screen.
                    TargetGamesActivity_.getIntentBuilder(TargetGamesActivity.this).start();
                }
            }
        };

        registerReceiver(downloadReceiver, filter);
    }

    private void syncGameScores() {
        // A null listener means nothing is told when this sync finishes; the false flag is passed
        // through unchanged.
        GameScoreManager_.getInstance_(this).syncScoreFromServer(null, false);
    }

    private void showDownloadDialog(final PluginGameInfoExt gameInfo) {
        String title = getString(R.string.tips_dowload_game);
        // A newer version on offer switches the text from download to update. Each "game" in the
        // chosen string is replaced by the name, so a title reading "Download game" for Chess
        // becomes "Download Chess".
        if (gameInfo.isNewVersion()) {
            title = getString(R.string.tips_update_game);
        }

        new CCXDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadGame(gameInfo);
            }
        }, title.replace("game", gameInfo.gameName), false).show();
    }

    private void downloadGame(final PluginGameInfoExt gameInfo) {
        // With no network nothing is queued and the user only sees a warning.
        if (!CCXUtil.isNetworkAvailable(this)) {
            showWarnToastLong(getString(R.string.network_no));
            return;
        }

        try {
            // On Wi-Fi the download starts without asking. On other networks the user confirms
            // first, after each capital M in the tip is replaced by the size text from
            // CCXUtil.getSByK(byteLength).
            if (CCXUtil.isWifi(this)) {
                GamePluginManager_.getInstance_(this).downloadGame(gameInfo);
                showTipsToastLong(getString(R.string.tips_game_has_download));
            } else {
                String tip = getString(R.string.tips_download_not_wifi).replaceAll("M", CCXUtil.getSByK(gameInfo.byteLength));

                new CCXDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GamePluginManager_.getInstance_(TargetGamesActivity.this).downloadGame(gameInfo);
                    }
                }, tip, false).show();
            }
        }catch (Exception ex) {
            ex.printStackTrace();
            showWarnToastLong("游戏加载失败");
        }
    }
    //打开游戏
    private void openGame(final int type) {
        String gameName;
        if (type == 0) {
            gameName = "ddz";
            MobclickAgent.onEvent(this, "event_target_click_game_ddz");
        } else {
            gameName = "bydr";
            MobclickAgent.onEvent(this, "event_target_click_game_bygs");
        }

        //assets
        final String gameUrl = "file:///android_asset/games/" + gameName + "/index.html";
        GameScoreManager gameScoreManager = GameScoreManager_.getInstance_(this);
        // Launch waits for synced scores. Without them a progress dialog runs a sync and the game
        // opens only on success; on failure the user gets a warning and stays here.
        if (gameScoreManager.isHasSync()) {
            launchGameActivity(type, gameUrl);
        } else {
            progressBar.show();
            progressBar.setText(R.string.default_progress_sync);
            gameScoreManager.syncScoreFromServer(new GameScoreManager.OnSyncListener() {
                @Override
                public void onSyncComplete(boolean success) {
                    progressBar.dismiss();
                    if (success) {
                        launchGameActivity(type, gameUrl);
                    } else {
                        showWarnToastLong(getString(R.string.tips_sync_game_score_fail));
                    }
                }
            }, false);
        }
    }

    private void launchGameActivity(int type, String gameUrl) {
        // Types 0 and 1 map to their dedicated game activities; any other value opens the page in
        // Browser_.
        if (type == 0) {
            GameDDZActivity_.intentBuilder(this).title("").url(gameUrl).start();
        } else if (type == 1) {
            GameBYDRActivity_.createIntentBuilder(this).withTitle("").withUrl(gameUrl).start();
        } else {
            Browser_.builder(this).title("").url(gameUrl).start();
        }
    }

    private void launchHostActivity(PluginGameInfoExt pluginGameInfo) {
        // Extra keys are matched by exact string, spelling included, so they must stay as written
        // for the launched activity to find the main activity, package name, APK path and full
        // game info.
        Intent intent = new Intent(this, HostActivity.class);
        intent.putExtra("framework_extr_target_activity", pluginGameInfo.mainActivity);
        intent.putExtra("framwork_extr_package_info_name", pluginGameInfo.packageName);
        intent.putExtra("framework_extr_apk_path", pluginGameInfo.apkPath);
        intent.putExtra("framwork_extr_ext_info", pluginGameInfo);
        startActivity(intent);
    }

    @Override
    public void clickRight(View view) {
        // btn2 opens the rank list with the adapter's ranked games; any other right button opens
        // the game rules guide.
        if (view.getId() == R.id.btn2) {
            MobclickAgent.onEvent(this, "event_target_click_rank");
            RankListActivity_.builderFor(this).withGames(gameListAdapter.getRankedGames()).start();
        } else {
            MobclickAgent.onEvent(this, "event_target_click_game_rule");
            FunctionGuideManager_.getInstance_(this).toFunctionNews(this, "Game");
        }
    }

    @Override
    public void gamesResult(ArrayList<PluginGameInfoExt> result) {
        // A null result keeps the list already shown instead of clearing the grid.
        if (result == null) return;
        gameListAdapter.setPinnedGames(result);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the receiver cannot outlive the activity that
        // registered it.
        if (downloadReceiver != null)
            unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        PluginGameInfoExt gameInfo = gameListAdapter.getItem(position);

        // The two built-in games are matched by gameID and never go through the plugin download
        // path.
        if ("ddz".equals(gameInfo.gameID)) {
            openGame(0);
        } else if ("bydr".equals(gameInfo.gameID)) {
            openGame(1);
        } else {
            try {
                final PluginGameInfoExt gameInfo1 = gameListAdapter.getItem(position);

                MobclickAgent.onEvent(this, "event_target_click_game_" + gameInfo1.gameID);

                // Ready plugins launch at once; anything invalid or needing a download goes
                // through the download manager checks below.
                if (gameInfo1.isValid() && !gameInfo1.isNeedDownload()) {
                    launchHostActivity(gameInfo1);
                } else {
                    if (isDownloadManagerEnabled()) {
                        GamePluginManager gamePluginManager = GamePluginManager_.getInstance_(this);
                        int status = gamePluginManager.queryDownloadStatus(gameInfo1.gameID);
                        // A successful download whose APK is still on disk is installed, and its
                        // task is dropped; if the file is gone the user is offered a fresh
                        // download.
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            if (gamePluginManager.isExistApk(gameInfo1)) {
                                installGame(gameInfo1);
                                gamePluginManager.removeTask(gamePluginManager.getTaskIdByGameId(gameInfo1.gameID));
                            } else {
                                showDownloadDialog(gameInfo1);
                            }
                        } else if (status == DownloadManager.STATUS_RUNNING) {
                            ToastMaster.makeText(this, R.string.tips_dowload_game_running, Toast.LENGTH_LONG, 2);
                        } else {
                            showDownloadDialog(gameInfo1);
                        }
                    } else {
                        // When the system downloads app is disabled, the dialog's button opens
                        // that app's settings page so the user can turn it back on.
                        new CCXDialog(this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + "com.android.providers.downloads"));
                                TargetGamesActivity.this.startActivity(intent);
                            }
                        }, R.string.tips_download_manager_not_work, false).show();
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from a finished game.
        GameScoreManager_.getInstance_(this).toggleSubmit(this);
    }
}
