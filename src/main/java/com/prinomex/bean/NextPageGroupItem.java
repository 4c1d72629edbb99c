package com.prinomex.bean;

import java.util.ArrayList;

/**
 * One page of groups; the item shape is described below.
 */
public class NextPageGroupItem {

    public ArrayList<GroupItem> Group_list;

	/*"Group_list": // 获取成功返回数据,结构同上述“相关心友免费参加已入组活动”列表
			[
					{
					"ID":分组id,
					"Name":分组名,
					"Summary":分组名片,
					"Birth_year":0000-0000,//400-2013
					"Pic":分组封面链接,
					"Silence_ind":"Y"
					},
					…….
		]



	 */

}
