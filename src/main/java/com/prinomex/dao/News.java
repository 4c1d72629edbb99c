/*
 * Holds one news item's values as a plain Java object with no database or network code of its own:
 * a no-argument, id-only or all-fields constructor fills it, and a getter and setter per field
 * read and change it. Every field is a boxed type or String, so any value, numbers and flags
 * included, can be null for unset, and nothing is checked or converted on the way in or out. The
 * all-fields constructor takes its thirty arguments in field declaration order, which any code
 * building a News positionally must follow.
 */
package com.prinomex.dao;

public class News {
    /**
     * The id is a Long rather than long, so a News made with the no-argument constructor has a
     * null id.
     */
    private Long News_id;
    private String Title;
    private String Image;
    private String Link;
    private Integer Favour;
    private Integer Comment;
    private String Link_share;
    private String Channel;
    private String Source;
    /**
     * Timestamp is kept as text while Insert_time below is a Long; neither is parsed or compared
     * here.
     */
    private String Timestamp;
    private String Hot;
    private String Top;
    /**
     * The field is named isRead but its accessors are getIsRead and setIsRead.
     */
    private Boolean isRead;
    private String User_favour;
    private Long Insert_time;
    /**
     * Boolean flags are boxed, so getNoticeIsRead and getIsRead can return null; unboxing either
     * into a boolean without a null check throws NullPointerException.
     */
    private Boolean NoticeIsRead;
    private String NotVisible;
    private String FunctionName;
    private Integer Type;
    private Integer Tag;
    private String Video_url;
    private String Top_ad;
    private String Bottom_ad;
    private String Info_flow;
    private String Shop_ad;
    private Long Goods_id;
    private String Goods_img;
    private String Goods_name;
    private String Goods_price;
    private String IFAD;
    /**
     * Leaves every field null, to be filled through the setters.
     */
    public News() {
    }
    /**
     * Sets only the id; every other field stays null.
     */
    public News(Long News_id) {
        this.News_id = News_id;
    }
    /**
     * Parameters are positional and many share a type, for example Title, Image and Link are all
     * String, so swapping two arguments still compiles and stores the values in the wrong fields.
     */
    public News(Long News_id, String Title, String Image, String Link, Integer Favour, Integer Comment, String Link_share, String Channel, String Source,
            String Timestamp, String Hot, String Top, Boolean isRead, String User_favour, Long Insert_time,
            Boolean NoticeIsRead, String NotVisible, String FunctionName, Integer Type, Integer Tag, String Video_url,
            String Top_ad, String Bottom_ad, String Info_flow, String Shop_ad, Long Goods_id, String Goods_img,
            String Goods_name, String Goods_price, String IFAD) {
        this.News_id = News_id;
        this.Title = Title;
        this.Image = Image;
        this.Link = Link;
        this.Favour = Favour;
        this.Comment = Comment;
        this.Link_share = Link_share;
        this.Channel = Channel;
        this.Source = Source;
        this.Timestamp = Timestamp;
        this.Hot = Hot;
        this.Top = Top;
        this.isRead = isRead;
        this.User_favour = User_favour;
        this.Insert_time = Insert_time;
        this.NoticeIsRead = NoticeIsRead;
        this.NotVisible = NotVisible;
        this.FunctionName = FunctionName;
        this.Type = Type;
        this.Tag = Tag;
        this.Video_url = Video_url;
        this.Top_ad = Top_ad;
        this.Bottom_ad = Bottom_ad;
        this.Info_flow = Info_flow;
        this.Shop_ad = Shop_ad;
        this.Goods_id = Goods_id;
        this.Goods_img = Goods_img;
        this.Goods_name = Goods_name;
        this.Goods_price = Goods_price;
        this.IFAD = IFAD;
    }
    /**
     * Getters return the stored reference directly; none supplies a default for a null field.
     */
    public String getBottom_ad() {
        return Bottom_ad;
    }
    public String getChannel() {
        return Channel;
    }
    public Integer getComment() {
        return Comment;
    }
    public Integer getFavour() {
        return Favour;
    }
    public String getFunctionName() {
        return FunctionName;
    }
    public Long getGoods_id() {
        return Goods_id;
    }
    public String getGoods_img() {
        return Goods_img;
    }
    public String getGoods_name() {
        return Goods_name;
    }
    public String getGoods_price() {
        return Goods_price;
    }
    public String getHot() {
        return Hot;
    }
    public String getIFAD() {
        return IFAD;
    }
    public String getImage() {
        return Image;
    }
    public String getInfo_flow() {
        return Info_flow;
    }

    public Long getInsert_time() {
        return Insert_time;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public String getLink() {
        return Link;
    }
    public String getLink_share() {
        return Link_share;
    }
    public Long getNews_id() {
        return News_id;
    }
    public String getNotVisible() {
        return NotVisible;
    }
    public Boolean getNoticeIsRead() {
        return NoticeIsRead;
    }
    public String getShop_ad() {
        return Shop_ad;
    }
    public String getSource() {
        return Source;
    }
    public Integer getTag() {
        return Tag;
    }
    public String getTimestamp() {
        return Timestamp;
    }
    public String getTitle() {
        return Title;
    }
    public String getTop() {
        return Top;
    }
    public String getTop_ad() {
        return Top_ad;
    }
    public Integer getType() {
        return Type;
    }
    public String getUser_favour() {
        return User_favour;
    }
    public String getVideo_url() {
        return Video_url;
    }
    /**
     * Setters assign without any validation; passing null clears the field.
     */
    public void setBottom_ad(String bottom_ad) {
        Bottom_ad = bottom_ad;
    }
    public void setChannel(String channel) {
        Channel = channel;
    }
    public void setComment(Integer comment) {
        Comment = comment;
    }
    public void setFavour(Integer favour) {
        Favour = favour;
    }
    public void setFunctionName(String functionName) {
        FunctionName = functionName;
    }
    public void setGoods_id(Long goods_id) {
        Goods_id = goods_id;
    }
    public void setGoods_img(String goods_img) {
        Goods_img = goods_img;
    }
    public void setGoods_name(String goods_name) {
        Goods_name = goods_name;
    }
    public void setGoods_price(String goods_price) {
        Goods_price = goods_price;
    }
    public void setHot(String hot) {
        Hot = hot;
    }
    /**
     * The parameter iFAD differs from the field IFAD by case, so the bare name on the left refers
     * to the field, as in the other setters whose parameter name is lower-cased.
     */
    public void setIFAD(String iFAD) {
        IFAD = iFAD;
    }
    public void setImage(String image) {
        Image = image;
    }
    public void setInfo_flow(String info_flow) {
        Info_flow = info_flow;
    }
    public void setInsert_time(Long insert_time) {
        Insert_time = insert_time;
    }
    public void setIsRead(Boolean isRead) {
        // Needs this. because parameter and field share the name isRead; without it the assignment
        // would only change the parameter.
        this.isRead = isRead;
    }
    public void setLink(String link) {
        Link = link;
    }

    public void setLink_share(String link_share) {
        Link_share = link_share;
    }

    public void setNews_id(Long news_id) {
        News_id = news_id;
    }

    public void setNotVisible(String notVisible) {
        NotVisible = notVisible;
    }

    public void setNoticeIsRead(Boolean noticeIsRead) {
        NoticeIsRead = noticeIsRead;
    }

    public void setShop_ad(String shop_ad) {
        Shop_ad = shop_ad;
    }

    public void setSource(String source) {
        Source = source;
    }

    public void setTag(Integer tag) {
        Tag = tag;
    }

    public void setTimestamp(String timestamp) {
        Timestamp = timestamp;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setTop(String top) {
        Top = top;
    }

    public void setTop_ad(String top_ad) {
        Top_ad = top_ad;
    }

    public void setType(Integer type) {
        Type = type;
    }

    public void setUser_favour(String user_favour) {
        User_favour = user_favour;
    }

    public void setVideo_url(String video_url) {
        Video_url = video_url;
    }

}
