package com.example.fz_richeditor_plugin.utils;

/**
 * @Description: 事件Tag常量类
 */
public interface EventUtils {

    // 将图片转换为网络图片url
    String CHANGE_URL_IMAGE = "change_url_image";
    // 添加网络图片
    String ADD_URL_IMAGE = "add_url_image";
    // 添加本地图片
    String ADD_LOCAL_IMAGE = "add_local_image";
    // 添加网络视频
    String ADD_URL_VIDEO = "add_url_video";
    // 添加网络音频
    String ADD_URL_AUDIO = "add_url_audio";
    // 添加水印图片
    String ADD_WATER_MARK_IMAGE = "add_water_mark_image";
    // 保存内容
    String SAVE_CONTENT = "save_content";

}
