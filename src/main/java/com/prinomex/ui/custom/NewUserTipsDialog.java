/*
 * A dialog for new users that counts a ShiftyTextView up to the given win rate and shows a
 * coloured message quoting the same figure. onCreate sets the layout and full-width window before
 * initViews looks up views. Tapping sure dismisses the dialog and starts NewUserRankActivity_
 * through its intent builder. Back presses and outside touches are both blocked.
 */
package com.prinomex.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.ui.NewUserRankActivity_;
import com.prinomex.util.Truss;
import com.prinomex.widget.ShiftyTextView;

public class NewUserTipsDialog extends Dialog {
    private ShiftyTextView amountView;
    /**
     * The raw percentage text as passed in; parsed with Float.valueOf for the counter, but
     * inserted unchanged into the message.
     */
    private String winRate;
    private Context context;

    public NewUserTipsDialog(Context context, String winRate) {
        super(context, R.style.dialog);
        this.winRate = winRate;
        this.context = context;
    }

    private void initViews() {
        amountView = findViewById(R.id.amount);
        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewUserTipsDialog.this.dismiss();
                NewUserRankActivity_.intentBuilder(context).start();
            }
        });

        amountView.setDuration(2000);
        amountView.setPostfixString("%");
        amountView.setEnableAnim(true);
        // Starts the count 500 ms after setup, so "87.5" becomes "87.50" with a "%" postfix. A
        // null or non-numeric winRate throws only when this runnable runs, not in the constructor.
        amountView.postDelayed(new Runnable() {
            @Override
            public void run() {
                amountView.setNumberString(String.format("%.2f", Float.valueOf(winRate)));
            }
        }, 500);
        setSupportBackKey(false);
        setCanceledOnTouchOutside(false);

        TextView tv_des = (TextView) findViewById(R.id.content);
        tv_des.setMovementMethod(ScrollingMovementMethod.getInstance());
        Truss truss = new Truss();
        // The middle phrase goes between pushSpan and popSpan with a ForegroundColorSpan in
        // v2_color_4, and uses winRate unformatted.
        truss.append("恭喜您在心友圈内的活跃度，已经")
                .pushSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.v2_color_4)))
                .append("打败了" + winRate + "%")
                .popSpan()
                .append("同批加入的新心友！\n只要完成几个小任务，就可以登上新心友排行榜了哦！赶快去看看，成为最时髦的新心友吧！\n\n您还可以在“更多”栏目，随时查看“新心友排行榜哦！");
        CharSequence sequence = truss.build();
        tv_des.setText(sequence);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_user_rank);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);

        initViews();
    }

    public void setSupportBackKey(final boolean supportBackKey) {
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes both the down and up back-key events. Each call replaces
                // the previous key listener.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return !supportBackKey;
                }
                return false;
            }
        });
    }
}
