/*
 * Lists the user's prop cards and lets some of them be used. initPage shows the progress bar and
 * loads the cards through MineManager; the callback dismisses the bar and passes the result to
 * showCards, which shows a row with a count for each card and toggles the empty view. Between
 * initViews and onPreDestroy the activity listens on the event bus and reloads on
 * EVENT_REFRESH_MY_PROPERTY. A use click dispatches on the row id stored in the button's tag, and
 * a successful resign reloads the list.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.MyCards;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.MineManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.util.RewardVideoUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_prop)
public class MyPropActivity extends BaseActivity {
    @Bean
    MineManager mineManager;
    @Bean
    RewardVideoUtil rewardVideoUtil;

    @ViewById(R.id.empty)
    View emptyView;

    @Override
    protected void initViews() {
        eventBus.register(this);
    }

    /**
     * Both callbacks dismiss the progress bar. On error, the rows keep their last state and only a
     * non-empty message is toasted.
     */
    private void loadMyProps() {
        mineManager.getMyProp(new IDataCallBack<MyCards>() {
            @Override
            public void onSuccess(final MyCards myPropInfo) {
                progressBar.dismiss();
                showCards(myPropInfo);
            }

            @Override
            public void onError(int i, String s) {
                progressBar.dismiss();
                if (!TextUtils.isEmpty(s)) {
                    showWarnToastLong(s);
                }
            }
        });
    }

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    @AfterViews
    void initPage() {
        initCustomTitleBar("我的道具", true, -1, -1, -1, false);
        progressBar.show();
        loadMyProps();
        View v = findViewById(R.id.flower).findViewById(R.id.use);
        // Hands the flower row's use button to rewardVideoUtil with zero for both numbers. This
        // runs right after the load starts, not after it returns.
        rewardVideoUtil.initPara(v, 0L, 0L);
    }

    /**
     * On success, the bar stays up through the reload, and loadMyProps dismisses it when the new
     * cards arrive.
     */
    void resignCard() {
        progressBar.show();
        mineManager.requestResign(new IDataCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                loadMyProps();
            }

            @Override
            public void onError(int i, String s) {
                progressBar.dismiss();
                if (!TextUtils.isEmpty(s)) {
                    showWarnToastLong(s);
                }
            }
        });

    }

    public void showCards(MyCards myMyCards) {
        if (myMyCards == null) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // The four arrays are parallel over indexes 0 to 4: resign, change name, doctor question,
        // free flower and lucky star.
        String[] counts = new String[]{"" + myMyCards.Resign, "" + myMyCards.Change_name, "" + myMyCards.Doctor_question, "" + myMyCards.Free_flower, myMyCards.Lucky_star};
        int[] ids = new int[]{R.id.reSign, R.id.changeName, R.id.doctor, R.id.flower, R.id.lucky};
        String[] names = {"补签卡", "改名卡", "免费问诊次数", "免费鲜花", "福星高照"};
        int[] icons = new int[]{R.drawable.icon_sign_missing_card, R.drawable.icon_modify_username_card, R.drawable.icon_remain_ask_question_card, R.drawable.rose_small, R.drawable.icon_lucky_big};
        // Rows skipped for a zero or empty count are hidden, so a row shown on an earlier load
        // disappears after its count drops to zero.
        boolean empty = true;
        // A non-empty DISAPPEAR_DOCTOR setting turns on audit, which skips the doctor row.
        boolean audit = !TextUtils.isEmpty(SystemSettingManager.getUrlByKey("DISAPPEAR_DOCTOR"));
        for (int i = 0; i < 5; i++) {
            String count = counts[i];
            // Index 3 is never hidden for a zero count; for example, Resign 0 hides its row, while
            // Free_flower 0 still shows x0.
            if (i != 3 && ("0".equals(count) || TextUtils.isEmpty(count))) {
                findViewById(ids[i]).setVisibility(View.GONE);
                continue;
            }
            // In audit mode, the doctor row's visibility is left unchanged and it does not clear
            // empty.
            if (audit && i == 2) continue;
            empty = false;
            View view = findViewById(ids[i]);
            view.setVisibility(View.VISIBLE);
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            TextView name = (TextView) view.findViewById(R.id.text);
            TextView num = (TextView) view.findViewById(R.id.num);
            Button use = (Button) view.findViewById(R.id.use);
            // Stores the row id so that use can tell which card's button was pressed.
            use.setTag(R.id.tag_first, ids[i]);
            icon.setImageResource(icons[i]);
            name.setText(names[i]);
            num.setText("x" + count);
            if (i == 3) {
                use.setText("赚鲜花");
            }
            // The lucky row has no use button, and its count is right-aligned with a suffix
            // instead of the x prefix.
            if (i == 4) {
                use.setVisibility(View.GONE);
                num.setGravity(Gravity.RIGHT);
                num.setText(count + " 到期");
            }
        }
        if (empty) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void onEvent(CCXEvent event) {
        if (event == CCXEvent.GeneralEvent.EVENT_REFRESH_MY_PROPERTY) {
            loadMyProps();
        }
    }

    /**
     * Reads the row id set in showCards; the flower and lucky ids start nothing here.
     */
    public void use(View view) {
        int tag = (Integer) view.getTag(R.id.tag_first);
        if (tag == R.id.reSign) {
            resignCard();
        } else if (tag == R.id.changeName) {
            MyInfoActivity_.intent(this).start();
        } else if (tag == R.id.doctor) {
            AskQuestionActivity_.intentBuilder(this).start();
        }
    }
}
