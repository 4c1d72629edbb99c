/*
 * Holds reward details: an icon URL, the number of rewarding users, an extra gift with its
 * description, and bounties.
 */
package com.prinomex.bean;

import java.util.ArrayList;

public class XYQRewardLog {
    public String Reward_icon;//url
    public int Reward_user;//打赏用户数量
    public String Extra_gift;//获得的额外奖品
    public String Extra_des;//额外描述
    public ArrayList<PublicBounty> Public_bounty;//博客悬赏
}
