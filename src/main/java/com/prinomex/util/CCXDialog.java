/*
 * Message dialog with a sure button and an optional cancel image button, or three text buttons
 * when setDoubleButton was called. Constructors only store listeners, icon ids and the message.
 * onCreate picks the layout and initViews builds the buttons from those fields, so configuration
 * has to happen before the dialog is first shown. Every click goes to the matching listener and
 * then dismisses the dialog.
 */
package com.prinomex.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prinomex.R;

public class CCXDialog extends Dialog implements View.OnClickListener {
    private View.OnClickListener sureListener;
    private View.OnClickListener cancelListener;
    /**
     * Drawable resource ids; -1 means none was given, so the layout's own image or a scaled
     * default is used.
     */
    private int sureIcon;
    private int cancelIcon;
    private String message;
    private boolean hideCancel;
    private boolean isStandard; //是否标准化布局弹窗
    private int[] textButtons; // texts of the three text buttons set by setDoubleButton
    
    /**
     * Leaves every field at its Java default, so isStandard is false and the child layout is used.
     * The other constructors all end in the seven-argument one, which sets isStandard to true.
     */
    public CCXDialog(Context context, int theme) {
        super(context, theme);
    }

    public CCXDialog(Context context, View.OnClickListener sureListener, View.OnClickListener cancelListener,int sureIcon,int cancelIcon,int messageId,boolean hideCancel) {
        // The messageId constructors resolve the text through context.getString before delegating.
        this(context, sureListener, cancelListener, sureIcon, cancelIcon, context.getString(messageId), hideCancel);
    }

    public CCXDialog(Context context, View.OnClickListener sureListener, int messageId, boolean hideCancel) {
        this(context, sureListener,null,-1,-1,context.getString(messageId), hideCancel);
    }
    
    /**
     * Info-only dialog: no listeners, the "known" sure icon and no cancel button.
     */
    public CCXDialog(Context context, String message) {
        this(context, null, null,R.drawable.icon_text_known_, -1, message, true);
    }
    
    public CCXDialog(Context context, View.OnClickListener sureListener, String message, boolean hideCancel) {
        this(context, sureListener,null,-1,-1,message, hideCancel);
    }
    
    public CCXDialog(Context context, View.OnClickListener sureListener,int sureIcon, String message, boolean hideCancel) {
        this(context, sureListener, null, sureIcon, -1, message, hideCancel);
    }
    

    public CCXDialog(Context context, View.OnClickListener sureListener, View.OnClickListener cancelListener, int sureIcon, String message, boolean hideCancel) {
        this(context, sureListener, cancelListener, sureIcon, -1, message, hideCancel);
    }
    
    public CCXDialog(Context context, View.OnClickListener sureListener, View.OnClickListener cancelListener, int messageId, boolean hideCancel) {
        this(context, sureListener, cancelListener, -1, -1, context.getString(messageId), hideCancel);
    }

    public CCXDialog(Context context, View.OnClickListener sureListener, View.OnClickListener cancelListener, String message, boolean hideCancel) {
        this(context, sureListener, cancelListener, -1, -1, message, hideCancel);
    }

    public CCXDialog(Context context, View.OnClickListener sureListener, View.OnClickListener cancelListener, int sureIcon,int cancelIcon, String message, boolean hideCancel) {
        super(context, R.style.dialog);
        
        this.sureListener = sureListener;
        this.cancelListener = cancelListener;
        this.sureIcon = sureIcon;
        this.cancelIcon = cancelIcon;
        this.message = message;
        this.hideCancel = hideCancel;
        this.isStandard = true;
    }

    /**
     * Must run after setContentView, since every view is looked up in the chosen layout.
     */
    private void initViews() {
        ImageButton sureBtn = (ImageButton) findViewById(R.id.sure);
        ImageButton cancelBtn = (ImageButton) findViewById(R.id.cancel);
        TextView contentTv = (TextView) findViewById(R.id.content);

        contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        sureBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        
        // Cancel is only ever made visible here; when hideCancel is true it keeps whatever
        // visibility the layout gives it.
        if (!this.hideCancel) {
            cancelBtn.setVisibility(View.VISIBLE);
        }

        // A standard dialog with an icon uses it as is, and a non-standard one with an icon gets
        // it scaled by 2.4 through CCXUtil.scaleImageResource. A non-standard one without an icon
        // gets the scaled default sure image, and a standard one without an icon keeps the layout
        // image. The cancel button below follows the same rules.
        if(sureIcon != -1 && this.isStandard){
            sureBtn.setImageResource(sureIcon);
        }else if( this.sureIcon != -1 ){
            sureBtn.setImageDrawable(CCXUtil.scaleImageResource(getContext(), this.sureIcon, 2.4F));
        }else if( !this.isStandard ){
            sureBtn.setImageDrawable(CCXUtil.scaleImageResource(getContext(), R.drawable.icon_text_sure, 2.4F));
        }

        if(cancelIcon != -1 && this.isStandard){
            cancelBtn.setImageResource(cancelIcon);
        }else if( this.cancelIcon != -1 ){
            cancelBtn.setImageDrawable(CCXUtil.scaleImageResource(getContext(), this.cancelIcon, 2.4F));
        }else if( !this.isStandard ){
            cancelBtn.setImageDrawable(CCXUtil.scaleImageResource(getContext(), R.drawable.icon_text_cancel, 2.4F));
        }
        
        contentTv.setText(this.message);

        // Text buttons replace the image buttons; each click goes to the sure listener with its own id.
        if (textButtons != null) {
            // Three ids matching the three texts stored by setDoubleButton, in the same order.
            int[] ids = {R.id.text_positive, R.id.text_menu_item, R.id.text_show_false};
            sureBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
            for (int i = 0; i < ids.length; i++) {
                TextView button = (TextView) findViewById(ids[i]);
                button.setText(textButtons[i]);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(this);
            }
        }
    }

    /**
     * Shows three text buttons (positive, menu item, show false) in place of the sure and cancel
     * icons; call it before show().
     */
    public void setDoubleButton(int positiveText, int menuItemText, int showFalseText) {
        textButtons = new int[]{positiveText, menuItemText, showFalseText};
    }

    /**
     * The layout follows isStandard, which the constructor already fixed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(isStandard ? R.layout.dialog_standard : R.layout.dialog_standard_child);
        initViews();
    }

    /**
     * The sure listener gets clicks on the sure button and, while text buttons are in use, clicks
     * on any of them; it can tell them apart with v.getId(). Without a sure listener, only a
     * cancel click reaches a listener. Either way the dialog is dismissed.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if ((viewId == R.id.sure || textButtons != null) && this.sureListener != null) {
            this.sureListener.onClick(v);
        } else if (viewId == R.id.cancel) {
            if( this.cancelListener != null ) {
                this.cancelListener.onClick(v);
            }
        }
        dismiss();
    }
    
    /**
     * The null check skips the update when the content view has no such view yet.
     */
    public void setContent(String content) {
        TextView contentTv = (TextView) findViewById(R.id.content);
        if(contentTv != null) {
            contentTv.setText(content);
        }
    }

    public void setContent(int id) {
        setContent(getContext().getString(id));
    }

    public void setTitle(String content) {
        TextView contentTv = (TextView) findViewById(R.id.title);
        if(contentTv != null) {
            contentTv.setText(content);
        }
    }

    @Override
    public void setTitle(int id) {
        setTitle(getContext().getString(id));
    }

    /**
     * Unlike setTitle this has no null check, so the title view must already exist, that is after
     * onCreate.
     */
    public void setTitleLeftIcon(int id){
        TextView contentTv = (TextView) findViewById(R.id.title);
        contentTv.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(id), null, null, null);
    }

    /**
     * When supportBackKey is false the listener consumes both back key events, down and up, so
     * back no longer closes the dialog. When it is true the listener returns false and default
     * handling runs. Returns this for chaining.
     */
    public CCXDialog setSupportBackKey(final boolean supportBackKey) {
        setOnKeyListener(new DialogInterface.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return event.getKeyCode()==KeyEvent.KEYCODE_BACK&&!supportBackKey;
            }
        });
        return this;
    }
    
    /**
     * Same as setCanceledOnTouchOutside but returns this, so it can be chained.
     */
    public CCXDialog setCanceledOnTouchOutside_(boolean cancelable) {
        super.setCanceledOnTouchOutside(cancelable);
        return this;
    }
}
