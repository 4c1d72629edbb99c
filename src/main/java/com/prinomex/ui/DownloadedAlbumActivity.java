/*
 * Lists the downloaded albums and lets the user delete one album or all of them. A Handler
 * re-posts itself every 5 seconds and refreshes the adapter while any download is still running.
 * Deleting runs as a chain of asynchronous download-manager calls. First the downloads are paused,
 * then cancelled, then the stored files are cleared. Each stage's callback starts the next stage,
 * and the last one updates the list, the empty view and the title-bar button.
 */
package com.prinomex.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.ui.adapter.DownloadedAlbumListAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.SwipeListView;
import com.prinomex.util.ToastMaster;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.IDoSomethingProgress;
import com.ximalaya.ting.android.sdkdownloader.exception.BaseRuntimeException;
import com.ximalaya.ting.android.sdkdownloader.model.XmDownloadAlbum;
import com.ximalaya.ting.android.sdkdownloader.model.XmDownloadAlbumHaveTracks;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_downloaded_album)
public class DownloadedAlbumActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewById(R.id.empty)
    TextView emptyView;
    @ViewById(R.id.listview)
    SwipeListView listView;

    /**
     * Drives the 5-second refresh loop. It is created in init(), and onDestroy() removes its
     * pending message and sets it to null.
     */
    private Handler refreshHandler;

    /**
     * Second stage of the delete chain, reached from the pause callback. When isClearTitle is true
     * every download is cancelled and info is not read. Otherwise info must be non-null, because
     * its album id selects the downloads to cancel.
     */
    private void cancelDownloads(boolean isClearTitle, final XmDownloadAlbumHaveTracks info) {
        if (isClearTitle) {
            XmDownloadManager.getInstance().cancelAllDownloads(createClearCallback(true, null));
        } else {
            long albumId = info.getAlbum().getAlbumId();
            XmDownloadManager.getInstance().cancelDownloadTracksInAlbum(albumId, createClearCallback(false, info));
        }
    }

    /**
     * Third stage of the delete chain. It either clears every downloaded track or only the album
     * taken from info, and info is needed only in the single-album case.
     */
    private void clearDownloads(boolean isClearTitle, final XmDownloadAlbumHaveTracks info) {
        if (!isClearTitle) {
            long albumId = info.getAlbum().getAlbumId();
            XmDownloadManager.getInstance().clearDownloadedAlbum(albumId, createDeleteCallback(isClearTitle, info));
        } else {
            XmDownloadManager.getInstance().clearAllDownloadedTracks(createDeleteCallback(isClearTitle, info));
        }
    }

    /**
     * Callback for the cancel stage. It shows the progress dialog when the call begins and hands
     * over to clearDownloads on success.
     */
    private IDoSomethingProgress createClearCallback(final boolean isClearTitle, final XmDownloadAlbumHaveTracks info) {
        return new IDoSomethingProgress() {

            @Override
            public void begin() {
                progressBar.show();
            }

            @Override
            public void fail(BaseRuntimeException baseRuntimeException) {
                progressBar.dismiss();
                // A failure whose message is exactly this null-parameter text is treated like
                // success, so deletion goes on. Any other failure ends the chain with a toast, and
                // no files are deleted.
                if (!baseRuntimeException.getMessage().equals("参数不能为null")) {
                    ToastMaster.makeText(DownloadedAlbumActivity.this, "结束下载任务失败" + baseRuntimeException.getMessage(), Toast.LENGTH_LONG, 1);
                    return;
                }
                clearDownloads(isClearTitle, info);
            }

            @Override
            public void success() {
                clearDownloads(isClearTitle, info);
            }
        };
    }

    /**
     * Callback for the final stage. begin() does nothing here because the earlier stages have
     * already shown the progress dialog.
     */
    private IDoSomethingProgress createDeleteCallback(final boolean isClearTitle, final XmDownloadAlbumHaveTracks info) {
        return new IDoSomethingProgress() {
            @Override
            public void begin() {
            }

            @Override
            public void fail(BaseRuntimeException baseRuntimeException) {
                progressBar.dismiss();
                // The same null-parameter message counts as success here, so the list is still
                // updated as if the tracks were removed.
                if (baseRuntimeException.getMessage().equals("参数不能为null")) {
                    onTracksRemoved(isClearTitle, info);
                } else {
                    ToastMaster.makeText(DownloadedAlbumActivity.this, "删除失败 " + baseRuntimeException.getMessage(), Toast.LENGTH_LONG, 1);
                }
            }

            @Override
            public void success() {
                progressBar.dismiss();
                onTracksRemoved(isClearTitle, info);
            }
        };
    }

    /**
     * Callback for the pause stage. Whether the pause succeeds or fails, the chain moves on to
     * cancelling.
     */
    private IDoSomethingProgress createCancelCallback(final boolean isClearTitle, final XmDownloadAlbumHaveTracks info) {
        return new IDoSomethingProgress() {

            @Override
            public void begin() {
                progressBar.show();
            }

            @Override
            public void fail(BaseRuntimeException baseRuntimeException) {
                cancelDownloads(isClearTitle, info);
            }

            @Override
            public void success() {
                cancelDownloads(isClearTitle, info);
            }

        };
    }

    /**
     * Brings the UI in line with the result. Clear-all empties the adapter, and a single delete
     * removes just that album's row.
     */
    private void onTracksRemoved(boolean isClearTitle, final XmDownloadAlbumHaveTracks info) {
        DownloadedAlbumListAdapter adapter = (DownloadedAlbumListAdapter) listView.getAdapter();
        if (isClearTitle) {
            adapter.clear();
        } else {
            adapter.removeAlbum(info);
            listView.clearCurrent();
        }
        updateEmptyView();
        updateTitleBarButton();
    }

    /**
     * Shows the delete-all icon only while the adapter has rows. It passes -1 when the list is
     * empty, the same value init() passes for the title-bar images it does not use.
     */
    private void updateTitleBarButton() {
        if (listView.getAdapter().getCount() == 0) {
            setTitleBarImageBtnRes(R.id.btn1, -1);
        } else {
            setTitleBarImageBtnRes(R.id.btn1, R.drawable.v2_delete_all_notice);
        }
    }

    /**
     * Shows the empty-state text only when the adapter has no rows.
     */
    private void updateEmptyView() {
        if (listView.getAdapter().getCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @AfterViews
    void init() {
        //定时刷新下载进度
        refreshHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Stops the loop once the activity is destroyed, because this tick then schedules
                // no further message.
                if (isActivityIsDestroyed()) {
                    return;
                }

                // The adapter is redrawn only while a download is running, but the next tick is
                // scheduled either way, so polling goes on for the life of the activity.
                if (XmDownloadManager.getInstance().haveDowningTask()) {
                    ((DownloadedAlbumListAdapter) listView.getAdapter()).update();
                }
                refreshHandler.sendEmptyMessageDelayed(0, 5000);
            }
        };

        // Starts the loop. The first refresh happens 5 seconds after the views are ready.
        refreshHandler.sendEmptyMessageDelayed(0, 5000);

        initCustomTitleBar("已下载专辑", true, R.drawable.v2_delete_all_notice, -1, -1, false);

        // The adapter has to be set before updateEmptyView and updateTitleBarButton run, because
        // both read its count through listView.getAdapter().
        listView.setAdapter(new DownloadedAlbumListAdapter(this));
        updateEmptyView();

        listView.setOnItemClickListener(this);

        updateTitleBarButton();
    }

    public void confirmDeleteAlbum(final XmDownloadAlbumHaveTracks info) {
        CCXDialog dlg = new CCXDialog(this,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts the single-album delete chain with a pause. The updateEmptyView
                        // call on the next line runs before the asynchronous chain finishes, so
                        // onTracksRemoved updates the view again at the end.
                        XmDownloadManager.getInstance().pauseDownloadTracksInAlbum(info.getAlbum().getAlbumId(), createCancelCallback(false, info));
                        updateEmptyView();
                    }
                },
                R.string.tips_video_clear_one_item_confirm_tips, false);
        dlg.show();
    }

    @Override
    public void clickRight(View view) {
        // Records an analytics event before the delete-all confirmation is shown.
        MobclickAgent.onEvent(this, "event_target_fm_delete_all_downloaded_album");

        CCXDialog dlg = new CCXDialog(this,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes null info because the clear-all path never reads it.
                        XmDownloadManager.getInstance().pauseAllDownloads(createCancelCallback(true, null));
                        updateEmptyView();
                    }
                },
                R.string.tips_video_clear_confirm_tips, false);
        dlg.show();
    }

    @Override
    protected void onDestroy() {
        // Removing the queued message ends the refresh loop.
        refreshHandler.removeMessages(0);
        refreshHandler = null;
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DownloadedAlbumListAdapter adapter = (DownloadedAlbumListAdapter) listView.getAdapter();
        // The tapped row's album id, cover URL and title are passed to the track-list screen for
        // that album.
        XmDownloadAlbum albumInfo = adapter.getItem(position).getAlbum();
        DownloadVoiceListActivity_
                .intent(this)
                .albumId(albumInfo.getAlbumId())
                .coverUrl(albumInfo.getCoverUrlMiddle())
                .albumName(albumInfo.getAlbumTitle())
                .start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the rows when the user comes back, since tracks may have been deleted on the
        // track-list screen, and then resyncs the button and the empty view.
        DownloadedAlbumListAdapter adapter = (DownloadedAlbumListAdapter) listView.getAdapter();
        adapter.update();
        updateTitleBarButton();
        updateEmptyView();
    }

}
