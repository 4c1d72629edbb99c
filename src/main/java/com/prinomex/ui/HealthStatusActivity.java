/*
 * Shows a grid of discomfort keywords the user can tap, then submits the picked keywords together
 * with any typed text. On start, setupPage loads the list on a background thread when the network
 * is up, and otherwise reads it straight from the local cache. showItems renders either source
 * into itemContainer through HealthStatusManager. Taps land in selectItem, which flips each cell's
 * tag and style and keeps selectedItems in step. submitFeedback passes that list and the typed
 * text to the manager, then closes the page.
 */
package com.prinomex.ui;

import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.IntStringBean;
import com.prinomex.bean.Response;
import com.prinomex.manager.HealthStatusManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.CacheUtil;
import com.prinomex.util.ToastMaster;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_health_status)
public class HealthStatusActivity extends BaseActivity {

    @RestService
    UserMethod userService;
    @Bean
    CCXRestErrorHandler restErrorHandler;
    @Bean
    HealthStatusManager healthStatusManager;
    @ViewById
    LinearLayout itemContainer;
    @ViewById
    TextView submitButton;
    @ViewById
    EditText otherInput;
    private List<String> selectedItems;

    /**
     * Builds a color state list from an XML resource and applies it as the text color. Any failure
     * while parsing is printed, and the view keeps its previous color.
     */
    private void applyXmlTextColor(int colorResourceId, TextView view) {
        try {
            XmlResourceParser xrp = getResources().getXml(colorResourceId);
            view.setTextColor(ColorStateList.createFromXml(getResources(), xrp));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @AfterViews
    protected void setupPage() {
        // selectedItems must exist before any tap or submit, because selectItem and submitFeedback
        // use it without a null check.
        selectedItems = new ArrayList<>();
        initCustomTitleBar(getString(R.string.sport_uncomfortable_title), true, -1, -1, -1, false);
        userService.setRestErrorHandler(restErrorHandler);
        // When offline, the network call is skipped and showItems(null) falls back to whatever
        // list an earlier successful load cached.
        if (CCXUtil.isNetworkAvailable(this)) {
            progressBar.show();
            loadKeywordsInBackground();
        } else {
            showItems(null);
        }
    }

    @UiThread
    void showItems(List<IntStringBean> items) {
        progressBar.cancel();
        // A null list means there is no fresh data, so the copy cached under "IntStringBean" is
        // tried. If that is also absent, the container stays empty.
        if (items == null) {
            items = (List<IntStringBean>) CacheUtil.getDataFromCache(this, "IntStringBean");
        }
        if (items == null) {
            return;
        }
        healthStatusManager.initItems(itemContainer, items);
        itemContainer.requestLayout();
    }

    @UiThread
    public void showNetworkError() {
        progressBar.cancel();
        ToastMaster.makeText(this, R.string.network_no, Toast.LENGTH_LONG,
                1);
    }

    @Background
    void loadKeywordsInBackground() {
        userService
                .setRootUrl(SystemSettingManager
                        .getUrlByKey("Get_uncomfortable_keywords"));
        Response response = userService.getUncomfortableKeyword();
        // Only a non-null response with Code 0 counts as success. The list is shown and then
        // written to the same cache key that showItems reads when offline.
        if (response != null && response.Code == 0) {
            showItems((List<IntStringBean>) response.getData());
            CacheUtil.saveDataToCache(this, "IntStringBean", response.getData());
        } else {
            // On failure the error toast appears first, and then the cached list, if any, is
            // displayed instead.
            showNetworkError();
            showItems(null);
        }
    }

    @Click
    void submitFeedback() {
        String other = otherInput.getText().toString();
        // Submitting needs at least one picked keyword or some typed text. With both empty, a hint
        // is shown and the page stays open.
        if (TextUtils.isEmpty(other) && selectedItems.isEmpty()) {
            showToastById(R.string.tips_select_item_or_input, Toast.LENGTH_LONG);
            return;
        }
        // Without network the user is only told the data was queued. The submit call below still
        // runs and the page still closes.
        if (!CCXUtil.isNetworkAvailable(this)) {
            ToastMaster.makeText(HealthStatusActivity.this, "数据已加入到后台自动提交系统",
                    Toast.LENGTH_LONG, 2);
        }
        healthStatusManager.submit(selectedItems, other);
        finish();
    }

    public void selectItem(View view) {
        TextView itemView = (TextView) view;
        String content = itemView.getText().toString();
        // The view tag marks selection state: "selected" means selected; anything else (the cell's
        // keyword entity at first, null after a deselect) means unselected. Each tap flips it.
        Object tag = view.getTag();
        // Unselected to selected adds the cell's text to selectedItems and applies the orange
        // style. Selected to unselected removes one matching string, restores the default style
        // and clears the tag.
        if (!"selected".equals(tag)) {
            applyXmlTextColor(R.drawable.btn_orange_text_selector, itemView);
            itemView.setTextColor(Color.parseColor("#ff966a"));
            selectedItems.add(content);
            itemView.setTag("selected");
            itemView.setBackgroundResource(R.drawable.btn_orange_text_selector);
        } else {
            selectedItems.remove(content);
            applyXmlTextColor(R.drawable.btn_text_selector, itemView);
            itemView.setBackgroundResource(R.drawable.btn_text_selector);
            itemView.setTag(null);
        }
    }
}
