/*
 * Renders WelcomeUser entries in a mixed-type RecyclerView list as profile cards. The delegate
 * creates a ViewHolder from item_welcome, and the ViewHolder looks up all its child views once, in
 * bindViews. Each bind runs bindUser, which fills name, description, comment button, up to three
 * photos, province and age. It then picks the button set for the current user or another user and
 * hands off to bindFlowerCounts and updateFlowerUsers. Several views are tagged with the
 * WelcomeUser so click handlers elsewhere can read it back. When the Activity implements
 * RecyclerViewItemClick, a click on the whole card is forwarded to it.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.WelcomeUser;
import com.prinomex.ccxinterface.RecyclerViewItemClick;
import com.prinomex.ui.custom.ExpandTextView;
import com.prinomex.util.PhotoUtil;
import com.prinomex.util.UserUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WelcomeNewUserAdapterDelegate extends AdapterDelegate<List<Object>> {
    private Activity activity;
    private LayoutInflater inflater;

    public WelcomeNewUserAdapterDelegate(Activity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_welcome, parent, false), activity);
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> items, int position) {
        // This delegate takes only the positions whose item is a WelcomeUser; other delegates
        // render the other items in the same list.
        return items.get(position) instanceof WelcomeUser;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ViewHolder viewHolder = (ViewHolder)holder;
        // The adapter position is passed on so the photo cells can record which row they belong
        // to.
        viewHolder.bindUser((WelcomeUser) items.get(position), position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private Activity activity;
        private ImageView userIconView;
        private TextView nameView;
        private TextView provinceView;
        private ExpandTextView expandTextView;
        private LinearLayout imageContainer;
        private ImageView firstCell;
        private ImageView secondCell;
        private ImageView thirdCell;
        private TextView ageView;
        private TextView numView;
        private TextView cardNumView;
        private TextView flowerButton;
        private LinearLayout providerLayout;
        private View bodyView;
        private TextView thirdButton;
        private TextView redView;

        private void bindViews(View view) {
            nameView = view.findViewById(R.id.name);
            expandTextView = view.findViewById(R.id.expandText);
            imageContainer = view.findViewById(R.id.imgs);
            firstCell = view.findViewById(R.id.cell1);
            secondCell =  view.findViewById(R.id.cell2);
            thirdCell = view.findViewById(R.id.cell3);
            provinceView = view.findViewById(R.id.province);
            ageView = view.findViewById(R.id.age);
            flowerButton = view.findViewById(R.id.flower_btn);
            numView = view.findViewById(R.id.num);
            thirdButton = view.findViewById(R.id.thirdBtn);
            cardNumView = view.findViewById(R.id.card_num);
            userIconView = view.findViewById(R.id.user_icon);
            bodyView = view.findViewById(R.id.body);
            redView = view.findViewById(R.id.red);
            providerLayout = view.findViewById(R.id.provider);
        }

        /**
         * All work runs inside a catch of Throwable, so a failure at any step leaves the later
         * views showing whatever an earlier bind put there.
         */
        private void bindUser(WelcomeUser user, int index) {
            try {
                itemView.setTag(user);
                UserUtil.updateUserIcon(user.Favicon, user.Icon, userIconView);
                String nameStr = user.Name;
                nameView.setText(nameStr);
                // A name that begins with the ♨ character is drawn in one fixed color, and every
                // other name in a second color.
                if (nameStr.startsWith("♨")) {
                    nameView.setTextColor(Color.parseColor("#d1515d"));
                } else {
                    nameView.setTextColor(Color.parseColor("#4c77a1"));
                }

                if (TextUtils.isEmpty(user.Des)) {
                    expandTextView.setVisibility(View.GONE);
                } else {
                    expandTextView.setText(user.Des, false);
                    expandTextView.setVisibility(View.VISIBLE);
                }


                // The label depends on the comment count: 1 to 99 shows the count after a space,
                // 100 or more is capped at 99+, and 0 or a negative value shows a prompt instead.
                // For example, 150 gives 评论99+ and 7 gives 评论 7.
                int comment = user.Comment;
                String thirdBtnStr = null;
                if (comment < 100 && comment > 0) {
                    thirdBtnStr = "评论 " + comment;
                } else if (comment >= 100) {
                    thirdBtnStr = "评论" + "99+";
                } else {
                    thirdBtnStr = "去评论";
                }
                thirdButton.setTag(user);
                thirdButton.setText(thirdBtnStr);

                String pics = user.Pics;
                if (TextUtils.isEmpty(pics)) {
                    imageContainer.setVisibility(View.GONE);
                } else {
                    imageContainer.setVisibility(View.VISIBLE);
                    // split takes a regular expression, so the pipe is escaped. For example,
                    // a|b|c|d yields four names, and showPhotos uses only the first three.
                    String[] images = pics.split("\\|");
                    showPhotos(user, images, index);
                }

                provinceView.setText(user.Province);
                // Only the exact string "1" counts as male; null, empty or any other value passes
                // false to getAgeNameByAge.
                boolean isBoy = "1".equals(user.Gender);
                ageView.setText(UserUtil.getAgeNameByAge(user.Age, isBoy));

                flowerButton.setTag(user);
                thirdButton.setTag(user);

                // Both branches for the current user replace the comment label chosen above,
                // depending on Self_button being "I" or "N". Any other value keeps the comment
                // label. For the current user, the flower button and red view are hidden; for
                // others, both are shown again because a recycled holder may have hidden them.
                boolean isCurrentUser = UserUtil.getCurrentUserID() == user.ID;
                String selfButton = user.Self_button;
                if (isCurrentUser && "I".equals(selfButton)) {
                    thirdButton.setText("添加自我介绍");
                    flowerButton.setVisibility(View.GONE);
                    redView.setVisibility(View.GONE);
                } else if (isCurrentUser && "N".equals(selfButton)) {
                    thirdButton.setText("维护个人信息");
                    flowerButton.setVisibility(View.GONE);
                    redView.setVisibility(View.GONE);
                } else if (isCurrentUser) {
                    thirdButton.setText(thirdBtnStr);
                    flowerButton.setVisibility(View.GONE);
                    redView.setVisibility(View.GONE);
                } else {
                    flowerButton.setText("赠花");
                    thirdButton.setText(thirdBtnStr);
                    redView.setVisibility(View.VISIBLE);
                    flowerButton.setVisibility(View.VISIBLE);
                    flowerButton.setBackgroundResource(R.drawable.btn_violet_selector);
                }
                redView.setTag(user);


                bindFlowerCounts(user);
                updateFlowerUsers(user);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        /**
         * Counts are capped for display only: a flower count of 1500 shows as 999, and a gift
         * count of 120 shows as 99. The WelcomeUser fields stay unchanged.
         */
        private void bindFlowerCounts(WelcomeUser user) {
            int flowerCount = user.Today_flower, giftCount = user.Today_gift;
            flowerCount = flowerCount > 999 ? 999 : flowerCount;
            giftCount = giftCount > 99 ? 99 : giftCount;

            numView.setText(String.valueOf(flowerCount));
            cardNumView.setText(giftCount + " ");
        }

        /**
         * Each photo cell carries its user, its cell index, the adapter position, the list of
         * cells shown in this bind and a copy of all the photo names. The cell list is the same
         * object for every cell in one bind, and it keeps growing after this cell is tagged, so
         * each tag sees the final list.
         */
        private void addPhoto(WelcomeUser user, int index, String photoStr, ImageView imageView, ArrayList<ImageView> imageViews, int position, String[] photosArray) {
            String imagePath = PhotoUtil.getSuffixImage(false, photoStr);
            PhotoUtil.loadImage(imagePath, imageView, activity);

            imageView.setTag(R.id.tag_first, user);
            imageView.setTag(R.id.tag_second, position);
            imageView.setTag(R.id.tag_four, index);
            imageView.setTag(R.id.tag_three, imageViews);
            imageView.setTag(R.id.tag_five, new ArrayList<>(Arrays.asList(photosArray)));

            imageViews.add(imageView);
        }

        /**
         * Exactly three cells exist. With two photos, cells 1 and 2 are shown and cell 3 is set
         * INVISIBLE, which keeps its space in the row, unlike GONE.
         */
        private void showPhotos(WelcomeUser user, String[] photos, int position) {
            int photosLen = photos.length;
            ImageView[] cells = {firstCell, secondCell, thirdCell};
            ArrayList<ImageView> imageViews = new ArrayList<>();

            for (int i = 0; i < 3; i++) {
                ImageView imageView = cells[i];
                if (i < photosLen) {
                    imageViews.add(imageView);
                    addPhoto(user, position, photos[i], imageView, imageViews, i, photos);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * The WelcomeUser itself decides how to fill or toggle the provider layout.
         */
        private void updateFlowerUsers(WelcomeUser user) {
            user.toggleAddFlowerUsersView(activity, providerLayout);
        }

        private ViewHolder(View itemView, Activity activity) {
            super(itemView);
            this.activity = activity;
            bindViews(itemView);
            // 245 of 255 makes the card body slightly translucent; this is done once per holder,
            // not on each bind.
            bodyView.getBackground().setAlpha(245);

            // The listener is attached only when the Activity implements RecyclerViewItemClick,
            // and it receives the item view, whose tag bindUser sets to the current user.
            if (this.activity instanceof RecyclerViewItemClick) {
                final RecyclerViewItemClick listener = (RecyclerViewItemClick) this.activity;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(itemView);
                    }
                });
            }
        }
    }
}
