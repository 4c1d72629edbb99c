/*
 * Hosts TabRecommendFragment under a custom title bar with two right-side icons; one opens the
 * user's tag page and any other right-side click goes to the fragment.
 */
package com.prinomex.ui;

import android.view.View;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.ui.fragment.TabRecommendFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;

@EActivity(R.layout.activity_new_friend)
public class NewFriendActivity extends BaseActivity {
    @FragmentById
    TabRecommendFragment tabRecommendFragment;

    @AfterViews
    void setupTitleBar(){
        initCustomTitleBar("遇见", true, R.drawable.action_text_my_tag,R.drawable.icon_prop_pay, -1,false);
    }

    @Override
    public void clickRight(View v) {
        if (v.getId() == R.id.btn1) {//My Tags
            MyTagsActivity_.intent(this).start();
        } else {
            tabRecommendFragment.clickRight(v);
        }
    }
}
