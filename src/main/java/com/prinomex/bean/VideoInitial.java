/*
 * Uses the Allow code to choose which confirmation dialog to show before a call with a user. "X"
 * leads to TRTCMainActivity_. "G" and "99" lead to GrantFlowerActivity_, and "99" also passes a
 * default card id. Each dialog shows Des and is titled with Title.
 */
package com.prinomex.bean;

import android.content.Context;
import android.view.View;

import com.prinomex.R;
import com.prinomex.ui.GrantFlowerActivity_;
import com.prinomex.ui.TRTCMainActivity_;
import com.prinomex.ui.custom.CCXDialog;

public class VideoInitial {

    public String Allow;
    public String Des;
    public String Title;

    /**
     * Any Allow value other than "X", "G" or "99", including null, shows no dialog. Each equals
     * call is made on the literal, so a null Allow matches nothing and throws nothing.
     */
    public void toggleShowDialog(final Context context, final UserInfo userInfo) {
        if ("X".equals(Allow)) {
            CCXDialog dialog = new CCXDialog(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On confirmation, opens the main call screen for the target user with launch
                    // type 0.
                    TRTCMainActivity_.getIntentBuilder(context).setTargetUserInfo(userInfo).setLaunchType(0).start();
                }
            }, Des, false);
            dialog.show();
            // The title is set only after show().
            dialog.setTitle(Title);
        } else if ("G".equals(Allow)) {
            CCXDialog dialog = new CCXDialog(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the user's ID, Icon and Favicon so the flower screen can show whom
                    // the grant is for.
                    GrantFlowerActivity_.intentBuilder(context).userId(userInfo.ID).icon(userInfo.Icon).favicon(userInfo.Favicon).start();
                }
            }, R.drawable.icon_text_go_ahead, Des, false);
            dialog.show();
            dialog.setTitle(Title);
        } else if ("99".equals(Allow)) {
            CCXDialog dialog = new CCXDialog(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same as the "G" branch, with defaultCardId 17 added as well.
                    GrantFlowerActivity_.intentBuilder(context).userId(userInfo.ID).icon(userInfo.Icon).favicon(userInfo.Favicon).defaultCardId(17).start();
                }
            }, R.drawable.icon_text_go_ahead, Des, false);
            dialog.show();
            dialog.setTitle(Title);
        }
    }
}
