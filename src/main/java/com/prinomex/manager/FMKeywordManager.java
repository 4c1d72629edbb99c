package com.prinomex.manager;

import android.text.TextUtils;

import com.prinomex.CCXApplication;
import com.prinomex.bean.HotSearch;
import com.prinomex.bean.Key;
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
public class FMKeywordManager {
    @RestService
    UserMethod userMethod;

    @Bean
    CCXRestErrorHandler restErrorHandler;

    private CCXApplication application;

    /**
     * Removes from list0 every element equal to some entry of list1. After a removal, i-- makes
     * the next check look at the same index again, and -1 is reset to 0. Example: list0 [a,b] and
     * list1 [a] leave [b].
     */
    private void removeMathching(List<String> list0,List<String> list1){
        if (list0!=null&&list1!=null) {
            for (int i = 0; i < list0.size(); i++) {
                for (String str_ : list1) {
                    if (i == -1) {
                        i = 0;
                    }
                    if (i == 0 && list0.size() == 0) {
                        return;
                    }
                    if (str_.equals(list0.get(i))) {
                        list0.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    @UiThread
    void mergeWithHistory(List<String> list, IDataCallBack<List<String>> callback) {
        // History is read first so that hot terms already in the history are dropped from list and
        // not shown twice.
        List<String> historys = getHistoryKeyword();
        removeMathching(list,historys);
        historys =historys==null?new ArrayList<String>():historys;
        int historyNum = historys.size();
        // With fewer than 3 history items, hot terms are appended. Otherwise they go in at index
        // 2. For example, history [x,y,z,w] and hot [h1,h2] give [x,y,h1,h2,z,w].
        if(list!=null&&historyNum<3){
            historys.addAll(list);
        }else if(list!=null){
            historys.addAll(2,list);
        }

        // The callback is always called. It gets an empty list when there is neither history nor
        // hot terms.
        callback.onSuccess(historys);
    }

    @Background
    void postSearchKeyword(final String key) {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_radio_search"));
        userMethod.postFMSearchText(new Key(UserUtil.getCurrentUserID(),key));
    }

    public List<String> getHistoryKeyword(){
        List<String> result = null;
        String history = CCXUtil.getPara("FM_KEYWORD_HISTORY" + UserUtil.getCurrentUserID(),application);
        if (!TextUtils.isEmpty(history)) {
            String[] array_history = history.split("\u00a6");
            result = new ArrayList(Arrays.asList(array_history));
        }
        return  result;
    }

    @Background
    public void getKeywordList(final IDataCallBack<List<String>> callback) {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_hot_search"));
        Response<HotSearch> response1 = userMethod.getFMHostSearch(UserUtil.getCurrentUserID());
        // Only Code 0 with hot-search data counts as success. Any other outcome passes null, so
        // only the history is returned.
        if (response1!=null&&response1.Code == 0 && response1.getData() != null&& response1.getData().Hot_search != null) {
            List<LinkedHashMap<String, String>> lists = response1.getData().Hot_search;
            List<String> nameList = new ArrayList();
            for (LinkedHashMap<String, String> linkedHashMap : lists) {
                nameList.add(linkedHashMap.get("Key"));
            }
            mergeWithHistory(nameList,callback);
        }else{
            mergeWithHistory(null,callback);
        }
    }

    @AfterInject
    public void init(){
        application = CCXApplication.getInstance();
        userMethod.setRestErrorHandler(restErrorHandler);
        restErrorHandler.isBackGroundRequest=true;
    }

    public void saveKeyword(String keyword){
        List<String> historySearch = getHistoryKeyword();
        // The separator is stripped so a keyword containing it cannot split into extra history
        // entries.
        String cleanKeyword = keyword.replaceAll("\u00a6","");
        String newKeyword = cleanKeyword;
        if(historySearch!=null){
            // A repeated keyword is moved to the front. For example, history [b,a,c] plus saving
            // "a" gives "a¦b¦c".
            if (historySearch.contains(cleanKeyword)) {
                historySearch.remove(cleanKeyword);
            }
            int historyKwSize = historySearch.size();
            for (int i = 0; i < historyKwSize; ++i) {
                // At most four older entries are kept, so the stored history holds five terms at
                // most.
                if(i<4) {
                    newKeyword+="\u00a6"+historySearch.get(i);
                }
            }
        }
        // The server receives the keyword as typed, before the separator is stripped.
        postSearchKeyword(keyword);
        CCXUtil.savePara(application,"FM_KEYWORD_HISTORY" + UserUtil.getCurrentUserID(),newKeyword);
    }

}
