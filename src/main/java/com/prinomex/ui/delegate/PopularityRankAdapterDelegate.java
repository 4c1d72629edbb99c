/*
 * Renders one row of a popularity or guard ranking list inside an adapter-delegates RecyclerView
 * adapter, and claims only items that are a PopularityRank. The delegate inflates
 * item_popularity_rank, and its holder looks up the row's views once. bindRank fills both a normal
 * copy and a top-ten copy of the name, rank and amount views. applyRankStyle then chooses the
 * colors and which copy is visible. Because holders are recycled, every bind sets each visibility
 * and image explicitly instead of relying on the inflated defaults.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.PopularityRank;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

/**
 * Matched by instanceof in isForViewType, so it can share one List<Object> with other delegates
 * and still claim only PopularityRank items.
 */
public class PopularityRankAdapterDelegate
    extends AdapterDelegate<List<Object>> {

  private LayoutInflater inflater;
  private Activity activity;
  /**
   * The activity supplies the inflater used for every new row.
   */
  public PopularityRankAdapterDelegate(Activity activity) {
    this.activity = activity;
    this.inflater = activity.getLayoutInflater();
  }

  //自己定义一个ViewHolder
  public static class ViewHolder
      extends RecyclerView.ViewHolder {

    private ImageView userIcon;
    private TextView username;
      //总数
    private TextView amount;
    //前10名模式的总数
    private TextView secondAmount;

    //排名
    private TextView levelNum;
    //isNew图
    private ImageView newBadge;

    //上升或下降
    private ImageView arrow;

    //前10名模式显示的名称
    private TextView displayName;
    //前10名模式的排名TextView
    private TextView secondLevelNum;

    /**
     * Runs once per holder so binds avoid repeated findViewById. The paired ids
     * level_num/level_num_1, username/usname and amount/amount1 are the normal and top-ten
     * variants of the same field.
     */
    private void bindViews(View view) {
      levelNum = view.findViewById(R.id.level_num);
      secondLevelNum = view.findViewById(R.id.level_num_1);

      userIcon = view.findViewById(R.id.user_icon);

      username = view.findViewById(R.id.username);
      displayName = view.findViewById(R.id.usname);


      amount = view.findViewById(R.id.amount);
      secondAmount = view.findViewById(R.id.amount1);
      newBadge = view.findViewById(R.id.isNew);

      arrow = view.findViewById(R.id.arrow);


    }

    //背景色控制
    private void applyRankStyle(PopularityRank rank) {
      // Indices up to 10 count as top ten, so an index of 0 or below also takes the top-ten
      // layout.
      final int index = rank.rankIndex;
        //是否是前10名
      final boolean isTop10 = index <= 10;
        //如果Popularityrank的ID=当前登录的用户id，则用特殊的颜色
      if (rank.ID==UserUtil.getCurrentUserID()){
          // The current user's row keeps its own colors whatever the parity, but still switches
          // layout by rank: rank 3 shows the top-ten views and rank 25 the normal ones.
          applyColors("#EFEFDA", "#bd5151", isTop10);
          return;
      }
        //如果是前10名且是偶数
      if (index <= 10 && index % 2 == 0) {
        // Backgrounds alternate by parity within each band: rank 4 takes the first color, rank 7
        // the second, rank 12 the third and rank 13 the fourth.
        applyColors("#fff5c6", "#7e6126", true);
          //如果是10名内
      } else if (index <= 10) {
        applyColors("#ffe6b3", "#7e6126", true);
          //没在前10名且是偶数
      } else if (index % 2 == 0) {
        applyColors("#f0e6bb", "#7e6126", false);
      } else {
        applyColors("#f0d9a9", "#7e6126", false);
      }
    }

    //是否是排名前10名控制
    private void applyColors(String bgColor, String textColor, boolean isTop10) {
      // Parses the hex strings on every bind; Color.parseColor throws IllegalArgumentException on
      // a malformed string.
      itemView.setBackgroundColor(Color.parseColor(bgColor));
      final int color = Color.parseColor(textColor);
      // Only the normal-layout views get this text color; the top-ten copies keep whatever colors
      // the layout gives them.
      levelNum.setTextColor(color);
      username.setTextColor(color);
      amount.setTextColor(color);
      //如果名次在前10名,displayName,secondLevelNum，secondAmount,（名称，排名，总额）显示，否则不显示
      if (isTop10) {
        displayName.setVisibility(View.VISIBLE);
        username.setVisibility(View.GONE);

        secondLevelNum.setVisibility(View.VISIBLE);
        levelNum.setVisibility(View.GONE);

        secondAmount.setVisibility(View.VISIBLE);
        amount.setVisibility(View.GONE);
      } else {
        displayName.setVisibility(View.GONE);
        username.setVisibility(View.VISIBLE);

        secondLevelNum.setVisibility(View.GONE);
        levelNum.setVisibility(View.VISIBLE);

        secondAmount.setVisibility(View.GONE);
        amount.setVisibility(View.VISIBLE);
      }
    }

    /**
     *
     * @param rank 单元格的数据
     */
    private void bindRank(PopularityRank rank) {
      // Tagging the row lets code that holds only the view read the bound item back through
      // getTag.
      itemView.setTag(rank);
      applyRankStyle(rank);
      UserUtil.updateUserIcon(rank.Favicon, rank.Icon, userIcon, 1);
      // Both copies of each field get the same text, so switching layout in applyColors needs only
      // visibility changes.
      final String rankStr = String.valueOf(rank.rankIndex);
      levelNum.setText(rankStr);
      secondLevelNum.setText(rankStr);
      username.setText(rank.Name);
      displayName.setText(rank.Name);
      final String amountText = CCXUtil.getGuardAmountFormat(rank.Amount);
      amount.setText(amountText);
      secondAmount.setText(amountText);
      // New outranks Rocket: a row with both shows only the new badge, and a row with neither
      // hides the badge slot.
      if (!TextUtils.isEmpty(rank.New)) {
        newBadge.setVisibility(View.VISIBLE);
        newBadge.setImageResource(R.drawable.icon_guard_new);
      } else if (!TextUtils.isEmpty(rank.Rocket)) {
        newBadge.setVisibility(View.VISIBLE);
        newBadge.setImageResource(R.drawable.icon_guard_rocket);
      } else {
        newBadge.setVisibility(View.GONE);
      }

      //人气榜（type<2）显示第4个子控件，守护榜显示第3个子控件
      final ViewGroup parent = (ViewGroup) amount.getParent();
      // Chooses by child position inside the amount view's parent, so reordering children in
      // item_popularity_rank changes which one shows.
      if (rank.type < 2) {
        parent.getChildAt(2).setVisibility(View.GONE);
        parent.getChildAt(3).setVisibility(View.VISIBLE);
      } else {
        parent.getChildAt(3).setVisibility(View.GONE);
        parent.getChildAt(2).setVisibility(View.VISIBLE);
      }

      // A zero code hides the arrow with INVISIBLE, so the row keeps its width. A negative code
      // shows the up icon and a positive code shows the down icon.
      final int arrowCode = rank.getArrow();
      if (arrowCode == 0) {
        arrow.setVisibility(View.INVISIBLE);
      } else if (arrowCode < 0) {
        arrow.setVisibility(View.VISIBLE);
        arrow.setImageResource(R.drawable.icon_arrow_up);
      } else {
        arrow.setVisibility(View.VISIBLE);
        arrow.setImageResource(R.drawable.icon_arrow_down);
      }
    }

    private ViewHolder(View view, Activity activity) {
      super(view);
        //绑定item的不同部分控件
      bindViews(view);
    }
  }

  //************以下是基类必须重写的方法**************
  //创建Holder:绑定每个item的布局
  @NonNull
  @Override
  protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
    //绑定item每行的布局,绑定不同单元格的布局
    return new ViewHolder(inflater.inflate(R.layout.item_popularity_rank, parent, false), activity);
  }

  //是否对这个位置使用当前的隔代holder处理
  @Override
  protected boolean isForViewType(@NonNull List<Object> items, int position) {
    //返回这个位置是否是PopularityRank这个类
    return items.get(position) instanceof PopularityRank;
  }

  //绑定Holder:到了这里就真正的执行数据的绑定了，不过是自定义的
  @Override
  protected void onBindViewHolder(@NonNull List<Object> items, int position,
      @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
      //取出单元格所在的数据
    final PopularityRank entity = (PopularityRank) items.get(position);
    // 绑定不同类型单元格的数据
    ((ViewHolder) holder).bindRank(entity);
  }
}
