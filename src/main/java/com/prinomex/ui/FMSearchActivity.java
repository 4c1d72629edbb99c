/*
 * Search screen for FM content: it lists suggested keywords from FMKeywordManager, and tapping one
 * or pressing search on the input runs searchFM. searchFM trims the input, shows a toast when it's
 * empty, and otherwise logs an analytics event, opens SearchFMResultActivity_ with the keyword and
 * finishes. Both back paths use a fade transition.
 */
package com.prinomex.ui;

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
import com.prinomex.manager.FMKeywordManager;
import com.prinomex.util.ToastMaster;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_fm_search)
public class FMSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    @ViewById
    EditText searchInput;

    @ViewById
    ListView resultList;

    @ViewById
    TextView tips;

    @Bean
    FMKeywordManager keywordManager;

    /**
     * Set only in onSuccess together with the adapter, so a tapped position in onItemClick indexes
     * the same list the rows were built from.
     */
    private List<String> keywords;

    @AfterViews
    public void setupViews() {
        searchInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME search action or an Enter key; event is null for plain IME
                // actions, hence the null check. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    searchFM(null);
                    return true;
                }
                return false;
            }
        });
        initCustomTitleBar(getString(R.string.action_search), true, -1, -1, -1, false);
        keywordManager.getKeywordList(new IDataCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> strings) {
                // A null or empty list leaves the list without an adapter and tips as the layout
                // sets it; onError is ignored the same way.
                if (strings != null && !strings.isEmpty()) {
                    tips.setVisibility(View.VISIBLE);
                    keywords = strings;
                    resultList.setAdapter(new ArrayAdapter<String>(FMSearchActivity.this, R.layout.item_search_result, R.id.name, strings));
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });

        resultList.setOnItemClickListener(this);
    }

    @Override
    protected boolean canGoBack() {
        finish();
        // Called after finish so this exit uses the fade instead of the default window animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Setting the text first sends the tapped keyword through the same trim and empty check as
        // typed input.
        searchInput.setText(keywords.get(position));
        searchFM(null);
    }

    /**
     * Takes a View so it can serve as a click handler; the in-class callers pass null.
     */
    public void searchFM(View view) {
        String text = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastMaster.makeText(this, R.string.fm_search_text_empty, Toast.LENGTH_LONG, 1);
        } else {
            MobclickAgent.onEvent(this, "event_target_click_fm_search");
            SearchFMResultActivity_.intentBuilder(this).keyword(text).start();
            // Finishing after the start means back from the results screen skips this one.
            finish();
        }
    }
}
