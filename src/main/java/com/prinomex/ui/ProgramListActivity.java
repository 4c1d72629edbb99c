/*
 * Lists the programs in the player's current play list and starts playback of a chosen one.
 * setupView gets the shared XmPlayerManager, registers a status listener, fills the adapter with
 * the play list and handles item clicks, and onDestroy removes the listener. Player callbacks
 * refresh the list, and when a schedule starts playing its radio id and name are saved. A click
 * skips upcoming items. Otherwise it plays at once on Wi-Fi, shows a toast with no network, and on
 * other networks plays if something is already playing or consent was given earlier, else asks
 * first.
 */
package com.prinomex.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.manager.FMManager;
import com.prinomex.ui.adapter.FMProgramAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ToastMaster;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_programs)
public class ProgramListActivity extends BaseActivity {
    @ViewById
    ListView listView;
    @Extra
    String radioName;

    /**
     * Set in setupView; the listener and onDestroy use it without a null check.
     */
    private XmPlayerManager playerManager;
    private FMProgramAdapter adapter;
    /**
     * Each callback that refreshes redraws the rows, so the list follows play, pause, switch and
     * error events.
     */
    private IXmPlayerStatusListener playerStatusListener = new IXmPlayerStatusListener() {
        @Override
        public void onPlayStart() {
            PlayableModel model = playerManager.getCurrSound();
            // Only schedule items are saved; the instanceof test also excludes null.
            if (model != null && model instanceof Schedule) {
                Schedule schedule = (Schedule) model;
                // The radio id is stored as a string under FM_LAST_RADIO_ID, next to its name.
                CCXUtil.savePara(ProgramListActivity.this, "FM_LAST_RADIO_ID", String.valueOf(schedule.getRadioId()));
                CCXUtil.savePara(ProgramListActivity.this, "FM_LAST_RADIO_NAME", schedule.getRadioName());
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onPlayPause() {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onSoundSwitch(PlayableModel oldModel, PlayableModel currentModel) {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onSoundPlayComplete() {
        }

        @Override
        public void onSoundPrepared() {
        }

        @Override
        public void onPlayStop() {
        }

        @Override
        public void onBufferingStart() {
        }

        @Override
        public void onBufferingStop() {
        }

        @Override
        public boolean onError(final XmPlayerException exception) {
            adapter.notifyDataSetChanged();
            return false;
        }

        @Override
        public void onBufferProgress(final int percent) {
        }

        @Override
        public void onPlayProgress(int currPos, int duration) {
        }
    };

    @AfterViews
    void setupView() {
        playerManager = XmPlayerManager.getInstance(this);
        playerManager.addPlayerStatusListener(playerStatusListener);
        playerManager.getCurrSound();
        // The title is the radioName Intent extra followed by a fixed suffix.
        initCustomTitleBar(radioName + "节目单", true, -1, -1, -1, false);
        adapter = new FMProgramAdapter(this, playerManager);
        listView.setAdapter(adapter);
        // Rows come from the player's play list, which is why play(position) below can use the
        // list position directly.
        adapter.setTracks(playerManager.getPlayList());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Counted for every click, including upcoming items that are then ignored.
                MobclickAgent.onEvent(ProgramListActivity.this, "event_target_fm_play_program_times");
                Track item = adapter.getItem(position);
                if (adapter.isUpcoming(item)) {
                    return;
                }
                // Wi-Fi is checked first, so on Wi-Fi no other condition matters.
                if (CCXUtil.isWifi(ProgramListActivity.this)) {
                    playerManager.play(position);
                    FMDetailActivity_.createIntentBuilder(ProgramListActivity.this).start();
                    // The list closes once the detail screen is started.
                    finish();
                } else if (!CCXUtil.isNetworkAvailable(ProgramListActivity.this)) {
                    ToastMaster.makeText(ProgramListActivity.this, R.string.network_no, Toast.LENGTH_LONG, 1);
                    return;
                } else if (playerManager.isPlaying() || FMManager.allowPlayWithoutWifi) {
                    playerManager.play(position);
                    FMDetailActivity_.createIntentBuilder(ProgramListActivity.this).start();
                    finish();
                } else {
                    // Ask before playing over a mobile network
                    String text = getString(R.string.tips_no_wifi_tips);
                    // Confirming sets the static flag, so later clicks in the same process play
                    // without asking.
                    CCXDialog ccxDialog = new CCXDialog(ProgramListActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FMManager.allowPlayWithoutWifi = true;
                            playerManager.play(position);
                            FMDetailActivity_.createIntentBuilder(ProgramListActivity.this).start();
                            finish();
                        }
                    }, text, false);
                    ccxDialog.show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removed here so the manager no longer calls back into this destroyed activity's adapter.
        playerManager.removePlayerStatusListener(playerStatusListener);
        super.onDestroy();
    }
}
