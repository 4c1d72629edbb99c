/*
 * Backs the main grid of function cells, with names and icons loaded in the constructor from one
 * of two resource array pairs, picked by a system setting. getView binds each cell in layers:
 * first the base name and icon, then overrides for the news and flashlight entries, special colors
 * and a new tag for certain named entries, a split two-function layout for two named entries, and
 * finally a replacement name and icon for the first cell on Lollipop and later. A video new-tag
 * flag is read from a stored parameter in the constructor and again on every notifyDataSetChanged.
 * Clicks come from each cell's touch listener on finger-up, not from the grid.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.manager.NewUserManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.util.CCXUtil;

@SuppressLint("InflateParams")
public class TargetFunctionAdapter extends BaseAdapter {

  static class TargetFunctionViewHolder {
    ImageView icon;
    TextView name;
    View rootView;
    View normalCell;
    View twoCell;
    TextView name2;
    ImageView newTag;
  }

  private Context context;
  private boolean newsNoticeShown = false;
  private boolean flashlightOn = false;
  private String[] functionNames;
  private int[] functionIcons;
  private int newsNoticeIcon;
  private AdapterView.OnItemClickListener onItemClickListener;
  private int touchPadding;
  private int cellHeight;

  public ImageView newUserIcon;

  public TargetFunctionAdapter(Context context, int screenWidth, NewUserManager userManager) {
    this.context = context;
    // Rounds a third of the screen width up, so 1080 gives 360 and 1081 gives 361; every inflated
    // cell gets this height.
    cellHeight = (int) Math.ceil(screenWidth / 3D);

    Resources res = context.getResources();
    float scale = res.getDisplayMetrics().density;
    // 2dp in pixels, for example 4 at density 2; this is the offset used while a cell is pressed.
    touchPadding = (int) (2 * scale);

    TypedArray iconsTypeArray;
    // An empty or N value of DISAPPEAR_GAME selects function_list and function_drawable; any other
    // value selects the _no_game pair. The icon array must be at least as long as the name array,
    // since getView indexes both by the same position.
    if (this.isGameDisabled()) {
      functionNames = res.getStringArray(R.array.function_list);
      iconsTypeArray = res.obtainTypedArray(R.array.function_drawable);
    } else {
      functionNames = res.getStringArray(R.array.function_list_no_game);
      iconsTypeArray = res.obtainTypedArray(R.array.function_drawable_no_game);
    }

    int count = iconsTypeArray.length();
    functionIcons = new int[count];

    newsNoticeIcon = R.drawable.function_news_notice;

    for (int i = 0; i < count; i++) {
      functionIcons[i] = iconsTypeArray.getResourceId(i, 0);
    }
    // The resource ids are copied out first because a typed array can't be read after recycle.
    iconsTypeArray.recycle();

    // Any non-empty stored value turns the tag on.
    boolean isShowVideoNewTag = !TextUtils.isEmpty(CCXUtil.getPara("NEED_SHOW_VIDEO_NEW_TAG", context));

    if (isShowVideoNewTag)
      this.showVideoNewTag = true;
    else
      this.showVideoNewTag = false;
  }

  /**
   * 绑定单元格
   */
  private void bindCell(View rootView, int cell1Icon, int cell2Icon, String cell1String,
      String cell2String, String cell1Tag, String cell2Tag) {
    ImageView imageView1 = (ImageView) rootView.findViewById(R.id.cell1_icon);
    ImageView imageView2 = (ImageView) rootView.findViewById(R.id.cell2_icon);
    TextView textView1 = (TextView) rootView.findViewById(R.id.cell1_text);
    TextView textView2 = (TextView) rootView.findViewById(R.id.cell2_text);
    View cell1 = rootView.findViewById(R.id.cell1);
    View cell2 = rootView.findViewById(R.id.cell2);

    imageView1.setImageResource(cell1Icon);
    // newUserIcon stays null until a row with this label has been bound, and it then points at
    // that row's image view.
    if (cell1String.equals("迎新")) {
      newUserIcon = imageView1;
    }

    imageView2.setImageResource(cell2Icon);
    textView1.setText(cell1String);

    textView2.setText(cell2String);
    // String tags for the two cells: the map row uses 3 and 2, the more row uses 1 and 4.
    cell1.setTag(cell1Tag);
    cell2.setTag(cell2Tag);

    // The color is set in both branches because one row view may be recycled between the map row
    // and the more row.
    if (cell1String.equals("遇见")) {
      // 遇见特殊颜色
      textView1.setTextColor(Color.parseColor("#f2dd8b"));
    } else {
      textView1.setTextColor(context.getResources().getColor(R.color.v2_color_5));
    }
  }

  private void applyFlashlightIcon(TargetFunctionViewHolder holder, String function, int position) {
    // Runs after the base icon is set, so for the flashlight entry it replaces that icon with the
    // on or off icon, following flashlightOn.
    if (function.equals(context.getString(R.string.target_function_flashlight))) {
      if (flashlightOn) {
        holder.icon.setImageResource(R.drawable.function_flashlight_on);
      } else {
        holder.icon.setImageResource(R.drawable.function_flashlight_off);
      }
    }
  }

  private void applyNewsNoticeIcon(TargetFunctionViewHolder holder, String function, int position) {
    if (function.equals(context.getString(R.string.news_title))) {
      if (newsNoticeShown) {
        holder.icon.setImageResource(newsNoticeIcon);
      } else {
        // Puts back the base icon for this position when the notice icon is off.
        holder.icon.setImageResource(functionIcons[position]);
      }
    }
  }

  public boolean isGameDisabled() {
    String disableFlag = SystemSettingManager.getUrlByKey("DISAPPEAR_GAME");
    return TextUtils.isEmpty(disableFlag) || "N".equals(disableFlag);
  }

  @Override
  public Object getItem(int position) {
    // There are no item objects, and getItemId returns 0 for every position, so the click
    // listener's id is always 0 and callers must use the position.
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  public void setNewsNoticeShown(boolean shown) {
    // Goes through the override below, which rereads the video tag flag before redrawing.
    newsNoticeShown = shown;
    notifyDataSetChanged();
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    View view;
    TargetFunctionViewHolder holder;
    if (convertView == null) {
      holder = new TargetFunctionViewHolder();
      view = LayoutInflater.from(context).inflate(R.layout.item_target_function, null);

      holder.icon = (ImageView) view.findViewById(R.id.functionImage);
      holder.name = (TextView) view.findViewById(R.id.functionName);
      holder.newTag = (ImageView) view.findViewById(R.id.newTag);
      holder.normalCell = view.findViewById(R.id.normal);

      holder.twoCell = view.findViewById(R.id.twoCell); // 两格
      holder.name2 = (TextView) view.findViewById(R.id.functionName1); // 标题2
      holder.rootView = view; // 保存根view

      // Applied only to new cells; a recycled cell keeps the height it was inflated with, which is
      // fixed at construction.
      view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));

      view.setTag(holder);
    } else {
      view = convertView;
      holder = (TargetFunctionViewHolder) view.getTag();
    }

    // position is always below functionNames.length, because getCount returns that length.
    String function = functionNames[position];
    holder.name.setText(functionNames[position]);

    // 配置普通图标
    holder.icon.setImageResource(functionIcons[position]);

    // 新闻图标
    applyNewsNoticeIcon(holder, function, position);
    // 手电筒图标
    applyFlashlightIcon(holder, function, position);

    /**
     * 字符串的配置
     */
    if (function.equals("心友圈")) {
      // 心友圈特殊颜色
      holder.name.setTextColor(Color.parseColor("#f2dd8b"));
      // 区分显示
      holder.name.setVisibility(View.GONE);
      // This entry shows its label in the second text view instead of the first.
      holder.name2.setVisibility(View.VISIBLE);
      holder.name2.setText(functionNames[position]);
    } else {
      holder.name.setVisibility(View.VISIBLE);
      holder.name2.setVisibility(View.GONE);
      holder.name.setTextColor(context.getResources().getColor(R.color.v2_color_5));
    }

    if (function.equals("聊天群") && showVideoNewTag) { // 给聊天群设置New VideoTag
      holder.newTag.setVisibility(View.VISIBLE);
    } else {
      holder.newTag.setVisibility(View.GONE);
    }

    // 两格子的初始化
    if (function.equals("地图") || function.equals("更多")) {
      // Two entries use a split cell that shows two functions. Every other entry must reset both
      // visibilities, since the view may be recycled from a split cell.
      holder.normalCell.setVisibility(View.GONE); // 普通CELL隐藏
      holder.twoCell.setVisibility(View.VISIBLE); // 两个格子的CELL可见

      // 设置格子的属性
      if (function.equals("地图")) {
        int cell1Icon = R.drawable.icon_function_meet;
        int cell2Icon = R.drawable.function_map;
        String cell1String = "遇见";
        String cell2String = "地图";

        bindCell(holder.rootView, cell1Icon, cell2Icon, cell1String, cell2String, "3", "2");
      } else {
        int cell1Icon = R.drawable.icon_w_new_user;
        int cell2Icon = R.drawable.function_more;
        String cell1String = "迎新";
        String cell2String = "更多";

        bindCell(holder.rootView, cell1Icon, cell2Icon, cell1String, cell2String, "1", "4");
      }
    } else {
      holder.normalCell.setVisibility(View.VISIBLE); // 普通CELL可见
      holder.twoCell.setVisibility(View.GONE); // 两个格子的CELL隐藏
    }

    boolean isLOVersion = false;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      isLOVersion = true;
    }
    // Runs last, so on API 21 and above position 0 always shows the novel name and icon, whatever
    // the array holds; below 21, the array name is applied again.
    if (isLOVersion && position == 0) {
      holder.name.setText(R.string.target_function_novel);
      holder.icon.setImageResource(R.drawable.function_novel);
    } else if (!isLOVersion && position == 0) {
      holder.name.setText(functionNames[position]);
    }

    // Alternates two backgrounds by whether the position is even or odd. The touch reset uses the
    // same rule, so a released cell returns to its own shade.
    view.setBackgroundResource(
        position % 2 == 0 ? R.drawable.v2_function_bg_normal_1
            : R.drawable.v2_function_bg_normal_2);
    view.setPadding(0, 0, 0, 0);
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
          case MotionEvent.ACTION_DOWN:
            // Shifts the content down while pressed: at density 2, the top padding is 4 and the
            // bottom is -4.
            v.setPadding(0, touchPadding, 0, -touchPadding);
            v.setBackgroundResource(R.drawable.v2_function_bg_pressed);
            // Returning true keeps the following up and cancel events coming to this listener.
            return true;
          case MotionEvent.ACTION_UP:
            if (onItemClickListener != null) {
              // The parent passed is null. Without a break, this case falls through to cancel to
              // undo the pressed look.
              onItemClickListener.onItemClick(null, v, position, getItemId(position));
            }
            // 松开后与取消一样恢复常态
          case MotionEvent.ACTION_CANCEL:
            v.setPadding(0, 0, 0, 0);
            v.setBackgroundResource(
                position % 2 == 0 ? R.drawable.v2_function_bg_normal_1
                    : R.drawable.v2_function_bg_normal_2);

            return false;
          default:
            return true;
        }
      }
    });

    return view;
  }

  @Override
  public int getCount() {
    return functionNames.length;
  }

  /**
   * Declared here but set in the constructor. Field initializers run before the constructor body,
   * so this false does not overwrite the constructor's value.
   */
  private boolean showVideoNewTag = false;

  @Override
  public void notifyDataSetChanged() {
    // Reread on every refresh, so the new tag follows the stored value without rebuilding the
    // adapter.
    boolean isShowVideoNewTag = !TextUtils.isEmpty(CCXUtil.getPara("NEED_SHOW_VIDEO_NEW_TAG", context));

    if (isShowVideoNewTag) {
      this.showVideoNewTag = true;
    } else {
      this.showVideoNewTag = false;
    }
    super.notifyDataSetChanged();
  }
}
