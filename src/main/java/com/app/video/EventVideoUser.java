package com.app.video;

/**
 * 用户的视频已录好上传
 */
public class EventVideoUser {
}
