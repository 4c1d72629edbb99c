/*
 * Shows a tool item's channels in a grid and opens the news list for the tapped channel. The title
 * and the adapter both come from toolItem, so the item extra must be present when the views are
 * bound. Each tap builds a fresh ToolItem that carries the tapped channel and the parent item's
 * Type.
 */
package com.prinomex.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.Channel;
import com.prinomex.bean.ToolItem;
import com.prinomex.ui.adapter.ChannelAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_choose_course)
public class CourseChannelActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    @Extra("item")
    ToolItem toolItem;

    @ViewById(R.id.categoryGridView)
    GridView gridView;
    ChannelAdapter adapter;

    @AfterViews
    void loadChannels(){
        initCustomTitleBar(toolItem.Name, true, -1, -1, -1, false);
        adapter = new ChannelAdapter(this, toolItem.Channels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The fresh item holds only Channel and Type, not the parent's name or channel list.
        Channel channel = adapter.getItem(position);
        ToolItem item = new ToolItem();
        item.Channel = channel.Channel;
        item.Type = toolItem.Type;
        NewsActivity_.intent(this)
                .withType(1)
                .withCurrentChannel(item.Channel)
                .withExtraTitle(channel.Name)
                .withToolItem(item)
                .start();
    }
}
