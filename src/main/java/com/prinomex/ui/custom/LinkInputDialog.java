/*
 * Dialog that collects a link URL, a title and an optional image link. Pressing the confirm button
 * validates the input, calls the supplied listener and dismisses the dialog. fillElement copies
 * the entered values into an element object, and update prefills the fields from one. The input
 * fields exist only after onCreate has run, so fillElement needs the dialog to have been created
 * first.
 */
package com.prinomex.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.util.ToastMaster;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.richeditor.a;

public class LinkInputDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener sureListener;
    private View.OnClickListener cancelListener;
    private EditText imageLinkInput;
    private EditText linkTitleInput;
    private EditText linkUrlInput;

    public LinkInputDialog(Context context, View.OnClickListener sureListener) {
        super(context, R.style.dialog);
        this.sureListener = sureListener;
    }

    public LinkInputDialog(Context context, int theme) {
        super(context, theme);
    }


    /**
     * Called from onCreate after setContentView, so findViewById can resolve these ids.
     */
    private void initViews() {
        ImageButton sure = (ImageButton) findViewById(R.id.sure);
        ImageButton cancel = (ImageButton) findViewById(R.id.cancel);
        linkUrlInput = (EditText) findViewById(R.id.link_url);
        linkTitleInput = (EditText) findViewById(R.id.link_title);
        imageLinkInput = (EditText) findViewById(R.id.image_link);
        linkUrlInput.setMovementMethod(ScrollingMovementMethod.getInstance());
        linkTitleInput.setMovementMethod(ScrollingMovementMethod.getInstance());


        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
        cancel.setVisibility(View.VISIBLE);

    }

    /**
     * Checks run in order: title empty, URL empty, URL format. The first failure shows its toast
     * and returns false, so only one message appears.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(linkTitleInput.getText().toString())) {
            ToastMaster.makeText(getContext(), "链接标题不能为空哦", Toast.LENGTH_LONG, 1);
            return false;
        }
        if (TextUtils.isEmpty(linkUrlInput.getText().toString())) {
            ToastMaster.makeText(getContext(), "链接地址不能为空哦", Toast.LENGTH_LONG, 1);
            return false;
        }
        if (!isUrl(linkUrlInput.getText().toString())) {
            ToastMaster.makeText(getContext(), "链接地址格式错误哦", Toast.LENGTH_LONG, 1);
            return false;
        }
        return true;
    }

    /**
     * matches() requires the whole string to fit. It must start with one of four schemes followed
     * by "://", and its final character comes from a narrower set than the body, so a URL ending
     * in '.', '?' or ',' is rejected. The pattern is recompiled on every call.
     */
    public static boolean isUrl(String url) {
        Pattern p = Pattern.compile("^(https?|ftp|file|cuncxapp)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
        Matcher m = p.matcher(url);
        return m.matches();
    }

    /**
     * Requires initViews to have run, since the input fields are dereferenced without a null
     * check.
     */
    public void fillElement(a element){
        if(element==null){
            element=new a();
            // A fresh instance gets its a field from the current time in milliseconds, as a
            // decimal string.
            element.a = "" + System.currentTimeMillis();
        }
        element.b =  linkUrlInput.getText().toString().trim();
        String imgSrc=imageLinkInput.getText().toString().trim();
        String title=linkTitleInput.getText().toString().trim();
        // When an image link is given, c becomes a div with an img whose id (from a) and src are
        // HTML-encoded; otherwise c is the plain title.
        element.c=!TextUtils.isEmpty(imgSrc)?"<div><img style=\"max-width:40%!important;display:block;pointer-events:none;clear:both;margin:auto;min-height:20px;opacity:1.0;padding:4px 0px 4px 0px;height:auto\" id=\"" + TextUtils.htmlEncode(element.a) + "\" src=\"" + TextUtils.htmlEncode(imgSrc) + "\"  /></div>":title;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // The click is swallowed, leaving the dialog open, only when it is the confirm button, a
        // sureListener exists and validation fails. Confirm without a listener skips validation
        // and just dismisses.
        if (!(vId == R.id.sure && sureListener != null && !validateInput())) {
            if (vId == R.id.sure && sureListener != null) {
                sureListener.onClick(v);
            } else if (vId == R.id.cancel && cancelListener != null) {
                cancelListener.onClick(v);
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_link);
        // Touching outside the dialog does not close it; only the buttons or the back key can.
        setCanceledOnTouchOutside(false);
        initViews();
    }

    public void setSupportBackKey(final boolean support) {

        // Returning true consumes the back key and keeps the dialog open; returning false leaves
        // default handling. Each call replaces any earlier key listener.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && !support) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void setTitle(int titleId) {
        // Routes to setTitle(String), which writes to the layout's title view rather than the
        // window title.
        String title = getContext().getString(titleId);
        setTitle(title);
    }

    /**
     * 更新链接地址和标题
     */
    public void update(a element) {

        // Only linkUrlInput is checked, because initViews assigns all three fields together.
        if (linkUrlInput != null) {
            linkUrlInput.setText(element.b);
            linkTitleInput.setText(element.c);
        }
        setTitle("链接修改");
    }

    /**
     * A String argument selects this overload over Dialog.setTitle(CharSequence); it does nothing
     * before the layout is set, because the view lookup then returns null.
     */
    public void setTitle(String title) {
        TextView tv = (TextView) findViewById(R.id.title);
        if (tv != null) {
            tv.setText(title);
        }
    }
}
