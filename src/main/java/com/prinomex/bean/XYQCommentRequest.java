package com.prinomex.bean;

import android.app.Activity;

import com.prinomex.manager.ActivityManager;
import com.prinomex.ui.XXZListActivity;
import com.prinomex.ui.XYQHomeActivity;

import java.util.Iterator;

/**
 * Comment request data. At construction it fills Group_id from the activities that are open.
 */
public class XYQCommentRequest {

    public long Of_id;
    public long Parent_id;
    public long At;
    public String Comment;
    public String Pic_url;
    public String MGC_match;
    public int Version;
    public long ID;
    public long Group_id;
    public String Check_lucky;

    public XYQCommentRequest() {
        // Group_id is set once here, so it reflects the activity stack as it stood when this
        // request was built.
        Group_id = needGroupIdPara();
    }

    /**
     * Walks the stack in iterator order. Each XXZListActivity sets groupId to its own id, and each
     * XYQHomeActivity sets it back to 0. For [list(5), home], this returns 0; for [home, list(5)],
     * it returns 5. Any exception returns 0.
     */
    public static long needGroupIdPara() {
        try {
            Iterator<Activity> iterator = ActivityManager.getSXActivityManager().getActivityStack().iterator();
            long groupId = 0;
            while (iterator.hasNext()) {
                Activity activity = iterator.next();
                if (activity instanceof XXZListActivity) {
                    groupId = ((XXZListActivity) activity).getGroupId();
                }
                if (activity instanceof XYQHomeActivity) {
                    // a later XYQHomeActivity clears any group id found before it
                    groupId = 0;
                }
            }
            return groupId;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
