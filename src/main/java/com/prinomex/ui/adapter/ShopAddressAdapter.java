/*
 * Shows shipping addresses as rows with name, phone and full address, and highlights one of them
 * as selected. addAddresses and removeAddress build the list, clearAddresses drops it, and
 * setSelectedId picks which Address_id is highlighted; each of these refreshes the view. The edit
 * and delete views carry the row's address in their tags for click handling.
 */
package com.prinomex.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.bean.ShopAddress;

import java.util.List;

public class ShopAddressAdapter extends BaseAdapter{
	private List<ShopAddress> addresses;
	private Context context;
	/**
	 * Starts at 0 until setSelectedId is called. A row is highlighted when its Address_id equals
	 * this value.
	 */
	private int selectedId;
	/**
	 * Set only in the constructor. When true, the check area is hidden; when false, it is shown
	 * and the delete button is hidden.
	 */
	private boolean hideChecks;
	
	public ShopAddressAdapter(Context context, boolean hideChecks){
		this.context = context;
		this.hideChecks = hideChecks;
	}
	
	public void addAddresses(List<ShopAddress> addresses){
		if(addresses == null){
			return;
		}
		if(this.addresses == null){
			// The caller's list itself is kept, so later adds also change it.
			this.addresses = addresses;
		}else{
			this.addresses.addAll(addresses);
		}
		notifyDataSetChanged();
	}
	
	public void clearAddresses(){
		// Drops the reference rather than clearing the list, so a list passed in earlier is left
		// intact and the next add adopts a new one.
		addresses = null;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return addresses == null? 0 : addresses.size();
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public ShopAddress getItem(int arg0) {
		return addresses.get(arg0);
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ShopAddressHolder holder;
		if(arg1 == null){
			// Inflated without a parent view.
			arg1 = LayoutInflater.from(context).inflate(R.layout.item_address, null);
			holder = createHolder(arg1);
			arg1.setTag(holder);
		}else{
			holder = (ShopAddressHolder) arg1.getTag();
		}
		
		ShopAddress address = addresses.get(arg0);
		bindAddress(holder, address);
		
		return arg1;
	}
	
	public void removeAddress(int id){
		// Removes the first address with the id and breaks at once, so the for-each iterator never
		// advances over the changed list.
		for(ShopAddress address : addresses){
			if(address.Address_id == id){
				addresses.remove(address);
				break;
			}
		}
		
		notifyDataSetChanged();
		
	}
	private static class ShopAddressHolder{
		View mainLayout;
		TextView nameView;
		TextView phoneView;
		TextView addressView;
		
		View checkLayout;		
		ImageView defaultCheck;
		
		View editView;
		View deleteButton;
	}
	

	
	private ShopAddressHolder createHolder(View view){
		ShopAddressHolder holder = new ShopAddressHolder();
		holder.nameView = (TextView) view.findViewById(R.id.tv_name);
		holder.phoneView = (TextView) view.findViewById(R.id.tv_phone);
		holder.addressView = (TextView) view.findViewById(R.id.tv_address);
		holder.checkLayout = view.findViewById(R.id.ll_check);
		holder.editView = view.findViewById(R.id.tv_edit);
		holder.deleteButton = view.findViewById(R.id.delete);
		holder.mainLayout = view.findViewById(R.id.main);
		
		holder.defaultCheck = (ImageView) view.findViewById(R.id.cb_default);
		
		return holder;
	}
	
	private void bindAddress(ShopAddressHolder holder, ShopAddress address){
		holder.nameView.setText(address.Name);
		holder.phoneView.setText(address.Phone_no);
		holder.addressView.setText(address.getWholeAddress());

		// The delete button is changed only in the shown-checks branch. With checks hidden, it
		// keeps the visibility its layout gives it.
		if(hideChecks){
			holder.checkLayout.setVisibility(View.GONE);
		}else{
			holder.checkLayout.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.GONE);
		}

		holder.editView.setTag(address);
		holder.deleteButton.setTag(address);
		
		// Each style the selected branch sets is reset in the other branch, because recycled rows
		// carry the previous address's look.
		if(selectedId == address.Address_id){
			holder.mainLayout.setBackgroundResource(R.drawable.v2_news_title_choosen);
			
			holder.nameView.setTextColor(context.getResources().getColor(R.color.v2_color_4));
			holder.phoneView.setTextColor(context.getResources().getColor(R.color.v2_color_4));
			
			holder.defaultCheck.setImageResource(R.drawable.v2_btn_checkbox_checked);
		}else{
			holder.mainLayout.setBackgroundColor(Color.TRANSPARENT);
			
			holder.nameView.setTextColor(context.getResources().getColor(R.color.v2_color_1));
			holder.phoneView.setTextColor(context.getResources().getColor(R.color.v2_color_2));
			
			holder.defaultCheck.setImageResource(R.drawable.v2_btn_checkbox_empty);
		}
	}
	
	public void setSelectedId(int id){
		selectedId = id;
		notifyDataSetChanged();
	}
}
