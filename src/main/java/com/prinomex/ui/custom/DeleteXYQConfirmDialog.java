/*
 * Shows a modal dialog where the user picks a delete reason from a radio group, then confirms or
 * cancels. The views are wired in onCreate, so getChecked() and validate() work only after show().
 * Confirm clicks go to the caller's listener. The dialog closes on cancel or once a reason is
 * checked; back and outside taps do not close it.
 */
package com.prinomex.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prinomex.R;

public class DeleteXYQConfirmDialog extends Dialog implements View.OnClickListener {
  private RadioGroup checkGroup;
  private TextView tipsText;
  /**
   * Stays null with the theme constructor, so the confirm button then only dismisses the dialog.
   */
  private View.OnClickListener confirmListener;

  public DeleteXYQConfirmDialog(Context context, View.OnClickListener confirmListener) {
    super(context, R.style.dialog);
    this.confirmListener = confirmListener;
  }

  public DeleteXYQConfirmDialog(Context context, int theme) {
    super(context, theme);
  }

  private void initViews() {
    ImageButton deleteButton = findViewById(R.id.sure);
    checkGroup = findViewById(R.id.cGroup);
    tipsText = findViewById(R.id.tips);
    checkGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        tipsText.setText("(小组文章不会占用手机内存，如无特殊需求，无需清理删除)");
      }
    });
    setSupportBackKey(false);
    setCanceledOnTouchOutside(false);
    deleteButton.setOnClickListener(this);
    findViewById(R.id.cancel).setOnClickListener(this);
  }

  public String getChecked() {
    View rbtn = checkGroup.findViewById(checkGroup.getCheckedRadioButtonId());
    // Assumes a button is checked, so call this after validate() returns true; each radio button's
    // tag holds the value returned.
    return rbtn.getTag().toString();
  }

  @Override
  public void onClick(final View v) {
    int id = v.getId();
    // The caller's listener runs before validation, so it is also called when no reason is
    // checked.
    if (id == R.id.sure && confirmListener != null) {
      confirmListener.onClick(v);
    }
    // validate() runs on every click, so cancelling with nothing checked also writes the prompt
    // just before closing.
    if (validate() || id == R.id.cancel) {
      dismiss();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_delete_xyq_confirm);
    initViews();
  }

  public void setSupportBackKey(final boolean supportBack) {
    setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        // Returning true consumes the back key, for both its down and up events, so the dialog is
        // not cancelled; each call replaces the previous key listener.
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK && !supportBack;
      }
    });
  }

  public boolean validate() {
    int checkedButtonId = checkGroup.getCheckedRadioButtonId();
    if (checkedButtonId < 0) {
      tipsText.setText("请选择一个删除原因");
      return false;
    }
    return true;
  }
}
