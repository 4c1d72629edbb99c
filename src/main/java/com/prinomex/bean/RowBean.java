/*
 * Holds the cells of one row; initLayoutWeight sets each weight to the cell's text pixel width
 * over screenWidth, so 120 px on a 1080 px screen gives about 0.11, and screenWidth must be set
 * first.
 */
package com.prinomex.bean;

import java.util.List;

public class RowBean {

	public float screenWidth;
	
	public List<CellBean> list;

	public void initLayoutWeight(){
		if(list != null && !list.isEmpty()){
			for(CellBean cell : list){
				cell.layoutWeight = cell.getTextPxWidth()/screenWidth;
			}
		}
	}
	
}
