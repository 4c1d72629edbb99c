package com.prinomex.bean;

/**
 * Response to a flower-granting call. Result and Des carry the server codes noted on each field.
 */
public class GrantFlowerResponse {
	public String Result;        // "0000":系统错误 "0001":OK
	public String Des;           // "0000":重试 "0001":赠送成功
	public String Recharge;      // "N":不需要显示充值 "Y":显示充值
	public String Recharge_more; // "N":不需要显示加号 "Y":显示加号
	public int Points;           // 接口返回的已扣取的村花
}
