/*
 * Lists the stations of one bus line result as numbered rows in a list view. A caller passes a
 * search result to setBusLine, which stores it and refreshes the list. getCount reports zero until
 * a result with a station list is set, so getItem and getView are only asked for rows inside that
 * list. The context is injected before init runs, and init must run before any row is inflated,
 * because getView uses the inflater it builds.
 */
package com.prinomex.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.busline.BusLineResult;
import com.prinomex.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@SuppressLint("InflateParams")
@EBean
public class BusLineStationAdapter extends BaseAdapter {

  @RootContext
  Context context;

  private LayoutInflater inflater;

  private BusLineResult busLine;

  public BusLineResult getBusLine() {
    return busLine;
  }

  public BusLineStationAdapter() {
  }

  @AfterInject
  void init() {
    inflater = LayoutInflater.from(context);
  }

  public void setBusLine(BusLineResult result) {
    busLine = result;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    // A null result and a result whose station list is null both count as an empty list.
    return busLine == null || busLine.getStations() == null ? 0 : busLine.getStations().size();
  }

  @Override
  public BusLineResult.BusStation getItem(int index) {
    return busLine.getStations().get(index);
  }

  @Override
  public long getItemId(int index) {
    return index;
  }

  @Override
  public View getView(int index, View convertView, ViewGroup parent) {
    if (convertView == null) {
      // Only a new row is inflated; a recycled row keeps its views and just gets new text below.
      convertView = inflater.inflate(R.layout.item_busline, null);
    }

    TextView item_name_Text = (TextView) ViewFinder.find(convertView, R.id.item_name);
    TextView no_busStion_Text = (TextView) ViewFinder.find(convertView, R.id.no);

    item_name_Text.setText(busLine.getStations().get(index).getTitle());
    // Station numbers start at 1: the station at index 0 shows 1, index 4 shows 5.
    no_busStion_Text.setText(String.valueOf(index + 1));
    return convertView;
  }
}
