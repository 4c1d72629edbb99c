/*
 * Builds the device report sent with a user and channel. The constructor fills ID, User_id and
 * Channel_id from its arguments. Every other field is collected from the device, the application
 * context, Constants and the Umeng SDK utilities.
 */
package com.prinomex.bean;

import android.content.Context;
import android.os.Build;

import com.prinomex.CCXApplication;
import com.prinomex.Constants;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.RootUtils;
import com.umeng.commonsdk.utils.UMUtils;

public class PushPara {

    public long ID;                 //用户ID
    public String User_id;          //UMENG ID
    public long Channel_id;         //频道ID 0 默认频道
    public int Device;              //设备ID 1（IOS），2（WIndwos Phone），3（Android）
    public String Device_model;     //机型
    public int Version;             //版本号
    public boolean Is_root;         //root, bool
    public String Mac_address;      //mac地址
    public String Device_token;     //推送ID
    public String Um_id;            //umeng id
    public String UTD_id;           //UTDID
    public int Total_ram;           //运行内存

    public PushPara(long id, String userId, long channelId){
        this.ID = id;
        this.User_id = userId;
        this.Channel_id = channelId;
        this.Device = 3;
        // BRAND and MODEL are joined with no separator, and an emulator reports "Simulator"
        // instead.
        this.Device_model = Build.BRAND + Build.MODEL;
        if(Constants.isEmulator){
            this.Device_model = "Simulator";
        }

        // Uses the application singleton, so callers need not pass a Context.
        Context context = CCXApplication.getInstance();
        this.Version = CCXUtil.getVersionCode(context);
        this.Is_root = RootUtils.isRoot();
        this.Mac_address = Constants.macAddress;
        this.Device_token = UMUtils.getDeviceToken(context);
        this.Um_id = UMUtils.getUMId(context);
        this.Is_root = RootUtils.isRoot();
        this.UTD_id = UMUtils.getUUIDForZid(context);
        // Constants values are copied as they stand at construction time, and later changes are
        // not seen.
        this.Total_ram = Constants.TotalRam;
    }
}
