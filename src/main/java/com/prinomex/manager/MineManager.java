/*
 * Runs the current user's profile-screen requests and fills reply-list row views. Each @Background
 * method looks up a URL by key in SystemSettingManager, points the shared userMethod client at it,
 * calls it with the current user ID, and hands the Response to notifyResponse for the caller's
 * callback. The static update* methods bind a ReplyList.ReplyListBean to row views. They rely on
 * buildCommentSpan and the two level-drawable helpers to pick text, colors and icons by the bean's
 * style and by whether the inner or outer line is being drawn. getCommentRepliesUIData flattens a
 * ReplyList into a list of beans and view-type markers.
 */
package com.prinomex.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.bean.MineResult;
import com.prinomex.bean.MyCards;
import com.prinomex.bean.NewFriend;
import com.prinomex.bean.ReplyList;
import com.prinomex.bean.Response;
import com.prinomex.bean.TagAction;
import com.prinomex.bean.UnregisterRequest;
import com.prinomex.event.CCXEvent;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.PhotoUtil;
import com.prinomex.util.UserUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * The fields are filled by the injecting subclass; setupRestErrorHandler must run only after both
 * userMethod and restErrorHandler exist.
 */
@EBean
public class MineManager extends BaseBusinessManager {
    @RestService
    UserMethod userMethod;
    @RootContext
    Activity rootActivity;
    @Bean
    CCXRestErrorHandler restErrorHandler;
    @Bean
    LevelManager levelManager;


    /**
     * Runs once the fields are in place, so every request made through userMethod reports errors
     * to restErrorHandler.
     */
    @AfterInject
    void setupRestErrorHandler() {
        userMethod.setRestErrorHandler(restErrorHandler);
    }

    /**
     * Returns the root activity, which is only assigned when the bean was built with an Activity
     * context; otherwise the field keeps its previous value, null on first build.
     */
    @Override
    Activity getActivity() {
        return rootActivity;
    }

    @Background
    public synchronized void requestMine(IDataCallBack<MineResult> cb) {
        // The REST root URL is set on the shared userMethod before every call. The background
        // methods are synchronized on the bean, so they run one at a time.
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_my_info"));
        Response<MineResult> response = userMethod.getMine(UserUtil.getCurrentUserID());
        // The level manager is only updated on a Code 0 response that carries data. notifyResponse
        // and the page event below run in every case, including a null response.
        if (response != null && response.Code == 0 && response.Data != null) {
            levelManager.setResult(response.Data);
        }
        notifyResponse(cb, response);
        // Posted after levelManager.setResult, so on success the level data is already updated
        // when the event arrives.
        EventBus.getDefault().post(CCXEvent.GeneralEvent.EVENT_UPDATE_MAIN_PAGE_MINE_POINT);
    }

    @Background
    public synchronized void requestSign(IDataCallBack<Object> cb) {
        String url = SystemSettingManager.getUrlByKey("Post_user_sign");
        // With no sign URL configured, no request is made; the callback gets a locally built
        // Response whose Code is 999.
        if (TextUtils.isEmpty(url)) {
            Response<Object> response = new Response<>();
            response.Code = 999;
            notifyResponse(cb, response);
            return;
        }

        userMethod.setRootUrl(url);
        Map<String, Long> map = new HashMap<>();
        map.put("ID", UserUtil.getCurrentUserID());
        // The version code becomes a Long by way of its decimal string, e.g. 42 becomes "42" and
        // then 42L, to fit the Map<String, Long> body.
        map.put("Version", Long.valueOf(CCXUtil.getVersionCode(CCXApplication.getInstance()) + ""));
        notifyResponse(cb, userMethod.postUserSign(map));
    }

    @Background
    public synchronized void requestResign(IDataCallBack<Object> cb) {
        // Same pattern as requestSign but without the empty-URL check, and the body holds only the
        // user ID.
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_resign"));
        Map<String, Long> map = new HashMap<>();
        map.put("ID", UserUtil.getCurrentUserID());
        notifyResponse(cb, userMethod.postResign(map));
    }

    @Background
    public synchronized void getMyProp(IDataCallBack<MyCards> cb) {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_user_cards"));
        notifyResponse(cb, userMethod.getMyCards(UserUtil.getCurrentUserID()));
    }

    @Background
    public synchronized void getMyTags(IDataCallBack<NewFriend> cb) {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_user_tags"));
        notifyResponse(cb, userMethod.getMyTags(UserUtil.getCurrentUserID()));
    }

    @Background
    public synchronized void orderMyTag(IDataCallBack<Object> cb, TagAction tagAction) {
        // The TagAction is sent as given; no user ID is added here.
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_tags_action"));
        notifyResponse(cb, userMethod.postMyTag(tagAction));
    }

    /**
     * Picks the inner line's icon. Style 4 uses the level for the bean's own Exp, and every other
     * style uses the level for the current user's exp. The outer helper does the reverse for
     * styles 3 and 4. LevelManager_.getInstance_ is used because a static method cannot reach the
     * injected levelManager field.
     */
    private static Drawable getInnerLevelDrawable(ReplyList.ReplyListBean bean, Context context) {
        boolean style4 = bean.isStyle4();
        LevelManager levelManager = LevelManager_.getInstance_(context);
        int res = style4 ?
                levelManager.getLevel(bean.Exp).iconSS :
                levelManager.getLevel(levelManager.getCurrentExp()).iconSS;
        return context.getResources().getDrawable(res);
    }

    /**
     * Picks the outer line's icon. Styles 3 and 4 show the current user's level, and all other
     * styles show the level for bean.Exp.
     */
    private static Drawable getOuterLevelDrawable(ReplyList.ReplyListBean bean, Context context) {
        boolean style3or4 = bean.isStyle4() || bean.isStyle3();
        LevelManager levelManager = LevelManager_.getInstance_(context);
        int res = style3or4 ? levelManager.getLevel(levelManager.getCurrentExp()).iconSS : levelManager.getLevel(bean.Exp).iconSS;
        return context.getResources().getDrawable(res);
    }

    /**
     * Builds "name: text" with the name, an optional at-name and the text each in their own color.
     * isOuter selects which line of the row is built, and that changes both the source fields and
     * the colors.
     */
    private static SpannableString buildCommentSpan(ReplyList.ReplyListBean replyListBean, Context context, boolean isOuter) {
        String name = replyListBean.Name;
        String textContent = replyListBean.New_comment;
        // Chooses name and text by line and style. Outer with style 3 or 4, or inner with style 1,
        // shows the fixed label with Ori_comment. Inner style 2 shows the label with Title. Inner
        // style 4 keeps Name but shows Title. Every other case is Name with New_comment. The first
        // branch is tested first, so a bean reporting several styles takes the earliest match.
        if (isOuter && (replyListBean.isStyle4() || replyListBean.isStyle3()) || !isOuter && replyListBean.isStyle1()) {
            name = "我";
            textContent = replyListBean.Ori_comment;
        } else if (!isOuter && replyListBean.isStyle2()) {
            name = "我";
            textContent = replyListBean.Title;
        } else if (!isOuter && replyListBean.isStyle4()) {
            textContent = replyListBean.Title;
        }
        String atName = replyListBean.At_name;
        String mName = name.concat(": ").concat(textContent);
        // A mention only counts when At_name is non-empty and the text begins with it followed by
        // a space; e.g. At_name "@Bo" matches "@Bo hi" but not "@Bohi".
        boolean isAt = !TextUtils.isEmpty(atName) && textContent.startsWith(atName + " ");
        if (isAt) {
            // The leading atName is cut off the text. The separator ":" has no trailing space here;
            // the space left over from the text follows it.
            mName = name.concat(atName).concat(":").concat(textContent.substring(atName.length()));
        }
        // Worked case: name "Al", text "@Bo hi" and At_name "@Bo" give mName "Al@Bo: hi" (length
        // 9). The name span is 0-2, the mention 2-5, and ": hi" 5-9. Without a mention, "Al: hi"
        // gets 0-2 and 2-6, so ": " takes the content color.
        int maxLen = mName.length();
        // The inner name uses the outer name's RGB with alpha 0x80, so it draws about half
        // transparent. The text color comes from a different resource for each line.
        int nameColor = isOuter ? Color.parseColor("#4c77a1") : Color.parseColor("#804c77a1");
        int contentColor = context.getResources().getColor(isOuter ? R.color.v2_color_1 : R.color.v2_color_2);
        SpannableString spannableString = new SpannableString(mName);
        int nameLen = name.length();
        // Span offsets depend on mName being built as name + [atName] + rest. If the concat order
        // changes, these indexes must change with it.
        spannableString.setSpan(new ForegroundColorSpan(nameColor), 0, nameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int contentStart = nameLen;
        if (isAt) {
            contentStart += atName.length();
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.v2_color_4)),
                    nameLen, contentStart,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannableString.setSpan(new ForegroundColorSpan(contentColor), contentStart,
                maxLen,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Binds the inner line and stores the bean as the view's tag. Styles 1 and 2, where this line
     * shows the fixed label, are not clickable. The red point shows whenever Unread is non-empty,
     * whatever its content.
     */
    public static void updateCommentRepliesInnerComment(View psp, ReplyList.ReplyListBean replyListBean) {
        TextView comment_i = (TextView) psp.findViewById(R.id.comment_i);
        comment_i.setTag(replyListBean);
        comment_i.setText(buildCommentSpan(replyListBean, psp.getContext(),
                false));
        if (replyListBean.isStyle1() || replyListBean.isStyle2()) {
            comment_i.setClickable(false);
        } else {
            comment_i.setClickable(true);
        }
        comment_i.setCompoundDrawablesWithIntrinsicBounds(getInnerLevelDrawable(replyListBean, psp.getContext()), null, null, null);
        psp.findViewById(R.id.red_point).setVisibility(TextUtils.isEmpty(replyListBean.Unread) ? View.GONE : View.VISIBLE);
    }

    /**
     * Mirrors the inner binder: styles 3 and 4, where the outer line shows the fixed label, are
     * not clickable. Clickability is set in both branches, so a view bound a second time does not
     * keep the previous bean's state.
     */
    public static void updateCommentRepliesOuterComment(View psp, ReplyList.ReplyListBean replyListBean) {
        TextView comment_o = (TextView) psp.findViewById(R.id.comment_o);
        comment_o.setTag(replyListBean);
        if (replyListBean.isStyle3() || replyListBean.isStyle4()) {
            comment_o.setClickable(false);
        } else {
            comment_o.setClickable(true);
        }
        comment_o.setText(buildCommentSpan(replyListBean, psp.getContext(),
                true));
        comment_o.setCompoundDrawablesWithIntrinsicBounds(getOuterLevelDrawable(replyListBean, psp.getContext()), null, null, null);
        psp.findViewById(R.id.red_point).setVisibility(TextUtils.isEmpty(replyListBean.Unread) ? View.GONE : View.VISIBLE);
    }

    /**
     * Image holds comma-separated URLs. Only the first three are shown, one per child ImageView of
     * R.id.image, each with "?" plus the Favicon_suffix2 setting appended and its click listener
     * cleared. E.g. "a,b" shows two images and makes the third child INVISIBLE, which keeps its
     * space. An empty Image hides the whole row with GONE.
     */
    public static void updateMood(View mood, ReplyList.ReplyListBean replyListBean) {
        String info = replyListBean.Image;
        LinearLayout image = (LinearLayout) mood.findViewById(R.id.image);
        if (TextUtils.isEmpty(info)) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            String[] strings = info.split(",");
            int length = strings.length;
            for (int i = 0; i < 3; i++) {
                ImageView imageView = (ImageView) image.getChildAt(i);
                if (i < length) {
                    imageView.setOnClickListener(null);
                    imageView.setVisibility(View.VISIBLE);
                    PhotoUtil.loadImage(strings[i] + "?" + SystemSettingManager.getUrlByKey("Favicon_suffix2"), imageView);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * A timestamp that fails to format is printed and skipped, leaving the time text as it was.
     * The bean is stored as the tag of the comment_detail view.
     */
    public static void updateReplyItemBottom(View bottom, ReplyList.ReplyListBean replyListBean) {
        TextView time = (TextView) bottom.findViewById(R.id.time);
        try {
            time.setText(CCXUtil.getXYQFormatDate(replyListBean.Timestamp));
        } catch (Exception e) {
            e.printStackTrace();
        }
        bottom.findViewById(R.id.comment_detail)
                .setTag(replyListBean);
    }

    /**
     * A Type that is a substring of "RV", such as "R" or "V", uses the left container; all others
     * use the right, and the unused container is hidden. R and V get a fixed album or voice icon.
     * Other types show Image when present and hide the icon otherwise.
     */
    public static void updateShareContent(View content, ReplyList.ReplyListBean replyListBean) {
        View shareLeft = content.findViewById(R.id.share_content_image_left);
        View shareRight = content.findViewById(R.id.share_content_image_right);
        View shareVisible;
        if ("RV".contains(replyListBean.Type)) {
            shareVisible = shareLeft;
            shareRight.setVisibility(View.GONE);
            shareLeft.setVisibility(View.VISIBLE);
        } else {
            shareVisible = shareRight;
            shareLeft.setVisibility(View.GONE);
            shareRight.setVisibility(View.VISIBLE);
        }
        shareVisible.setTag(replyListBean);
        String image = replyListBean.Image;
        ImageView icon = (ImageView) shareVisible.findViewById(R.id.content_icon);
        if ("R".equals(replyListBean.Type)) {
            icon.setImageResource(R.drawable.icon_article_album);
            icon.setVisibility(View.VISIBLE);
        } else if ("V".equals(replyListBean.Type)) {
            icon.setImageResource(R.drawable.icon_article_voice);
            icon.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(image)) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            PhotoUtil.loadImage(image, icon);
        }

        TextView title = (TextView) shareVisible.findViewById(R.id.content_text);
        title.setText(replyListBean.Title);
    }

    @Background
    public synchronized void getMyCommentReply(IDataCallBack<ReplyList> cb, String replyID) {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_comment_reply"));
        notifyResponse(cb, userMethod.getCommentReply(UserUtil.getCurrentUserID(), replyID));
    }

    /**
     * Returns null, not an empty list, when there are no replies. The list starts with a
     * getDefaultViewType marker if showFooter is set. Each reply whose Type passes the filter is
     * followed by a marker, except the bean at the last index when showInnerPointWhenReplyEmpty is
     * false. E.g. three valid replies with showFooter true and the flag false give marker, r0,
     * marker, r1, marker, r2.
     */
    public List<Object> getCommentRepliesUIData(ReplyList replyList, boolean showFooter, boolean showInnerPointWhenReplyEmpty) {

        if (replyList == null || replyList.Reply_list == null || replyList.Reply_list.isEmpty()) {
            return null;
        }

        List<Object> list = new ArrayList<>();

        List<ReplyList.ReplyListBean> replyListBeans = replyList.Reply_list;

        if (showFooter) {
            list.add(getDefaultViewType());
        }

        int size = replyListBeans.size();

        for (int i = 0; i < size; i++) {
            ReplyList.ReplyListBean replyListBean = replyListBeans.get(i);
            // The list-level At_name is copied onto every bean, skipped ones included, because
            // buildCommentSpan reads it from the bean.
            replyListBean.At_name = replyList.At_name;
            String type = replyListBean.Type;
            // This is a substring test on the text "F,N,W,R,V,S,A", so each single letter listed
            // passes. Any other type is dropped without a marker.
            if (!"F,N,W,R,V,S,A".contains(type)) {
                continue;
            }
            list.add(replyListBean);

            // The index check uses the unfiltered list, so when the last reply is filtered out,
            // the reply before it still gets its marker.
            if (i == size - 1 && !showInnerPointWhenReplyEmpty) {
                continue;
            }
            list.add(getDefaultViewType());
        }

        return list;
    }

    @Background
    public synchronized void getExpDetail(final IDataCallBack<Map<String, Object>> cb) {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_user_exp_detail"));
        notifyResponse(cb, userMethod.getEXPDetail(UserUtil.getCurrentUserID()));
    }

    @Background
    public synchronized void unregister(IDataCallBack<Object> cb) {
        // Sends the current user ID, with the value from UserUtil.getmp() in the Password field.
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_user_delete"));
        UnregisterRequest unregisterRequest = new UnregisterRequest();
        unregisterRequest.ID = UserUtil.getCurrentUserID();
        unregisterRequest.Password = UserUtil.getmp();
        notifyResponse(cb, userMethod.unregister(unregisterRequest));
    }
}
