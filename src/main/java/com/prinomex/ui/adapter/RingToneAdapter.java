/*
 * Lists custom alarm ringtones, found by reflection among the raw resources whose names start with
 * "ring_". The user can tick one tone and preview any of them. The constructor configures the
 * AudioUtils singleton, reads the alarm's current tone name and ticks the matching entry. Row
 * clicks move the tick by way of selectedTone, and getSelectedToneName reports the ticked entry's
 * full resource name, prefix included.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.alarm.Alarm;
import com.prinomex.util.AudioUtils;
import com.prinomex.util.UserUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义闹铃铃声选择列表Adapter
 * 
 */
@SuppressLint("InflateParams")
public class RingToneAdapter extends BaseAdapter {

	private Context context;
	private List<RingTone> tones;
	private RingTone selectedTone;// 当前选中的铃声
	/**
	 * Taken from UserUtil.isTarget() and used to choose 23 or 15 as the text size for names.
	 */
	private boolean largeText;
	
	public RingToneAdapter(Context context, Alarm alarm) {
		AudioUtils.getInstance().initConfig(context);
		this.context = context;
		this.largeText = UserUtil.isTarget();
		loadTones(alarm);
	}

	private void loadTones(Alarm alarm) {
		tones = new ArrayList<RingTone>();

		// getFields returns fields in no guaranteed order, so the list order is not necessarily
		// alphabetical.
		Field[] fields = R.raw.class.getFields();
		String selectedName = alarm.getAlarmToneName();
		// A stored name without the prefix is prefixed to match the field names. For example,
		// "bell" becomes "ring_bell", while "ring_bell" stays as it is. An empty name matches
		// nothing.
		if (!TextUtils.isEmpty(selectedName) && !selectedName.startsWith("ring_")) {
			selectedName = "ring_" + selectedName;
		}
		for (Field field : fields) {
			try {

				String name = field.getName();
				if (name.startsWith("ring_")) {// 只加载以ring_开头的音频文件（自定义铃声）
					RingTone tone = new RingTone();
					tone.toneName = name;
					// The field is static, so the argument to getInt is ignored. The value read is
					// the raw resource id.
					tone.resId = field.getInt(field);
					tone.selected = name.equals(selectedName);// 默认选中的项
					if (tone.selected) {
						this.selectedTone = tone;
					}
					tones.add(tone);
				}

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	public String getSelectedToneName() {

		String toneName = "";

		// Returns the first ticked entry's full name, including "ring_", or an empty string when
		// nothing is ticked.
		for (RingTone tone : tones) {
			if (tone.selected) {
				toneName = tone.toneName;
				break;
			}
		}

		return toneName;
	}

	@Override
	public int getCount() {

		return tones == null ? 0 : tones.size();
	}

	@Override
	public RingTone getItem(int position) {

		return tones.get(position);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		
		final ToneViewHolder holder;
		final RingTone tone = getItem(pos);
		if (null == convertView) {
			holder = new ToneViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.alarm_week_list, null, false);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.choose);
			holder.nameView = (TextView) convertView.findViewById(R.id.week);
			holder.listenIcon = (ImageView) convertView.findViewById(R.id.listen);
			holder.listenIcon.setVisibility(View.VISIBLE);
			if (largeText) {
				holder.nameView.setTextSize(23.0f);
			} else {
				holder.nameView.setTextSize(15.0f);
			}
			convertView.setTag(holder);
		} else {
			holder = (ToneViewHolder) convertView.getTag();
		}
		// The listener is reassigned on every bind, so a recycled row previews the tone it now
		// shows.
		holder.listenIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AudioUtils.getInstance().playRawMusic(tone.resId, false);
			}
		});
		
		// Only the displayed text drops the prefix. For example, "ring_bell" is shown as "bell".
		holder.nameView.setText(tone.toneName.replace("ring_", ""));
		boolean flag = tone.selected;
		holder.checkIcon.setImageResource(flag ? R.drawable.v2_alarm_checked : R.drawable.v2_alarm_unchecked);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Trace: with A ticked, tapping B unticks A and flips B from false to true.
				// Tapping A again unticks A and then flips it back to true. Either way, only the
				// tapped tone is left ticked.
				if (selectedTone != null) {
					selectedTone.selected = false;
				}

				tone.selected = !tone.selected;
				selectedTone = tone;
				
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	public static class ToneViewHolder {
		ImageView checkIcon;
		ImageView listenIcon;
		TextView nameView;
	}
	
	/**
	 * Holds one raw resource entry. selected is changed in place by row clicks.
	 */
	class RingTone {

		public String toneName;// 铃声文件名称
		public int resId;// 铃声文件resId
		public boolean selected;// 是否选中

	}
}
