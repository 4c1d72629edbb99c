/*
 * Carries what a recharge flow needs to finish the action that started it: rechargeTo says which
 * purchase follows, and the other fields hold that purchase's details. It is Parcelable so it can
 * pass between Android components. writeToParcel and the Parcel constructor handle every instance
 * field in one fixed order, and CREATOR rebuilds objects through that constructor.
 */
package com.prinomex.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.android.opensdk.model.album.Album;

public class RechargePara implements Parcelable {

    public static final int TYPE_RECHARGE_TO_BALANCE = 0x3; //充值到余额
    public static final int TYPE_RECHARGE_TO_BUY_ALBUM_OR_TRACK = 0x1; //充值并购买专辑,声音
    public static final int TYPE_RECHARGE_TO_REWARD = 0x2; //充值并打赏
    public static final int TYPE_RECHARGE_TO_FLOWER = 0x4; //充值送花
    public static final int TYPE_RECHARGE_TO_CARD = 0x5; //充值月卡、季卡
    public static final int TYPE_RECHARGE_TO_BUY_GOODS = 0x6; //充值购买商品
    public static final int TYPE_RECHARGE_TO_BUY_COUPONS = 0x7;
    public static final int TYPE_RECHARGE_TO_BUY_PROP = 0x8; //购买道具
    public static final int TYPE_RECHARGE_TO_BUY_RED = 0x9; //充值购买红包
    public static final int TYPE_RECHARGE_TO_VALIDATE_USER = 10; //充值认证用户
    public static final int TYPE_RECHARGE_TO_VIDEO_GIFT = 11; //视频礼物
    /**
     * Shares the value 9 with TYPE_RECHARGE_TO_BUY_RED, so the two cannot be told apart in
     * rechargeTo.
     */
    public static final int RECHARGE_WELCOME_RED = TYPE_RECHARGE_TO_BUY_RED; //welcome red packet (getRechargeParaRed)
    public static final int RECHARGE_FREE_WALL = 12; //set by no flow here; distinct from the types above
    public long orderId; //订单ID
    public long goodsOrderId; //购买商品订单ID
    public String needRechargePrice;
    public String goodsPrice;//商品订单价格
    public String comment; //评论
    /**
     * Expected to hold one of the type constants above; the field itself does not restrict the
     * value.
     */
    public int rechargeTo; //充值到

    public Album album; //专辑信息
    public String trackIds; //声音ID
    public String trackName; //声音名称

    public long rewardTargetID; //打赏目标用户
    public String rewardType; //打赏类型

    public String flowerResult;
    public long targetUserID; //送花目标用户

    public String fromPageClassName;

    public BuyPropRequest buyPropRequest;

    public PostVideoGift postVideoGift;
    public VideoGift videoGift;

    public WelcomeRedReq para;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here is the parcel format. Each write must match the read at the
        // same position in RechargePara(Parcel), or later fields read the wrong data.
        dest.writeLong(this.orderId);
        dest.writeLong(this.goodsOrderId);
        dest.writeString(this.needRechargePrice);
        dest.writeString(this.goodsPrice);
        dest.writeString(this.comment);
        dest.writeInt(this.rechargeTo);
        // writeParcelable records the class name, so a null album or any other null nested object
        // comes back as null.
        dest.writeParcelable(this.album, flags);
        dest.writeString(this.trackIds);
        dest.writeString(this.trackName);
        dest.writeLong(this.rewardTargetID);
        dest.writeString(this.rewardType);
        dest.writeString(this.flowerResult);
        dest.writeLong(this.targetUserID);
        dest.writeString(this.fromPageClassName);
        dest.writeParcelable(this.buyPropRequest, flags);
        dest.writeParcelable(this.postVideoGift, flags);
        dest.writeParcelable(this.videoGift, flags);
        dest.writeParcelable(this.para, flags);
    }

    /**
     * Plain constructor for building a request field by field.
     */
    public RechargePara() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote, so a new field must go at the same place in
     * both methods.
     */
    protected RechargePara(Parcel in) {
        this.orderId = in.readLong();
        this.goodsOrderId = in.readLong();
        this.needRechargePrice = in.readString();
        this.goodsPrice = in.readString();
        this.comment = in.readString();
        this.rechargeTo = in.readInt();
        // Each nested object is read with its own class's loader so that its CREATOR can be found.
        this.album = in.readParcelable(Album.class.getClassLoader());
        this.trackIds = in.readString();
        this.trackName = in.readString();
        this.rewardTargetID = in.readLong();
        this.rewardType = in.readString();
        this.flowerResult = in.readString();
        this.targetUserID = in.readLong();
        this.fromPageClassName = in.readString();
        this.buyPropRequest = in.readParcelable(BuyPropRequest.class.getClassLoader());
        this.postVideoGift = in.readParcelable(PostVideoGift.class.getClassLoader());
        this.videoGift = in.readParcelable(VideoGift.class.getClassLoader());
        this.para = in.readParcelable(WelcomeRedReq.class.getClassLoader());
    }

    /**
     * Android needs this to recreate instances; newArray only allocates an empty array.
     */
    public static final Creator<RechargePara> CREATOR = new Creator<RechargePara>() {
        @Override
        public RechargePara createFromParcel(Parcel source) {
            return new RechargePara(source);
        }

        @Override
        public RechargePara[] newArray(int size) {
            return new RechargePara[size];
        }
    };
}
