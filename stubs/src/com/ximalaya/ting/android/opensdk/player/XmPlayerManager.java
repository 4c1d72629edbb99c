// Stands in for the Ximalaya SDK's XmPlayerManager (not served): a player without audio that keeps the play list, index, status and position, plays in the main looper's time and tells the listeners.
package com.ximalaya.ting.android.opensdk.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ximalaya.ting.android.opensdk.datatrasfer.Catalogue;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.constants.PlayerConstants;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerConfig;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.util.ModelUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * State changes at once; listener calls are posted to the main thread. A started sound is first
 * "preparing" (status 3) and starts on the next main-loop turn. A paid track that is neither free,
 * a trailer, bought (isAuthorized) nor has a sample is refused with onError. A started track
 * reports its progress about each second of the main looper's clock (SystemClock.uptimeMillis, which
 * the host moves on) and at its end (Track.getDuration) reports completion and plays the next sound
 * of its play mode; the list's last one stays completed. A paid track heard as a sample ends after
 * SAMPLE_MS: the player then reports a switch to no sound with status idle (the trial is over) and
 * keeps it as the current sound. A radio's live programme (no duration) plays on.
 */
public class XmPlayerManager {
    public interface IConnectListener {
        void onConnected();
    }

    private static final int SAMPLE_MS = 60_000;
    private static XmPlayerManager instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final List<IXmPlayerStatusListener> listeners = new CopyOnWriteArrayList<>();
    // The sounds as given (tracks or schedules) and the same as tracks.
    private final List<PlayableModel> sounds = new ArrayList<>();
    private final List<Track> tracks = new ArrayList<>();
    private final Map<Long, Integer> history = new HashMap<>();
    private IConnectListener connectListener;
    private boolean connected;
    private int index = -1;
    private int status = PlayerConstants.STATE_IDLE;
    private XmPlayListControl.PlayMode playMode = XmPlayListControl.PlayMode.PLAY_MODEL_LIST;
    // Position in ms: at startedAt (uptime) while playing, else the fixed value.
    private int position;
    private long startedAt;
    private int generation;
    private final Random random = new Random();

    private XmPlayerManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized XmPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new XmPlayerManager(context);
        }
        return instance;
    }

    /** Binds the (absent) player service; connected listeners hear of it on the main thread. */
    public void init() {
        main.post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                if (connectListener != null) {
                    connectListener.onConnected();
                }
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    public void setOnConnectedListerner(IConnectListener listener) {
        connectListener = listener;
    }

    public void addPlayerStatusListener(IXmPlayerStatusListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlayerStatusListener(IXmPlayerStatusListener listener) {
        listeners.remove(listener);
    }

    private interface Event {
        void send(IXmPlayerStatusListener listener);
    }

    private void fire(final Event event) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (IXmPlayerStatusListener listener : listeners) {
                    event.send(listener);
                }
            }
        });
    }

    public void setBreakpointResume(boolean breakpointResume) {
        XmPlayerConfig.getInstance(context).setBreakpointResume(breakpointResume);
    }

    private void setList(List<? extends PlayableModel> list, int startIndex) {
        sounds.clear();
        tracks.clear();
        for (PlayableModel sound : list) {
            sounds.add(sound);
            tracks.add(sound instanceof Track ? (Track) sound : ModelUtil.scheduleToTrack((Schedule) sound));
        }
        index = sounds.isEmpty() ? -1 : Math.max(0, Math.min(startIndex, sounds.size() - 1));
    }

    public void setPlayList(List<Track> list, int startIndex) {
        PlayableModel old = getCurrSound();
        holdPosition();
        generation++;
        status = PlayerConstants.STATE_IDLE;
        setList(list, startIndex);
        switched(old);
    }

    public void playList(List<Track> list, int startIndex) {
        PlayableModel old = getCurrSound();
        holdPosition();
        setList(list, startIndex);
        start(old);
    }

    public void playList(CommonTrackList<Track> list, int startIndex) {
        playList(list.getTracks(), startIndex);
    }

    /** Plays a day's slots of a radio; a negative index plays the slot on air now. */
    public void playSchedule(List<Schedule> schedules, int startIndex) {
        PlayableModel old = getCurrSound();
        holdPosition();
        setList(schedules, startIndex < 0 ? Catalogue.liveIndex(schedules) : startIndex);
        start(old);
    }

    /** Plays a radio live: its slots of the weekday (-1 today), from the given or the live slot. */
    public void playLiveRadioForSDK(Radio radio, int weekday, int startIndex) {
        List<Schedule> schedules = Catalogue.schedules(radio.getDataId(), weekday);
        if (schedules.isEmpty()) {
            schedules.add(ModelUtil.radioToSchedule(radio));
        }
        playSchedule(schedules, startIndex);
    }

    public void play() {
        if (index >= 0 && status != PlayerConstants.STATE_STARTED && status != PlayerConstants.STATE_PREPARING) {
            start(getCurrSound());
        }
    }

    public void play(int startIndex) {
        if (startIndex >= 0 && startIndex < sounds.size()) {
            PlayableModel old = getCurrSound();
            holdPosition();
            index = startIndex;
            start(old);
        }
    }

    public void pause() {
        if (status == PlayerConstants.STATE_STARTED || status == PlayerConstants.STATE_PREPARING) {
            holdPosition();
            generation++;
            status = PlayerConstants.STATE_PAUSED;
            fire(new Event() {
                public void send(IXmPlayerStatusListener listener) {
                    listener.onPlayPause();
                }
            });
        }
    }

    public void stop() {
        if (status != PlayerConstants.STATE_IDLE && status != PlayerConstants.STATE_STOPPED) {
            holdPosition();
            generation++;
            status = PlayerConstants.STATE_STOPPED;
            fire(new Event() {
                public void send(IXmPlayerStatusListener listener) {
                    listener.onPlayStop();
                }
            });
        }
    }

    public void resetPlayList() {
        PlayableModel old = getCurrSound();
        holdPosition();
        generation++;
        status = PlayerConstants.STATE_IDLE;
        sounds.clear();
        tracks.clear();
        index = -1;
        position = 0;
        switched(old);
    }

    public void seekToByPercent(float percent) {
        Track track = getTrack(index);
        if (track == null) {
            return;
        }
        position = (int) (percent * track.getDuration() * 1000);
        startedAt = SystemClock.uptimeMillis();
        history.put(track.getDataId(), position);
        final int pos = position;
        final int duration = track.getDuration() * 1000;
        fire(new Event() {
            public void send(IXmPlayerStatusListener listener) {
                listener.onPlayProgress(pos, duration);
            }
        });
    }

    private int currentPosition() {
        if (status != PlayerConstants.STATE_STARTED) {
            return position;
        }
        Track track = getTrack(index);
        long at = position + SystemClock.uptimeMillis() - startedAt;
        return (int) Math.min(at, track == null ? at : track.getDuration() * 1000L);
    }

    /** Fixes the position of the current sound and keeps it in its play history. */
    private void holdPosition() {
        position = currentPosition();
        PlayableModel sound = getCurrSound();
        if (sound != null && history.containsKey(sound.getDataId())) {
            history.put(sound.getDataId(), position);
        }
    }

    private static boolean same(PlayableModel a, PlayableModel b) {
        return a == null ? b == null : b != null && a.getDataId() == b.getDataId();
    }

    private void switched(final PlayableModel old) {
        final PlayableModel now = getCurrSound();
        if (!same(old, now)) {
            fire(new Event() {
                public void send(IXmPlayerStatusListener listener) {
                    listener.onSoundSwitch(old, now);
                }
            });
        }
    }

    private void start(PlayableModel old) {
        final PlayableModel sound = getCurrSound();
        switched(old);
        if (sound == null) {
            status = PlayerConstants.STATE_IDLE;
            return;
        }
        Track track = tracks.get(index);
        final int token = ++generation;
        if (track.isPaid() && !track.isFree() && !track.isTrailer() && !track.isAuthorized() && !track.isHasSample()) {
            status = PlayerConstants.PRE_LOAD_INDEX;
            fire(new Event() {
                public void send(IXmPlayerStatusListener listener) {
                    listener.onError(new XmPlayerException("付费声音未购买，无法播放"));
                }
            });
            return;
        }
        if (!same(sound, old)) {
            Integer last = history.get(sound.getDataId());
            position = last != null && last > 0 && XmPlayerConfig.getInstance(context).isBreakpointResume() ? last : 0;
        }
        history.put(sound.getDataId(), position);
        status = PlayerConstants.STATE_PREPARING;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (token != generation) {
                    return;
                }
                status = PlayerConstants.STATE_STARTED;
                startedAt = SystemClock.uptimeMillis();
                for (IXmPlayerStatusListener listener : listeners) {
                    listener.onSoundPrepared();
                }
                for (IXmPlayerStatusListener listener : listeners) {
                    listener.onPlayStart();
                }
                progress(token);
            }
        });
    }

    /** While the sound started as token plays: its progress now, then again in a second or at its end. */
    private void progress(final int token) {
        Track track = getTrack(index);
        if (token != generation || status != PlayerConstants.STATE_STARTED || track == null || track.getDuration() <= 0) {
            return;
        }
        int duration = track.getDuration() * 1000;
        int end = track.isAudition() ? Math.min(duration, SAMPLE_MS) : duration;
        int pos = Math.min(currentPosition(), end);
        for (IXmPlayerStatusListener listener : listeners) {
            listener.onPlayProgress(pos, duration);
        }
        if (pos >= end) {
            ended(track.isAudition());
            return;
        }
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                progress(token);
            }
        }, Math.min(1000, end - pos));
    }

    /** The current sound played to its end (or its sample's): what follows in the play mode. */
    private void ended(boolean audition) {
        final PlayableModel old = getCurrSound();
        generation++;
        position = 0;
        history.put(old.getDataId(), 0);
        status = PlayerConstants.STATE_COMPLETED;
        fire(new Event() {
            public void send(IXmPlayerStatusListener listener) {
                listener.onSoundPlayComplete();
            }
        });
        if (audition) {
            status = PlayerConstants.STATE_IDLE;
            fire(new Event() {
                public void send(IXmPlayerStatusListener listener) {
                    listener.onSoundSwitch(old, null);
                }
            });
            return;
        }
        int next = playMode == XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP ? index
                : playMode == XmPlayListControl.PlayMode.PLAY_MODEL_RANDOM ? random.nextInt(sounds.size())
                : hasNextSound() ? index + 1 : -1;
        if (next >= 0) {
            index = next;
            start(old);
        }
    }

    public boolean isPlaying() {
        return status == PlayerConstants.STATE_STARTED;
    }

    public boolean isAdPlaying() {
        return false;
    }

    public boolean isLoading() {
        return status == PlayerConstants.STATE_PREPARING;
    }

    public boolean isBuffering() {
        return false;
    }

    public int getPlayerStatus() {
        return status;
    }

    public PlayableModel getCurrSound() {
        return index >= 0 && index < sounds.size() ? sounds.get(index) : null;
    }

    public int getCurrentIndex() {
        return index;
    }

    public Track getTrack(int i) {
        return i >= 0 && i < tracks.size() ? tracks.get(i) : null;
    }

    public List<Track> getPlayList() {
        return new ArrayList<>(tracks);
    }

    public int getPlayListSize() {
        return tracks.size();
    }

    public boolean hasNextSound() {
        return index >= 0 && index < sounds.size() - 1;
    }

    public boolean hasPreSound() {
        return index > 0;
    }

    /** Last position (ms) heard of a sound, or -1 if it was never played. */
    public int getHistoryPos(long soundId) {
        Integer pos = history.get(soundId);
        PlayableModel sound = getCurrSound();
        return pos == null ? -1 : sound != null && sound.getDataId() == soundId ? currentPosition() : pos;
    }

    public XmPlayListControl.PlayMode getPlayMode() {
        return playMode;
    }

    public void setPlayMode(XmPlayListControl.PlayMode playMode) {
        this.playMode = playMode;
    }

    /** Replaces the play-list entry with the same id, e.g. after it was bought. */
    public void updateTrackInPlayList(Track track) {
        for (int i = 0; i < tracks.size(); i++) {
            if (tracks.get(i).getDataId() == track.getDataId()) {
                tracks.set(i, track);
                if (sounds.get(i) instanceof Track) {
                    sounds.set(i, track);
                }
            }
        }
    }
}
