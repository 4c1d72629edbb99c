/*
 * Click handler for the dialog shown when a picked contact is already registered: it opens
 * XYQHomeActivity_ for that user's Name and ID from the callback's activity, and CLEAR_TOP
 * finishes any activities above an existing instance.
 */
package com.prinomex.ui;

import android.content.Intent;
import android.view.View;

import com.prinomex.bean.UserInfo;

class OpenUserHomeListener implements View.OnClickListener {
    final UserInfo user;
    final ContactLookupCallback callback;

    OpenUserHomeListener(ContactLookupCallback callback, UserInfo user) {
        this.callback = callback;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        XYQHomeActivity_.intent(callback.activity)
                .userName(user.Name)
                .userId(user.ID)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
    }
}
