/*
 * Builds and refreshes the foreground notification for the radio player, using a custom
 * RemoteViews layout with a title, a subtitle, an icon and a play/pause button. One shared
 * instance is obtained through getInstance, which on Android O and later also registers the
 * "default" channel that createNotification posts to. initNotification first creates the broadcast
 * PendingIntent for the play/pause button and then builds the base notification. The update
 * methods rebuild the layout from the player's current track or from saved radio names, then
 * re-post it through the service's startForeground with id 20.
 */
package com.prinomex.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.prinomex.R;
import com.prinomex.service.CCXService;
import com.prinomex.system.PlayerReceiver;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.NotificationUtils;
import com.prinomex.util.UserUtil;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.appnotification.NotificationColorUtils;

public class CCXFMNotificationCreator {

    /**
     * Holds the application context passed in by getInstance, so the singleton does not keep an
     * Activity alive.
     */
    private Context context;
    private Resources resources;

    //默认显示
    private String defaultTitle = "寸草心电台";
    private String defaultText = "随时随地，想听就听";

    private static CCXFMNotificationCreator instance = null;
    /**
     * Attached to the button by createRemoteViews only when set, so setStartOrPausePendingIntent
     * must run before any views are built for the button to respond.
     */
    private PendingIntent startPausePendingIntent;
    /**
     * Views installed by createNotification; the update methods build fresh ones into detailViews
     * instead of editing these.
     */
    private RemoteViews notificationViews;
    private RemoteViews detailViews;

    /**
     * 判断当前用户的通知栏显示设置是否为空（为空时才显示通知）
     *
     * @return
     */
    private boolean isDisplayNotifyPrefEmpty(){
        // The setting is stored per user by appending the current user id to the key. Any
        // non-empty value makes the update methods skip startForeground.
        return TextUtils.isEmpty(CCXUtil.getPara("FM_DISPLAY_NOTIFY" + UserUtil.getCurrentUserID(), context));
    }

    private void applyTextColors(RemoteViews remoteViews) {
        // Color failures are printed and ignored, so the notification still shows with the
        // layout's own text colors.
        try {
            NotificationColorUtils.setTitleTextColor(context, remoteViews, R.id.txt_notifyMusicName);
            NotificationColorUtils.setContentTextColor(context, remoteViews, R.id.txt_notifyNickName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private RemoteViews createRemoteViews(Context mContext) {
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.view_notify_play);
        // New views always start with the play icon, meaning not playing; callers that know the
        // state overwrite it.
        remoteViews.setImageViewResource(R.id.img_notifyPlayOrPause,getPlayPauseIcon(false));
        if (startPausePendingIntent != null){
            remoteViews.setOnClickPendingIntent(R.id.img_notifyPlayOrPause,startPausePendingIntent);
        }
        return remoteViews;
    }

    /**
     * 获取播放或者暂停图标
     *
     * @param isPlaying
     * @return
     */
    private int getPlayPauseIcon(boolean isPlaying) {
        boolean isDarkNotification = NotificationUtils.isDarkNotification(context);
        // Four drawables are chosen by two flags: a dark notification theme picks the dark pause
        // or play image, otherwise the pressed pause or light play image.
        return isPlaying ? (isDarkNotification ? R.drawable.notify_btn_dark_pause2_normal : R.drawable.notify_btn_pause2_pressed)
                : (isDarkNotification ? R.drawable.notify_btn_dark_play2_normal : R.drawable.notify_btn_light_play2_normal);
    }

    private int getResourceId(String resname, String type) {
        // Looks the resource up by name in this app's package; Android returns 0 when no such name
        // exists.
        return this.resources.getIdentifier(resname, type, this.context.getPackageName());
    }

    /**
     * 获取当前单例实例
     * @param context
     * @return
     */
    public static CCXFMNotificationCreator getInstance(Context context){
        if (instance == null) {
            synchronized (CCXFMNotificationCreator.class) {
                if (instance == null) {
                    instance = new CCXFMNotificationCreator(context.getApplicationContext());
                    // The channel is created only once, when the instance is first built, and its
                    // id "default" must match the one used by the builder below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        //创建channel
                        NotificationChannel notificationChannel = new NotificationChannel("default",
                                "System",
                                NotificationManager.IMPORTANCE_DEFAULT);
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.createNotificationChannel(notificationChannel);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * 设置默认的通知栏图标及显示信息
     * @param context
     * @param targetClass
     * @param <T>
     * @return
     */
    public <T> Notification createNotification(Context context, Class<T> targetClass) {


        Intent intent = new Intent(context, targetClass);//点击后才触发的意图，“意图”的作用就是跳转到下一个页面
        // Tapping the notification opens targetClass with request code 0; FLAG_UPDATE_CURRENT
        // replaces the extras of an earlier intent with the same code.
        Notification notification = new NotificationCompat.Builder(context,"default")
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setContentTitle(defaultTitle)
                .setContentText(defaultText)
                .setSmallIcon(getResourceId(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? "notification_icon" : "prinomex", "drawable"))
                .build();

        // The custom layout replaces the standard title and text view, which then remain only as
        // the notification's fallback content.
        notificationViews = createRemoteViews(context);
        notification.contentView = notificationViews;
        applyTextColors(notificationViews);
        return notification;
    }

    private CCXFMNotificationCreator(Context context) {
        this.context = context;
        resources = context.getResources();
    }


    /**
     * 初始化通知
     * @param context
     * @param cls
     * @param <T>
     */
    public <T> Notification initNotification(Context context, Class<T> cls) {
        //显示初始的通知
        setStartOrPausePendingIntent();
        // Uses the singleton, so when this object came from getInstance the PendingIntent just set
        // is the one attached to the button.
        return CCXFMNotificationCreator.getInstance(context).createNotification(context, cls);
    }


    /**
     * 设置开始或者暂停按钮
     */
    public void setStartOrPausePendingIntent() {

        Intent intentStartPause = new Intent("com.prinomex.android.ACTION_CONTROL_START_PAUSE");
        intentStartPause.setClass(context, PlayerReceiver.class);
        // Request code 0 and flags 0 mean a later call with the same action and receiver matches
        // the existing PendingIntent rather than adding another.
        startPausePendingIntent = PendingIntent.getBroadcast(context, 0, intentStartPause, 0);
    }

    /**
     * 更新当前的专辑详情
     *
     * @param notificationManager
     * @param notification
     * @param notificationID
     */
    public void updateModelDetail(NotificationManager notificationManager, Notification notification, int notificationID, CCXService mCCXService) {

        if (notification != null) {
            try {

                //重新构建显示内容
                notification.contentView = this.detailViews = createRemoteViews(context);

                // The track at the player's current index gives the text; isPlaying picks the
                // button icon.
                int index = XmPlayerManager.getInstance(context).getCurrentIndex();
                Track track = XmPlayerManager.getInstance(context).getTrack(index);
                boolean isPlaying = XmPlayerManager.getInstance(context).isPlaying();

                // notificationManager is only checked for null here; posting happens through the
                // service.
                if (track != null && detailViews != null && notificationManager != null) {


                    String mainTitle = "";
                    String subTitle = null;
                    String kind = track.getKind();

                    // Radio and schedule items show the station as the main line and the program
                    // title beneath it, while a kind containing "track" shows the track title over
                    // its album title.
                    if (kind.equals("radio") || kind.equals("schedule")) {

                        mainTitle = track.getRadioName();
                        subTitle = track.getTrackTitle();

                        mainTitle = TextUtils.isEmpty(mainTitle) ? "" : mainTitle;

                    } else if (kind.contains("track")) {

                        mainTitle = track.getTrackTitle();
                        subTitle = track.getAlbum().getAlbumTitle();

                        mainTitle = TextUtils.isEmpty(mainTitle) ? "" : mainTitle;

                    } else {
                        // Unknown kinds get no main title; the subtitle stays null and becomes the
                        // default below.
                        mainTitle = null;
                    }

                    // Example: a track item whose album title is empty shows its track title over
                    // the default subtitle "寸草心".
                    subTitle = TextUtils.isEmpty(subTitle) ? "寸草心" : subTitle;

                    applyTextColors(detailViews);

                    //显示内容
                    detailViews.setTextViewText(R.id.txt_notifyMusicName, mainTitle);
                    detailViews.setTextViewText(R.id.txt_notifyNickName, subTitle);

                    //显示图片
                    detailViews.setImageViewResource(R.id.img_notifyIcon, R.drawable.prinomex);
                    //当前播放状态
                    detailViews.setImageViewResource(R.id.img_notifyPlayOrPause, getPlayPauseIcon(isPlaying));

                    // A non-empty display setting for this user leaves the rebuilt notification
                    // unposted.
                    if (!isDisplayNotifyPrefEmpty()) return;
                    //刷新当前显示状态
                    mCCXService.startForeground(20, notification);

                } else {

                    // Reached when there is no track or no manager; the default title and text are
                    // shown with an icon for the current play state.
                    if (detailViews != null) {
                        detailViews.setTextViewText(R.id.txt_notifyMusicName, defaultTitle);
                        detailViews.setTextViewText(R.id.txt_notifyNickName, defaultText);

                        detailViews.setImageViewResource(R.id.img_notifyPlayOrPause, getPlayPauseIcon(isPlaying));
                        detailViews.setImageViewResource(R.id.img_notifyIcon, R.drawable.prinomex);
                    }

                    if (!isDisplayNotifyPrefEmpty()) return;

                    mCCXService.startForeground(20, notification);
                }

            } catch (Exception e) {
                // Exceptions from the player or the views end the update; the trace is printed and
                // startForeground is not reached.
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a paused state using the radio name and program saved in preferences instead of the
     * track's own fields, and always shows the play icon.
     */
    public void updateToPause(Notification notification, CCXService mCCXService) {

        if (notification != null) {
            try {
                //重新构建显示内容
                notification.contentView = this.detailViews = createRemoteViews(context);

                int index = XmPlayerManager.getInstance(context).getCurrentIndex();
                Track track = XmPlayerManager.getInstance(context).getTrack(index);

                if (track != null && detailViews != null) {

                    String nickName, musicName;

                    // Values are read through the service's context; an empty name falls back to
                    // the default title and an empty program to "寸草心".
                    String lastRadioName = CCXUtil.getPara("FM_LAST_RADIO_NAME", mCCXService);
                    String lastRadioProgram = CCXUtil.getPara("FM_LAST_RADIO_PROGRAM", mCCXService);

                    nickName = TextUtils.isEmpty(lastRadioProgram) ? "寸草心" : lastRadioProgram;
                    musicName = TextUtils.isEmpty(lastRadioName) ? defaultTitle : lastRadioName;

                    applyTextColors(detailViews);

                    //显示内容
                    detailViews.setTextViewText(R.id.txt_notifyMusicName, musicName);
                    detailViews.setTextViewText(R.id.txt_notifyNickName, nickName);

                    detailViews.setImageViewResource(R.id.img_notifyIcon, R.drawable.prinomex);
                    detailViews.setImageViewResource(R.id.img_notifyPlayOrPause, getPlayPauseIcon(false));

                    // The same per-user display setting decides whether the paused view is posted.
                    if (!isDisplayNotifyPrefEmpty()) return;

                    mCCXService.startForeground(20, notification);
                } else {

                    // Without a current track, the default title and text are shown with the play
                    // icon.
                    if (detailViews != null) {
                        detailViews.setTextViewText(R.id.txt_notifyMusicName, defaultTitle);
                        detailViews.setTextViewText(R.id.txt_notifyNickName, defaultText);

                        detailViews.setImageViewResource(R.id.img_notifyPlayOrPause, getPlayPauseIcon(false));
                        detailViews.setImageViewResource(R.id.img_notifyIcon, R.drawable.prinomex);
                    }

                    if (!isDisplayNotifyPrefEmpty()) return;

                    // Unlike updateModelDetail, any exception in this method is dropped without
                    // printing.
                    mCCXService.startForeground(20, notification);
                }

            } catch (Exception e) {

            }
        }
    }
}
