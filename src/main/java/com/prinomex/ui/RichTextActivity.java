package com.prinomex.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.GroupBounties;
import com.prinomex.manager.XYQManager;
import com.prinomex.util.CCXUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_rich_text)
public class RichTextActivity extends BaseActivity {
    @Bean
    XYQManager xyqManager;
    @ViewById
    ImageView image;
    @ViewById
    TextView title;
    @ViewById
    LinearLayout container;
    @Extra
    int contentType;

    /**
     * The top margin is written to params after they are attached; this still applies because the
     * same params object is referenced and the view is not yet laid out.
     */
    private ImageView createImageView(String url, boolean needTopMargin) {
        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(params);

        if (needTopMargin) {
            // The first item gets 4dp and later items 10dp, so spacing only grows between items.
            params.topMargin = CCXUtil.dip2px(this, 10);
        } else {
            params.topMargin = CCXUtil.dip2px(this, 4);
        }
        Glide.with(this).load(url).into(imageView);

        return imageView;
    }

    private TextView createTextView(String text, boolean needTopMargin) {
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setPadding(6, 6, 6, 6);
        textView.setLineSpacing(2f, 1f);
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#58576F"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        if (needTopMargin) {
            params.topMargin = CCXUtil.dip2px(this, 10);
        } else {
            params.topMargin = CCXUtil.dip2px(this, 4);
        }

        return textView;
    }

    private String getSectionTitle() {
        if (contentType == 0) {
            return "人气值说明";
        }
        return "说明";
    }

    /**
     * Only contentType 0 has a known key; any other value requests with an empty key.
     */
    private String getContentKey() {
        if (contentType == 0) {
            return "Get_popularity_desc";
        }
        return "";
    }

    /**
     * Returns without touching the title when the detail list is null or empty, leaving the
     * layout's default title.
     */
    private void renderBounties(GroupBounties bounties) {
        ArrayList<GroupBounties.GroupBounty> list = bounties.Detail;
        if (list == null || list.isEmpty()) {
            return;
        }

        title.setText(bounties.Title);

        for (int i = 0, size = list.size(); i < size; i++) {
            GroupBounties.GroupBounty b = list.get(i);
            // Type must not be null for any item; types other than "I" and "T" are skipped without
            // a view.
            String type = b.Type;
            if (type.equals("I")) {
                // i != 0 gives every item except the first the larger top margin.
                container.addView(createImageView(b.Content, i != 0));
            } else if (type.equals("T")) {
                container.addView(createTextView(b.Content, i != 0));
            }
        }

        ArrayList<GroupBounties.GroupRank> rankList = bounties.Group_rank;
        if (rankList != null && rankList.isEmpty()) {

        }

    }

    @AfterViews
    void loadContent() {
        initCustomTitleBar(getSectionTitle(), true, -1, -1, -1, false);
        Glide.with(this).load("file:///android_asset/article_bg/2_古典祥纹.jpg").into(image);

        // The progress bar is dismissed in both callbacks, so every outcome hides it; a null body
        // on success is shown as a data error.
        progressBar.show();
        xyqManager.getRichText(new IDataCallBack<GroupBounties>() {
            @Override
            public void onSuccess(GroupBounties bounties) {
                dismissProgressDialog();
                if (bounties == null) {
                    showWarnToastLong("数据异常，请稍后再试！");
                    return;
                }

                renderBounties(bounties);
            }

            @Override
            public void onError(int code, String msg) {
                dismissProgressDialog();
                // An error with an empty message closes the progress bar silently.
                if (!TextUtils.isEmpty(msg)) {
                    showWarnToastLong(msg);
                }
            }
        }, getContentKey());
    }
}
