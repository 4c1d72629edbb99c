package com.prinomex.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.prinomex.bean.SMSRecommendRequest;
import com.prinomex.bean.UserContactsRequest;
import com.prinomex.bean.UserContactsResponse;
import com.prinomex.bean.UserInfo;
import com.prinomex.bean.UserInfoResult;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.UserUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * Finding users by phone or profile, and matching the phone's contacts with users.
 */
@EBean
public class ContactManager extends BaseBusinessManager {

    @RootContext
    Activity rootActivity;
    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler restErrorHandler;

    @AfterInject
    void afterInject() {
        userMethod.setRestErrorHandler(restErrorHandler);
    }

    @Override
    Context getActivity() {
        return rootActivity;
    }

    /**
     * The user registered with this phone number; a user with ID 0 if there is none.
     */
    @Background
    public void findXY(IDataCallBack<UserInfo> callback, String cellphone) {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_user_by_phone"));
        handleResponse(callback, userMethod.findXY(cellphone), true);
    }

    @Background
    public void findXY(IDataCallBack<UserInfoResult> callback, String index, String gender, String age, String single) {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_find_xy"));
        // UserMethod_ sends the third argument as Gender, the fourth as Age and the fifth as Single
        handleResponse(callback, userMethod.findXY(UserUtil.getCurrentUserID(), index, gender, age, single), true);
    }

    /**
     * The user with this phone, or the SMS text to invite it.
     */
    @Background
    public void getUserInfoByPhone(IDataCallBack<UserInfo> callback, SMSRecommendRequest request) {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_sms_recommend"));
        handleResponse(callback, userMethod.postSMSRecommend(request), true);
    }

    @Background
    public void hasReadContactPermission(IDataCallBack<Boolean> callback, Context context) {
        postResult(callback, true, ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED, "", 0, true);
    }

    @Background
    public void readContacts(IDataCallBack<ArrayList<UserContactsRequest.ContactsBean>> callback, Context context) {
        ArrayList<UserContactsRequest.ContactsBean> contacts = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                UserContactsRequest.ContactsBean bean = new UserContactsRequest.ContactsBean();
                bean.Name = cursor.getString(0);
                bean.Phone = cursor.getString(1) == null ? "" : cursor.getString(1).replaceAll("[^0-9]", "");
                contacts.add(bean);
            }
        } catch (Exception e) {
            postResult(callback, false, null, e.getMessage(), 999, true);
            return;
        }
        postResult(callback, true, contacts, "", 0, true);
    }

    /**
     * Uploads the contacts; with Find "X" the server answers which of them are users.
     */
    @Background
    public void submitContact(IDataCallBack<UserContactsResponse> callback, UserContactsRequest requestBean) {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_contacts"));
        handleResponse(callback, userMethod.matchContacts(requestBean), true);
    }

    /**
     * Uploads the phone's contacts (when they may be read) after an invitation was sent.
     */
    public void toggleSubmitContact(boolean needSubmit) {
        if (!needSubmit || rootActivity == null) {
            return;
        }
        hasReadContactPermission(new IDataCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean granted) {
                if (Boolean.TRUE.equals(granted)) {
                    readContacts(new IDataCallBack<ArrayList<UserContactsRequest.ContactsBean>>() {
                        @Override
                        public void onSuccess(ArrayList<UserContactsRequest.ContactsBean> contacts) {
                            UserContactsRequest request = new UserContactsRequest();
                            request.ID = UserUtil.getCurrentUserID();
                            request.Find = "";
                            request.Contacts = contacts;
                            submitContact(null, request);
                        }

                        @Override
                        public void onError(int code, String message) {
                        }
                    }, rootActivity);
                }
            }

            @Override
            public void onError(int code, String message) {
            }
        }, rootActivity);
    }

    /**
     * The rows of the contacts screen: the contacts who are users (UserInfo with Contact_name),
     * then the other contacts.
     */
    public List<Object> getUiData(ArrayList<UserContactsRequest.ContactsBean> contacts, UserContactsResponse filteredContacts) {
        List<Object> list = new ArrayList<>();
        Set<String> userPhones = new HashSet<>();
        if (filteredContacts != null && filteredContacts.Users != null) {
            for (UserInfo user : filteredContacts.Users) {
                userPhones.add(user.Phone_no);
                if (TextUtils.isEmpty(user.Contact_name)) {
                    for (UserContactsRequest.ContactsBean contact : contacts) {
                        if (TextUtils.equals(contact.Phone, user.Phone_no)) {
                            user.Contact_name = contact.Name;
                        }
                    }
                }
                list.add(user);
            }
        }
        for (UserContactsRequest.ContactsBean contact : contacts) {
            if (!userPhones.contains(contact.Phone)) {
                list.add(contact);
            }
        }
        return list;
    }
}
