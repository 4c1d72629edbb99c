/*
 * Shows a user's profile card in a dialog: the name with a gender icon, an avatar, and either an
 * age label with an animal image or an empty-state view when the age is zero. onCreate inflates
 * and sizes the layout, then initViews caches the views. updateInfo and updateValue therefore only
 * work once the dialog has been created, for example by show(); before that the view fields are
 * null.
 */
package com.prinomex.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.bean.NewsComments;
import com.prinomex.util.GlideCircleTransform;
import com.prinomex.util.Lunar;
import com.prinomex.util.UserUtil;

public class UserInfoDialog extends Dialog{
	
	private Context context;
	private TextView ageNameView, nameView, emptyView;
	private ImageView iconView, animalView;
	private View infoLayout;

	public UserInfoDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
		// Tapping outside dismisses the dialog; the back_layout view wired in initViews also
		// dismisses it.
		setCanceledOnTouchOutside(true);
	}

	private void initViews() {
		emptyView = (TextView) findViewById(R.id.empty);
		ageNameView = (TextView) findViewById(R.id.age_name);
		animalView = (ImageView) findViewById(R.id.animal);
		((View) animalView.getParent()).getBackground().setAlpha(180);
		((View) ageNameView.getParent()).getBackground().setAlpha(180);
		emptyView.getBackground().setAlpha(180);
		nameView = (TextView) findViewById(R.id.name);
		infoLayout = findViewById(R.id.info);
		iconView = (ImageView) findViewById(R.id.icon);
		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_user_info, null, false);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The dialog has a fixed size of four fifths of the screen width by three fifths of the
		// height. For example, 1080x1920 px gives 864x1152, since 1080*4=4320 is divided by 5
		// after the multiply.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(dm.widthPixels * 4 / 5, dm.heightPixels * 3 / 5);
		setContentView(layout, layoutParams);
		initViews();
	}
	
	public void updateInfo(String gender, String name, String icon, int age, String birthYear, String dynamicUserIcon) {
		nameView.setText(name);

		// An empty value or "2" shows no gender icon. "1" picks the male drawable and any other
		// value the female one, drawn to the right of the name.
		if (TextUtils.isEmpty(gender) || gender.equals("2")) {
			nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		} else {
			Drawable drawable = getContext().getResources().getDrawable(gender.equals("1") ? R.drawable.male : R.drawable.female);
			nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
		}

		// Without a remote avatar URL, a local face resource is chosen from dynamicUserIcon;
		// otherwise Glide loads the URL and crops it to a circle.
		if (TextUtils.isEmpty(icon)) {
			iconView.setImageResource(UserUtil.getUserFaceRes(dynamicUserIcon));
		} else {
			RequestOptions options = new RequestOptions()
					.transform(new GlideCircleTransform(getContext()));
			Glide.with(getContext()).load(icon).apply(options).into(iconView);
		}
		
		// An age of 0 means no age is shown: the info block is hidden and the empty view takes its
		// place.
		if (age == 0) {
			infoLayout.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			infoLayout.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			// The second argument is true only when gender is exactly "1"; putting the constant
			// first keeps a null gender from throwing.
			ageNameView.setText(UserUtil.getAgeNameByAge(age, "1".equals(gender)));
			int res = Lunar.getAnimalRes(birthYear, age);
			// A result of -1 means there is no animal image, so the badge's whole parent container
			// is hidden, not just the image.
			if (res != -1) {
				((View) animalView.getParent()).setVisibility(View.VISIBLE);
				animalView.setImageResource(res);
			} else {
				((View) animalView.getParent()).setVisibility(View.GONE);
			}
		}
	}

	public void updateValue(NewsComments newsComments) {
		// Favicon is passed as the remote avatar URL and Icon as the fallback key for the local
		// face resource.
		updateInfo(newsComments.Gender, newsComments.Name, newsComments.Favicon, newsComments.Age, newsComments.Birthyear, newsComments.Icon);
	}
}
