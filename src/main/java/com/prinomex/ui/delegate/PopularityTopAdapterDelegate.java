/*
 * Renders the header card of a ranking screen: the day/week tab pair plus a podium of the top
 * three entries from a PopularityRankResult. The result carries four lists, and its type picks
 * both the list shown and the styling. Types 0 and 1 are the popularity day and week boards, and 2
 * and above are guard boards. onBindViewHolder calls bind, which tags the row, fills the podium
 * through bindRanks and bindUser, and then colors and labels the tabs in applyTabs. The holder
 * keeps the inflating activity as context for resource lookups.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.PopularityRank;
import com.prinomex.bean.PopularityRankResult;
import com.prinomex.ui.custom.CustomsTextView;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

/**
 * Claims only PopularityRankResult items in the shared list, so one header object can sit
 * alongside row items handled by other delegates.
 */
public class PopularityTopAdapterDelegate
    extends AdapterDelegate<List<Object>> {

  private LayoutInflater inflater;
  private Activity activity;

  public PopularityTopAdapterDelegate(Activity activity) {
    this.activity = activity;
    this.inflater = activity.getLayoutInflater();
  }

  //自己定义一个ViewHolder
  public static class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Runs once from the constructor. firstUserName is a CustomsTextView and is configured here,
     * so every bind starts from the same base color and count limit.
     */
    private void bindViews() {
      todayTab = itemView.findViewById(R.id.today);
      weekTab = itemView.findViewById(R.id.week);

      firstUser = itemView.findViewById(R.id.firstUser);
      secondUser = itemView.findViewById(R.id.secondUser);
      thirdUser = itemView.findViewById(R.id.thirdUser);

      secondUserIcon = itemView.findViewById(R.id.secondUserIcon);
      secondUserName = itemView.findViewById(R.id.secondUserName);
      secondUserScore = itemView.findViewById(R.id.secondUserScore);

      firstUserIcon = itemView.findViewById(R.id.firstUserIcon);
      firstUserName = itemView.findViewById(R.id.firstUserName);
      firstUserScore = itemView.findViewById(R.id.firstUserScore);

      thirdUserIcon = itemView.findViewById(R.id.thirdUserIcon);
      thirdUserName = itemView.findViewById(R.id.thirdUserName);
      thirdUserScore = itemView.findViewById(R.id.thirdUserScore);

      rankBottom = itemView.findViewById(R.id.rank_bottom);
      firstUserName.setBaseColor(Color.WHITE);
      firstUserName.setMaxCount(3);
    }

    /**
     * The inflating activity; applyTabs uses it to resolve the selected-tab color.
     */
    private Context context;

    /**
     * Podium and tabs read the same type field. For example, a result with type 3 shows the
     * Week_contribute list with the week tab selected and the guard labels.
     */
    private void bind(PopularityRankResult rankList) {
      itemView.setTag(rankList);
      bindRanks(rankList);
      applyTabs(rankList);
    }

    private void applyTabs(PopularityRankResult rankList) {
      final int tabId = rankList.type;
      // Types 0 and 2 are day boards and highlight the today tab; 1, 3 and any other value
      // highlight the week tab. Each branch also resets the other tab's background and text color,
      // because the recycled holder may have shown the opposite selection.
      if (tabId == 0 || tabId == 2) {
        todayTab.setBackgroundResource(R.drawable.v2_news_title_choosen);
        todayTab.setTextColor(context.getResources().getColor(R.color.v2_color_4));
        weekTab.setBackgroundColor(Color.TRANSPARENT);
        weekTab.setTextColor(0xFFFFFFFF);
      } else {
        weekTab.setBackgroundResource(R.drawable.v2_news_title_choosen);
        weekTab.setTextColor(context.getResources().getColor(R.color.v2_color_4));
        todayTab.setBackgroundColor(Color.TRANSPARENT);
        todayTab.setTextColor(0xFFFFFFFF);
      }

      // The label pair depends only on the board family: a type below 2 is popularity, anything
      // else is guard.
      if(tabId < 2) {
        todayTab.setText("人气日榜");
        weekTab.setText("人气周榜");
      } else {
        todayTab.setText("守护日榜");
        weekTab.setText("守护周榜");
      }
    }

    /**
     * Fills one podium place. parent is the container for that place and type is the board type
     * from the result.
     */
    private void bindUser(ImageView icon, TextView username, TextView score,
        PopularityRank rank, View parent,int type) {
      // A board of fewer than three leaves the places without a user empty.
      parent.setVisibility(rank == null ? View.INVISIBLE : View.VISIBLE);
      // INVISIBLE rather than GONE keeps the empty place's space, so the filled places stay where
      // the layout puts them.
      if (rank == null) {
        return;
      }
      UserUtil.updateUserIcon(rank.Favicon, rank.Icon, icon);
      username.setText(rank.Name);
      score.setText(CCXUtil.getGuardAmountFormat(String.valueOf(rank.Amount)));
      // The place container is tagged with its entry, so code holding only that view can read back
      // which user it shows.
      parent.setTag(rank);

      final ViewGroup viewParent = ((ViewGroup)score.getParent());
      // Picks between the score parent's children at positions 1 and 2 by board family, and also
      // sets the card and bottom-strip backgrounds. Every filled place repeats this with the same
      // type, so the backgrounds come out the same whether one, two or three places are shown.
      if (type < 2) {
        viewParent.getChildAt(1).setVisibility(View.GONE);
        viewParent.getChildAt(2).setVisibility(View.VISIBLE);
        itemView.setBackgroundResource(R.drawable.shape_rank_bg_1);
        rankBottom.setBackgroundResource(R.drawable.bg_rank_light_pink);
      } else {
        viewParent.getChildAt(2).setVisibility(View.GONE);
        viewParent.getChildAt(1).setVisibility(View.VISIBLE);
        itemView.setBackgroundResource(R.drawable.shape_rank_bg_2);
        rankBottom.setBackgroundResource(R.drawable.bg_rank_light_yellow);
      }
    }

      //从各个榜单中取出前三，然后绑定
    private void bindRanks(PopularityRankResult rankList) {

      // Called before each bind because a recycled holder may have shown a different board in this
      // view.
      firstUserName.reset();

      final int tabId = rankList.type;
      List<PopularityRank> ranks;
      // The chosen list then drives all three places, so the podium never mixes entries from two
      // boards.
      if (tabId == 0) {
        // Type 0 and 1 are the popularity day and week lists; type 2 is day contribute, and any
        // other value falls through to week contribute.
        ranks = rankList.Day_popularity;
      } else if (tabId==1){
        ranks = rankList.Week_popularity;
      } else if (tabId==2) {
          ranks = rankList.Day_contribute;
      } else {
          ranks = rankList.Week_contribute;
      }
      //把应该有的数据通过外部传入，然后在此处绑定
      bindUser(firstUserIcon, firstUserName, firstUserScore, ranks.get(0), firstUser,tabId);
      bindUser(secondUserIcon, secondUserName, secondUserScore, ranks.size() > 1 ? ranks.get(1) : null, secondUser,tabId);
      bindUser(thirdUserIcon, thirdUserName, thirdUserScore, ranks.size() > 2 ? ranks.get(2) : null, thirdUser,tabId);
    }

    private TextView todayTab;
    private TextView weekTab;

    private View firstUser;
    private ImageView firstUserIcon;
    private CustomsTextView firstUserName;
    private TextView firstUserScore;

    private View secondUser;
    private ImageView secondUserIcon;
    private TextView secondUserName;
    private TextView secondUserScore;

    private View thirdUser;
    private ImageView thirdUserIcon;
    private TextView thirdUserName;
    private TextView thirdUserScore;

    private View rankBottom;

    /**
     * The activity is stored as context before bindViews runs, so later binds can look up
     * resources through it.
     */
    private ViewHolder(View view,Activity activity) {
      super(view);
      context = activity;
      bindViews();
    }
  }

  //************以下是基类必须重写的方法**************
  //创建Holder
  @NonNull @Override protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
      //绑定item每行的布局
    return new ViewHolder(inflater.inflate(R.layout.item_rank_123, parent, false),activity);
  }

  //是否对这个位置使用当前的隔代holder处理
  @Override protected boolean isForViewType(@NonNull List<Object> items, int position) {
    //返回这个位置是否是PopularityRankResult这个类
    return items.get(position) instanceof PopularityRankResult;
  }

  //绑定Holder:到了这里就真正的执行数据的绑定了，不过是自定义的
  @Override protected void onBindViewHolder(@NonNull List<Object> items, int position,
      @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
    // The cast holds because isForViewType accepted this position only for a PopularityRankResult.
    final PopularityRankResult entity = (PopularityRankResult) items.get(position);
      // 绑定不同类型的数据
    ((ViewHolder) holder).bind(entity);
  }
}
