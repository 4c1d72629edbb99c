/*
 * Shows text clipped to a line limit with a button that expands or collapses it, for reuse in list
 * rows. setText measures the full text once at the next pre-draw and records a state per item id
 * in a map owned by the caller: 1 fits, 2 collapsed, 3 expanded. The id and the map are stored as
 * tags on the button, so clicks update the same record. A later setText with a recorded id
 * restores that state without measuring.
 */
package com.prinomex.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinomex.R;

import java.util.Map;

public class ExpandTextView extends LinearLayout {

  /**
   * Collapsed line limit; set it before setText, since the measurement reads it.
   */
  private int showLines = 3;
  private boolean expanded = false;
  private TextView contentView;
  private TextView expandButton;
  private textStatuListener statusListener;

  public interface textStatuListener {
    void statusChange(boolean expand);
  }

  public ExpandTextView(Context context) {
    super(context);
    initViews();
  }

  public ExpandTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  private void initViews() {
    setOrientation(VERTICAL);
    LayoutInflater.from(getContext()).inflate(R.layout.item_expand_textview, this);
    contentView = findViewById(R.id.contentText);
    expandButton = findViewById(R.id.textPlus);
    expandButton.setText("全文");
    expandButton.setVisibility(INVISIBLE);
    expandButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The button's current label, not the expanded field, decides the direction.
        if (expandButton.getText().toString().trim().equals("全文")) {
          expandButton.setText("收起");
          contentView.setMaxLines(Integer.MAX_VALUE);
          expanded = true;
          updateExpandStatus(3);
        } else {
          contentView.setMaxLines(showLines);
          expandButton.setText("全文");
          expanded = false;
          updateExpandStatus(2);
        }
        if (statusListener != null) {
          statusListener.statusChange(expanded);
        }
      }
    });
  }

  /**
   * Writes the state into the map stored as the button's tag under the id tag; does nothing when
   * no map was given, as after the two-argument setText.
   */
  private void updateExpandStatus(int state) {
    // 设置这段文字长度显示状态（因为有列表加载，如果某段达到最大长度收起，当滑动屏幕重新加载时又初始化了，要保留原来状态）
    Object tag = expandButton.getTag(R.id.tag_first);
    Object tag1 = expandButton.getTag(R.id.tag_second);
    if (tag != null && tag1 != null) {
      Map<Long, Integer> textStatus = (Map<Long, Integer>) tag1;
      textStatus.put((Long) tag, state);
    }
  }

  public boolean getExpand() {
    return expanded;
  }

  public String getText() {
    return contentView.getText().toString();
  }

  public void setOntextStatuListener(textStatuListener listener) {
    this.statusListener = listener;
  }

  public void setShowLines(int showLines) {
    this.showLines = showLines;
  }

  public void setText(final CharSequence content, final boolean needExpand) {
    // No map and id -1, so the state is measured every time and never recorded.
    setText(content, needExpand, null, -1);
  }

  public void setTextColor(int color) {
    contentView.setTextColor(color);
  }

  public void setTextPlusColor(int color) {
    expandButton.setTextColor(color);
  }

  public void setText(final CharSequence content, final boolean needExpand,
                      Map<Long, Integer> textStatusMaps, long tag) {
    boolean needAddListener = true;
    if (textStatusMaps != null && tag >= 0) {
      // Measuring is skipped only when the map already holds this id.
      needAddListener = !textStatusMaps.containsKey(tag);
    }
    expandButton.setTag(R.id.tag_first, tag);
    expandButton.setTag(R.id.tag_second, textStatusMaps);
    if (needAddListener) {
      // Lifting the limit lets getLineCount() at pre-draw report the full line count.
      contentView.setMaxLines(Integer.MAX_VALUE);
      contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
          // Removed first so the check runs once per setText; returning true lets that frame draw.
          contentView.getViewTreeObserver().removeOnPreDrawListener(this);
          int cLine = contentView.getLineCount();
          // Example: with showLines 3, five lines and needExpand false give three visible lines,
          // the expand label and state 2; two lines give state 1 and no button.
          if (cLine <= showLines) {
            expandButton.setVisibility(View.GONE);
            updateExpandStatus(1);
          } else {
            contentView.setMaxLines(showLines);
            if (!needExpand) {
              contentView.setMaxLines(showLines);
              expandButton.setText("全文");
              expanded = false;
              updateExpandStatus(2);
            } else {
              expandButton.setText("收起");
              contentView.setMaxLines(Integer.MAX_VALUE);
              expanded = true;
              updateExpandStatus(3);
            }
            expandButton.setVisibility(View.VISIBLE);
          }
          return true;
        }
      });
    } else {
      // This branch leaves expanded unchanged, so getExpand() keeps the last measured or toggled
      // value; states other than 1 to 3 change nothing.
      int state = textStatusMaps.get(tag);
      switch (state) {
        case 1:
          // 已加载，不需要收起
          expandButton.setVisibility(View.GONE);
          break;
        case 2:
          contentView.setMaxLines(showLines);
          expandButton.setVisibility(View.VISIBLE);
          expandButton.setText("全文");
          break;
        case 3:
          contentView.setMaxLines(Integer.MAX_VALUE);
          expandButton.setVisibility(View.VISIBLE);
          expandButton.setText("收起");
          break;
      }
    }
    // Set after the listener is registered, so the pre-draw check measures this new text.
    contentView.setText(content, TextView.BufferType.SPANNABLE);
  }
}
