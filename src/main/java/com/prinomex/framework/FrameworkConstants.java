package com.prinomex.framework;

// 接口抽象值
public class FrameworkConstants {
    // 框架版本
    // 前所支持的插件框架为1
    public static final int CURRENT_FRAMEWORK_VERSION = 1;
    // 启动类
    public static final String META_MAIN_CLASS = "plugin_meta_main_class";
    // 宿主传递给代理Activity的固定值
    // 目标包名
    public static final String EXTR_PACKAGE_INFO_NAME = "framwork_extr_package_info_name";
    // 目标启动Activity的全路径名
    public static final String EXTR_TARGET_ACTIVITY = "framework_extr_target_activity";
    // 目标启动服务
    public static final String EXTR_TARGET_SERVICE = "framework_extr_target_service";
    // 目标apk文件位置
    public static final String EXTR_APK_PATH = "framework_extr_apk_path";
}
