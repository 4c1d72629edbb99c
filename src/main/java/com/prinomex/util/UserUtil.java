/*
 * Static helpers built around the single stored user row, read through the application's DAO
 * session, serve the rest of the app. getCurrentUser loads that row, and most checks (profile
 * filled, temp user, phone bound, admin range) and updates (favicon, news message) start from it.
 * The current ID is memoised in cachedUserId until clear() resets it. The remaining helpers map a
 * numeric face index onto one of twelve bundled drawables and load avatars into ImageViews through
 * Glide. View tags are used to skip reloading an image the view already shows.
 */
package com.prinomex.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.UserInfo;
import com.prinomex.dao.Target;
import com.prinomex.dao.User;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.secure.DesCipher;
import com.prinomex.ui.MyInfoActivity_;
import com.prinomex.ui.custom.CCXDialog;

import java.util.List;

import jp.wasabeef.glide.transformations.MaskTransformation;

import org.greenrobot.greendao.AbstractDao;

public class UserUtil {
    /**
     * Holds the current user ID once it is found; 0 means nothing is cached yet. Only
     * getCurrentUserID sets it and only clear() resets it.
     */
    public static long cachedUserId = 0L;

    /**
     * This array and cuteFaceNames below must keep the same order and length, because callers
     * index both with faceIndex % 12.
     */
    public static Integer[] cuteFaceResIds = {R.drawable.cute1, R.drawable.cute2, R.drawable.cute3,
            R.drawable.cute4, R.drawable.cute5, R.drawable.cute6,
            R.drawable.cute7, R.drawable.cute8, R.drawable.cute9,
            R.drawable.cute10, R.drawable.cute11, R.drawable.cute12
    };

    public static String[] cuteFaceNames = {"cute1", "cute2", "cute3",
            "cute4", "cute5", "cute6",
            "cute7", "cute8", "cute9",
            "cute10", "cute11", "cute12"
    };


    /**
     * Copies nine fields into a fresh Target. Favicon and news message are not carried over. A
     * null argument throws NullPointerException.
     */
    public static Target UserToTartet(User FromUser) {
        Target AToUser = new Target();
        AToUser.setAge(FromUser.getAge());
        AToUser.setEmail(FromUser.getEmail());
        AToUser.setGender(FromUser.getGender());
        AToUser.setIcon(FromUser.getIcon());
        AToUser.setID(FromUser.getID());
        AToUser.setName(FromUser.getName());
        AToUser.setPassword(FromUser.getPassword());
        AToUser.setPhone_no(FromUser.getPhone_no());
        AToUser.setType(FromUser.getType());
        return AToUser;
    }

    /**
     * 在个人中心显示处理
     */
    public static boolean canComeInHome(long userId) {
        // Returns true for any user other than the current one. For the current user it returns
        // true only once a password is stored.
        return userId != getCurrentUserID() || theUserInfoIsFilled();
    }

    public static void clear() {
        cachedUserId = 0L;
    }

    /**
     * 获取当前登陆用户 Reads the current logged in user from the database.
     */
    public static User getCurrentUser() {
        try {
            // Any failure here, including a missing DAO session, is caught below and turns into a
            // null return.
            AbstractDao userDao = CCXApplication.getInstance().getDaoSession().getUserDao();
            long userCount = userDao.count();
            // The count check keeps get(0) from throwing on an empty table. With no rows, callers
            // get null.
            if (userCount == 0)
                return null;

            List<User> drS = userDao.loadAll();

            // Only the first loaded row is used as the logged-in user, even when the table holds
            // several.
            return drS.get(0);
        } catch (Exception er) {
            er.printStackTrace();
            return null;
        }
    }

    /**
     * 获取当前登陆用户ID
     */
    public static long getCurrentUserID() {
        // A cached non-zero ID skips the database query.
        if (cachedUserId != 0)
            return cachedUserId;
        User currentUser = getCurrentUser();
        // The 0 result is not cached, so every later call queries again until a user with an ID
        // exists.
        if (currentUser == null || currentUser.getID() == null)
            return 0;
        cachedUserId = currentUser.getID();

        return cachedUserId;
    }

    /**
     * 获取当前登陆用户信息
     */
    public static UserInfo getCurrentUserInfo(boolean fromCP) {
        // With no stored user, the name and favicon stay null and the icon is "0".
        User user = getCurrentUser();
        UserInfo uInfo = new UserInfo();
        uInfo.Icon = user == null || TextUtils.isEmpty(user.getIcon()) ? "0" : user.getIcon();
        uInfo.ID = getCurrentUserID();
        uInfo.Name = user == null ? null : user.getName();
        uInfo.Favicon = user == null ? null : user.getFavicon();
        // Marks the request type: "B" when called with fromCP, otherwise "F".
        uInfo.Type = fromCP ? "B" : "F";
        return uInfo;
    }

    /**
     * 首页类型配置为 S 时返回 true
     */
    public static boolean isNewTabUser() {
        return "S".equals(SystemSettingManager.getUrlByKey("Mainpage_type"));
    }

    public static String getFaceUrl(String sFaceIndex) {
        // Empty, non-numeric or "-1" input falls back to the first face.
        if (TextUtils.isEmpty(sFaceIndex) || !CCXUtil.isNumeric(sFaceIndex) || "-1".equals(sFaceIndex)) {
            return "android.resource://com.prinomex/drawable/" + cuteFaceNames[0];
        }
        int iFaceIndex = Integer.valueOf(sFaceIndex);

        // The index wraps modulo 12. For example, "13" gives 13 % 12 = 1, which selects
        // cuteFaceNames[1], i.e. "cute2".
        String userFace = "android.resource://com.prinomex/drawable/" + cuteFaceNames[iFaceIndex % 12];

        return userFace;
    }

    /**
     * 获取用户头像
     */
    public static String getFaceUrl(String url, String sFaceIndex) {
        // With no sFaceIndex, the url argument itself is treated as a face index. Otherwise
        // sFaceIndex is returned unchanged as the avatar address.
        if (TextUtils.isEmpty(sFaceIndex))
            return getFaceUrl(url);
        return sFaceIndex;
    }

    /**
     * 获取用户头像的res
     */
    public static int getUserFaceRes(String sFaceIndex) {
        if (TextUtils.isEmpty(sFaceIndex) || !CCXUtil.isNumeric(sFaceIndex) || "-1".equals(sFaceIndex)) {
            return cuteFaceResIds[0];
        }
        int iFaceIndex = Integer.valueOf(sFaceIndex);
        // Uses the same wrap as getFaceUrl. For example, "25" gives 25 % 12 = 1, which is
        // R.drawable.cute2.
        return cuteFaceResIds[iFaceIndex % 12];
    }

    /**
     * 获取用户头像的资源名
     */
    public static String getUserFaceResName(String sFaceIndex) {
        if (TextUtils.isEmpty(sFaceIndex) || !CCXUtil.isNumeric(sFaceIndex) || "-1".equals(sFaceIndex)) {
            return cuteFaceNames[0];
        }
        int iFaceIndex = Integer.valueOf(sFaceIndex);
        return cuteFaceNames[iFaceIndex % 12];
    }

    /**
     * 解码
     */
    public static String getmp() {
        // Returns null when there is no user, no stored password, or decryption throws. Otherwise
        // it returns the password decrypted with a fixed DES key.
        User currentUser = getCurrentUser();
        if (currentUser == null || currentUser.getPassword() == null)
            return null;
        try {
            return DesCipher.decrypt(currentUser.getPassword(), "nozuodie");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 是否已经注册过手机号
     */
    public static boolean hasRegisterPhoneNum() {
        User currentUser = getCurrentUser();
        if (currentUser == null)
            return false;
        return !TextUtils.isEmpty(currentUser.getPhone_no());
    }
  /**
     * 是否是系统id
     */
    public static boolean isAdmin() {
        // Treats IDs 1 to 50 as system accounts. With no stored user the ID is 0, so this also
        // returns true.
        return getCurrentUserID() <= 50;
    }

    /**
     * 是否是存客户
     */
    public static boolean isTarget() {
        User currentUser = getCurrentUser();
        // TextUtils.equals tolerates a null type, which simply yields false.
        return currentUser != null && TextUtils.equals("T", currentUser.getType());
    }

    /**
     * 是否是匿名用户
     */
    public static boolean isTempUser() {
        User currentUser = getCurrentUser();
        if (currentUser == null) {
            return false;
        }
        String isTempUser = CCXUtil.getPara("IS_TEMP_USER", CCXApplication.getInstance());
        // A user counts as temporary only if both conditions hold: the type is "T" and the
        // IS_TEMP_USER parameter is non-empty.
        return "T".equals(currentUser.getType()) && !TextUtils.isEmpty(isTempUser);
    }

    public static void setGender(ImageView genderView, String gender) {
        // Gender "1" shows the male icon and "0" the female icon. Any other value, null included,
        // hides the view entirely with GONE.
        if ("1".equals(gender)) {
            genderView.setVisibility(View.VISIBLE);
            genderView.setImageResource(R.drawable.male);
        } else if ("0".equals(gender)) {
            genderView.setVisibility(View.VISIBLE);
            genderView.setImageResource(R.drawable.female);
        } else {
            genderView.setVisibility(View.GONE);
        }
    }

    /**
     * 提示填写资料弹窗
     */
    public static void showFillUserInfoDialog(final Context context) {
        new CCXDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dialog's button opens the profile screen for filling in details.
                MyInfoActivity_.intent(context).start();
            }
        }, R.drawable.icon_text_go_ahead, context.getString(R.string.setting_go_to_fill_info), false).show();
    }

    /**
     * 用户信息是否填写了
     */
    public static boolean theUserInfoIsFilled() {
        User currentUser = getCurrentUser();
        if (currentUser == null)
            return false;
        // A stored password is the only sign used that the profile is filled.
        return !TextUtils.isEmpty(currentUser.getPassword());
    }

    public static void updateNewsNotice(String news_message) {
        User currentUser = getCurrentUser();
        if (currentUser == null)
            return;
        currentUser.setNews_message(news_message);
        // Writes the changed row back. The user object comes from getCurrentUser, so the same
        // first row is updated.
        CCXApplication.getInstance().getDaoSession().getUserDao().update(currentUser);
    }

    public static void updateUserFavicon() {
        User currentUser = getCurrentUser();
        if (currentUser == null)
            return;
        String favicon = currentUser.getFavicon();
        // Runs the stored favicon through CCXUtil.replaceImageUrl and persists the result on the
        // same row.
        favicon = CCXUtil.replaceImageUrl(favicon);
        currentUser.setFavicon(favicon);
        CCXApplication.getInstance().getDaoSession().getUserDao().update(currentUser);
    }

    public static void updateUserIcon(String url, String sFaceIndex, ImageView view) {
        // Delegates with border width 1.
        updateUserIcon(url, sFaceIndex, view, 1);
    }

    /**
     * 加载用户头像
     *
     * @param view      : 图片控件
     * @param sFaceIndex :用户默认头像索引
     */
    public static void updateUserIcon(String url, String sFaceIndex, ImageView view, int borderWidth) {
        // Delegates to the five-argument overload with border width 1 and withAuth 0.
        updateUserIcon(url, sFaceIndex, view, 1, 0);
    }

    /**
     * 加载用户头像
     *
     * @param view      : 图片控件
     * @param sFaceIndex :用户默认头像索引
     */
    public static void updateUserIcon(String url, final String sFaceIndex, final ImageView view, int borderWidth,int withAuth) {
        Context context = view.getContext();

        // Glide needs a live context, so loading stops when the view is detached from one or its
        // BaseActivity is destroyed.
        if (context == null)
            return;
        if (context instanceof BaseActivity && ((BaseActivity) context).isActivityIsDestroyed())
            return;
        // The configured Favicon_suffix2 value is appended as a query string, and the result
        // doubles as the dedup key below.
        String urlFull = url + "?" + SystemSettingManager.getUrlByKey("Favicon_suffix2");

        Object tag = view.getTag(R.id.tag_first);
        // If tag_first already holds this exact URL, the view is assumed to show it and no new
        // request is made.
        if (tag != null && tag.toString().equals(urlFull)) {
            return;
        }
        view.setTag(R.id.tag_first, urlFull);

        // A non-empty URL loads remotely and is cropped into a circle. Otherwise the bundled face
        // for sFaceIndex is loaded with disk caching off, since it is a local resource.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(urlFull)
                    .apply(new RequestOptions().transform(new GlideCircleTransform(context, true, borderWidth, withAuth))).into(view);
        } else {
            Glide.with(context).load(getUserFaceRes(sFaceIndex))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE).transform(new GlideCircleTransform(context, true, borderWidth, withAuth))).into(view);
        }
    }

    /**
     * 加载用户头像
     *
     * @param view 图片控件
     */
    public static void updateUserSquareIcon(final String url, final String sFaceIndex, final ImageView view) {
        Context context = view.getContext();

        if (context == null)
            return;
        if (context instanceof BaseActivity && ((BaseActivity) context).isActivityIsDestroyed())
            return;
        // Shares the tag_first dedup key with updateUserIcon, so a URL loaded by either method is
        // skipped by the other.
        String urlFull = url + "?" + SystemSettingManager.getUrlByKey("Favicon_suffix2");

        Object tag = view.getTag(R.id.tag_first);
        if (tag != null && tag.toString().equals(urlFull)) {
            return;
        }
        view.setTag(R.id.tag_first, urlFull);

        if (!TextUtils.isEmpty(url)) {
            // The remote image is centre-cropped, then masked by the shape of
            // R.drawable.logo_wechat, and cross-faded in. The default face is set directly without
            // Glide.
            Glide.with(context).load(urlFull)
                    .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(),
                            new MaskTransformation(R.drawable.logo_wechat)))).transition(DrawableTransitionOptions.withCrossFade()).into(view);
        } else {
            view.setImageResource(getUserFaceRes(sFaceIndex));
        }
    }

    /**
     * 加载用户头像
     *
     * @param view      : 图片控件
     * @param sFaceIndex :用户默认头像索引
     */
    public static void updateUserIconWithScroll(final String url, String sFaceIndex, final ImageView view) {
        Context context = view.getContext();

        if (context == null)
            return;
        if (context instanceof BaseActivity && ((BaseActivity) context).isActivityIsDestroyed())
            return;
        // The tag_five key becomes the URL when one is given and the face index otherwise. For
        // example, url "" with index "3" stores "3".
        sFaceIndex = !TextUtils.isEmpty(url) ? url : sFaceIndex;
        String urlFull = url + "?" + SystemSettingManager.getUrlByKey("Favicon_suffix2");

        Object tag = view.getTag(R.id.tag_five);
        boolean image = false;
        Drawable drawable = view.getDrawable();
        // A drawable with a constant state counts as an image already on screen. The tag match
        // alone is not enough, because a recycled list view may keep a stale tag with no image.
        if (drawable != null && drawable.getCurrent().getConstantState() != null) {
            image = true;
        }
        if (tag != null && tag.toString().equals(sFaceIndex) && image) {
            return;
        }

        if (!TextUtils.isEmpty(url)) {
            PhotoUtil.loadUserImage(urlFull, view, context);
        } else {
            view.setImageResource(getUserFaceRes(sFaceIndex));
        }
        // The tag is set after the load is started, so the next call for the same key and a shown
        // image returns early.
        view.setTag(R.id.tag_five, sFaceIndex);
    }

    public static boolean validateCanSendComment(Context context) {
        if (theUserInfoIsFilled()) {
            return true;
        }
        // A non-empty Comment_with_name setting means unfilled users may not comment. If the
        // setting is empty, anyone may.
        String str = SystemSettingManager.getUrlByKey("Comment_with_name");
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        //非常抱歉，因国家法律要求，维护个人信息并绑定手机号后，您才能发表评论哦
        UserUtil.showFillUserInfoDialog(context, "非常抱歉，因国家法律要求，维护个人信息并绑定手机号后，您才能发表评论哦");
        return false;
    }

    public static void showFillUserInfoDialog(final Context context, String msg) {
        new CCXDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyInfoActivity_.intent(context).start();
            }
        }, R.drawable.icon_text_go_ahead, msg, false).show();
    }

    public static boolean validateUserInfo(Context context) {
        if (theUserInfoIsFilled()) {
            return true;
        }
        // Shows the default fill-info prompt and returns false, so callers stop whatever action
        // required a filled profile.
        showFillUserInfoDialog(context);
        return false;
    }

    public static String getAgeNameByAge(int age, boolean isAudit) {
        // Checks run from the highest age down, so exact ages (108, 99, 89, 88, 80, 77) get their
        // own labels inside wider ranges. For example, 88 hits its exact check before the >= 81
        // range, and 85 falls through to the 81–89 label.
        if (age >= 109) {
            return "期颐之年";
        } else if (age == 108) {
            return "茶寿老人";
        } else if (age >= 100) {
            return "期颐之年";
        } else if (age == 99) {
            return "白寿老人";
        } else if (age >= 90) {
            return "鲐背之年";
        } else if (age == 89) {
            return "耄耋之年";
        } else if (age == 88) {
            return "米寿老人";
        } else if (age >= 81) {
            return "耄耋之年";
        } else if (age == 80) {
            return "杖朝老人";
        } else if (age >= 78) {
            return "古稀之年";
        } else if (age == 77) {
            return "喜寿老人";
        } else if (age >= 70) {
            return "古稀之年";
        } else if (age >= 60) {
            return "花甲之年";
        } else if (age >= 50 && isAudit) {
            return "知天命";
        } else if (age >= 50) {
            return "半百之年";
        } else if (age >= 40) {
            return "不惑之年";
        } else if (age > 10) {
            // Ages 11 to 39 share one label. Ages 10 and below, including negatives, return an
            // empty string.
            return "小于四十";
        } else {
            return "";
        }
    }
}
