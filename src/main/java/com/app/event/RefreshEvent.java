package com.app.event;

/**
 * 重新加载信箱的广告和特权信息
 */
public class RefreshEvent {
}
