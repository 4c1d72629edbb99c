/*
 * Shows the current user's push-notice history in a pull-to-refresh list, loading pages of 20 from
 * the server and deleting notices after a confirmation dialog. A pull on the header calls
 * loadNotices(true), which replaces the list. A pull on the footer calls loadNotices(false), which
 * appends. Both run off the main thread, and their results come back through onGetNoticeResult on
 * the main thread, which updates the adapter, footer visibility and title bar. Deletion follows
 * the same background-then-UI path through deleteNotices and onDeleteNoticeResult. Both requests
 * share the one userMethod client, so each sets its own root URL first.
 */
package com.prinomex.ui;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.Notice;
import com.prinomex.bean.NoticeData;
import com.prinomex.bean.PushBean;
import com.prinomex.bean.Response;
import com.prinomex.dao.User;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.system.PushNotifier;
import com.prinomex.ui.adapter.NoticeAdapter;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.PullToRefreshView;
import com.prinomex.util.ToastMaster;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_notice_list)
public class NoticesActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    @ViewById PullToRefreshView refreshView;

    @ViewById ListView listView;

    /**
     * Holds every loaded page; the Push_id of its last item is the cursor sent for the next page.
     */
    @Bean NoticeAdapter adapter;

    @RestService UserMethod userMethod;

    @Bean CCXRestErrorHandler restErrorHandler;

    @AfterViews void afterViews(){
        // Cancels the status-bar notification posted with id 0 once the list is opened.
        NotificationManager mNotificationManager =  (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        mNotificationManager.cancel(0);

        // The title bar starts without the delete-all icon; that icon is added only after a
        // refresh returns notices.
        initCustomTitleBar(getString(R.string.target_function_notice), true, -1, -1, -1, false);
        listView.setAdapter(adapter);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        // Only pull-down is enabled until a response shows the server holds more notices than are
        // loaded.
        refreshView.isAllowDisplayHeader(true);
        refreshView.isAllowDisplayFooter(false);
        // Opens the refresh header straight away, without waiting for the user to pull.
        refreshView.openRefreshView();
    }

    @ItemClick void onNoticeItemClick(Notice notice){
    }

    @Background void loadNotices(boolean isRefresh){

        // The root URL is looked up by key on every call because deleteNotices points the same
        // client at another endpoint.
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_push_log_by_user"));
        userMethod.setRestErrorHandler(restErrorHandler);
        // Sends cursor 0 for a header refresh or an empty list, and otherwise the last loaded
        // Push_id; for example, 20 items ending at Push_id 512 send 512 as lastId.
        long lastId = 0;
        if(adapter.getCount() > 0 && isRefresh == false)
            lastId = adapter.getItem(adapter.getCount() -1).Push_id;

        // The page size is fixed at 20, and the response goes straight to onGetNoticeResult even
        // when it is null.
        Response<NoticeData> remoteData = userMethod.getNotice(UserUtil.getCurrentUserID(), 20, lastId);
        onGetNoticeResult(remoteData, isRefresh);
    }

    @Background void deleteNotices(String id){

        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Delete_push_log"));
        userMethod.setRestErrorHandler(restErrorHandler);
        User user = UserUtil.getCurrentUser();
        // The id comes from the dialog: the positive button sends an empty string and the negative
        // button sends "X".
        Response<Object> remoteData = userMethod.deleteNotice(user.getID(), id, UserUtil.getmp());
        onDeleteNoticeResult(remoteData, id);
    }

    private void clearNewNoticeFlag(){

        {if(UserUtil.getCurrentUser()!=null)CCXUtil.savePara(this, UserUtil.getCurrentUserID() + "HAVE_A_NEW_NOTICE", "");}
        // Tells eventBus subscribers that the new-notice flag changed.
        eventBus.post(CCXEvent.GeneralEvent.EVENT_NOTICE_TAG_CHANGED);
    }

    private void showDeleteAllDialog(){

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.tips_title);
        dialog.setMessage(R.string.tips_delete_all_message);
        // Buttons and ids are paired as written. Only the empty id sent from this button makes
        // onDeleteNoticeResult reopen the refresh header after success.
        dialog.setPositiveButton(R.string.tips_btn_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The progress bar stays up until onDeleteNoticeResult dismisses it.
                progressBar.show();
                deleteNotices("");
            }
        });
        dialog.setNegativeButton(R.string.tips_btn_yes_1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                progressBar.show();
                deleteNotices("X");
            }
        });
        dialog.show();
    }

    @UiThread public void onDeleteNoticeResult(Response<Object> response, String id){

        progressBar.dismiss();

        // On success the list is emptied whatever id was sent, and the title bar loses its delete
        // icon.
        if(response != null && response.Code == 0){
            ToastMaster.makeText(this, R.string.tips_delete_all_message_success, Toast.LENGTH_LONG, 2);
            adapter.setNotices(null);
            initCustomTitleBar(getString(R.string.target_function_notice), true, -1, -1, -1, false);
            if(TextUtils.isEmpty(id))
                refreshView.openRefreshView();
        }
        else if(response != null)
            ExceptionUtil.handleExceptionCode(response);
    }

    @UiThread void onGetNoticeResult(Response<NoticeData> response, boolean isRefresh) {

        // Both completions are called because one handler serves header and footer loads alike.
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();

        if (response != null && response.Code == 0) {
            // A null payload or an Amount of 0 shows a no-more toast and returns early. That skips
            // the flag clearing, the footer update and the empty-list title reset at the end.
            if (response.getData() == null || response.getData().Amount == 0) {
                ToastMaster.makeText(this, R.string.tips_no_more, Toast.LENGTH_LONG, 2);
                return;
            }
            // Reaching this line means notices arrived, so the new-notice flag is cleared.
            clearNewNoticeFlag();

            int amount = response.getData().Amount;
            if (isRefresh) {
                initCustomTitleBar(getString(R.string.target_function_notice), true, R.drawable.v2_delete_all_notice, -1, -1, false);
                adapter.setNotices(response.getData().Messages);
            } else{
                adapter.addNotices(response.getData().Messages);
            }

            // Amount is compared with everything loaded so far. With Amount 45, 20 loaded shows
            // the footer and 45 loaded hides it; a smaller Amount leaves the footer as it was.
            if (amount == adapter.getCount()){
                refreshView.isAllowDisplayFooter(false);
            }else if(amount > adapter.getCount()){
                refreshView.isAllowDisplayFooter(true);
            }
        }
        else if(response == null)
            ToastMaster.makeText(this, R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);
        else
            ExceptionUtil.handleExceptionCode(response);

        // Any path that leaves the list empty drops the delete-all icon again.
        if(adapter.getCount() == 0)
            initCustomTitleBar(getString(R.string.target_function_notice), true, -1, -1, -1, false);
    }

    @Override
    public void clickRight(View view){
        showDeleteAllDialog();
    }

    /**
     * Reads the Notice stored as the view's tag and, when its Click field is non-empty, passes it
     * to PushNotifier as a push message built from its title, description and Json.
     */
    public void clickTitle(View v) {

        Notice notice = (Notice) v.getTag();

        if (notice != null) {
            if (TextUtils.isEmpty(notice.Click) == false) {

                PushBean bean = new PushBean();
                bean.title = notice.Title;
                bean.description = notice.Description;
                bean.custom_content = notice.Json;

                if(bean.custom_content!= null){
                    // Adds the notice type under "T" only when Json exists; a null Json is passed
                    // on unchanged.
                    bean.custom_content.put("T", notice.Type);
                }
                // Message.obtain takes a pooled message; handlePushMessage receives what 0 and the
                // PushBean in obj.
                Message message = Message.obtain();
                message.what = 0;
                message.obj = bean;
                PushNotifier.handlePushMessage(message, this, (NotificationManager) this.getApplicationContext().getSystemService(NOTIFICATION_SERVICE), 1, true);
            }
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadNotices(false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadNotices(true);
    }
}
