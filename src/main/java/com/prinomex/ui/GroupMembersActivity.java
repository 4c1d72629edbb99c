/*
 * Shows a group's members in a sticky-header list and opens a member's home page on tap. The
 * GroupDetail arrives as an intent extra, and once views are bound its header-grouped data feeds a
 * MemberAdapter. clickUserInfo reads the UserInfo stored under the tag_second tag of the clicked
 * row.
 */
package com.prinomex.ui;

import android.view.View;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.GroupDetail;
import com.prinomex.bean.UserInfo;
import com.prinomex.ui.adapter.MemberAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@EActivity(R.layout.activity_xxz_members)
public class GroupMembersActivity extends BaseActivity {

    @Extra
    GroupDetail groupDetail;

    @ViewById
    protected StickyListHeadersListView membersList;

    @AfterViews
    void afterViews() {
        initCustomTitleBar("核心成员", true, -1, -1, -1, false);
        // Needs the detail extra; without it groupDetail is still null here.
        MemberAdapter adapter = new MemberAdapter(this, groupDetail.covertHeaderData());
        membersList.setAdapter(adapter);
    }

    public void clickUserInfo(View v) {
        final UserInfo info = (UserInfo) v.getTag(R.id.tag_second);
        XYQHomeActivity_.intent(this).userId(info.ID).userName(info.Name).start();
    }

}
