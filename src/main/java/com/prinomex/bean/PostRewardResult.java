/*
 * Reward result: type, target id, amount, currency, an integer Reward_user and a message.
 */
package com.prinomex.bean;

import java.io.Serializable;

//"type": "T",
//"ofID": 62868,
//"amount": 3
public class PostRewardResult implements Serializable {
    public String type;
    public long ofID;
    public float amount;
    public String Reward_currency;
    public int Reward_user;
    public String Message; //打赏成功，我们将优先为您解答。
}
