/*
 * Keeps a greenDAO table that links a media file's md5, which is the key used by load, to its
 * uploaded url, its local path and an optional draft id. Each lookup that finds a row updates that
 * row's timestamp. Each insert that can add a row is followed by trimOldMedia, which keeps the 300
 * newest rows by timestamp, so recently used entries last longest. Every call goes through the
 * application's DaoSession and runs its queries on the caller's thread.
 */
package com.prinomex.manager;

import android.text.TextUtils;

import com.prinomex.CCXApplication;
import com.prinomex.dao.Media;
import com.prinomex.dao.MediaDao;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

@EBean
public class MediaManager {
    public MediaManager() {
    }

    private MediaDao getMediaDao() {
        return CCXApplication.getInstance().getDaoSession().getMediaDao();
    }

    //按时间戳排序后只保留前300条
    private void trimOldMedia() {
        MediaDao mediaDao = getMediaDao();
        QueryBuilder<Media> queryBuilder = mediaDao.queryBuilder();
        queryBuilder.orderDesc(MediaDao.Properties.Timestamp);
        // The whole table is loaded newest first. With 305 rows, subList(300, 305) holds the five
        // oldest, and they are deleted in one transaction.
        List<Media> mediaList = queryBuilder.list();
        int size = mediaList != null ? mediaList.size() : 0;
        if (size > 300) {
            mediaDao.deleteInTx(mediaList.subList(300, size));
        }
    }

    //删除draftId下url为空的media
    public void deleteDraftMedia(long draftId) {
        // Ids of zero or less are ignored. The two conditions are combined with AND, so only rows
        // for this draft whose url is not null are deleted.
        if (draftId > 0) {
            MediaDao mediaDao = getMediaDao();
            QueryBuilder<Media> queryBuilder = mediaDao.queryBuilder();
            WhereCondition condition1 = MediaDao.Properties.ArticleId.eq(draftId);
            WhereCondition condition2 = MediaDao.Properties.Url.isNotNull();
            queryBuilder.where(condition1, condition2);
            List<Media> list = queryBuilder.list();
            if (list != null && !list.isEmpty()) {
                mediaDao.deleteInTx(list);
            }
        }
    }

    public String getMd5ByLocalPath(String localFullPath) {
        MediaDao mediaDao = getMediaDao();
        if (!TextUtils.isEmpty(localFullPath)) {
            localFullPath = localFullPath.replace("file://", "");
        }
        QueryBuilder<Media> queryBuilder = mediaDao.queryBuilder();
        queryBuilder.where(MediaDao.Properties.LocalPath.eq(localFullPath));
        List<Media> list = queryBuilder.list();
        // If several rows share the path, only the first is used. Its timestamp is updated so
        // trimOldMedia keeps it. An empty string is returned when nothing matches.
        if (list != null && !list.isEmpty()) {
            Media media = list.get(0);
            media.setTimestamp(System.currentTimeMillis());
            mediaDao.update(media);
            return media.getMd5();
        }
        return "";
    }

    public String getUrlByMd5(String md5) {
        MediaDao mediaDao = getMediaDao();
        Media media = mediaDao.load(md5);
        if (media != null) {
            media.setTimestamp(System.currentTimeMillis());
            mediaDao.update(media);
            return media.getUrl();
        }
        return "";
    }

    public void saveMediaInfo(String md5, String url) {
        if (!TextUtils.isEmpty(md5) && !TextUtils.isEmpty(url)) {
            MediaDao mediaDao = getMediaDao();
            Media media = mediaDao.load(md5);
            if (media == null) media = new Media();
            media.setMd5(md5);
            media.setUrl(url);

            media.setTimestamp(System.currentTimeMillis());
            // insertOrReplace keeps one row per md5, and any localPath or articleId already on a
            // loaded row is kept.
            mediaDao.insertOrReplace(media);
            trimOldMedia();
        }
    }

    //记录选择的本地文件
    public void saveMediaInfoOnSelect(String md5, String localFullPath, long draftId) {
        if (!TextUtils.isEmpty(md5) && !TextUtils.isEmpty(localFullPath)) {
            localFullPath = localFullPath.replace("file://", "");

            MediaDao mediaDao = getMediaDao();
            String url = getUrlByMd5(md5);
            // A non-empty url means a row for this md5 exists, so it is updated in place and
            // nothing is trimmed. Otherwise a new row with no url is written. A draftId of 0
            // leaves ArticleId untouched.
            if (!TextUtils.isEmpty(url)) {
                Media media = mediaDao.load(md5);
                media.setLocalPath(localFullPath);
                if (draftId != 0L) {
                    media.setArticleId(draftId);
                }
                media.setTimestamp(System.currentTimeMillis());
                mediaDao.update(media);
            } else {
                Media media = new Media();
                media.setMd5(md5);
                media.setLocalPath(localFullPath);
                if (draftId != 0L) {
                    media.setArticleId(draftId);
                }
                media.setTimestamp(System.currentTimeMillis());
                mediaDao.insertOrReplace(media);
                trimOldMedia();
            }
        }
    }
}
