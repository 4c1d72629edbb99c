/*
 * Backs a RecyclerView with one mixed list of row objects: XYQListData articles and drafts,
 * RecyclerViewType separator rows carrying a DividerAttr, an XYQLastReadPosition marker,
 * HotComment, UserFlower and XYQAd rows, each drawn by the first delegate registered in a
 * constructor that accepts it. Callers change the list only through this adapter, and each method
 * notifies the RecyclerView of the exact rows it touched. Most update methods scan linearly for a
 * row by Of_id, a tag or a local id, change fields in place and refresh that position. Removals
 * all go through removeItemAt, which also drops a separator that follows the removed row and then
 * strips separators from the top. The prepend paths first turn the read-position marker into a
 * separator, and six counter and unread updates synchronize on a shared lock.
 */
package com.prinomex.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.prinomex.R;
import com.prinomex.bean.DividerAttr;
import com.prinomex.bean.HotComment;
import com.prinomex.bean.RecyclerViewType;
import com.prinomex.bean.UserFlower;
import com.prinomex.bean.UserInfo;
import com.prinomex.bean.XYQAd;
import com.prinomex.bean.XYQLastReadPosition;
import com.prinomex.bean.XYQListData;
import com.prinomex.ui.delegate.AlbumContentDelegate;
import com.prinomex.ui.delegate.AnonymousArticleDelegate;
import com.prinomex.ui.delegate.DividerDelegate;
import com.prinomex.ui.delegate.EmptyDelegate;
import com.prinomex.ui.delegate.FlowerRecordDelegate;
import com.prinomex.ui.delegate.FunctionVideoDelegate;
import com.prinomex.ui.delegate.GuardMeListAdapterDelegate;
import com.prinomex.ui.delegate.GuardMeTotalAdapterDelegate;
import com.prinomex.ui.delegate.HotCommentDelegate;
import com.prinomex.ui.delegate.LastReadDelegate;
import com.prinomex.ui.delegate.LeftRightTextDelegate;
import com.prinomex.ui.delegate.MyGuardListAdapterDelegate;
import com.prinomex.ui.delegate.MyGuardTotalAdapterDelegate;
import com.prinomex.ui.delegate.NewFriendDelegate;
import com.prinomex.ui.delegate.PopularityRankAdapterDelegate;
import com.prinomex.ui.delegate.PopularityTopAdapterDelegate;
import com.prinomex.ui.delegate.PropDelegate;
import com.prinomex.ui.delegate.RadioContentDelegate;
import com.prinomex.ui.delegate.ShareArticleDelegate;
import com.prinomex.ui.delegate.ShareContentDelegate;
import com.prinomex.ui.delegate.TextWithRightBtnDelegate;
import com.prinomex.ui.delegate.VideoContentDelegate;
import com.prinomex.ui.delegate.WelcomeTipsDelegate;
import com.prinomex.ui.delegate.XYQADDelegate;
import com.prinomex.ui.delegate.XYQArticleAdapterDelegate;
import com.prinomex.ui.delegate.XYQFunctionAdapterDelegate;
import com.prinomex.ui.delegate.XYQGoodsADAdapterDelegate;
import com.prinomex.ui.delegate.XYQMoodStyle10AdapterDelegate;
import com.prinomex.ui.delegate.XYQMoodStyle1AdapterDelegate;
import com.prinomex.ui.delegate.XYQMoodStyle2AdapterDelegate;
import com.prinomex.ui.delegate.XYQMoodStyle3AdapterDelegate;
import com.prinomex.ui.delegate.XYQMoodStyle4AdapterDelegate;
import com.prinomex.ui.delegate.XYQMoodStyle5AdapterDelegate;
import com.prinomex.ui.delegate.XYQMoodStyle6AdapterDelegate;
import com.prinomex.ui.delegate.XYQMoodStyle7AdapterDelegate;
import com.prinomex.ui.delegate.XYQMoodStyle8AdapterDelegate;
import com.prinomex.ui.delegate.XYQWelcomeAdapterDelegate;
import com.prinomex.ui.delegate.XyqHeaderDelegate;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;

import java.util.ArrayList;
import java.util.List;

public class ArticleHomeAdapter extends ListDelegationAdapter<List<Object>> {
    /**
     * Held only so createDividerAttr can read the screen density when it sizes separators.
     */
    private Activity activity;

    /**
     * The list passed to setItems, so it is the same list getItems returns; appendItems reads this
     * field directly.
     */
    private List<Object> items;

    /**
     * A zero-length array used only as a monitor. addFlower, addFlowerFavicon, addInnerComment,
     * addComment, subtractComments and clearUnread lock on it; the other methods do not.
     */
    private final byte[] lock = new byte[0];

    /**
     * Builds the full home feed, registering every row delegate that feed can show.
     */
    public ArticleHomeAdapter(Activity activity) {
        super();

        this.activity = activity;

        items = new ArrayList<>();

        setItems(items);

        // The delegates manager assigns view types in the order delegates are added and asks them
        // in that order whether they accept a row, so when two delegates could accept the same
        // row, the one registered first draws it.
        delegatesManager.addDelegate(new XyqHeaderDelegate(activity));
        delegatesManager.addDelegate(new DividerDelegate(activity));
        delegatesManager.addDelegate(new RadioContentDelegate(activity));
        delegatesManager.addDelegate(new AlbumContentDelegate(activity));
        delegatesManager.addDelegate(new ShareContentDelegate(activity));
        delegatesManager.addDelegate(new VideoContentDelegate(activity));
        delegatesManager.addDelegate(new XYQMoodStyle1AdapterDelegate(activity));
        delegatesManager.addDelegate(new XYQMoodStyle2AdapterDelegate(activity));
        delegatesManager.addDelegate(new XYQMoodStyle3AdapterDelegate(activity));
        delegatesManager.addDelegate(new XYQMoodStyle4AdapterDelegate(activity));
        delegatesManager.addDelegate(new XYQMoodStyle5AdapterDelegate(activity));
        delegatesManager.addDelegate(new XYQMoodStyle6AdapterDelegate(activity));
        delegatesManager.addDelegate(new XYQMoodStyle7AdapterDelegate(activity));
        delegatesManager.addDelegate(new XYQMoodStyle8AdapterDelegate(activity));
        delegatesManager.addDelegate(new ShareArticleDelegate(activity));
        delegatesManager.addDelegate(new XYQADDelegate(activity));
        delegatesManager.addDelegate(new XYQMoodStyle10AdapterDelegate(activity));
        delegatesManager.addDelegate(new EmptyDelegate(activity));
        delegatesManager.addDelegate(new XYQFunctionAdapterDelegate(activity));
        delegatesManager.addDelegate(new AnonymousArticleDelegate(activity));
        delegatesManager.addDelegate(new XYQGoodsADAdapterDelegate(activity));
        delegatesManager.addDelegate(new XYQWelcomeAdapterDelegate(activity));
        delegatesManager.addDelegate(new WelcomeTipsDelegate(activity));
        delegatesManager.addDelegate(new FunctionVideoDelegate(activity));
        delegatesManager.addDelegate(new LastReadDelegate(activity));
        delegatesManager.addDelegate(new XYQArticleAdapterDelegate(activity));
    }

    /**
     * <p>Var: type 
     * <p>0:      热评
     * <p>1:      礼物
     * <p>2:      守护关系
     * <p>3:      人气排行
     */
    public ArticleHomeAdapter(Activity activity, int type) {
        super();

        this.activity = activity;

        items = new ArrayList<>();

        setItems(items);

        // Values 4, 5 and 6 also register sets, and every set includes DividerDelegate and
        // EmptyDelegate. Any other type registers no delegate at all.
        if (type == 0) {
            delegatesManager.addDelegate(new DividerDelegate(activity));
            delegatesManager.addDelegate(new HotCommentDelegate(activity));
            delegatesManager.addDelegate(new EmptyDelegate(activity));
        } else if (type == 1) {
            delegatesManager.addDelegate(new DividerDelegate(activity));
            delegatesManager.addDelegate(new PropDelegate(activity));
            delegatesManager.addDelegate(new EmptyDelegate(activity));
        } else if (type == 2) {
            delegatesManager.addDelegate(new DividerDelegate(activity));
            delegatesManager.addDelegate(new LeftRightTextDelegate(activity));
            delegatesManager.addDelegate(new MyGuardTotalAdapterDelegate(activity));
            delegatesManager.addDelegate(new GuardMeTotalAdapterDelegate(activity));
            delegatesManager.addDelegate(new GuardMeListAdapterDelegate(activity));
            delegatesManager.addDelegate(new MyGuardListAdapterDelegate(activity));
            delegatesManager.addDelegate(new EmptyDelegate(activity));
        } else if (type == 3) {
            delegatesManager.addDelegate(new DividerDelegate(activity));
            delegatesManager.addDelegate(new PopularityTopAdapterDelegate(activity));
            delegatesManager.addDelegate(new PopularityRankAdapterDelegate(activity));
            delegatesManager.addDelegate(new EmptyDelegate(activity));
        } else if (type == 4) {
            delegatesManager.addDelegate(new DividerDelegate(activity));
            delegatesManager.addDelegate(new ShareContentDelegate(activity));
            delegatesManager.addDelegate(new FunctionVideoDelegate(activity));
            delegatesManager.addDelegate(new XYQADDelegate(activity));
            delegatesManager.addDelegate(new EmptyDelegate(activity));
            delegatesManager.addDelegate(new LastReadDelegate(activity));
        } else if (type == 5) {
            delegatesManager.addDelegate(new DividerDelegate(activity));
            delegatesManager.addDelegate(new EmptyDelegate(activity));
            delegatesManager.addDelegate(new TextWithRightBtnDelegate(activity));
            delegatesManager.addDelegate(new NewFriendDelegate(activity));
        } else if (type == 6) {
            delegatesManager.addDelegate(new DividerDelegate(activity));
            delegatesManager.addDelegate(new EmptyDelegate(activity));
            delegatesManager.addDelegate(new FlowerRecordDelegate(activity));
        }
    }

    /**
     * 删除指定的索引
     */
    private void removeItemAt(int index) {
        // A negative index, such as the -1 that removeItem gets from indexOf for an absent row,
        // removes nothing, but the header strip at the end still runs.
        if (index >= 0) {
            int size = getItems().size();
            boolean hasNextElement = false;

            // Whether a row follows must be checked before the removal, because the removal
            // shrinks the list.
            if ((index + 1) < size) hasNextElement = true;

            // From here on, size is the number of rows removed rather than the list length.
            size = 1;

            getItems().remove(index);

            if (hasNextElement) {
                // After the removal, the row that followed has shifted down into index.
                Object next = getItems().get(index);

                // A separator right after the removed row goes with it. For example, removing A
                // from [A, sep, B] leaves [B] and reports two rows removed at 0.
                if (next instanceof RecyclerViewType) {
                    size = 2;

                    getItems().remove(index);
                }
            }

            // Both notifications cover the same start and count: first the removal, then a change
            // event for the rows now at those positions.
            notifyItemRangeRemoved(index, size);
            notifyItemRangeChanged(index, size);
        }

        // The call recurses until the first row is not a RecyclerViewType or the list is empty.
        // For example, [sep, sep, B] loses both separators, one per call.
        if (startsWithHeader()) removeItemAt(0);
    }

    /**
     * 删除分页标记
     */
    private void removeLastReadPosition() {
        List<Object> list = getItems();

        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Object object = list.get(i);
                if (object instanceof XYQLastReadPosition) {
                    // A marker at position 0 is simply removed. Anywhere else, a separator row is
                    // inserted in front of it, so the marker is in effect replaced by a divider.
                    if(i != 0) {
                        list.add(i, new RecyclerViewType(2).setDividerAttr(createDividerAttr()));

                        notifyItemRangeInserted(i, 1);

                        // The insert pushed the marker to i + 1, so i is advanced to keep the
                        // removal notification on the marker's new position.
                        i++;
                    }

                    // remove(Object) drops the first element equal to the marker, which is the one
                    // found here. The break after it means only the first marker is handled.
                    list.remove(object);

                    notifyItemRangeRemoved(i, 1);

                    break;
                }
            }
        }
    }

    /**
     * 判断列表的第一个元素是否是头
     */
    private boolean startsWithHeader() {
        List<Object> items = getItems();

        if (items != null) {
            if (!items.isEmpty()) {
                Object object = items.get(0);

                // A leading RecyclerViewType row of any kind counts as a header, including the
                // separators that upsertLocalArticle and removeLastReadPosition insert.
                return object instanceof RecyclerViewType;
            }
        }

        return false;
    }

    /**
     * 删除指定ID的文章
     */
    public XYQListData removeArticle(XYQListData xyqListData) {
        List<Object> items = getItems();

        if (items == null) return null;

        int size = items.size();

        // The scan runs backward, so when several rows share the Of_id, the one nearest the end is
        // removed and returned. xyqListData must not be null.
        for (int i = size - 1; i >= 0; i--) {
            Object object = items.get(i);
            if (object instanceof XYQListData) {
                XYQListData article = (XYQListData) object;
                if (article.Of_id == xyqListData.Of_id) {
                    removeItemAt(i);

                    return article;
                }
            }
        }

        return null;
    }

    /**
     * 删除指定ID的文章
     */
    public void removeArticleById(long articleId) {
        // Zero and negative ids are ignored without scanning.
        if (articleId <= 0) return;

        List<Object> items = getItems();

        if (items == null) return;

        int size = items.size();

        for (int i = size - 1; i >= 0; i--) {
            Object object = items.get(i);
            if (object instanceof XYQListData) {
                XYQListData article = (XYQListData) object;
                if (article.Of_id == articleId) {
                    removeItemAt(i);

                    // Leaving right after removeItemAt matters, because the removal shrinks the
                    // list and i would no longer line up with the rows.
                    break;
                }
            }
        }
    }

    /**
     * 修改非本地文章的标题、图片、背景和视频标记
     */
    public XYQListData updateArticleDetail(long articleId, String title, String image, String background, String video) {
        List<Object> items = getItems();

        if (items == null) return null;

        int size = items.size();

        for (int i = 0; i < size; i++) {
            Object object = items.get(i);
            if (object instanceof XYQListData) {
                XYQListData article = (XYQListData) object;
                // Only online rows are changed; a local draft with the same Of_id is skipped. Only
                // the first match is updated.
                if (article.Of_id == articleId && !article.isInLocal) {
                    article.Detail.Image = image;
                    article.Detail.Title = title;
                    article.Detail.Background = background;
                    // The video text is reduced to a flag: "<videoElement …>" becomes "X" and any
                    // other text becomes "". video must not be null, or contains throws.
                    article.Detail.Video = video.contains("videoElement") ? "X" : "";

                    notifyItemChanged(i);

                    return article;
                }
            }
        }

        return null;
    }

    /**
     * 文章点赞/抢沙发后的文章对象刷新点赞与关注结果
     */
    public XYQListData updateFavour(XYQListData article) {
        List<Object> items = getItems();

        if (items == null) return null;

        int size = items.size();

        for (int i = 0; i < size; i++) {
            Object object = items.get(i);
            if (object instanceof XYQListData) {
                XYQListData temp = (XYQListData) object;
                if (temp.Of_id == article.Of_id) {
                    temp.Favour = article.Favour;
                    temp.User_favour = article.User_favour;
                    // Attention is copied from article.Detail, so both the list row and the
                    // argument must have a non-null Detail.
                    temp.Detail.Attention = article.Detail.Attention;

                    notifyItemChanged(i);

                    return temp;
                }
            }
        }

        return null;
    }

    /**
     * 点评服务器返回后刷新点评结果
     */
    public XYQListData updateOfComment(String tag, String ofcommentResult) {
        List<Object> items = getItems();

        if (items == null) return null;

        int size = items.size();

        for (int i = 0; i < size; i++) {
            Object object = items.get(i);
            if (object instanceof XYQListData) {
                XYQListData article = (XYQListData) object;

                // The tag is matched against the string concatenation of Type and Comment_id. For
                // example, a Type of 3 and a Comment_id of 25 give the tag "325".
                if ((article.Type + article.Detail.Comment_id).equals(tag)) {
                    article.Detail.Of_comment = ofcommentResult;

                    notifyItemChanged(i);

                    return article;
                }
            }
        }

        return null;
    }

    /**
     * 文章详情抢沙发点赞后返回列表自增点赞数
     */
    public XYQListData incrementFavour(String tag) {
        List<Object> items = getItems();

        if (items == null) return null;

        int size = items.size();

        for (int i = 0; i < size; i++) {
            Object object = items.get(i);
            if (object instanceof XYQListData) {
                XYQListData article = (XYQListData) object;

                if ((article.Type + article.Detail.Comment_id).equals(tag)) {
                    // The count goes up by one on every call, whatever User_favour held before.
                    article.Favour += 1;

                    article.User_favour = "X";

                    notifyItemChanged(i);

                    return article;
                }
            }
        }

        return null;
    }

    /**
     * 新增/更新本地草稿文章
     */
    public int upsertLocalArticle(XYQListData xyqListData) {

        List<Object> items = getItems();

        // Used as the return value when there is no list, pointing at the slot where a new draft
        // would go.
        int index = 1;

        if (items == null) return index;

        boolean notFound = true;

        int size = items.size();

        for (index = 0; index < size; index++) {
            Object object = items.get(index);
            if (object instanceof XYQListData) {
                XYQListData article = (XYQListData) object;

                // A match needs the same localArticleId and a row that is still local, so an
                // online article sharing that id is never overwritten.
                if (article.localArticleId == xyqListData.localArticleId && article.isInLocal) {
                    article.Timestamp = xyqListData.Timestamp;
                    article.Detail.Title = xyqListData.Detail.Title;
                    article.Detail.Image = xyqListData.Detail.Image;
                    article.Detail.Background = xyqListData.Detail.Background;
                    article.Detail.Video = xyqListData.Detail.Video;

                    notifyItemChanged(index);

                    notFound = false;

                    break;
                }
            }
        }

        //如果草稿还不存于草稿列表中
        if (notFound) {
            // On insert, the method returns 1, the position of the new separator; the draft itself
            // sits at 2. items.add(1, …) requires at least one row already in the list, or it
            // throws IndexOutOfBoundsException.
            index = 1;

            //先加入分页线
            getItems().add(1, new RecyclerViewType(2).setDividerAttr(createDividerAttr()));

            //再加入草稿
            getItems().add(2, xyqListData);

            // The separator and the draft are reported as one range: two rows inserted starting at
            // position 1.
            notifyItemRangeInserted(1, 2);
        }

        return index;
    }

    /**
     * 切换计划
     */
    public void toggleFlowerDays(long taskId) {
        List<Object> items = getItems();

        if (items == null) return;

        int size = items.size();

        for (int i = 0; i < size; i++) {
            Object object = items.get(i);

            if (object instanceof UserFlower) {
                UserFlower userFlower = (UserFlower) object;

                // There is no break, so every UserFlower with this ID_t is toggled and refreshed.
                if (userFlower.ID_t == taskId) {
                    userFlower.toggleAddFlowerDays();

                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * 把播放后的电台信息的重新获取标记去掉
     */
    public void resetRadioLoadInfo(long radioId) {
        List<Object> items = getItems();

        if (items == null) return;

        int size = items.size();

        for (int i = 0; i < size; i++) {
            Object object = items.get(i);

            if (object instanceof XYQListData) {
                XYQListData xyqListData = (XYQListData) object;

                // Every row showing this radio is reset and refreshed, not only the first one
                // found.
                if (xyqListData.Detail.Radio_id == radioId) {
                    xyqListData.Detail.isLoadInfo = false;

                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * 更新鲜花数
     */
    public XYQListData addFlower(long articleId) {
        synchronized (lock) {
            List<Object> items = getItems();

            if (items == null) return null;

            int size = items.size();

            for (int i = 0; i < size; i++) {
                Object object = items.get(i);
                if (object instanceof XYQListData) {
                    XYQListData temp = (XYQListData) object;
                    if (temp.Of_id == articleId) {
                        // The flower count goes up by one, and only the first row with this Of_id
                        // is changed.
                        temp.Detail.Flower += 1;

                        notifyItemChanged(i);

                        return temp;
                    }
                }
            }
        }

        return null;
    }

    /**
     * 送花后更新送花头像
     */
    public XYQListData addFlowerFavicon(long articleId, boolean succeed) {
        synchronized (lock) {
            List<Object> items = getItems();

            if (items == null) return null;

            int size = items.size();

            for (int i = 0; i < size; i++) {
                Object object = items.get(i);
                if (object instanceof XYQListData) {
                    XYQListData temp = (XYQListData) object;
                    if (temp.Of_id == articleId) {
                        // The count goes up only when succeed is false.
                        if (!succeed) temp.Detail.Flower += 1;

                        // The favicon list is created on first use, so the add below never runs on
                        // null.
                        if (temp.Detail.Flower_favicons == null) {
                            ArrayList<UserInfo> flower_favicons = new ArrayList<UserInfo>();
                            temp.Detail.Flower_favicons = flower_favicons;
                        }

                        // The current user's info goes in at index 0, so it shows first among the
                        // flower senders.
                        temp.Detail.Flower_favicons.add(0, UserUtil.getCurrentUserInfo(succeed));

                        notifyItemChanged(i);

                        return temp;
                    }
                }
            }
        }

        return null;
    }

    /**
     * 点评后刷新列表
     */
    public XYQListData addInnerComment(long articleId) {
        synchronized (lock) {
            List<Object> items = getItems();

            if (items == null) return null;

            int size = items.size();

            for (int i = 0; i < size; i++) {
                Object object = items.get(i);
                if (object instanceof XYQListData) {
                    XYQListData temp = (XYQListData) object;
                    if (temp.Of_id == articleId) {
                        temp.Detail.Inner_comment += 1;

                        notifyItemChanged(i);

                        return temp;
                    }
                }
            }
        }

        return null;
    }

    /**
     * 新增项目
     */
    public void addItem(Object object) {
        // notifyDataSetChanged redraws every row, not just the one appended.
        getItems().add(object);

        notifyDataSetChanged();
    }

    /**
     * 在已有的列表信息后面追加
     */
    public void appendItems(List<Object> appendItems) {
        if (appendItems == null) return;

        if (items != null && !items.isEmpty()) {
            // The check below may remove the first element of the caller's list, so that list must
            // be mutable. For example, a feed ending in a marker, given [sep, A], appends only
            // [A].
            Object object = items.get(items.size() - 1);

            //项目最后一个是分页标记,再追加内容的第一个项目是分页标记的头元素，则删除首元素
            if (object instanceof XYQLastReadPosition && !appendItems.isEmpty() && appendItems.get(0) instanceof RecyclerViewType) appendItems.remove(0);
        }

        int start = getItems().size();

        getItems().addAll(appendItems);

        // Start position is the size before addAll, the first of the new rows. For example, 10 old rows
        // plus 3 new ones notify 3 rows inserted at 10.
        notifyItemRangeInserted(start, appendItems.size());
    }

    @Override
    public long getItemId(int position) {
        // Adds nothing; it returns whatever the parent adapter gives.
        return super.getItemId(position);
    }

    /**
     * 在已有的列表信息前面追加
     */
    public void prependItems(List<Object> prependItems) {
        // Order matters: the marker is first turned into a separator, and then any leading
        // separators, including one that now sits at the top, are stripped before the new rows go
        // in.
        removeLastReadPosition();

        if (startsWithHeader()) removeItemAt(0);

        // The caller's rows are inserted at position 0 as given, with no separator stripping of
        // their own.
        getItems().addAll(0, prependItems);

        notifyItemRangeInserted(0, prependItems.size());
    }

    /**
     * 插在Header之后
     */
    public void insertItemsAfterHeader(List<Object> prependItems) {
        removeLastReadPosition();

        if (startsWithHeader()) removeItemAt(0);

        // After the strip, row 0 is not a RecyclerViewType, so the new rows go in directly after
        // it. The list must hold at least one row, or addAll(1, …) throws
        // IndexOutOfBoundsException.
        getItems().addAll(1, prependItems);

        notifyItemRangeInserted(1, prependItems.size());
    }

    /**
     * 新增内部点评后更新文章
     */
    public XYQListData addComment(long articleId) {
        synchronized (lock) {
            List<Object> items = getItems();

            if (items == null) return null;

            int size = items.size();

            for (int i = 0; i < size; i++) {
                Object object = items.get(i);
                if (object instanceof XYQListData) {
                    XYQListData temp = (XYQListData) object;
                    if (temp.Of_id == articleId) {
                        // This bumps the article-level Comment field; addInnerComment bumps
                        // Detail.Inner_comment instead.
                        temp.Comment += 1;

                        notifyItemChanged(i);

                        return temp;
                    }
                }
            }
        }

        return null;
    }

    /**
     * 清空列表
     */
    public void clearItems() {
        getItems().clear();

        // Redraws everything, because no range is reported.
        notifyDataSetChanged();
    }

    /**
     * Returns the view holder cached in the article's para field, or null when the row is not an
     * article.
     */
    public XYQArticleAdapterDelegate.ViewHolder getArticleViewHolder(int position) {
        try {
            Object example = getItems().get(position);
            if (example instanceof XYQListData && ((XYQListData) example).isArticle()) {
                XYQListData data = (XYQListData) example;
                return (XYQArticleAdapterDelegate.ViewHolder) data.para;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取指定位置上指定类型的delegate
     */
    public <T> T getDelegate(Class<T> viewHolderClazz, int position) {
        int viewType = getItemViewType(position);
        AdapterDelegate<List<Object>> d = delegatesManager.getDelegateForViewType(viewType);
        // The match is on the exact delegate class, so a subclass does not match. Despite its
        // name, viewHolderClazz is compared with the delegate's class.
        if (d != null && d.getClass().equals(viewHolderClazz)) {
            return (T) d;
        }
        return null;
    }

    public DividerAttr createDividerAttr() {
        DividerAttr dividerAttr = new DividerAttr();
        dividerAttr.customImageResId = R.drawable.v2_news_split_line;
        // The height is 10 density units converted to pixels and truncated by the cast. For
        // example, a density of 2.625 gives 26.25, which becomes 26.
        dividerAttr.height = (int)(CCXUtil.getDensity(activity) * 10);
        return dividerAttr;
    }

    /**
     * 获取文章列表最底部的文章id
     */
    public long getLastArticleId() {
        List<Object> list = getItems();

        if (list == null) return 0;

        int size = list.size();

        // The scan runs from the end, so the result is the Of_id of the last article row. It
        // returns 0 when there is none.
        for (int i = size - 1; i >= 0; i--) {
            Object example = list.get(i);
            if (example instanceof XYQListData) {
                return ((XYQListData) example).Of_id;
            }
        }

        return 0;
    }

    /**
     * 获取热评列表最底部一个热评的id
     */
    public long getLastHotCommentId() {
        List<Object> list = getItems();

        if (list == null) return 0;

        int size = list.size();

        // Works the same way for HotComment rows: it returns the Comment_id of the last one, or 0.
        for (int i = size - 1; i >= 0; i--) {
            Object example = list.get(i);
            if (example instanceof HotComment) {
                return ((HotComment) example).Comment_id;
            }
        }

        return 0;
    }

    /**
     * 找到本地第一篇在线文章
     */
    public int getFirstOnlineIndex() {
        List<Object> list = getItems();

        if (list != null) {
            int size = list.size();

            for (int i = 0; i < size; i++) {
                Object example = list.get(i);

                if (example instanceof XYQListData) {
                    XYQListData data = (XYQListData) example;

                    // The first XYQListData that is not local wins. The fallback of 0 cannot be
                    // told apart from a real match at position 0.
                    if (!data.isInLocal) {
                        return i;
                    }
                }
            }
        }

        return 0;
    }

    /**
     * 点评后减数
     */
    public void subtractComments(long articleId, int subtractNum) {
        synchronized (lock) {
            List<Object> items = getItems();

            if (items == null) return;

            int size = items.size();
            for (int i = 0; i < size; i++) {
                Object object = items.get(i);
                if (object instanceof XYQListData) {
                    XYQListData temp = (XYQListData) object;
                    if (temp.Of_id == articleId) {
                        // Both counters drop by subtractNum with no lower bound, so they can go
                        // below zero.
                        temp.Comment -= subtractNum;
                        temp.Detail.Inner_comment -= subtractNum;

                        notifyItemChanged(i);

                        break;
                    }
                }
            }
        }
    }

    public void updateTop(XYQListData example) {
        List<Object> item = getItems();

        if (item == null) return;

        int size = item.size();

        for (int i = 0; i < size; i++) {
            Object object = item.get(i);
            if (object instanceof XYQListData) {
                XYQListData temp = (XYQListData) object;

                // && binds tighter than ||, so a row is cleared if it is another article with Top
                // set, or if any article, the target included, has Hot set.
                if ((temp.Of_id != example.Of_id && !TextUtils.isEmpty(temp.Top)) || !TextUtils.isEmpty(temp.Hot)) {
                    temp.Top = "";
                    temp.Hot = "";

                    notifyItemChanged(i);
                }

                // The target then takes example's Top. If the clear above also fired for it, it is
                // notified twice.
                if (temp.Of_id == example.Of_id) {
                    temp.Top = example.Top;

                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * 去掉红点
     */
    public XYQListData clearUnread(long of_id) {
        synchronized (lock) {
            List<Object> items = getItems();

            if (items == null) return null;

            int size = items.size();

            for (int i = 0; i < size; i++) {
                Object object = items.get(i);
                if (object instanceof XYQListData) {
                    XYQListData temp = (XYQListData) object;
                    if (temp.Of_id == of_id) {
                        // Clears the first matching row's unread mark and returns that row.
                        temp.Unread = "";

                        notifyItemChanged(i);

                        return temp;
                    }
                }
            }
        }

        return null;
    }

    /**
     * 响应文章置顶的结果
     */
    public void setArticleTop(XYQListData article) {
        List<Object> items = getItems();

        if (items == null) return;

        int size = items.size();

        for (int i = 0; i < size; i++) {
            Object object = items.get(i);
            if (object instanceof XYQListData) {
                XYQListData temp = (XYQListData) object;
                if (temp.Of_id == article.Of_id) {
                    // Unlike updateTop, this sets Top on the first match only and leaves other
                    // rows' Top and Hot untouched.
                    temp.Top = article.Top;

                    notifyItemChanged(i);

                    return;
                }
            }
        }
    }

    /**
     * 刷新指定的项目范围
     */
    public void notifyRangeChanged(int position, int itemCount) {
        try {
            List<Object> items = getItems();

            int size = items.size();

            // Positions are clipped to the list. For example, position 8 with itemCount 5 on a
            // 10-row list refreshes only rows 8 and 9.
            for (int i = position; i < position + itemCount; i++) {
                if (i < size && i >= 0) {
                    Object object = items.get(i);

                    // Ad rows are never refreshed through this method.
                    if (!(object instanceof XYQAd))
                        notifyItemChanged(i);
                }
            }
        } catch (Exception e) {
            // Failures, including a null list, are printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * 删除指定的本地文章
     */
    public void removeLocalArticle(long localArticleId) {
        List<Object> items = getItems();

        if (items == null) return;

        int size = items.size();

        for (int i = 0; i < size; i++) {
            Object object = items.get(i);

            if (object instanceof XYQListData) {
                XYQListData xyqListData = (XYQListData) object;

                // Matches on localArticleId alone, whether or not the row is still local, and
                // removes only the first match.
                if (xyqListData.localArticleId == localArticleId) {
                    removeItemAt(i);

                    break;
                }
            }
        }
    }

    /**
     * 删除指定的本地草稿文章
     */
    public void removeLocalArticleById(long localArticleId) {
        List<Object> items = getItems();

        if (items == null) return;

        int size = items.size();

        for (int i = 0; i < size; i++) {
            Object object = items.get(i);

            if (object instanceof XYQListData) {
                XYQListData xyqListData = (XYQListData) object;

                // Needs a local row whose Of_id, not its localArticleId, equals the argument.
                if (xyqListData.isInLocal && xyqListData.Of_id == localArticleId) {
                    removeItemAt(i);

                    break;
                }
            }
        }
    }

    /**
     * 删除指定的项目
     */
    public void removeItem(Object object) {
        // indexOf uses equals(). An absent row gives -1, which removes nothing, but removeItemAt
        // still strips leading separators.
        removeItemAt(getItems().indexOf(object));
    }
}
