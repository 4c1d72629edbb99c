/*
 * Renders an outgoing text message in a chat list of QuestionElement items, with send-state views,
 * a resend button, tappable web links and a read-status label. bind sets the status views from the
 * element's status code. It wires the resend button to remove the element from the adapter's list
 * and pass it to the MsgResend listener. It then sets the text and replaces qualifying http link
 * spans so a tap opens the in-app browser. Long-pressing the text asks the current activity, when
 * it implements CancelMsg, to cancel the element in the text view's tag, and the release that ends
 * the press is swallowed.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.ElementRightText;
import com.prinomex.bean.QuestionElement;
import com.prinomex.ccxinterface.CancelMsg;
import com.prinomex.ccxinterface.MsgResend;
import com.prinomex.ui.WebBrowserActivity_;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

public class RightTextDelegate extends AdapterDelegate<List<QuestionElement>> {

    private LayoutInflater inflater;
    /**
     * One listener shared by every holder this delegate creates.
     */
    private MsgResend resendListener;

    public RightTextDelegate(Activity activity, MsgResend resendListener) {
        this.inflater = activity.getLayoutInflater();
        this.resendListener = resendListener;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new RightTextViewHolder(
                inflater.inflate(R.layout.item_right_msg_text, parent, false), resendListener);
    }

    @Override
    protected boolean isForViewType(@NonNull List<QuestionElement> items, int position) {
        return items.get(position) instanceof ElementRightText;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<QuestionElement> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        RightTextViewHolder viewHolder = (RightTextViewHolder) holder;
        // The whole items list is passed so the resend click can remove this element from it.
        viewHolder.bind((ElementRightText) items.get(position), items);
    }

    private static class RightTextViewHolder extends RecyclerView.ViewHolder {

        private MsgResend resendListener;
        private View tips;
        private TextView sending;
        private TextView text;
        private ImageButton resendButton;
        private boolean longPressed;
        private TextView readStatus;

        /**
         * Used in place of a matching URLSpan so a tap opens WebBrowserActivity_ in chat mode on
         * that URL instead of the span's default action.
         */
        class WebLinkSpan extends ClickableSpan {

            private Context context;
            private String url;

            public WebLinkSpan(Context context, String url) {
                this.context = context;
                this.url = url;
            }

            @Override
            public void onClick(View widget) {
                WebBrowserActivity_.intent(this.context)
                        .title("详情")
                        .fromChat(true)
                        .url(this.url)
                        .start();
            }
        }

        private void enableLinks(TextView textView) {
            // LinkMovementMethod is what lets ClickableSpans receive taps, so it is set even when
            // nothing is rewritten. Text that is not Spannable, or has no URLSpan, is left as it
            // is.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence text = textView.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable spannableString = (Spannable) textView.getText();
                URLSpan[] spans = spannableString.getSpans(0, end, URLSpan.class);
                if (spans.length == 0) {
                    return;
                }
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
                for (URLSpan span : spans) {
                    String url = span.getURL();
                    boolean matched = !TextUtils.isEmpty(url) && url.toLowerCase().startsWith("http") && !url.toLowerCase().contains(".apk");
                    if (matched) {
                        // The copied URLSpan is replaced by the new span over the same range.
                        spannableStringBuilder.removeSpan(span);
                        // The span's start and end come from the original text. The builder is a
                        // copy of it, so the ranges are the same.
                        spannableStringBuilder.setSpan(new WebLinkSpan(textView.getContext(), url),
                                spannableString.getSpanStart(span),
                                spannableString.getSpanEnd(span),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                // The builder replaces the text whenever URLSpans were found, even if none
                // qualified.
                textView.setText(spannableStringBuilder);
            }
        }

        private void bind(ElementRightText elementRightText, List<QuestionElement> items){
            // The tag is read back by the long-press handler as the element to cancel.
            this.text.setTag(elementRightText);
            int msgStatus = elementRightText.getStatus();
            // Status 0 hides tips and any other value shows it. Status 1 shows the sending label
            // and hides viewRef, and status 2 does the opposite. Any other status leaves both as
            // the last bind set them.
            this.tips.setVisibility(msgStatus == 0 ? View.GONE : View.VISIBLE);
            // viewRef is the child at index 1 of the sending label's parent, so this depends on
            // the layout's child order.
            View viewRef = ((ViewGroup) this.sending.getParent()).getChildAt(1);
            if (msgStatus == 1) {
                this.sending.setVisibility(View.VISIBLE);
                viewRef.setVisibility(View.GONE);
            } else if (msgStatus == 2) {
                this.sending.setVisibility(View.GONE);
                viewRef.setVisibility(View.VISIBLE);
            }

            // A new listener is set on each bind, capturing this element and list. A click removes
            // the element from the list by equality, then hands it to the resend listener.
            this.resendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    items.remove(elementRightText);
                    RightTextViewHolder.this.resendListener.resend(elementRightText);
                }
            });

            this.text.setText(elementRightText.text);
            enableLinks(this.text);

            bindReadStatus(elementRightText);
        }

        private void bindReadStatus(QuestionElement element){
            if (element.needShowReadStatusText()){
                readStatus.setVisibility(View.VISIBLE);
                readStatus.setText(element.getReadStatusText());
                readStatus.setTextColor(element.getReadStatusColor());
            }else {
                readStatus.setVisibility(View.GONE);
            }
        }

        private RightTextViewHolder(View itemView, MsgResend resendListener) {
            super(itemView);

            this.resendListener = resendListener;
            this.text = (TextView)itemView.findViewById(R.id.text);
            this.tips = itemView.findViewById(R.id.tips);
            this.sending = (TextView)itemView.findViewById(R.id.sending);
            this.resendButton = (ImageButton)itemView.findViewById(R.id.resend);
            this.readStatus = itemView.findViewById(R.id.readStatus);

            this.text.setOnLongClickListener(new android.view.View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Set so the touch listener can swallow the release that ends this long press.
                    // The press is consumed only when the current activity implements CancelMsg.
                    RightTextViewHolder.this.longPressed = true;
                    BaseActivity activity = CCXApplication.getInstance().getCurrentContext();
                    if (activity instanceof CancelMsg) {
                        ((CancelMsg) activity).cancel((QuestionElement) v.getTag());
                        return true;
                    }
                    return false;
                }
            });

            this.text.setOnTouchListener(new android.view.View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Consumes the ACTION_UP that follows a long press so it does not also count
                    // as a tap, such as on a link span. ACTION_DOWN clears the flag. All other
                    // events go to the view's own onTouchEvent.
                    if (event.getAction() == MotionEvent.ACTION_UP && RightTextViewHolder.this.longPressed) {
                        RightTextViewHolder.this.longPressed = false;
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        RightTextViewHolder.this.longPressed = false;
                    }
                    return v.onTouchEvent(event);
                }
            });
        }
    }
}
