package com.app.event;

/**
 * 信箱动态通知有变化，重新加载
 */
public class MsgBoxRefreshEvent {
}
