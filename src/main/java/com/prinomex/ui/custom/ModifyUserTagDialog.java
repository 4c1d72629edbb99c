package com.prinomex.ui.custom;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.bean.TopicTag;
import com.prinomex.ui.MyTagsActivity;

/**
 * Edits one of the user's tags: hide it from others (or show it again) or delete it. The change
 * is sent through MyTagsActivity.orderTag with the tag type "I" for topics and "R" for roles, and
 * the action "H" hide, "S" show or "D" delete.
 */
public class ModifyUserTagDialog extends Dialog implements View.OnClickListener {

    private MyTagsActivity activity;
    private TopicTag tag;

    public ModifyUserTagDialog(MyTagsActivity activity, TopicTag tag) {
        super(activity, R.style.dialog);
        this.activity = activity;
        this.tag = tag;
    }

    private boolean isHidden() {
        return !TextUtils.isEmpty(tag.Hide);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_user_tag);
        ((TextView) findViewById(R.id.title)).setText(tag.Tag);
        TextView hideButton = findViewById(R.id.hide);
        hideButton.setText(isHidden() ? "对他人显示该标签" : "对他人隐藏该标签");
        hideButton.setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        String type = tag.isTopic ? "I" : "R";
        if (v.getId() == R.id.hide) {
            activity.orderTag(tag.Tag, type, isHidden() ? "S" : "H");
        } else if (v.getId() == R.id.delete) {
            activity.orderTag(tag.Tag, type, "D");
        }
    }
}
