/*
 * Renders a mixed ranking list in which each RecommendRank's uiType picks one of three row kinds:
 * 0 is a three-column table head, 1 is a ranked user row and 2 is a section label. getView
 * switches on that type and inflates the matching layout only when no recycled view is given. For
 * rank rows, a RankViewHolder is built and stored as the view tag on first inflate.
 * RankViewHolder.bind styles the row from the item's color strings, type, level icon and bold
 * flag, and consults LevelManager to show level badges for type 2.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.bean.Level;
import com.prinomex.bean.RecommendRank;
import com.prinomex.manager.LevelManager;
import com.prinomex.manager.LevelManager_;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import java.util.List;

public class AdapterForRecommendRank extends BaseAdapter {

    private LevelManager levelManager;

    private LayoutInflater inflater;

    private List<RecommendRank> rankList;

    public AdapterForRecommendRank(Context context) {
        inflater = LayoutInflater.from(context);
        levelManager = LevelManager_.getInstance_(context);
    }

    @Override
    public RecommendRank getItem(int position) {
        return rankList.get(position);
    }

    public void setRanks(List<RecommendRank> list) {
        this.rankList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rankList == null ? 0 : rankList.size();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // This must cover the uiType values 0 to 2 used in getView. The list reuses views only
        // within the same type, so a type-0 head view is never handed to the rank-row branch.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return rankList.get(position).uiType;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int itemViewType = getItemViewType(i);
        RecommendRank recommendRank = rankList.get(i);
        switch (itemViewType) {
            case 2:
                if (view == null) {
                    view = inflater.inflate(R.layout.item_recommend_label, viewGroup, false);
                }
                TextView textView = ((TextView) view.findViewById(R.id.label));
                textView.setText(recommendRank.Name);
                // Recycled label views keep their old margin, so both branches set it. A
                // margin_top above zero gives the label's parent a 10dp top margin; anything else
                // gives 0.
                if (recommendRank.margin_top > 0) {
                    ((LinearLayout.LayoutParams) ((View) (textView.getParent())).getLayoutParams())
                            .topMargin = CCXUtil.dip2px(textView.getContext(), 10.0f);
                } else {
                    ((LinearLayout.LayoutParams) ((View) (textView.getParent())).getLayoutParams())
                            .topMargin = CCXUtil.dip2px(textView.getContext(), 0.0f);
                }
                break;

            case 1:
                RankViewHolder holder = null;
                if (view == null) {
                    view = inflater.inflate(R.layout.item_table_rank_recommend, viewGroup, false);
                    // The holder is created, and its views looked up, only on first inflate; later
                    // binds take it back from the tag.
                    holder = new RankViewHolder(levelManager);
                    view.setTag(holder);
                    holder.bindViews(view);
                } else {
                    holder = (RankViewHolder) view.getTag();
                }
                holder.bind(recommendRank, i);
                break;

            case 0:
                if (view == null) {
                    view = inflater.inflate(R.layout.item_table_head, viewGroup, false);
                }
                // The column texts come from the item itself, so each head row can label its own
                // three columns.
                TextView tv1 = (TextView) ViewFinder.find(view, R.id.column_one);
                TextView tv2 = (TextView) ViewFinder.find(view, R.id.column_two);
                TextView tv3 = (TextView) ViewFinder.find(view, R.id.column_three);
                tv1.setText(recommendRank.columnOne);
                tv2.setText(recommendRank.columnTwo);
                tv3.setText(recommendRank.columnThree);
                break;

            default:
                break;
        }
        return view;
    }

    static class RankViewHolder {

        private View itemView;

        private TextView recommendView;

        private ImageView levelIconView;

        private TextView levelNumView;

        private ImageView userIcon;

        private TextView usernameView;

        private TextView amountView;

        private ViewGroup imagesContainer;

        private LevelManager levelManager;

        private RankViewHolder(LevelManager levelManager) {
            this.levelManager = levelManager;
        }

        private void bindViews(View view) {
            itemView = view;
            levelIconView = (ImageView) view.findViewById(R.id.level_icon);
            levelNumView = (TextView) view.findViewById(R.id.level_num);

            userIcon = (ImageView) view.findViewById(R.id.user_icon);
            usernameView = (TextView) view.findViewById(R.id.username);
            amountView = (TextView) view.findViewById(R.id.amount);
            imagesContainer = (ViewGroup) view.findViewById(R.id.images);
            recommendView = (TextView) view.findViewById(R.id.recommendUser);
        }

        public void bind(RecommendRank rank, int position) {
            UserUtil.updateUserIconWithScroll(rank.Favicon, rank.Icon, userIcon);
            // Color.parseColor throws on a string it cannot parse, so backgroundColor and
            // textColor must be valid color strings such as "#RRGGBB".
            itemView.setBackgroundColor(Color.parseColor(rank.backgroundColor));
            int textColor = Color.parseColor(rank.textColor);
            usernameView.setTextColor(textColor);
            amountView.setTextColor(textColor);
            levelNumView.setTextColor(textColor);

            usernameView.setText(rank.Name);
            imagesContainer.setVisibility(View.GONE);
            int type = rank.type;
            // Types 0 and 3 show the preformatted Amount text. Type 4 and every other type show
            // the integer Score.
            if (type == 0) {
                amountView.setText(rank.Amount);
            } else if (type == 4) {
                int score = rank.Score;
                amountView.setText(String.valueOf(score));
            } else if (type == 3) {
                amountView.setText(rank.Amount);
            } else {
                int score = rank.Score;
                amountView.setText(String.valueOf(score));
                if (type == 2) {
                    // Only type 2 shows the level icons. The container is hidden above for
                    // every other type.
                    imagesContainer.setVisibility(View.VISIBLE);
                    // LevelManager maps the score to a Level whose level field is the badge count,
                    // applied across the first four children of the images container. For example,
                    // level 2 shows children 0 and 1 with iconSS and hides children 2 and 3. The
                    // container therefore needs at least four children.
                    Level level = this.levelManager.getLevel(score);
                    int visibleCount = level.level;
                    for (int i = 0; i < 4; i++) {
                        ImageView icon = (ImageView) imagesContainer.getChildAt(i);
                        if (i < visibleCount) {
                            icon.setImageResource(level.iconSS);
                            icon.setVisibility(View.VISIBLE);
                        } else {
                            icon.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // bind level icon or number
            int iconRes = rank.levelIcon;
            // A nonzero drawable id shows the icon in place of the number. Zero falls back to
            // showing the item's index as text.
            if (iconRes != 0) {
                levelIconView.setVisibility(View.VISIBLE);
                levelNumView.setVisibility(View.GONE);
                levelIconView.setImageResource(iconRes);
            } else {
                levelIconView.setVisibility(View.GONE);
                levelNumView.setVisibility(View.VISIBLE);
                levelNumView.setText(String.valueOf(rank.index));
            }

            String recommend = rank.Recomm_desc;
            // The recommendation line appears only for types 1 and 2 with a non-empty Recomm_desc.
            // Otherwise it is hidden, so a recycled row drops a stale one.
            if (!TextUtils.isEmpty(recommend) && (type == 2 || type == 1)) {
                recommendView.setVisibility(View.VISIBLE);
                recommendView.setText(recommend);
            } else {
                recommendView.setVisibility(View.GONE);
            }

            boolean needBold = rank.needBold;
            // The typeface is set on every bind, not only when bold, so a recycled bold row
            // returns to normal weight.
            Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
            if (needBold) {
                typeface = Typeface.defaultFromStyle(Typeface.BOLD);
            }
            usernameView.setTypeface(typeface);
            amountView.setTypeface(typeface);
            levelNumView.setTypeface(typeface);
        }
    }
}
