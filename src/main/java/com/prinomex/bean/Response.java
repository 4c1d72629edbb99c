package com.prinomex.bean;

public class Response<T>{
	
	/**
	 * Data is meaningful only when Code is 0.
	 */
	public int Code; // 0:成功 其它值为IMCode 错误码
	public T Data;//响应数据 只有当成功时才返回数据{}, 内容参考具体协议格式
	public String Error;//系统错误,错误类型:代码
	public String Name; //违规用户昵称
	public String Des; //错误提示
	public String Notice; //通知项 
	
	public T getData() {
		return Data;
	}
}
