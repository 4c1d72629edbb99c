/*
 * Response to sending a gift: a countdown in seconds, with description and award texts.
 */
package com.prinomex.bean;

public class PostVideoGiftResponse {
    //"Desc":"赠送奖励计时"
    //"Seconds":20,
    //"Display_desc":"赠送奖励计时20秒，清单更新1秒后开始"
    //"Bounty_award":"支付宝奖励：0.25元"
    public int Seconds;
    public String Desc;
    public String Display_desc;
    public String Bounty_award;
}
