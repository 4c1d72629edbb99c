/*
 * Tracks which articles were read long enough, persisting one ArticleReadStatus row per Of_id with
 * a timestamp. startReadTimer marks the start, and getHasReadTimes or
 * getReadTimesNotOtherCondition then measure elapsed milliseconds, saving the row once Read_second
 * is reached. initDao, run after injection, fetches the DAO and deletes rows older than three
 * days, so hasRead answers only for recent reads.
 */
package com.prinomex.manager;

import com.prinomex.CCXApplication;
import com.prinomex.bean.XYQListData;
import com.prinomex.dao.ArticleReadStatus;
import com.prinomex.dao.ArticleReadStatusDao;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;

@EBean
public class ArticleReadStatusManager {
    ArticleReadStatusDao statusDao;
    private long readStartTime;

    /**
     * Reuses an existing row, so a repeat read only refreshes its timestamp and restarts its
     * three-day lifetime.
     */
    private void saveReadStatus(long status) {
        ArticleReadStatus bean = findByOfId(status);
        if (null == bean) {
            bean = new ArticleReadStatus();
            bean.setOfID(status);
        }
        bean.setTimestamp(System.currentTimeMillis());
        statusDao.insertOrReplace(bean);
    }

    private void clearExpiredStatus() {
        // Three days in milliseconds: 1000*3600*24*3 = 259,200,000, which fits in int arithmetic.
        long outTime = System.currentTimeMillis() - 1000 * 3600 * 24 * 3;
        List<ArticleReadStatus> list = statusDao.queryRawCreate("where TIMESTAMP <?", outTime).list();
        if (null != list && !list.isEmpty()) {
            statusDao.deleteInTx(list);
        }
    }

    @AfterInject
    void initDao() {
        statusDao = CCXApplication.getInstance().getDaoSession().getArticleReadStatusDao();
        clearExpiredStatus();
    }

    public ArticleReadStatus findByOfId(long status) {
        return statusDao.load(Long.valueOf(status));
    }

    /**
     * Returns -1 when data is null or the article needs no reading before commenting. With
     * Read_second 15, any elapsed time of 15000 ms or more saves the status; startReadTimer must
     * run first for the elapsed value to mean anything.
     */
    public long getHasReadTimes(XYQListData data) {
        if (null == data || !data.Detail.needReadBeforeComment()) {
            return -1;
        }
        long readTimes = System.currentTimeMillis() - readStartTime;
        if (readTimes >= data.Detail.Read_second * 1_000) {
            saveReadStatus(data.Of_id);
        }
        return readTimes;
    }

    // Same as getHasReadTimes, but without requiring needReadBeforeComment()
    public long getReadTimesNotOtherCondition(XYQListData data) {
        if (null == data) {
            return -1;
        }
        long readTimes = System.currentTimeMillis() - readStartTime;
        if (readTimes >= data.Detail.Read_second * 1_000) {
            saveReadStatus(data.Of_id);
        }
        return readTimes;
    }

    public boolean hasRead(long status) {
        return null != findByOfId(status);
    }

    public void startReadTimer() {
        readStartTime = System.currentTimeMillis();
    }
}
