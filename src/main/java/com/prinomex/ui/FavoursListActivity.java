/*
 * Shows the users who gave likes. A favours list passed as an extra is shown directly; without
 * one, the recent comment likes are fetched through XYQManager, and the result decides whether the
 * list or the empty view is visible. Tapping a row opens that user's home screen.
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
import com.prinomex.bean.FavoursListResult;
import com.prinomex.bean.UserInfo;
import com.prinomex.manager.XYQManager;
import com.prinomex.ui.adapter.FavourAdapter;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_favours_list)
public class FavoursListActivity extends BaseActivity {

    @Extra
    ArrayList<UserInfo> favours;
    @ViewById
    ListView listView;
    @ViewById
    TextView emptyView;

    @Bean
    XYQManager xyqManager;

    @AfterViews
    void afterViews() {
        // Without passed-in favours, the recent favours are loaded from the server
        boolean isAllFavours = isFavoursMissing();

        // The title and the adapter's constructor argument both follow isAllFavours, so the
        // server-loaded case and the passed-in case differ in both.
        String title = isAllFavours ? "收获的点赞" : "点赞列表";
        initCustomTitleBar(title, true, -1, -1, -1, false);

        adapter = new FavourAdapter(this, isAllFavours);
        listView.setAdapter(adapter);


        if (!isAllFavours) {
            // Passed-in data is used as given and visibility is not touched here, so an empty list
            // keeps the visibility set by the layout.
            adapter.setData(favours);
        } else {
            progressBar.show();
            xyqManager.getRecentCommentFavours(new IDataCallBack<FavoursListResult>() {
                @Override
                public void onSuccess(@Nullable FavoursListResult favoursListResult) {
                    dismissProgressDialog();
                    // A null result, null Favours or empty Favours all count as nothing to show
                    // and make emptyView visible instead of the list.
                    if (favoursListResult != null && favoursListResult.Favours != null && !favoursListResult.Favours.isEmpty()) {
                        listView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        adapter.setData(favoursListResult.Favours);
                    } else {
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    // An error only dismisses the dialog and toasts the message if there is one;
                    // the list and empty view keep their current visibility.
                    dismissProgressDialog();
                    if (!TextUtils.isEmpty(message))
                        showWarnToastLong(message);
                }
            });
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfo user = adapter.getItem(position);
                // The tapped user's ID and Name are passed on to XYQHomeActivity_.
                XYQHomeActivity_.intent(FavoursListActivity.this).userId(user.ID).userName(user.Name).start();
            }
        });
    }

    FavourAdapter adapter;

    /**
     * Only a null extra means loading all recent likes from the server; an empty but non-null list
     * still counts as passed in.
     */
    private boolean isFavoursMissing() {
        return favours == null;
    }


}
