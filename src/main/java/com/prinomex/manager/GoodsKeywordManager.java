/*
 * Merges server hot-search keywords with the current user's saved search history into one list.
 * getKeywordList fetches hot keywords in the background, then mergeHistory drops those already in
 * history and inserts the rest after the first two history entries, delivering the result on the
 * UI thread. History is one separator-joined string per user id in app parameters, newest first,
 * and saveKeyword caps it at five entries.
 */
package com.prinomex.manager;

import android.text.TextUtils;

import com.prinomex.CCXApplication;
import com.prinomex.bean.HotSearch;
import com.prinomex.bean.Response;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.rest.spring.annotations.RestService;

@EBean
public class GoodsKeywordManager {

     /**
      * Set in init and used as the context for reading and saving history.
      */
     private CCXApplication app;

    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler restErrorHandler;

    /**
     * Removes from hot, in place, every entry equal to a history keyword; history is not changed
     * and a null list stops it early. After a removal the index steps back so the element shifted
     * into that slot is checked too; -1 is reset to 0, and an emptied list ends the scan.
     */
    private void removeKeywords(List<String> hot, List<String> history) {
        if (hot == null || history == null)
            return;
        for (int i = 0; i < hot.size(); i++) {
            for(String keyword : history) {
                if (i == -1) {
                    i = 0;
                }
                if (i == 0 && hot.size() == 0) {
                    return;
                }
                if(keyword.equals(hot.get(i))) {
                    hot.remove(i);
                    i--;
                }
            }
        }
    }

    @UiThread
    void mergeHistory(List<String> hot, IDataCallBack<List<String>> callBack) {
        List<String> history = getHistoryKeyword();
        removeKeywords(hot, history);
        history = history == null ? new ArrayList<String>() : history;
        int size_history = history.size();
        // With no hot keywords the history is delivered as is, or as an empty list when none is
        // saved.
        if (hot == null) {

        } else if (size_history < 3) {
            history.addAll(hot);
        } else {
            history.addAll(2, hot);
        }
        callBack.onSuccess(history);
    }

    /**
     * Splits the current user's saved string on the separator into a mutable list, or returns null
     * when nothing is saved.
     */
    public List<String> getHistoryKeyword() {
        final String SEPARATOR = "\u00a6";

        String data = CCXUtil.getPara("GOODS_KEYWORD_HISTORY" + UserUtil.getCurrentUserID(), app);
        if (!TextUtils.isEmpty(data)) {
            String[] tmp = data.split(SEPARATOR);
            return new ArrayList<>(Arrays.asList(tmp));
        } else {
            return null;
        }
    }

    /**
     * Each hot-search entry contributes its "Key" value; a failed or empty response still ends in
     * mergeHistory, which delivers the history alone.
     */
    @Background
    public void getKeywordList(IDataCallBack<List<String>> callBack) {
        // set url
        String url = SystemSettingManager.getUrlByKey("Get_goods_hot_search");
        userMethod.setRootUrl(url);
        // get host search
        Response response = userMethod.getFMHostSearch(UserUtil.getCurrentUserID());
        if (response != null && response.Code == 0 && response.getData() != null && ((HotSearch) response.getData()).Hot_search != null) {
            List<LinkedHashMap<String, String>> hot_search = ((HotSearch) response.getData()).Hot_search;
            List<String> data = new ArrayList<>();
            for(LinkedHashMap<String, String> linkedHashMap : hot_search) {
                data.add(linkedHashMap.get("Key"));
            }
            mergeHistory(data, callBack);
        } else {
            mergeHistory(null, callBack);
        }
    }

    /**
     * Runs after injection, so userMethod and restErrorHandler already exist when the handler is
     * attached.
     */
    @AfterInject
    public void init() {
        app = CCXApplication.getInstance();
        userMethod.setRestErrorHandler(restErrorHandler);
        restErrorHandler.isBackGroundRequest = true;
    }

    /**
     * Saves the keyword as the newest entry: separator characters are stripped, an earlier copy is
     * removed, and up to four older entries follow. For example, history [a,b,c,d,e] and keyword c
     * save c,a,b,d,e.
     */
    public void saveKeyword(String keyword) {
        List<String> tmp = getHistoryKeyword();
        String REPLACER = "\u00a6";
        keyword = keyword.replaceAll(REPLACER, "");
        if (tmp != null) {
            if (tmp.contains(keyword))
                tmp.remove(keyword);
            int size = tmp.size();
            for (int i = 0 ; i < size && i < 4; i++) {
                keyword = keyword + REPLACER + tmp.get(i);
            }
        }
        CCXUtil.savePara(app, "GOODS_KEYWORD_HISTORY" + UserUtil.getCurrentUserID(), keyword);
    }
}
