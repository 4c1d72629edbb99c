package com.prinomex.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.NewsChannelSubscribeRequest;
import com.prinomex.bean.Response;
import com.prinomex.dao.NewsChannel;
import com.prinomex.manager.NewsSettingManager;
import com.prinomex.ui.adapter.OtherAdapter;
import com.prinomex.ui.adapter.SubscribeCategoryAdapter;
import com.prinomex.util.UserUtil;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * My channels of a news type (0 news, 1 WeChat articles): the top grid holds the subscribed
 * channels, the bottom grid the others, and a tap moves a channel across. The built-in channels
 * that getChannel puts first stay where they are and are not sent. Saving sends the subscribed
 * list; leaving a skippable screen by back tells the server the user skipped.
 */
@EActivity
public class ChannelActivity extends BaseActivity {
    @Bean
    NewsSettingManager settingManager;

    @Extra("type")
    int channelType;

    @Extra("isNeedDisplaySkip")
    boolean skippable;

    @ViewById(R.id.my_category_text)
    TextView titleView;

    private List<NewsChannel> myChannels;
    private List<NewsChannel> otherChannels;
    private SubscribeCategoryAdapter myAdapter;
    private OtherAdapter otherAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
        initCustomTitleBar(channelType == 1 ? "公众号订阅" : "频道订阅", true, R.drawable.v2_btn_save, -1, -1, false);
        titleView.setText(channelType == 1 ? "我的公众号" : "我的频道");
        final int fixedCount = channelType == 1 ? 3 : 1;
        myChannels = settingManager.getChannel(true, channelType);
        otherChannels = settingManager.getChannel(false, channelType);
        myAdapter = new SubscribeCategoryAdapter(this, myChannels, channelType);
        otherAdapter = new OtherAdapter(this, otherChannels);
        GridView myGrid = findViewById(R.id.myGrid);
        GridView otherGrid = findViewById(R.id.otherGrid);
        myGrid.setAdapter(myAdapter);
        otherGrid.setAdapter(otherAdapter);
        myGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= fixedCount) {
                    otherAdapter.addChannel(myChannels.remove(position));
                    myAdapter.notifyDataSetChanged();
                }
            }
        });
        otherGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myAdapter.addChannel(otherChannels.remove(position));
                otherAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void clickRight(View v) {
        NewsChannelSubscribeRequest request = new NewsChannelSubscribeRequest();
        request.ID = UserUtil.getCurrentUserID();
        request.newChannelList = new ArrayList<>(myChannels.subList(channelType == 1 ? 3 : 1, myChannels.size()));
        request.listToArray();
        progressBar.show();
        settingManager.saveChannelSettingToServer(this, request, otherChannels, channelType);
    }

    @UiThread
    public void onChannelSaved(boolean saveChannel, Response<?> response, boolean hasSkippedChannel) {
        dismissProgressDialog();
        if (saveChannel) {
            setResult(RESULT_OK);
            finish();
        } else {
            showWarnToastLong(response == null || TextUtils.isEmpty(response.Des) ? "保存失败，请稍后再试！" : response.Des);
        }
    }

    @Override
    public void onBackPressed() {
        if (skippable) {
            settingManager.notifyServerUserHasSkip(channelType);
        }
        super.onBackPressed();
    }
}
