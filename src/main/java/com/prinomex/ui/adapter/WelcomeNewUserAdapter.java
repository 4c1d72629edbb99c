/*
 * Feeds a RecyclerView from one mixed list whose first entry is a tab header, followed by users
 * and other rows bound by the registered delegates. itemList is the list handed to setItems, so
 * edits through itemList and getItems() reach the same data. addUsers appends pages and
 * resetToHeader trims back to the header. updateUser and addGrantedGift change one user row found
 * by ID and refresh only that position.
 */
package com.prinomex.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.prinomex.bean.WelcomeNewUserResp;
import com.prinomex.bean.WelcomeTab;
import com.prinomex.bean.WelcomeUser;
import com.prinomex.ui.delegate.DividerDelegate;
import com.prinomex.ui.delegate.LeftRightTextDelegate;
import com.prinomex.ui.delegate.WelcomeNewUserAdapterDelegate;
import com.prinomex.ui.delegate.WelcomeTabDelegate;
import com.prinomex.ui.delegate.WelcomeTipsDelegate;
import com.prinomex.util.UserUtil;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;

import java.util.ArrayList;
import java.util.List;

public class WelcomeNewUserAdapter extends ListDelegationAdapter<List<Object>> {

    /**
     * Same instance as getItems() after the constructor's setItems call.
     */
    private List<Object> itemList = new ArrayList<>();

    public WelcomeNewUserAdapter(Activity activity) {
        setItems(itemList);
        // Each delegate is asked by item type whether it binds a row.
        delegatesManager.addDelegate(new DividerDelegate(activity));
        delegatesManager.addDelegate(new WelcomeNewUserAdapterDelegate(activity));
        delegatesManager.addDelegate(new LeftRightTextDelegate(activity));
        delegatesManager.addDelegate(new WelcomeTipsDelegate(activity));
        delegatesManager.addDelegate(new WelcomeTabDelegate(activity));
    }

    public void addUsers(List<Object> users) {
        try {
            if (users == null || users.isEmpty()) {
                return;
            }
            // With only the header present, the first incoming entry is skipped: a list of 5 while
            // the count is 1 appends 4 entries, giving 5 rows.
            if (getItemCount() == 1) {
                //此时还没有设置过数据
                users = users.subList(1, users.size());
            }
            // addAll copies from the subList view; any exception is caught and printed.
            getItems().addAll(users);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only the header: it is copied before itemList is cleared. An empty list throws and is
     * caught.
     */
    public void resetToHeader() {
        try {
            List<Object> list = new ArrayList<>(getItems().subList(0, 1));
            itemList.clear();
            // Notifies once for the emptied list and again after the header is restored.
            notifyDataSetChanged();
            itemList.addAll(list);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateUser(WelcomeNewUserResp resp) {
        // Only the first entry of the response is used; it replaces, in place, the existing row
        // with the same ID.
        if (resp != null && resp.Welcome_list != null && !resp.Welcome_list.isEmpty()) {
            WelcomeUser user = resp.Welcome_list.get(0);
            List<Object> list = getItems();
            if (list != null) {
                // i counts every element, not just users, so it stays equal to the adapter
                // position.
                int i = 0;
                for (Object o : list) {
                    if (o instanceof WelcomeUser) {
                        WelcomeUser newUser = (WelcomeUser) o;
                        if (newUser.ID == user.ID) {
                            list.set(i, user);
                            notifyItemChanged(i);
                            return;
                        }
                    }
                    i++;
                }
            }
        }
    }

    /**
     * Finds the user row whose ID equals discoverId, adds one to its flower or gift count, and
     * puts the current user's avatar URL at the front of its grant list; nothing changes if no row
     * matches.
     */
    public void addGrantedGift(long discoverId, boolean isFlower) {
        List<Object> list = getItems();
        if (list != null) {
            int i = 0;
            for (Object o : list) {
                if (o instanceof WelcomeUser) {
                    WelcomeUser user = (WelcomeUser) o;
                    if (user.ID == discoverId) {
                        ArrayList<String> grants = user.Grant_list;
                        if (grants == null) {
                            grants = new ArrayList<>();
                            user.Grant_list = grants;
                        }
                        if (isFlower) {
                            user.Today_flower += 1;
                        } else {
                            user.Today_gift += 1;
                        }
                        String faceurl = UserUtil.getCurrentUser().getFavicon();
                        // Uses the current user's favicon, or the URL derived from the built-in
                        // icon id when the favicon is empty.
                        grants.add(0, TextUtils.isEmpty(faceurl) ? UserUtil.getFaceUrl(UserUtil.getCurrentUser().getIcon()) : faceurl);
                        notifyItemChanged(i);
                        return;
                    }
                }
                i++;
            }
        }
    }

    public void setCurrentTab(int type) {
        if (itemList != null && !itemList.isEmpty()) {
            // Assumes the first item is a WelcomeTab; any other type throws ClassCastException.
            WelcomeTab tab = (WelcomeTab) itemList.get(0);
            tab.currentSelectId = type;
            notifyItemChanged(0);
        }
    }
}
