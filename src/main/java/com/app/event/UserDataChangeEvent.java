package com.app.event;

/**
 * 用户的问答、说说、访客等计数有变化
 */
public class UserDataChangeEvent {
}
