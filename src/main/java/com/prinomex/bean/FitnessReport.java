package com.prinomex.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Merges comments into the daily items, then sorts them by Date with the newest first.
 */
public class FitnessReport implements Comparator<FitnessReportItem> {
	public int Max;
	public List<FitnessReportItem> Detail;
	public List<FitnessReportComments> Comment;
	/**
	 * Returns early when both lists are empty. When Detail is null but comments exist,
	 * a new list is made for the comment items.
	 */
	public void init(){
		boolean bnotcomment = Comment == null || Comment.isEmpty();
		boolean bnotdetail = Detail == null || Detail.isEmpty();
		if(bnotcomment && bnotdetail)
			return;
		List<FitnessReportItem> nitm = new ArrayList<FitnessReportItem>();
		for(int i = 0; !bnotcomment && i < Comment.size(); i++) {
			boolean bfuned = false;
			String ndat = Comment.get(i).Date;
			if(!bnotdetail) {
				for(FitnessReportItem item : Detail) {
					// A comment whose date matches an item is appended to that item's text;
					// otherwise a new "Z" item with 0 minutes is made.
					if(item.Date.equals(ndat)) {
						// When item.item is empty, the comment becomes the item's text.
						item.item = (TextUtils.isEmpty(item.item) ? Comment.get(i).Description : item.item + "," + Comment.get(i).Description);
						bfuned = true;
						break;
					}
				}
			}
			if(!bfuned) {
				FitnessReportItem item = new FitnessReportItem();
				item.Date = ndat;
				item.item = Comment.get(i).Description;
				item.Type = "Z";
				item.Minutes = 0;
				nitm.add(item);
			}
		}
		if(!nitm.isEmpty()) {
			if(Detail == null)
				Detail = new ArrayList<FitnessReportItem>();
			Detail.addAll(nitm);
		}
		Collections.sort(Detail, this);
	}
	@Override
	public int compare(FitnessReportItem item1, FitnessReportItem item2) {
		// Compares Date strings in reverse order, which matches date order only for a fixed-width
		// format.
		return item2.Date.compareTo(item1.Date);
	}
}
