/*
 * Shows one flower-history entry in detail. Once views are bound, populateViews fills the header,
 * message, date line, title and note from the historyData and received extras. For sent entries it
 * first overwrites the sender fields with the current user's. toChineseDate turns the timestamp's
 * first ten characters into Chinese numerals through toChineseDigits. The right title button
 * starts a thanks flow with request code 1000, and a successful result is passed back unchanged to
 * the opener before this screen finishes.
 */
package com.prinomex.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.FlowerHistoryData;
import com.prinomex.dao.User;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_flower_detail)
public class FlowerDetailActivity extends BaseActivity {
    @Extra
    FlowerHistoryData historyData;
    @Extra
    boolean received;

    @ViewById(R.id.userface)
    protected ImageView userFaceView;
    @ViewById(R.id.content)
    protected TextView contentView;
    @ViewById(R.id.name)
    protected TextView nameView;
    @ViewById(R.id.date)
    protected TextView dateView;
    @ViewById(R.id.title)
    protected TextView titleView;
    @ViewById(R.id.des)
    protected TextView desView;

    /**
     * Expects a "yyyy-MM-dd" prefix: a shorter string throws in substring, and a prefix without
     * two dashes fails on the array indexes. The year is converted digit by digit, while month and
     * day follow the spoken tens form.
     */
    private String toChineseDate(String date) {
        date = date.substring(0, 10);
        String dates[] = date.split("-");
        String year = toChineseDigits(dates[0]) + "年";
        String month;
        String mon = dates[1];

        // Month "07" loses its zero and becomes 七月, "10" is caught by endsWith, and "12" maps to
        // 一二, whose first 一 becomes 十, giving 十二月.
        if (mon.startsWith("0"))
            month = toChineseDigits(mon.replace("0", "")) + "月";
        else if (mon.endsWith("0")) {
            month = "十月";
        } else {
            month = toChineseDigits(mon).replaceFirst("一", "十") + "月";
        }

        String day;
        String d = dates[2];
        // Traced days: "05" gives 五日, "20" gives 二十日, "15" drops its leading 1 for 十五日, and "24"
        // falls through to 二十四日, with 十 placed between the two mapped characters.
        if (d.startsWith("0"))
            day = toChineseDigits(d.replaceFirst("0", "")) + "日";
        else if (d.endsWith("0")) {
            day = toChineseDigits(d.replaceFirst("0", "")) + "十日";
        } else if (d.startsWith("1")) {
            day = "十" + toChineseDigits(d.replaceFirst("1", "")) + "日";
        } else {
            char[] chars = toChineseDigits(d).toCharArray();
            day = chars[0] + "十" + chars[1] + "日";
        }
        return year + month + day;
    }

    /**
     * Characters that CCXUtil.isNumeric rejects are copied unchanged, so the result has one
     * character per input character.
     */
    private String toChineseDigits(String digits) {
        String numbers[] = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        char[] chars = digits.toCharArray();//将字符串转换为字符数组
        String ch = "";
        for (char o : chars) {
            String temp = String.valueOf(o);
            if (CCXUtil.isNumeric(temp)) {
                ch += numbers[Integer.valueOf(temp)];
            } else {
                ch += temp;
            }
        }
        return ch;
    }

    /**
     * True only for a received entry whose To_thanks and By_thanks are both zero; the title bar
     * then gets the thanks icon, and otherwise -1 is passed in its place.
     */
    private boolean isPlainThanks() {
        return received && historyData.To_thanks == 0 && historyData.By_thanks == 0;
    }

    @AfterViews
    void populateViews() {
        initCustomTitleBar("留言详情", true, isPlainThanks() ? R.drawable.icon_text_thanks : -1, -1, -1, false);

        // For a sent entry the header shows the current user, so Favicon, Name and Icon are
        // replaced on the shared historyData object before they are read below.
        if (!received) { //如果是送给好友的
            User user = UserUtil.getCurrentUser();
            historyData.Favicon = user.getFavicon();
            historyData.Name = user.getName();
            historyData.Icon = user.getIcon();
        }

        UserUtil.updateUserIcon(historyData.Favicon, historyData.Icon, userFaceView);
        contentView.setText(historyData.Comment);
        nameView.setText(historyData.Name);
        String province;
        // Received entries carry the other user's province. Sent ones use My_province, which the
        // list screen fills in before opening this one.
        if (received) {
            province = historyData.Province;
        } else {
            province = historyData.My_province;
        }
        dateView.setText(toChineseDate(historyData.Timestamp) + " 于" + province);


        int amount = historyData.Amount;

        // A thanks with zero amount is text-only, and any other thanks is a flower thanks.
        // Everything else is a blessing, and only that branch sets desView, which stays empty for
        // a sent entry with no Of_title.
        if (historyData.To_thanks > 0 && amount == 0) {
            titleView.setText("文字答谢");
        } else if (historyData.To_thanks > 0) {
            titleView.setText("鲜花答谢");
        } else {
            titleView.setText("鲜花祝福");
            String des = "";
            if (!TextUtils.isEmpty(historyData.Of_title)) {
                des = "备注：心友" + historyData.Name + "阅读您的心友圈作品\"" + historyData.Of_title + "\"时，赠了您该朵鲜花";
            } else if (received) {
                des = "备注：心友到您主页赠送了该朵鲜花";
            }
            desView.setText(des);
        }
    }

    @Override
    public void clickRight(View v) {
        super.clickRight(v);
        MobclickAgent.onEvent(this, "event_go_to_thanks_from_detail");
        GrantFlowerActivity_.intentBuilder(this)
                .thanksId(historyData.GF_ID)
                .userId(historyData.ID)
                .favicon(historyData.Favicon)
                .icon(historyData.Icon)
                .startForResult(1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the thanks result with RESULT_OK lets the list screen, which opened this one
        // with startForResult(1000), mark the entry as thanked.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
