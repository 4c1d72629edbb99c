/*
 * Reply-list response made of an At_name and the reply entries. Each entry can be turned into an
 * XYQListData used to open its target. Each entry also picks one of four display styles from
 * whether it has a new comment and whether its Type is S.
 */
package com.prinomex.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ReplyList implements Serializable{

	public String At_name;
	public ArrayList<ReplyListBean> Reply_list;
	
	public static class ReplyListBean implements Serializable{
		
		public long ID;
		public String Name;
		public String Type;//S:共享 V:视频  W:文章  F:粉迹   X:爆料
		public long Object_id;
		public long Parent_id;
		public int Exp;
		public long Sound_id;
		public String At_name;
		public String Timestamp;
		public String Ori_comment; //回复内容
		public String Link; //缩略图链接地址
		public String Title; //标题
		public String Image; //回复图片地址
		public String Unread;
		public String New_comment;

		public XYQListData convert() {
			XYQListData xyqListData = new XYQListData();
			xyqListData.Type = this.Type;
			xyqListData.isInLocal = false;
			xyqListData.ID = this.ID;
			xyqListData.Name = this.Name;
			xyqListData.Detail = new XYQListData.DetailBean();
			xyqListData.Detail.Title = this.Title;
			xyqListData.Detail.Link = this.Link;
			// IDs from 302 to 312 inclusive are flagged anonymous; every other ID is not.
			if(xyqListData.ID >= 302 && xyqListData.ID <= 312) {
				xyqListData.isAnonymous = true;
			}else {
				xyqListData.isAnonymous = false;
			}
			xyqListData.needShowBottom = false;
			// Matches any substring of AVWFS, so each of A, V, W, F and S passes, and so do runs
			// such as VW; Type must be non-null here.
			if("AVWFS".contains(this.Type)) {
				xyqListData.Of_id = this.Object_id;
			}
			return xyqListData;
		}

		/**
		 * The four isStyle checks split entries by whether New_comment is empty and whether Type
		 * is S, so exactly one is true for any entry; equals on the literal also copes with a null
		 * Type.
		 */
		public boolean isStyle3() {
			return TextUtils.isEmpty(this.New_comment) && !"S".equals(this.Type);
		}

		public boolean isStyle4() {
			return TextUtils.isEmpty(this.New_comment) && "S".equals(this.Type);

		}

		public boolean isStyle1() {
			return !TextUtils.isEmpty(this.New_comment) && !"S".equals(this.Type);

		}
		public boolean isStyle2() {
			return !TextUtils.isEmpty(this.New_comment) && "S".equals(this.Type);
		}
	}
}
