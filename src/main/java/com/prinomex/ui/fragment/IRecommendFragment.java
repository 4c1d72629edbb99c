/*
 * Displays a list of recommended users and offers a share menu. onActivityCreated creates the
 * adapter and makes each row open that user's home screen. onDataChanged stores the Recommendation
 * it is given, and refreshViews then binds that data to the list and text views. The share button
 * lazily builds a SharePopup whose listener sends the chosen platform to shareTo. shareTo reads
 * its share text from SystemSettingManager and passes it to ShareHelper or to the contact picker.
 * refreshViews and markBountyGet both read the stored Recommendation, so onDataChanged must have
 * delivered one first.
 */
package com.prinomex.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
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
import com.prinomex.ui.XYQHomeActivity_;
import com.prinomex.ui.adapter.RecommendListAdapter;
import com.prinomex.util.ToastMaster;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_i_recommenders)
public class IRecommendFragment extends BaseFragment {
    @ViewById
    ListView listView;
    @ViewById
    TextView descView;
    @ViewById
    TextView topDescView;
    @ViewById
    TextView tipsView;


    /**
     * Created in onActivityCreated; until then it is null.
     */
    private RecommendListAdapter adapter;
    /**
     * The last value delivered to onDataChanged.
     */
    private Recommendation recommendation;

    private SharePopup sharePopup;
    /**
     * The popup is built once and then reused, but its listener and state are set again before
     * each showing; it is anchored to the bottom of the list's parent view.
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
        sharePopup.showAtLocation(((View)listView.getParent()), Gravity.BOTTOM, 0, 0);
    }


    /**
     * A null or empty Recommended list hides the list, but both description texts are still set.
     * topDescView is only ever made visible here, and only markBountyGet hides it.
     */
    private void refreshViews() {
        if (recommendation.Recommended == null
                || recommendation.Recommended.isEmpty()) {
            listView.setVisibility(View.GONE);
        } else {
            adapter.setRecommendedLists(recommendation.Recommended);
            if (recommendation.needShowTopTips()) {
                topDescView.setVisibility(View.VISIBLE);
            }
            listView.setVisibility(View.VISIBLE);
        }
        descView.setText(recommendation.Recomm_desc);
        tipsView.setText(recommendation.Recomm_desc_bottom);
    }


    @Override
    public void onDataChanged(Object... objs) {
        // Calls that come before the views are injected, or that carry no arguments, are ignored;
        // only objs[0] is read, and it is cast to Recommendation.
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
            // The picker is started through the hosting activity, so the result goes to the
            // activity's onActivityResult with request code 9, not to this fragment.
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            getActivity().startActivityForResult(intent, 9);
        }
        catch (Exception e) {
            // This is reached when no app can handle the pick intent, for example.
            ToastMaster.makeText(getContext(),R.string.tips_no_support_contact,Toast.LENGTH_LONG,1);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // activity is inherited from BaseFragment.
        adapter = new RecommendListAdapter(activity);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adaperView, View view, int i, long id) {

                // The tapped position indexes the adapter's current list; that entry's ID and Name
                // open its home screen.
                RecommendedList recommend = adapter.getItem(i);
                XYQHomeActivity_.intent(activity).userId(recommend.ID)
                        .userName(recommend.Name).start();
            }

        });

    }

    /**
     * Marks the entry, redraws the list, and hides the top description once needShowTopTips
     * reports false. It needs a Recommendation from onDataChanged and never shows the view again.
     */
    public void markBountyGet(RecommendedList recommend) {
        recommend.Bounty_get = "X";
        adapter.notifyDataSetChanged();
        if (!recommendation.needShowTopTips()) {
            topDescView.setVisibility(View.GONE);
        }
    }

    @Click
    void onShareClicked() {
        // Any exception raised while showing the popup is printed and swallowed, so a tap never
        // crashes the screen.
        try {
            showSharePopup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void shareTo(final SharePlatform sharePlatform) {
        // title is used only by the QZONE branch.
        String title = getString(R.string.app_name);
        String ShareShortName = SystemSettingManager.getUrlByKey("Share_title");
        String ShareDesc = SystemSettingManager.getUrlByKey("Share_word");
        String ShareLog = SystemSettingManager.getUrlByKey("Share_logo");
        String url = SystemSettingManager.getUrlByKey("Share_tecent");
        // If the "Share_tecent" setting is empty or missing, a fixed default address becomes both
        // the link and the final URL argument.
        if(TextUtils.isEmpty(url))
            url = "http://www.app-home.example";

        switch(sharePlatform){
            case QZONE:
                ShareHelper.shareUnsupported(ShareShortName,url, ShareDesc, ShareLog, title,url);
                break;
            case QQ:
                ShareHelper.shareQq(ShareShortName,url, ShareDesc, ShareLog);
                break;
            // SINA_WEIBO and XYQ open the contact picker instead of sharing through ShareHelper.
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
