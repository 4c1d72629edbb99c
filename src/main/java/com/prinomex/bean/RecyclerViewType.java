/*
 * Marker item placed among data objects in a RecyclerView list; its int type marks it as a search
 * bar, a divider or a loading footer, and it can carry divider styling.
 */
package com.prinomex.bean;

public class RecyclerViewType {

	public static final int TYPE_SEARCH = 1;
	
	public static final int TYPE_DIVIDER = 2;
	
	public static final int TYPE_FOOTER_LOADING = 3;
	
	private int type;
	
	private DividerAttr dividerAttr;

	public  RecyclerViewType(int type) {
		super();
		this.type = type;
	}
	
	/**
	 * Accepts any list item: anything that is not a RecyclerViewType, null included, gives false,
	 * so adapters can test mixed items without casting.
	 */
	public static boolean isSearch(Object con){
		return (con instanceof RecyclerViewType)?(((RecyclerViewType)con).type == TYPE_SEARCH):false;
	}
	
	public static boolean isDivider(Object con){
		return (con instanceof RecyclerViewType)?(((RecyclerViewType)con).type == TYPE_DIVIDER):false;
	}
	
	public static boolean isFooterLoading(Object con){
		return (con instanceof RecyclerViewType)?(((RecyclerViewType)con).type == TYPE_FOOTER_LOADING):false;
	}

	public DividerAttr getDividerAttr() {
		return dividerAttr;
	}

	/**
	 * Returns this so creation and styling can be chained in one expression.
	 */
	public RecyclerViewType setDividerAttr(DividerAttr dividerAttr) {
		this.dividerAttr =dividerAttr;
		return this;
	}
}
