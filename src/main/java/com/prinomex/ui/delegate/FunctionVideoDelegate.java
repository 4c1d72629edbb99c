package com.prinomex.ui.delegate;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.prinomex.bean.XYQListData;

import java.util.List;

/**
 * Plays every unpinned news video in the video player row, whatever its Video_format; where
 * VideoContentDelegate is registered first, it keeps the items with an empty format.
 */
public class FunctionVideoDelegate extends VideoContentDelegate {

    public FunctionVideoDelegate(Activity activity) {
        super(activity);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        Object object = items.get(position);
        if (object instanceof XYQListData) {
            XYQListData bean = (XYQListData) object;
            return bean.isNews() && !bean.isTop() && bean.isNewsVideo();
        }
        return false;
    }
}
