/*
 * User home address, with province, city and district codes and names, coordinates, and sleep
 * start and end times.
 */
package com.prinomex.bean;

public class HomeAndTime {
	public long ID;
	public String Address;             //用户家庭地址
	public String Sleep_end;        //用户睡眠结束时间
	public int City;
	public String City_name;        //用户所在家庭地址的城市名
	public int Province;
	public String Province_name;    //用户所在家庭地址的省名
	public int District;
	public String District_name;    //用户所在家庭地址的区域名
	public double Home_latitude;    //用户家庭地址的纬度
	public double Home_longitude;   //用户家庭地址的经度
	public String Sleep_start;    // 用户睡眠开始时间
}
