/*
 * Lists who has shared the item identified by targetId. setupViews sets the title, attaches an
 * empty adapter, shows a progress indicator and asks xyqManager for the share users. The callback
 * then fills either the list or an explanatory empty view. Tapping a row opens XYQHomeActivity_
 * for that user.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.ShareUsersResult;
import com.prinomex.bean.UserInfo;
import com.prinomex.manager.XYQManager;
import com.prinomex.ui.adapter.AdapterForShareUsersList;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 将文章分享到微信的用户列表
 */
@EActivity(R.layout.activity_favours_list)
public class ShareUsersActivity extends BaseActivity {

    /**
     * Item identifier passed to getShareUsers; the Intent extra that fills it is keyed ofId, not
     * targetId.
     */
    @Extra
    long targetId;

    @ViewById
    ListView userList;

    @ViewById
    TextView emptyView;

    @Bean
    XYQManager xyqManager;

    AdapterForShareUsersList userAdapter;

    @AfterViews
    void setupViews() {

        initCustomTitleBar("分享人列表", true, -1, -1, -1, false);

        userAdapter = new AdapterForShareUsersList(this);
        userList.setAdapter(userAdapter);

        // Both callbacks dismiss the progress dialog, so it stays up only until the request
        // answers.
        progressBar.show();
        xyqManager.getShareUsers(new IDataCallBack<ShareUsersResult>() {
            @Override
            public void onSuccess(@Nullable ShareUsersResult o) {
                dismissProgressDialog();
                // A null result, a null list or an empty list all take the empty-view branch with
                // the fixed message.
                if (o!= null && o.Share_list != null
                        && !o.Share_list.isEmpty()) {

                    userList.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);

                    userAdapter.setUsers(o.Share_list);
                }
                else {
                    userList.setVisibility(View.GONE);
                    emptyView.setText("还没有心友将本文分享到微信哦，赶快做第一个分享的心友吧！\n\n注：您分享的文章在微信内每被一位微信网友打开并阅读，您都将获得10积分哦！其他微信网友如果继续分享，可能带来产生爆炸性的阅读量哦！");
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int i, String s) {
                dismissProgressDialog();
                // An empty error message shows no toast, and the list and empty view keep their
                // current visibility.
                if (!TextUtils.isEmpty(s)) {
                    showWarnToastLong(s);
                }
            }
        }, targetId);

        userList.setOnItemClickListener((parent, view, position, id) ->
                onItemClick(parent, view, position, id));
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes the adapter's data, and that user's ID and Name open the
        // user's home screen.
        UserInfo user = userAdapter.getItem(position);

        XYQHomeActivity_.intent(this)
                .userId(user.ID).userName(user.Name)
                .start();
    }
}
