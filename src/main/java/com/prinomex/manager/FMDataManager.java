/*
 * Fetches paid FM album data from the server and hands each response to an FM SDK callback through
 * notifyResponse, which comes from BaseBusinessManager. Each call first points the userMethod
 * client at a root URL looked up by key in SystemSettingManager, then makes its request with the
 * current user id. Every request uses the serial key "FMDataManager", so one call's root URL is
 * not replaced by another call before its request goes out.
 */
package com.prinomex.manager;

import android.app.Activity;

import com.prinomex.bean.HotAlbums;
import com.prinomex.bean.PaidAlbums;
import com.prinomex.bean.PaidCategories;
import com.prinomex.bean.Response;
import com.prinomex.bean.TrackAmount;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.UserUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.rest.spring.annotations.RestService;

@EBean
public class FMDataManager extends BaseBusinessManager {

    @RestService
    UserMethod userMethod;

    @Bean
    CCXRestErrorHandler restErrorHandler;

    /**
     * This is null when the manager is built from a context that is not an Activity, and
     * getActivity then returns null.
     */
    @RootContext
    Activity rootActivity;

    @Override
    Activity getActivity() {
        return rootActivity;
    }


    /**
     * Runs once after injection, so failures from every request below go to restErrorHandler.
     */
    @AfterInject
    void setupRestHandler() {
        userMethod.setRestErrorHandler(restErrorHandler);
    }

    @Background(serial = "FMDataManager")
    public void getAlbumsByPaidCategoryId (final IDataCallBack<PaidAlbums> callback ,final long categoryId ,final int pageIndex){
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_boutique_album"));
        Response<PaidAlbums> paidAlbums = userMethod.getAlbumsByPaidCategoryId(UserUtil.getCurrentUserID(),categoryId,pageIndex);
        notifyResponse(callback, paidAlbums);
    }

    @Background(serial = "FMDataManager")
    public void  getBoughtAlbum (final IDataCallBack<PaidAlbums> callback ){
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_bought_album"));
        Response<PaidAlbums> paidAlbums = userMethod.getBoughtAlbums(UserUtil.getCurrentUserID());
        notifyResponse(callback, paidAlbums);
    }


    @Background(serial = "FMDataManager")
    public void getBoughtTracks(final IDataCallBack<TrackAmount> callback,final long albumId){
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_bought_tracks"));
        Response<TrackAmount> trackAmount = userMethod.getPaidAlbumsTrackAmount(UserUtil.getCurrentUserID(),albumId);
        notifyResponse(callback, trackAmount);
    }


    @Background(serial = "FMDataManager")
    public void getHotBoutique (final IDataCallBack<HotAlbums> callback){
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_hot_boutique"));
        Response<HotAlbums> hotAlbums = userMethod.getHotBoutique(UserUtil.getCurrentUserID());
        notifyResponse(callback, hotAlbums);
    }

    /**
     * byId is forwarded as given, together with the current user id.
     */
    @Background(serial = "FMDataManager")
    public void getPaidCategory (final IDataCallBack<PaidCategories> callback,String byId){
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_boutique_class"));
        Response<PaidCategories> categories = userMethod.getPaidCategory(UserUtil.getCurrentUserID(),byId);
        notifyResponse(callback, categories);
    }

    @Background(serial = "FMDataManager")
    public void getPayAlbumsRank(final IDataCallBack<PaidAlbums> callback){
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_hot_boutique"));
        Response<PaidAlbums> albums = userMethod.getPaidAlbumsRank(UserUtil.getCurrentUserID());
        notifyResponse(callback, albums);
    }

}
