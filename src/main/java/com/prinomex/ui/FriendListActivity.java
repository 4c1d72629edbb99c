/*
 * Shows a friend list fetched through PrivateMsgManager in a ListView, with a footer explaining
 * who appears there. Once views are bound, initData sets the title bar, builds the list and
 * requests the friends, hiding the progress indicator on either outcome. Tapping a row opens that
 * friend's home page, and the title bar's right button opens the block list.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.BlockUserBean;
import com.prinomex.bean.BlockUserList;
import com.prinomex.manager.PrivateMsgManager;
import com.prinomex.ui.adapter.FriendListAdapter;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_friend_list)
public class FriendListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @ViewById
    ListView listView;

    private FriendListAdapter adapter;

    @Bean
    PrivateMsgManager privateMsgManager;

    /**
     * The footer is added before setAdapter because older ListView releases reject addFooterView
     * once an adapter is set.
     */
    private void initListView() {
        adapter = new FriendListAdapter(this);
        TextView footer = (TextView)LayoutInflater.from(this).inflate(R.layout.item_empty, null, false);
        footer.setText("和您聊过天或者相互关注的心友，都会在您的好友列表之中，除非您将他加入了黑名单。");
        listView.addFooterView(footer);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @AfterViews
    void initData() {
        initCustomTitleBar("好友列表", true, R.drawable.icon_text_block, -1, -1, false);

        initListView();
        progressBar.show();
        // The progress indicator is dismissed in both callbacks so it cannot stay on screen; null
        // data leaves only the footer visible.
        privateMsgManager.requestFriendList(new IDataCallBack<BlockUserList>() {
            @Override
            public void onSuccess(BlockUserList data) {
                progressBar.dismiss();
                if (data != null) {
                    adapter.addFriends(data.List);
                }
            }

            @Override
            public void onError(int code, String message) {
                progressBar.dismiss();
                // Blank error messages are not toasted, so such a failure only hides the progress
                // indicator.
                if (!TextUtils.isEmpty(message))
                    showTipsToastLong(message);
            }
        });
    }

    @Override
    public void clickRight(View v) {
        MobclickAgent.onEvent(this, "event_target_go_to_block_list_from_friend");
        BlockListActivity_.intentBuilder(this).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter may yield no bean for a position, and such a tap is ignored; otherwise the
        // friend's ID and Name go to the home page builder.
        BlockUserBean userBean = adapter.getItem(position);
        if (userBean == null) return;
        XYQHomeActivity_.intent(this).userId(userBean.ID).userName(userBean.Name).start();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
