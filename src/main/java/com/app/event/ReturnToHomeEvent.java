package com.app.event;

/**
 * 返回首页
 */
public class ReturnToHomeEvent {
}
