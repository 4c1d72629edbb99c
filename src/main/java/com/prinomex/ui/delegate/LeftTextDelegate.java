/*
 * Renders a plain text message shown on the left side of a chat list, for QuestionElement items
 * that are ElementLeftText. Binding sets the sender name and loads the avatar with a rounded
 * placeholder style. It then sets the message text and rewrites its web links so that a tap opens
 * WebBrowserActivity_ instead of the URLSpan's default handling. The avatar click reads the bound
 * element back from the avatar's tag and opens the sender's home page when the element has a
 * non-zero userId.
 */
package com.prinomex.ui.delegate;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.bean.ElementLeftText;
import com.prinomex.bean.QuestionElement;
import com.prinomex.ui.WebBrowserActivity_;
import com.prinomex.ui.XYQHomeActivity_;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class LeftTextDelegate extends AdapterDelegate<List<QuestionElement>> {
    private LayoutInflater inflater;
    private Activity activity;

    public LeftTextDelegate(Activity activity) {
        inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new LeftTextViewHolder(
                inflater.inflate(R.layout.item_left_msg_text, viewGroup, false), activity);
    }

    @Override
    protected boolean isForViewType(@NonNull List<QuestionElement> items, int position) {
        QuestionElement item = items.get(position);
        return item instanceof ElementLeftText;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<QuestionElement> items, int position, @NonNull RecyclerView.ViewHolder viewHolder,
                                    @NonNull List<Object> payloads) {
        ElementLeftText element = (ElementLeftText) items.get(position);
        LeftTextViewHolder holder = (LeftTextViewHolder) viewHolder;
        holder.bind(element);
    }

    private static class LeftTextViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView textView;
        private TextView usernameView;
        private RequestOptions placeholderOptions;

        private LeftTextViewHolder(View itemView, final Activity activity) {
            super(itemView);

            iconView = itemView.findViewById(R.id.icon);
            textView = itemView.findViewById(R.id.text);
            usernameView = itemView.findViewById(R.id.username);

            // This is set once at creation. openUserHome looks up the element that is bound at the
            // time of the click.
            iconView.setOnClickListener(v -> openUserHome(activity, v));

            // Placeholder, center crop and 10-pixel rounded corners, built once and reused for
            // every avatar load in this holder.
            placeholderOptions = new RequestOptions()
                    .placeholder(R.drawable.prinomex)
                    .transform(new MultiTransformation<>(
                            new CenterCrop(),
                            new RoundedCorners(10)));

        }

        /**
         * Reads the element that bind stored under tag_first. A userId of 0 means no home page is
         * opened.
         */
        private void openUserHome(Activity activity, View v) {
            ElementLeftText element = (ElementLeftText) iconView.getTag(R.id.tag_first);
            if (element.userId != 0) {
                XYQHomeActivity_.intent(activity)
                        .userId(element.userId)
                        .userName(element.name)
                        .start();
            }
        }

        private void bind(ElementLeftText element) {
            // Any exception below is printed and swallowed. The steps after the failing one are
            // skipped, so those views keep what an earlier bind left in them.
            try {
                // The name view is hidden when the new element has none, so a recycled holder
                // does not keep an earlier name.
                if (!TextUtils.isEmpty(element.name)) {
                    usernameView.setVisibility(View.VISIBLE);
                    usernameView.setText(element.name);
                } else {
                    usernameView.setVisibility(View.GONE);
                }

                iconView.setTag(R.id.tag_first, element);

                Glide.with(iconView.getContext())
                        .load(element.doctorFaceUrl)
                        .apply(placeholderOptions)
                        .into(iconView);

                // The text must be set before linkifyUrls, which reads the TextView's current
                // text.
                textView.setText(element.text);
                linkifyUrls(textView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Replaces each URLSpan whose url starts with "http" in any letter case, which includes
         * https, and does not contain ".apk", using a UrlClickableSpan over the same range. Other
         * URLSpans, such as .apk links or non-web schemes, keep their default behaviour. For
         * example, a url beginning "HTTPS" is routed, while one that contains ".apk" is left
         * alone.
         */
        private void linkifyUrls(TextView view) {
            // Set first because a TextView with a movement method holds its text as a Spannable,
            // so the check below can see the spans the text carries. The movement method is also
            // what makes any span clickable.
            view.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence currentText = view.getText();
            if (currentText instanceof Spannable) {
                int end = currentText.length();
                Spannable spannable = (Spannable) view.getText();
                URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
                // Text without URLSpans is left exactly as it was set.
                if (urlSpans.length == 0) return;

                // The original URLSpans are copied into the builder too; a routed one is replaced
                // by the new span over the same range.
                SpannableStringBuilder style = new SpannableStringBuilder(currentText);

                // Web urls that are not .apk links are rerouted here; every other span is skipped
                // and stays as copied.
                for (URLSpan span : urlSpans) {
                    String url = span.getURL();
                    if (!TextUtils.isEmpty(url)) {
                        if (url.toLowerCase().startsWith("http")) {
                            if (!url.toLowerCase().contains(".apk")) {
                                UrlClickableSpan urlSpan = new UrlClickableSpan(view.getContext(),
                                        url);
                                // Offsets come from the original text. The builder is a copy of
                                // that same text, so the offsets point at the same characters in
                                // it.
                                int start = spannable.getSpanStart(span);
                                end = spannable.getSpanEnd(span);
                                // Removing the copied URLSpan first leaves only the new span on
                                // that range, so a tap runs a single handler.
                                style.removeSpan(span);
                                style.setSpan(urlSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }

                // Setting the builder replaces the displayed text, which is what puts the new
                // spans into effect.
                view.setText(style);
            }
        }

        class UrlClickableSpan extends ClickableSpan {
            private Context context;
            private String url;

            public UrlClickableSpan(Context context, String url) {
                this.context = context;
                this.url = url;
            }

            /**
             * Opens the stored url in WebBrowserActivity_ with the "详情" title and the fromChat
             * flag set.
             */
            @Override
            public void onClick(View widget) {
                WebBrowserActivity_.intent(context)
                        .title("详情")
                        .fromChat(true)
                        .url(url)
                        .start();
            }
        }
    }
}
