/*
 * Binds a CheckChatResult into a card with avatar, display name, online status, province, two tag
 * groups and an expandable comment, and sends taps to other screens. bind runs bindInfo (text,
 * avatar, card click), then bindTags (fills and wires both groups), then shows or hides the
 * comment's parent view. addTopicTags picks the tag style from the group's view id: tag_group_2
 * gets outlined tags in one fixed colour, the other group gets tags filled with each tag's own
 * colour. Taps on the card and on the listeners passed to setOnEmptyClickLister open
 * XYQHomeActivity_ for the result's ID and Name. Taps on a tag open NewFriendActivity_ for that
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
import com.prinomex.bean.CheckChatResult;
import com.prinomex.bean.QuestionElement;
import com.prinomex.bean.TopicTag;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.ui.NewFriendActivity_;
import com.prinomex.ui.XYQHomeActivity_;
import com.prinomex.ui.custom.ExpandTextView;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.jacksen.taggroup.SuperTagGroup;
import com.jacksen.taggroup.SuperTagView;
import com.jacksen.taggroup.b;
import com.jacksen.taggroup.c;

import java.util.List;

/**
 * Shows the chat target's profile card inside a message list.
 */
public class CheckChatDelegate extends AdapterDelegate<List<QuestionElement>> {
    private LayoutInflater layoutInflater;

    public CheckChatDelegate(Activity activity) {
        this.layoutInflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new CheckChatViewHolder(layoutInflater.inflate(R.layout.item_target_info_in_msg_list, parent, false));
    }

    @Override
    protected boolean isForViewType(@NonNull List<QuestionElement> items, int position) {
        // Only CheckChatResult entries are claimed, which the cast in onBindViewHolder relies on.
        return items.get(position) instanceof CheckChatResult;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<QuestionElement> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> list) {
        ((CheckChatViewHolder) holder).bind((CheckChatResult) items.get(position));
    }

    /**
     * Views are looked up once in bindViews; context comes from the inflated item view and serves
     * image loading, dp-to-pixel conversion and starting activities.
     */
    static class CheckChatViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView nameText;
        private TextView statusText;
        private TextView provinceText;
        private SuperTagGroup roleTagGroup;
        private LinearLayout topicLayout;
        private SuperTagGroup interestTagGroup;
        private TextView flowerButton;
        private ExpandTextView commentText;

        private Context context;

        public CheckChatViewHolder(View itemView) {
            super(itemView);

            bindViews(itemView);
        }

        private void bindViews(View view) {
            context = view.getContext();

            avatarView = view.findViewById(R.id.userface);
            nameText = view.findViewById(R.id.usname);
            statusText = view.findViewById(R.id.status);
            provinceText = view.findViewById(R.id.province);
            roleTagGroup = view.findViewById(R.id.tag_group_1);
            topicLayout = view.findViewById(R.id.topicLayout);
            interestTagGroup = view.findViewById(R.id.tag_group_2);
            flowerButton = view.findViewById(R.id.flower_btn);
            commentText = view.findViewById(R.id.expandText);
        }

        /**
         * The topic's Color holds hex digits without '#': "FF8800" becomes "#FF8800". A null or
         * malformed value makes Color.parseColor throw IllegalArgumentException. That one colour
         * goes to several builder setters, with -1 to others and 16 dp converted to pixels.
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
         * Every colour argument here is the fixed "#014D67" or Color.WHITE, so topicTag.Color is
         * never read; the second size argument is 1 dp in pixels where addColoredTag passes 0.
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
         * Top_desc, not Name, is the text shown as the name, while the card click and the tag
         * listeners pass Name to the next screen.
         */
        private void bindInfo(final CheckChatResult result) {
            itemView.setTag(result);
            flowerButton.setTag(result);
            itemView.setOnClickListener(v -> onItemClick(result, v));
            String name = result.Top_desc;
            nameText.setText(name);

            String faviconUrl = result.Favicon;
            // With a Favicon the URL gets "?" plus the Favicon_suffix2 setting, e.g. Favicon
            // "f.png" and suffix "s=1" load "f.png?s=1", shown with 10 px rounded corners and a
            // cross-fade; without one, the built-in face resource for "1" is used.
            if (!TextUtils.isEmpty(faviconUrl)) {
                String faviconUrlSuffix = SystemSettingManager.getUrlByKey("Favicon_suffix2");

                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context)
                        .load(faviconUrl + "?" + faviconUrlSuffix)
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(avatarView);
            } else {
                avatarView.setImageResource(UserUtil.getUserFaceRes("1"));
            }

            statusText.setText(result.Online_status);
            provinceText.setText(result.Province);
        }

        /**
         * The style follows the group's view id, not the parameter name: tag_group_2 gets outlined
         * tags and any other group gets filled ones. Each call only appends, so callers clear the
         * group first.
         */
        private void addTopicTags(Context context, SuperTagGroup interestTagGroup, List<TopicTag> topics) {
            boolean isInterestTag = interestTagGroup.getId() == R.id.tag_group_2;
            for (TopicTag tag : topics) {
                if (isInterestTag) {
                    addOutlinedTag(context, interestTagGroup, tag);
                } else {
                    addColoredTag(context, interestTagGroup, tag);
                }
            }
        }

        private void bindTags(final CheckChatResult result) {
            List<TopicTag> topics = result.Topics;
            if (topics != null && !topics.isEmpty()) {
                // Topics are reordered by tag text length, shortest first: "Music", "Art",
                // "Photography" becomes "Art", "Music", "Photography". A topic with a null Tag
                // throws NullPointerException here.
                topics = Stream.of(topics)
                        .sortBy(m -> m.Tag.length())
                        .collect(com.annimon.stream.Collectors.toList());
                // Holders are reused, so without this clear a recycled card would keep the
                // previous result's tags next to the new ones.
                interestTagGroup.removeAllViews();
                topicLayout.setVisibility(View.VISIBLE);
                addTopicTags(context, interestTagGroup, topics);
            } else {
                // A null or empty topic list hides the whole topic section, including its tag
                // group.
                topicLayout.setVisibility(View.GONE);
            }

            // Roles keep their incoming order and go into tag_group_1, so addTopicTags draws them
            // filled in each role's own colour.
            List<TopicTag> roles = result.Roles;
            if (roles != null && !roles.isEmpty()) {
                roleTagGroup.removeAllViews();
                roleTagGroup.setVisibility(View.VISIBLE);
                addTopicTags(context, roleTagGroup, roles);
            } else {
                roleTagGroup.setVisibility(View.GONE);
            }

            // All four listeners are set again on each bind, so the result they capture is the one
            // currently shown.
            roleTagGroup.setOnEmptyClickLister(new c() {
                @Override
                public void onSelected(SparseArray<SuperTagView> selectTagViews) {

                }

                @Override
                public boolean onTagClick(int position, com.jacksen.taggroup.a superTagView) {
                    XYQHomeActivity_.intent(context).userId(result.ID).userName(result.Name).start();
                    return false;
                }
            });

            roleTagGroup.setOnTagClickListener(new c() {
                @Override
                public void onSelected(SparseArray<SuperTagView> selectTagViews) {

                }

                @Override
                public boolean onTagClick(int position, com.jacksen.taggroup.a superTagView) {
                    // The tapped tag's visible text is passed on as the tag extra, with type "S"
                    // from the role group and "I" from the interest group below.
                    NewFriendActivity_.intentBuilder(context).withExtraTag(superTagView.getText().toString()).withExtraType("S").start();
                    // When this card already sits inside NewFriendActivity_, that screen finishes
                    // after starting the new one, so repeated tag taps do not pile up search
                    // screens.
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
                    XYQHomeActivity_.intent(context).userId(result.ID).userName(result.Name).start();
                    return false;
                }
            });
        }

        /**
         * Same destination as the empty-click listeners: XYQHomeActivity_ with the result's ID and
         * Name.
         */
        private void onItemClick(CheckChatResult result, View view) {
            XYQHomeActivity_.intent(context).userId(result.ID).userName(result.Name).start();
        }

        /**
         * The comment visibility is set on the parent of commentText, so the layout must give it a
         * parent View; an empty or null Comment hides that whole container.
         */
        void bind(final CheckChatResult result) {
            bindInfo(result);
            bindTags(result);

            boolean hasComment = !TextUtils.isEmpty(result.Comment);

            View parent = (View) commentText.getParent();
            if (hasComment) {
                parent.setVisibility(View.VISIBLE);
                commentText.setText(result.Comment, false);
            } else {
                parent.setVisibility(View.GONE);
            }
        }
    }
}
