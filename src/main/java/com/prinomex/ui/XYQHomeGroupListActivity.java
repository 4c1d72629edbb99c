/*
 * Shows the groups a given user manages in a sticky-header list. Once views are bound, it compares
 * the target user with the signed-in user to pick the title and the adapter mode. It then shows
 * the progress dialog and requests the managed groups. The callback closes the dialog and either
 * fills the adapter, clears it, or shows a warning.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.GroupItem;
import com.prinomex.bean.JoinedGroup;
import com.prinomex.manager.XXZManager;
import com.prinomex.ui.adapter.GroupListAdapter;
import com.prinomex.util.UserUtil;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@EActivity(R.layout.activity_my_group)
public class XYQHomeGroupListActivity extends BaseActivity {

    private GroupListAdapter adapter;

    @Bean
    XXZManager xxzManager;

    /**
     * Read from the launching intent's extras and compared with the current user id to decide
     * whether the list belongs to the viewer.
     */
    @Extra
    long targetUserId;

    @ViewById
    StickyListHeadersListView listView;

    @ViewById
    TextView emptyView;

    @AfterViews
    void initView() {
        MobclickAgent.onEvent(this, "event_g_to_group_list");

        // Example: a current id of 42 with a targetUserId of 42 gives the first title and an
        // adapter built with true; any other target id gives the second title and false.
        boolean isMine = (UserUtil.getCurrentUserID() == targetUserId);
        initCustomTitleBar(isMine ? "我管理的小组" : "他管理的小组", true, -1, -1, -1, false);
        adapter = new GroupListAdapter(this, isMine);
        listView.setAdapter(adapter);

        // The dialog shown here is closed in both callback paths, success and error.
        progressBar.show();
        loadGroupList();
    }

    private void loadGroupList() {
        xxzManager.getManageGroup(new IDataCallBack<JoinedGroup>() {
                                      @Override
                                      public void onSuccess(JoinedGroup joinedGroup) {
                                          progressBar.dismiss();
                                          // There are three outcomes: a non-empty list is shown, a
                                          // non-null response with a null or empty list clears the
                                          // adapter, and a null response is reported as a system
                                          // error.
                                          if (joinedGroup != null && joinedGroup.Group_list != null && !joinedGroup.Group_list.isEmpty()) {
                                              showGroups(joinedGroup.Group_list);
                                          } else {
                                              if (joinedGroup != null) {
                                                  showGroups(null);
                                              } else {
                                                  showWarnToastLong("系统异常，请稍后再试！");
                                              }
                                          }
                                      }


                                      @Override
                                      public void onError(int code, String message) {
                                          if (!TextUtils.isEmpty(message))
                                              showWarnToastLong(message);
                                          progressBar.dismiss();
                                      }
                                  }
                ,
                targetUserId);
    }

    private void showGroups(ArrayList<GroupItem> groups) {
        // The empty view is hidden only when groups arrive; on an empty result it keeps its
        // current visibility.
        if (groups != null && !groups.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            adapter.setGroups(groups);
        } else {
            adapter.clearGroups();
        }
    }
}
