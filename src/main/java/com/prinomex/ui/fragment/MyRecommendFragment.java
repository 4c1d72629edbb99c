/*
 * Shows the list of users recommended by the current user, plus a description and a share menu.
 * onActivityCreated attaches a RecommendListAdapter, and onDataChanged stores the incoming
 * Recommendation and binds it through refreshViews. The share button lazily creates a SharePopup.
 * The popup's listener calls shareTo, which builds share content from SystemSettingManager keys
 * and sends it to ShareHelper or to the contact picker. Rows here have no click handler.
 */
package com.prinomex.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.base.BaseFragment;
import com.prinomex.bean.Recommendation;
import com.prinomex.bean.RecommendedList;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.share.ShareClickListener;
import com.prinomex.share.ShareHelper;
import com.prinomex.share.SharePlatform;
import com.prinomex.share.SharePopup;
import com.prinomex.ui.adapter.RecommendListAdapter;
import com.prinomex.util.ToastMaster;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_my_recommenders)
public class MyRecommendFragment extends BaseFragment {

    @ViewById
    ListView listView;
    @ViewById
    TextView descView;


    /**
     * Created in onActivityCreated; until then it is null.
     */
    private RecommendListAdapter adapter;
    /**
     * The last value delivered to onDataChanged, read by refreshViews and onBountyGet.
     */
    private Recommendation recommendation;

    private SharePopup sharePopup;
    /**
     * The popup is created once and reused; its listener is replaced and its state reset before
     * each showing at the bottom of the list's parent.
     */
    private void showSharePopup() {
        if (sharePopup == null) {
            sharePopup = new SharePopup(getActivity());
            sharePopup.setupWindow();
        }
        sharePopup.setShareClickListener(new ShareClickListener() {
            @Override
            public void OnClick(View view, SharePlatform sharePlatform) {
                shareTo(sharePlatform);
            }
        });
        sharePopup.reset();
        sharePopup.showAtLocation(((View)listView.getParent()),
                Gravity.BOTTOM, 0, 0);
    }

    private void refreshViews() {
        // A null or empty list hides the ListView while descView is still updated.
        if (recommendation.Recommended == null
                || recommendation.Recommended.isEmpty()) {
            listView.setVisibility(View.GONE);
        } else {
            adapter.setRecommendedLists(recommendation.Recommended);
            listView.setVisibility(View.VISIBLE);
        }
        descView.setText(recommendation.Recomm_desc);
    }

    /**
     * Marks the given entry and redraws the list; it needs adapter and recommendation set first.
     */
    public void onBountyGet(RecommendedList recommend) {
        recommend.Bounty_get = "X";
        adapter.notifyDataSetChanged();
        recommendation.needShowTopTips();
    }


    @Override
    public void onDataChanged(Object... objs) {
        // Calls made before the views are injected, or with null arguments, are ignored; only the
        // first argument is used.
        if (objs == null || listView == null)
            return;
        recommendation = (Recommendation) objs[0];

        // update the view
        refreshViews();
    }

    public void pickContact()
    {
        try
        {
            // The result returns to the hosting activity's onActivityResult with request code 9.
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            getActivity().startActivityForResult(intent, 9);
        }
        catch (Exception e) {
            // This is reached when starting the picker throws, such as when no contacts app
            // exists.
            ToastMaster.makeText(getContext(),R.string.tips_no_support_contact,Toast.LENGTH_LONG,1);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // activity is inherited from BaseFragment.
        adapter = new RecommendListAdapter(activity);
        listView.setAdapter(adapter);
    }


    @Click
    void onShareClicked() {
        // Failures while showing the popup are only printed.
        try {
            showSharePopup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void shareTo(final SharePlatform sharePlatform) {
        String title = getString(R.string.app_name);
        String ShareShortName = SystemSettingManager.getUrlByKey("Share_title");
        String ShareDesc = SystemSettingManager.getUrlByKey("Share_word");
        // Unlike IRecommendFragment, the logo comes from the "Start_page" setting rather than
        // "Share_logo".
        String ShareLog = SystemSettingManager.getUrlByKey("Start_page");
        String url = SystemSettingManager.getUrlByKey("Share_tecent");
        // An empty or missing "Share_tecent" value falls back to a fixed default address, used
        // both as the link and as the last argument.
        if(TextUtils.isEmpty(url))
            url = "http://www.app-home.example";

        switch(sharePlatform){
            case QZONE:
                ShareHelper.shareUnsupported(ShareShortName,url, ShareDesc, ShareLog, title,url);
                break;
            case QQ:
                ShareHelper.shareQq(ShareShortName,url, ShareDesc, ShareLog);
                break;
            // Both SINA_WEIBO and XYQ open the contact picker instead of sharing.
            case SINA_WEIBO:
                pickContact();
                break;
            case WECHAT:
                ShareHelper.shareWechatWebpage(ShareShortName,url, ShareDesc, ShareLog,url);
                break;
            case WECHAT_MOMENT:
                ShareHelper.shareWechatMomentsWebpage(ShareShortName,url, ShareDesc, ShareLog,url);
                break;
            case XYQ:
                pickContact();
                break;
        }
    }
}
