package com.app.event;

/**
 * 关闭界面
 */
public class CloseActivityEvent {
}
