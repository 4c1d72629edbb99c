/*
 * Holds one detail result: status, pictures, a message thread and a goods list. It can append
 * messages from the current user and turn the thread into HTML for display. init loads the current
 * user, and addContent then appends a message stamped with that user's identity and the current
 * time. convertContentToHtml walks the thread in order and folds runs of messages from one sender
 * into copied beans whose content is HTML, built by cloneBean and mergeContent.
 */
package com.prinomex.bean;

import android.text.TextUtils;

import com.prinomex.dao.User;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AFDetailResult {

    public long Af_id;
    public String Status;
    public String Comment;
    public List<String> Pics;
    public List<AfDetailBean> Af_detail;
    public ArrayList<GoodsListBean> Goods_list;
    public String Status_desc;
    public String Timestamp;

    private User currentUser;

    /**
     * Must run before addContent, which reads currentUser without a null check.
     */
    public void init(){
        currentUser = UserUtil.getCurrentUser();
    }

    public void addContent(String content, boolean isImage) {
        AfDetailBean detail = new AfDetailBean();
        detail.ID = currentUser.getID();
        detail.Favicon = currentUser.getFavicon();
        detail.Icon = currentUser.getIcon();
        detail.Name = currentUser.getName();
        detail.Type = isImage ? "I" : "T";
        // Content is stored URL-encoded, and mergeContent decodes it again when it builds HTML, so
        // every entry in Af_detail is expected in this encoded form.
        detail.Content = URLEncoder.encode(content);

        detail.Timestamp = CCXUtil.getFormatDate("yyyy-MM-dd HH:mm:ss");
        // The list is created lazily, so appending still works when the thread came back null.
        if (Af_detail == null) {
            Af_detail = new ArrayList<>();
        }
        Af_detail.add(detail);
    }

    /**
     * Price is set to "" because GoodsListBean has no price field. goodsList must not be null, or
     * the for-each throws NullPointerException.
     */
    public static ArrayList<OrderDetailGoodsListBean> convert(ArrayList<GoodsListBean> goodsList){
        ArrayList<OrderDetailGoodsListBean> result = new ArrayList<>();
        for (GoodsListBean bean: goodsList){
            OrderDetailGoodsListBean goods = new OrderDetailGoodsListBean();
            goods.Img = bean.Img;
            goods.Amount = bean.Amount;
            goods.Goods_id = bean.Goods_id;
            goods.Name = bean.Name;
            goods.Price = "";
            result.add(goods);
        }
        return result;
    }

    /**
     * Returns null when there is no thread and an empty list for an empty one; otherwise it
     * returns new beans and leaves Af_detail untouched.
     */
    public List<AfDetailBean> convertContentToHtml() {
        if (Af_detail == null) {
            return null;
        }
        List<AfDetailBean> newList = new ArrayList<>();
        AfDetailBean lastBean = null;
        for (AfDetailBean detBean : Af_detail) {
            if (lastBean == null) {
                lastBean = detBean.cloneBean();
                newList.add(lastBean);
                continue;
            }
            //是否相隔不超过10分钟
            boolean isIn10Minute = CCXUtil.getTimeDistance(detBean.Timestamp, lastBean.Timestamp, "yyyy-MM-dd HH:mm:ss") <= 10 * 60 * 1000;
            // A different sender starts a new bean even inside the window.
            if (isIn10Minute && lastBean.ID == detBean.ID) {
                lastBean.Content = mergeContent(lastBean.Content, detBean.Content, detBean.Type);
            } else {
                lastBean = detBean.cloneBean();
                newList.add(lastBean);
            }
        }
        return newList;
    }

    /**
     * Content is URL-decoded, HTML-escaped and appended after " <br /><br />" as an img tag for
     * images, or after " <br />" for text. The separator is skipped when srcContent is empty, so
     * "hi" followed by the text "ok" gives "hi <br />ok".
     */
    private static String mergeContent(String srcContent, String content, String type) {
        if ("I".equals(type)) {//image
            return srcContent + (!TextUtils.isEmpty(srcContent) ? " <br /><br />" : "") + "<img src=\'" + TextUtils.htmlEncode(URLDecoder.decode(content)) + "\'/>";
        }
        return srcContent + (!TextUtils.isEmpty(srcContent) ? " <br />" : "") + TextUtils.htmlEncode(URLDecoder.decode(content));
    }

    public boolean hasManyGoods(){
        return hasGoods() && Goods_list.size() > 1;
    }

    public boolean hasGoods() {
        return Goods_list != null && !Goods_list.isEmpty();
    }

    public static class AfDetailBean {

        public long ID;
        public String Favicon;
        public String Icon;
        public String Name;
        public String Type;
        public String Content;
        public String Timestamp;

        /**
         * The copy's content is converted to HTML by mergeContent with an empty start, so later
         * merges append to HTML rather than to encoded text.
         */
        public AfDetailBean cloneBean(){
            AfDetailBean bean = new AfDetailBean();
            bean.Timestamp = Timestamp;
            bean.Content = mergeContent("", Content, Type);
            bean.Type = Type;
            bean.Name = Name;
            bean.Favicon = Favicon;
            bean.Icon = Icon;
            bean.ID = ID;
            return bean;
        }
    }

    public static class GoodsListBean {

        public long Goods_id;
        public String Name;
        public String Img;
        public int Amount;
    }
}
