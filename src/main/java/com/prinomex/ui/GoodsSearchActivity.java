/*
 * Search screen: the user types a keyword or taps a recommended one, and a non-empty trimmed
 * keyword opens the goods list with request code 1000. GoodsKeywordManager supplies the
 * recommended keywords asynchronously and stores a keyword once the list reports RESULT_OK, after
 * which this screen closes. keywords holds the same list the adapter shows, so a tapped position
 * maps straight to its text. Leaving by back or through the title bar uses a fade transition.
 */
package com.prinomex.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.manager.GoodsKeywordManager;
import com.prinomex.util.ToastMaster;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_goods_search)
public class GoodsSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewById
    EditText searchInput;
    @ViewById
    ListView keywordList;
    @ViewById
    TextView recommendLabel;
    @ViewById
    TextView clearButton;

    @Bean
    GoodsKeywordManager keywordManager;

    /**
     * Set only by a non-empty success callback. Until then the list has no adapter, so no item
     * click can index into it.
     */
    private List<String> keywords;

    /**
     * Shows the clear button once text appears; nothing here hides it again.
     */
    @TextChange
    void onSearchTextChanged() {
        if (!TextUtils.isEmpty(searchInput.getText().toString()) &&
                clearButton.getVisibility() == View.GONE) {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @AfterViews
    public void setupViews() {
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard search action or a hardware Enter. For a key event only
                // ACTION_DOWN searches, so one press does not search twice, yet both down and up
                // are consumed by returning true.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        searchGoods(null);
                    }
                    return true;
                }

                return false;
            }
        });

        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearButton.setVisibility(View.VISIBLE);
            }
        });

        initCustomTitleBar(getString(R.string.action_search), true, -1, -1, -1, false);

        keywordManager.getKeywordList(new IDataCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> list) {
                if (list != null && !list.isEmpty()) {
                    GoodsSearchActivity.this.recommendLabel.setVisibility(View.VISIBLE);
                    keywords = list;
                    keywordList.setAdapter(new ArrayAdapter<>(GoodsSearchActivity.this, R.layout.item_search_result, R.id.name, list));
                }
            }

            // Errors leave the recommendation list and its label as they were.
            @Override
            public void onError(int i, String s) {

            }
        });

        keywordList.setOnItemClickListener(this);
    }

    /**
     * Closes with a fade; the false return is handed back to BaseActivity.
     */
    @Override
    protected boolean canGoBack() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 matches the request code from searchGoods. The keyword saved is the input's current
        // trimmed text, and then this screen closes.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            String keyword = searchInput.getText().toString().trim();
            keywordManager.saveKeyword(keyword);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(GoodsSearchActivity.this, "event_shop_click_recommend_key_from_search");
        // Filling the input first lets searchGoods read the chosen keyword from the same place as
        // typed text.
        searchInput.setText(keywords.get(position));
        searchGoods(null);
    }

    public void searchGoods(View sender) {
        String keyword = searchInput.getText().toString().trim();
        // Whitespace-only input trims to empty, for example "  " gives "", so a toast is shown and
        // nothing is launched or logged.
        if (TextUtils.isEmpty(keyword)) {
            ToastMaster.makeText(this, R.string.mall_search_text_empty, Toast.LENGTH_LONG, 1);
            return;
        }

        MobclickAgent.onEvent(GoodsSearchActivity.this, "event_target_click_goods_search");

        CCXGoodsListActivity_.intentBuilder(this)
                .withKeyword(keyword).startForResult(1000);
    }
}
