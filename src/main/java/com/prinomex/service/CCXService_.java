package com.prinomex.service;

import com.prinomex.manager.FMManager_;
import com.prinomex.manager.NewUserManager_;
import com.prinomex.manager.ReLoginManager_;
import com.prinomex.manager.VideoGiftAndUseTimeManager_;
import com.prinomex.manager.XMLYTokenManager_;

public final class CCXService_ extends CCXService {

    @Override
    public void onCreate() {
        init_();
        super.onCreate();
    }

    private void init_() {
        this.reLoginManager = ReLoginManager_.getInstance_(this);
        this.videoGiftManager = VideoGiftAndUseTimeManager_.getInstance_(this);
        this.fmManager = FMManager_.getInstance_(this);
        this.newUserManager = NewUserManager_.getInstance_(this);
        this.xmlyTokenManager = XMLYTokenManager_.getInstance_(this);
    }
}
