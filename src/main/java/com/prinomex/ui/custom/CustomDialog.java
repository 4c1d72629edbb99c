/*
 * General confirm dialog with a title, a scrollable message and yes/cancel buttons, which can be
 * switched into a progress layout. Callers set progress mode before the dialog is created, then
 * fill in the title and content once the layout exists. onClick forwards button taps to the
 * caller's listeners and closes the dialog. validateContext lets callers check that the owning
 * activity is still alive.
 */
package com.prinomex.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;

public class CustomDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener yesListener;
    private View.OnClickListener cancelListener;

    /**
     * Stays null in this class, so onClick dismisses after every button press.
     */
    private View rootView;

    /**
     * Read only in onCreate, so setContentIsProgress must be called before the dialog is first
     * shown.
     */
    private boolean progressMode;

    public CustomDialog(Context context, View.OnClickListener yesListener,
                        View.OnClickListener cancelListener) {
        super(context, R.style.dialog);

        this.yesListener = yesListener;
        this.cancelListener = cancelListener;
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    private void initViews() {
        TextView yes = findViewById(R.id.yes);
        TextView cancel = findViewById(R.id.cancel);
        TextView content = findViewById(R.id.content);

        // Lets a long message scroll inside the text view.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());

        if (yes != null)
            yes.setOnClickListener(this);
        if (cancel != null)
            cancel.setOnClickListener(this);
    }

    /**
     * Left-aligns the message while keeping it vertically centred; does nothing if the content
     * view is not found.
     */
    public void changeContentViewGravity(){
        TextView tvContent = findViewById(R.id.content);
        if(tvContent != null){
            tvContent.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The matching listener runs first, then the dialog dismisses.
        if ((id == R.id.yes) && (yesListener != null))
            yesListener.onClick(v);
        else if ((id == R.id.cancel) && (cancelListener != null))
            cancelListener.onClick(v);

        if ((rootView == null) || (id == R.id.cancel))
            this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog);
        initViews();

        // Progress mode hides the message, shows the progress layout and relabels the yes button
        // with fixed text.
        if (progressMode) {
            findViewById(R.id.content).setVisibility(View.GONE);
            findViewById(R.id.progressLayout).setVisibility(View.VISIBLE);

            TextView tv = findViewById(R.id.yes);
            tv.setText("后台下载");
        }
    }

    /**
     * The setContent and setTitle variants do nothing when the view is not found, for example
     * before onCreate has set the layout.
     */
    public void setContent(int resID) {
        TextView tv = findViewById(R.id.content);
        if (tv != null)
            tv.setText(resID);
    }

    public void setContent(String text) {
        TextView tv = findViewById(R.id.content);
        if (tv != null)
            tv.setText(text);
    }

    public void setContentIsProgress(boolean isProgress) {
        progressMode = isProgress;
    }

    public void setHide() {
        findViewById(R.id.group).setVisibility(View.GONE);
    }

    /**
     * When containsBack is true, the back key-down is consumed, so it never reaches the dialog's
     * default back handling. With false, or for any other key, the listener returns false and
     * default handling runs.
     */
    public void setSupportBackKey(final boolean containsBack) {
        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                int kc = event.getKeyCode();
                int action = event.getAction();

                return (kc == KeyEvent.KEYCODE_BACK) && (action == KeyEvent.ACTION_DOWN) && containsBack;

            }
        });
    }

    /**
     * Overrides Dialog.setTitle to fill the layout's own title view instead of the window title.
     */
    @Override
    public void setTitle(int resID) {
        TextView tv = findViewById(R.id.title);
        if (tv != null)
            tv.setText(resID);
    }


    public void setTitle(String resText) {
        TextView tvTitle = findViewById(R.id.title);
        if (tvTitle != null)
            tvTitle.setText(resText);
    }

    /**
     * Unwraps ContextWrapper layers until a BaseActivity appears, so a themed wrapper around the
     * activity is peeled once. Returns true only when such an activity is found and not destroyed;
     * a chain that ends in a non-wrapper context without reaching an activity gives false.
     */
    public boolean validateContext(){
        Context context = getContext();
        while (!(context instanceof BaseActivity) && (context instanceof ContextWrapper)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if(context instanceof BaseActivity){
            BaseActivity baseActivity = (BaseActivity) context;
            if(!baseActivity.isActivityIsDestroyed()){
                return true;
            }
        }
        return false;
    }
}
