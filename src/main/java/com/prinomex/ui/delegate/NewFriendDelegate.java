/*
 * Binds a NewFriend search result into a row with avatar, name, gender icon, online status and two
 * tag groups, and sends taps to other screens. bind sets the row click, text and images, then
 * refills and rewires both tag groups from the item. addTopicTags picks the style from the group's
 * view id: tag_group_2 gets outlined tags in one fixed colour, the other group gets tags filled
 * with each tag's own colour. Taps on the row and on the listeners passed to setOnEmptyClickLister
 * open XYQHomeActivity_ for the friend's ID and Name. Tag taps open NewFriendActivity_ for that
 * tag's text.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Stream;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.bean.NewFriend;
import com.prinomex.bean.TopicTag;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.ui.NewFriendActivity_;
import com.prinomex.ui.XYQHomeActivity_;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.jacksen.taggroup.SuperTagGroup;
import com.jacksen.taggroup.SuperTagView;
import com.jacksen.taggroup.b;
import com.jacksen.taggroup.c;

import java.util.List;

public class NewFriendDelegate extends AdapterDelegate<List<Object>> {
    private LayoutInflater layoutInflater;

    public NewFriendDelegate(Activity activity) {
        this.layoutInflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new NewFriendViewHolder(layoutInflater.inflate(R.layout.item_new_friend_result, parent, false));
    }

    @Override
    protected boolean isForViewType(@NonNull List<Object> list, int i) {
        // Only NewFriend entries are claimed, which the cast in onBindViewHolder relies on.
        return list.get(i) instanceof NewFriend;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<Object> list, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list2) {
        ((NewFriendViewHolder) viewHolder).bind((NewFriend) list.get(i));
    }

    static class NewFriendViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private ImageView avatarView;
        private ImageView genderIcon;
        private SuperTagGroup roleTagGroup;
        private TextView statusText;
        private LinearLayout topicLayout;
        private SuperTagGroup interestTagGroup;
        /**
         * Taken from the item view in bindViews and used for image loading, dp-to-pixel conversion
         * and starting activities.
         */
        private Context context;

        public NewFriendViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
            context = view.getContext();

            avatarView = view.findViewById(R.id.userface);
            nameText = view.findViewById(R.id.usname);
            genderIcon = view.findViewById(R.id.gender);
            statusText = view.findViewById(R.id.status);
            roleTagGroup = view.findViewById(R.id.tag_group_1);
            TextView topicSubTitle = view.findViewById(R.id.dimension2);
            interestTagGroup = view.findViewById(R.id.tag_group_2);
            topicLayout = view.findViewById(R.id.topicLayout);
        }

        /**
         * The Color field holds hex digits without '#': "FF8800" becomes "#FF8800". A null or
         * malformed value makes Color.parseColor throw IllegalArgumentException. That one colour
         * goes to several builder setters, with -1 to others.
         */
        private void addColoredTag(Context context, SuperTagGroup superTagGroup, TopicTag topicTag) {
            b.b_2 tagBuilder = new b.b_2();
            int color = Color.parseColor("#" + topicTag.Color);
            tagBuilder.F(topicTag.Tag);
            tagBuilder.A(CCXUtil.dip2px(context, 16.0F));
            tagBuilder.w(0.0F);
            tagBuilder.H(20.0F);
            tagBuilder.u(color);
            tagBuilder.v(color);
            tagBuilder.G(-1);
            tagBuilder.x(color);
            tagBuilder.y(color);
            tagBuilder.z(-1);
            tagBuilder.D(color);
            tagBuilder.E(-1);
            superTagGroup.a(tagBuilder.s());
        }

        /**
         * Colour arguments come only from "#014D67" and Color.WHITE, so topicTag.Color is never
         * read; the second size argument is 1 dp in pixels instead of the 0 used by addColoredTag.
         */
        private void addOutlinedTag(Context context, SuperTagGroup superTagGroup, TopicTag topicTag) {
            b.b_2 tagBuilder = new b.b_2();
            int color = Color.parseColor("#014D67");
            tagBuilder.F(topicTag.Tag);
            tagBuilder.A(CCXUtil.dip2px(context, 16.0F));
            tagBuilder.w(CCXUtil.dip2px(context, 1.0F));
            tagBuilder.H(20.0F);

            tagBuilder.u(Color.WHITE);
            tagBuilder.v(color);

            tagBuilder.G(color);
            tagBuilder.x(-1);
            tagBuilder.y(color);

            tagBuilder.z(color);
            tagBuilder.D(-1);
            tagBuilder.E(color);
            superTagGroup.a(tagBuilder.s());
        }

        /**
         * The view id decides the style: tag_group_2 gets outlined tags, any other group filled
         * ones. Tags are appended, so bind clears the group before calling this.
         */
        private void addTopicTags(Context context, SuperTagGroup superTagGroup, List<TopicTag> topicTags) {
            boolean isInterestTag = superTagGroup.getId() == R.id.tag_group_2;
            for (TopicTag tag : topicTags) {
                if (isInterestTag) {
                    addOutlinedTag(context, superTagGroup, tag);
                } else {
                    addColoredTag(context, superTagGroup, tag);
                }
            }
        }

        private void onItemClick(NewFriend newFriend, View view) {
            XYQHomeActivity_.intent(context).userId(newFriend.ID).userName(newFriend.Name).start();
        }

        /**
         * The listeners set below capture friend, so they are replaced on each bind to follow a
         * reused holder's new item.
         */
        void bind(NewFriend friend) {
            itemView.setTag(friend);
            itemView.setOnClickListener(v -> onItemClick(friend, v));

            nameText.setText(friend.Name);

            String faviconUrl = friend.Favicon;
            // With a Favicon the URL becomes Favicon + "?" + the Favicon_suffix2 setting, e.g.
            // "f.png" and "s=1" give "f.png?s=1", drawn with 10 px rounded corners and a
            // cross-fade.
            if (!TextUtils.isEmpty(faviconUrl)) {
                String faviconUrlSuffix = SystemSettingManager.getUrlByKey("Favicon_suffix2");

                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context)
                        .load(faviconUrl + "?" + faviconUrlSuffix)
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(avatarView);
            } else {
                // Without a Favicon the built-in face chosen from the friend's Icon value is
                // shown.
                avatarView.setImageResource(UserUtil.getUserFaceRes(friend.Icon));
            }

            String gender = friend.Gender;
            // An empty Gender or "2" hides the icon; "1" shows the male drawable and any other
            // value, e.g. "0", shows the female one.
            if (!TextUtils.isEmpty(gender) && !gender.equals("2")) {
                genderIcon.setVisibility(View.VISIBLE);
                genderIcon.setImageResource(gender.equals("1") ? R.drawable.male : R.drawable.female);
            } else {
                genderIcon.setVisibility(View.GONE);
            }
            statusText.setText(friend.Online_status);

            List<TopicTag> topics = friend.Topics;
            if (topics != null && !topics.isEmpty()) {
                // Interest topics are sorted by tag text length, shortest first: "Music", "Art"
                // becomes "Art", "Music". A null Tag throws NullPointerException here.
                topics = Stream.of(topics)
                        .sortBy(m -> m.Tag.length())
                        .collect(com.annimon.stream.Collectors.toList());
                // Without this clear a recycled row would keep the previous friend's tags beside
                // the new ones.
                interestTagGroup.removeAllViews();
                topicLayout.setVisibility(View.VISIBLE);
                addTopicTags(context, interestTagGroup, topics);
            } else {
                // A null or empty list hides the whole topic section, including its tag group.
                topicLayout.setVisibility(View.GONE);
            }

            // Roles are not sorted and go into tag_group_1, so they are drawn filled in each
            // role's own colour.
            List<TopicTag> roles = friend.Roles;
            if (roles != null && !roles.isEmpty()) {
                roleTagGroup.removeAllViews();
                roleTagGroup.setVisibility(View.VISIBLE);
                addTopicTags(context, roleTagGroup, roles);
            } else {
                roleTagGroup.setVisibility(View.GONE);
            }

            roleTagGroup.setOnEmptyClickLister(new c() {
                @Override
                public void onSelected(SparseArray<SuperTagView> selectTagViews) {

                }

                @Override
                public boolean onTagClick(int position, com.jacksen.taggroup.a superTagView) {
                    XYQHomeActivity_.intent(context).userId(friend.ID).userName(friend.Name).start();
                    return false;
                }
            });

            roleTagGroup.setOnTagClickListener(new c() {
                @Override
                public void onSelected(SparseArray<SuperTagView> selectTagViews) {

                }

                @Override
                public boolean onTagClick(int position, com.jacksen.taggroup.a superTagView) {
                    // The tapped tag's text is the tag extra; "S" is sent from the role group and
                    // "I" from the interest group.
                    NewFriendActivity_.intentBuilder(context).withExtraTag(superTagView.getText().toString()).withExtraType("S").start();
                    // Inside NewFriendActivity_ the current screen finishes after starting the new
                    // one, so tag taps replace the search screen instead of stacking it.
                    if (context instanceof NewFriendActivity_) {
                        ((Activity) context).finish();
                    }
                    return true;
                }
            });
            interestTagGroup.setOnTagClickListener(new c() {
                @Override
                public void onSelected(SparseArray<SuperTagView> selectTagViews) {

                }

                @Override
                public boolean onTagClick(int position, com.jacksen.taggroup.a superTagView) {
                    NewFriendActivity_.intentBuilder(context).withExtraTag(superTagView.getText().toString()).withExtraType("I").start();
                    if (context instanceof NewFriendActivity_) {
                        ((Activity) context).finish();
                    }
                    return true;
                }
            });
            interestTagGroup.setOnEmptyClickLister(new c() {
                @Override
                public void onSelected(SparseArray<SuperTagView> selectTagViews) {

                }

                @Override
                public boolean onTagClick(int position, com.jacksen.taggroup.a superTagView) {
                    // Same destination as a tap on the row itself: the profile of the friend bound
                    // last.
                    XYQHomeActivity_.intent(context).userId(friend.ID).userName(friend.Name).start();
                    return false;
                }
            });
        }
    }
}
