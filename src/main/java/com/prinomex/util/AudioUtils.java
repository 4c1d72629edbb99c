/*
 * Plays audio through one MediaPlayer for music from assets, raw resources or a cached or proxied
 * URL, and one SoundPool for short asset sounds keyed by path. The shared instance from
 * getInstance needs initConfig before use. getNewInstance gives a separate instance, which
 * recycles itself in onLoadComplete when its activity has closed. playSound loads a new sound, and
 * onLoadComplete plays it; later calls replay the cached id. playMusic, playRawMusic and playSound
 * return without playing while XmPlayerManager is playing; two others pause it instead.
 */
package com.prinomex.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.text.TextUtils;

import com.prinomex.Constants;
import com.prinomex.base.BaseActivity;
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AudioUtils implements SoundPool.OnLoadCompleteListener {

    private static AudioUtils instance;
    private MediaPlayer mediaPlayer;
    private SoundPool soundPool;
    private AudioManager audioManager;
    /**
     * Maps an asset path to the sound id returned by SoundPool.load.
     */
    private HashMap<String, Integer> soundIds;
    /**
     * Maps an asset path to the stream id returned by the last SoundPool.play of that sound.
     */
    private HashMap<String, Integer> streamIds = new HashMap<>();
    private Context context;
    /**
     * Passed to SoundPool.play: full volume on both sides, priority 1 and rate 1, which is normal
     * speed.
     */
    private int leftVolume = 1, rightVolume = 1;
    private int priority = 1;
    private int playRate = 1;
    /**
     * Highest sound id loaded into the current pool; at 300 playSound rebuilds the pool.
     */
    private int maxSoundId = 0;
    /**
     * Set by playMusicFromNetWhenNoLocal; onLoadComplete checks it to decide whether a separate
     * instance releases itself.
     */
    private BaseActivity activity;

    private AudioUtils() {
    }

    /**
     * Releasing first clears both maps and resets maxSoundId, so each sound loads afresh into the
     * new pool of at most 4 streams.
     */
    private void recreateSoundPool() {
        releaseSoundPool();

        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        soundPool.setOnLoadCompleteListener(this);
        soundIds = new HashMap<>();
    }

    /**
     * Reverse lookup by linear scan: records the stream id under every path whose sound id
     * matches.
     */
    private void putStreamId(int soundId, int streamId) {
        if (soundIds == null)
            return;
        for (Map.Entry<String, Integer> entry : soundIds.entrySet()) {
            if (entry.getValue() == soundId) {
                streamIds.put(entry.getKey(), streamId);
            }
        }
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized AudioUtils getInstance() {
        if (instance == null) {
            instance = new AudioUtils();
        }
        return instance;
    }

    /**
     * Not stored anywhere: the caller owns it and must call initConfig before playing.
     */
    public static AudioUtils getNewInstance() {
        return new AudioUtils();
    }

    /**
     * 单独播放一次性音乐文件
     *
     * @param context
     * @param id      音乐资源id
     */
    public static void playSimpleMusicOneTime(Context context, int id) {
        try {
            // Each call gets its own player, released when playback completes. create returns null
            // on failure, and the resulting exception is caught and printed.
            final MediaPlayer music = MediaPlayer.create(context, id);
            music.setLooping(false);
            music.setAudioStreamType(AudioManager.STREAM_MUSIC);
            music.setVolume(1f, 1f);
            music.start();
            music.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    music.release();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The play methods rely on the context, player and pool set here.
     */
    public void initConfig(Context context) {
        this.context = context;

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        soundPool.setOnLoadCompleteListener(this);
        soundIds = new HashMap<>();
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void onLoadComplete(SoundPool sound, int id, int status) {
        // Fires once per completed load. The sound is played at once, so the playSound call that
        // loaded it still makes sound, and the stream id is recorded for its path.
        if (soundPool != null)
            putStreamId(id, soundPool.play(id, leftVolume, rightVolume, priority, 0, playRate));
        // If the activity that started network playback on a separate instance has closed,
        // everything is released right after playing. The shared instance is kept.
        if (this != instance && activity != null && (activity.isFinishing() || activity.isActivityIsDestroyed())) {
            //页面已销毁，释放全部音频资源
            recycle();
        }
    }

    public boolean pauseMusic() {
        // Returns true only when this call actually paused the player.
        boolean isPlay = mediaPlayer != null && mediaPlayer.isPlaying();
        if (isPlay)
            mediaPlayer.pause();
        return isPlay;
    }

    public void pauseSound(String soundType) {
        if (TextUtils.isEmpty(soundType))
            return;
        // streamIds is never null, even after releaseSoundPool.
        if (streamIds.containsKey(soundType)) {
            int streamId = streamIds.get(soundType);
            if (streamId > 0 && soundPool != null) {
                soundPool.pause(streamId);
            }
        }
    }

    /**
     * 播放assets中的音乐
     *
     * @param name   音乐路径+名字
     * @param isLoop 是否循环播放
     */
    public void playMusic(String name, boolean isLoop) {
        try {
            if (XmPlayerManager.getInstance(context).isPlaying()) {
                //不打断喜马拉雅
                return;
            }

            if (mediaPlayer != null) {
                logMsg("播放音乐:" + name);
                stopMusic();
                // reset returns the player to idle, which setDataSource requires after earlier
                // use.
                mediaPlayer.reset();
                // An asset descriptor carries an offset and length into the packaged file. openFd
                // fails for compressed assets, and the exception is caught below.
                AssetFileDescriptor dataSource = context.getResources().getAssets().openFd(name);
                mediaPlayer.setDataSource(dataSource.getFileDescriptor(), dataSource.getStartOffset(), dataSource.getLength());
                mediaPlayer.setLooping(isLoop);
                // Preparation runs asynchronously, and playback starts in onPrepared, so this
                // method returns before any sound begins.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer player) {
                        player.start();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            logMsg("音乐播放失败:" + e.toString());

        }
    }

    /**
     * 暂停喜马拉雅后播放assets中的音乐
     *
     * @param name   音乐路径+名字
     * @param isLoop 是否循环播放
     * @return 是否暂停了喜马拉雅的播放
     */
    public boolean playMusicForceCloseFm(String name, boolean isLoop) {
        // True only when this call paused XmPlayerManager; the return value tells the caller that
        // it happened here.
        boolean isActivePlaying = false;
        try {
            if (XmPlayerManager.getInstance(context).isPlaying()) {
                //暂停喜马拉雅
                XmPlayerManager.getInstance(context).pause();
                isActivePlaying = true;
            }

            if (mediaPlayer != null) {
                logMsg("播放音乐:" + name);
                stopMusic();
                mediaPlayer.reset();
                AssetFileDescriptor dataSource = context.getResources().getAssets().openFd(name);
                mediaPlayer.setDataSource(dataSource.getFileDescriptor(), dataSource.getStartOffset(), dataSource.getLength());
                mediaPlayer.setLooping(isLoop);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer player) {
                        player.start();
                    }
                });
            }
            return isActivePlaying;
        } catch (Exception e) {
            e.printStackTrace();
            logMsg("音乐播放失败:" + e.toString());
            // On failure returns false, even if the other player was already paused above.
            return false;
        }
    }


    /**
     * 播放音乐，本地没有缓存时通过代理从网络播放
     *
     * @param url    音乐的路径
     * @param isLoop 是否循环
     */
    @SuppressWarnings("deprecation")
    public void playMusicFromNetWhenNoLocal(BaseActivity activity, String url, boolean isLoop) {
        if (XmPlayerManager.getInstance(context).isPlaying()) {
            //暂停喜马拉雅
            XmPlayerManager.getInstance(context).pause();
        }

        this.activity = activity;
        // The cache name is the URL's hashCode plus its extension: a URL ending in ".mp3" maps to
        // fileDir + hash + ".mp3".
        String localFileUri = Constants.DirPaths.fileDir + url.hashCode() + url.substring(url.lastIndexOf("."));
        File localFile = new File(localFileUri);
        // Uses the local file if it exists; otherwise it parses the string that the proxy built
        // for musicDir returns for the URL.
        Uri uri = localFile.exists() ? Uri.parse(localFileUri) :
                Uri.parse(ProxyCacheManager.instance().newProxy(activity, new File(Constants.DirPaths.musicDir)).j(url));

        try {
            if (mediaPlayer != null) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                // Only for one-shot playback with the speaker off: turns the speaker on and sets
                // the music stream volume to 10.
                if (!audioManager.isSpeakerphoneOn() && !isLoop) {
                    audioManager.setSpeakerphoneOn(true);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 10, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }
                stopMusic();
                mediaPlayer.reset();
                mediaPlayer.release();
                // create replaces the player; the reset one before it is released first. If create
                // returns null, the next line throws, which is caught below.
                mediaPlayer = MediaPlayer.create(context, uri);
                mediaPlayer.setLooping(isLoop);
                // If the activity is gone or closing once the player exists, the player is stopped
                // and released and mediaPlayer is left null. The music methods then do nothing
                // until initConfig runs again.
                if (activity == null || activity.isActivityIsDestroyed() || activity.isFinishing()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                } else {
                    mediaPlayer.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logMsg("音乐播放失败:" + e.toString());
        }
    }


    /**
     * 播放本地音效
     *
     * @param id     音效的id
     * @param isLoop 是否循环
     */
    public void playRawMusic(int id, boolean isLoop) {
        if (XmPlayerManager.getInstance(context).isPlaying()) {
            //不打断喜马拉雅
            return;
        }
        try {
            if (mediaPlayer != null) {
                logMsg("播放音乐:" + id);
                stopMusic();
                mediaPlayer.reset();
                mediaPlayer.release();
                // The reset player is released and then replaced. If create returns null, the
                // exception is caught below.
                mediaPlayer = MediaPlayer.create(context, id);
                mediaPlayer.setLooping(isLoop);
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            logMsg("音乐播放失败:" + e.toString());
        }
    }

    /**
     * 播放一个音效
     *
     * @param soundType 音效路径
     */
    public void playSound(String soundType) {
        int streamId;
        try {
            if (XmPlayerManager.getInstance(context).isPlaying()) {
                //不打断喜马拉雅
                return;
            }

            // For a known path, the cached sound id is replayed and the new stream id recorded, so
            // each sound loads only once.
            if (soundIds.containsKey(soundType) && soundPool != null) {
                streamId = soundIds.get(soundType);
                streamIds.put(soundType, soundPool.play(streamId, leftVolume, rightVolume, priority, 0, playRate));
            } else {
                // When loaded ids reach 300, the pool is rebuilt and every loaded sound is
                // dropped.
                if (maxSoundId >= 300) {
                    //加载的音效过多，重新创建SoundPool
                    recreateSoundPool();
                }
                AssetManager assetManager = context.getResources().getAssets();
                AssetFileDescriptor fd = assetManager.openFd(soundType);
                // This is a sound id; play returns the real stream id, which is kept in streamIds
                // for pauseSound, resumeSound and stopSound.
                streamId = soundPool.load(fd, priority);
                // Keeps the largest id seen, so the 300 check above tracks growth across loads.
                maxSoundId = streamId > maxSoundId ? streamId : maxSoundId;
                // Playback for this new sound happens in onLoadComplete, not here.
                soundIds.put(soundType, streamId);
                logMsg("播放一个新的音效 : " + streamId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logMsg(e.toString());
        }
    }

    /**
     * 全部释放
     */
    public void recycle() {
        // Music is released first, then the pool. Afterwards mediaPlayer is null, so music needs
        // initConfig again.
        try {
            releaseMusic();
            releaseSoundPool();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放背景音乐
     */
    public void releaseMusic() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                // Turns off the speakerphone that playMusicFromNetWhenNoLocal may have turned on.
                // audioManager is dropped together with the player.
                audioManager.setSpeakerphoneOn(false);
                mediaPlayer.release();
                mediaPlayer = null;
                audioManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放音效池资源
     */
    public void releaseSoundPool() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        // soundIds becomes null only when it was not empty. After that, playSound fails until the
        // pool is rebuilt or initConfig runs again.
        if (soundIds != null && !soundIds.isEmpty()) {
            soundIds.clear();
            soundIds = null;
        }
        // Stream ids belong to the released pool, so they are dropped; the map object itself
        // stays.
        streamIds.clear();
        maxSoundId = 0;
    }

    /**
     * 继续播放背景音效
     */
    public void resumePlay() {
        // Continues a player that pauseMusic paused; does nothing when there is no player or it is
        // already playing.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /**
     * 继续播放音效
     *
     * @param soundType 音效地址
     */
    public void resumeSound(String soundType) {
        if (TextUtils.isEmpty(soundType))
            return;
        if (streamIds.containsKey(soundType)) {
            int streamId = streamIds.get(soundType);
            // SoundPool.play returns 0 when it fails, so only positive ids are resumed.
            if (streamId > 0) {
                if (soundPool != null) {
                    soundPool.resume(streamId);
                }
            }
        }
    }

    /**
     * 停止播放背景音效
     */
    public void stopMusic() {
        // Leaves the player stopped; the play methods reset it before giving it new data.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * 停止播放音效
     *
     * @param soundType 音效地址
     */
    public void stopSound(String soundType) {
        if (TextUtils.isEmpty(soundType))
            return;
        if (soundIds != null && soundIds.containsKey(soundType)) {
            // This value is the sound id. The stream id from streamIds is stopped before the sound
            // is unloaded, and both entries are removed, so the next playSound loads it again.
            int streamId = soundIds.get(soundType);
            if (streamId > 0) {
                if (soundPool != null) {
                    Integer playId = streamIds.remove(soundType);
                    if (playId != null)
                        soundPool.stop(playId);
                    soundPool.unload(streamId);
                    soundIds.remove(soundType);
                }
            }
        }
    }

    /**
     * Runs only while at least one sound is loaded. Streams are paused, not stopped, so
     * resumeSound can continue them.
     */
    public void pauseSound() {
        if (soundIds != null && soundIds.size() > 0) {
            // Pauses the streams that play returned, not the sound ids.
            for (Map.Entry<String, Integer> entry : streamIds.entrySet()) {
                if (entry.getValue() > 0) {
                    if (soundPool != null) {
                        logMsg("停止音效:" + entry.getValue());
                        soundPool.pause(entry.getValue());
                    }
                }
            }
        }
    }

    /**
     * 停止播放音效
     */
    public void stopSound() {
        // Returns early if soundIds is null. The map is cleared afterwards, so every sound is loaded
        // again next time.
        if (soundIds == null)
            return;
        logMsg("音效集合大小:" + soundIds.size());
        for (Map.Entry<String, Integer> entry : soundIds.entrySet()) {
            if (entry.getValue() > 0) {
                if (soundPool != null) {
                    // Each sound is unloaded first, then its last stream is stopped; b records
                    // whether the unload succeeded.
                    boolean b = soundPool.unload(entry.getValue());
                    Integer playId = streamIds.get(entry.getKey());
                    if (playId != null)
                        soundPool.stop(playId);
                    logMsg("停止音效:" + entry.getValue() + "---" + b);
                }
            }
        }
        soundIds.clear();
        streamIds.clear();
    }

    public void logMsg(String msg) {

    }
}
