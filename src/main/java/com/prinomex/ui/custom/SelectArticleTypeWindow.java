package com.prinomex.ui.custom;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.prinomex.R;

/**
 * Drop-down publish menu under the title bar: mood, original article, third-party link and, when
 * asked for, the anonymous tree-hole article. The rows call the activity's say, addArticle,
 * addThirdArticle and addTreeHoleArticle handlers (android:onClick), which dismiss the menu.
 */
public class SelectArticleTypeWindow extends PopupWindow {

    private Activity activity;

    public SelectArticleTypeWindow(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        setContentView(LayoutInflater.from(activity).inflate(R.layout.pop_select_article_type, null));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        getContentView().findViewById(R.id.treeHole).setVisibility(View.GONE);
    }

    public void showTreeHole() {
        getContentView().findViewById(R.id.treeHole).setVisibility(View.VISIBLE);
    }

    public void onlySayAndArticle() {
        getContentView().findViewById(R.id.thirdArticle).setVisibility(View.GONE);
        getContentView().findViewById(R.id.treeHole).setVisibility(View.GONE);
    }
}
