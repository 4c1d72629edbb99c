/*
 * Builds a share request for a Track, filling in the content the share needs: title, intro,
 * author, play URL, cover and a short play count.
 */
package com.prinomex.bean;

import android.text.TextUtils;

import com.prinomex.util.UserUtil;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.math.BigDecimal;

public class VoiceShareRequest {

    public long Of_id;
    public long ID;
    public long Sound_id;
    public VoiceContent Content;

    /**
     * Ties the share to OFID and the current user, then copies the track's data into a new
     * VoiceContent. When the announcer is null, Author and Author_pic stay null.
     */
    public static VoiceShareRequest createRequestByTrack(Track track, long OFID) {
        VoiceShareRequest voiceShareRequest = new VoiceShareRequest();
        voiceShareRequest.Of_id = OFID;
        voiceShareRequest.ID = UserUtil.getCurrentUserID();
        voiceShareRequest.Sound_id = track.getDataId();
        VoiceContent voiceContent = new VoiceContent();
        voiceShareRequest.Content = voiceContent;
        voiceContent.Title = track.getTrackTitle();
        voiceContent.Desc = track.getTrackIntro();
        Announcer announcer = track.getAnnouncer();
        if (announcer != null) {
            voiceContent.Author = announcer.getNickname();
            voiceContent.Author_pic = announcer.getAvatarUrl();
        }
        String playUrl = track.getPlayUrl64();
        // Uses the 64 play URL. If it is null or empty, falls back to the download URL.
        voiceContent.Play_url = TextUtils.isEmpty(playUrl) ? track.getDownloadUrl() : playUrl;
        voiceContent.Cover = track.getCoverUrlLarge();
        voiceContent.Amount = getPerson(track.getPlayCount());
        return voiceShareRequest;
    }

    /**
     * Shortens a play count using the 万 (ten-thousand) unit. Counts below 10000 come back as plain
     * digits. Counts up to 999998 are divided by 10000 and rounded half-up to one decimal: 123456
     * gives 12.3456, which becomes "12.3万", and 20000 gives "2.0万". A count of 999999 or more
     * gives "99万+".
     */
    private static String getPerson(int playCount) {
        if (playCount < 10000) {
            return playCount + "";
        } else if (playCount < 999999) {
            double d = playCount;
            String a = String.valueOf(d / 10000);
            // The quotient goes through its decimal string into BigDecimal, so the rounding works
            // on the printed digits.
            BigDecimal b = new BigDecimal(a);
            float rounded = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            return rounded + "万";
        } else {
            return "99万+";
        }
    }

    /**
     * The share's visible content. Amount holds the shortened play count string.
     */
    public static class VoiceContent {

        public String Title;
        public String Desc;
        public String Amount;
        public String Author;
        public String Author_pic;
        public String Play_url;
        public String Cover;
    }
}
