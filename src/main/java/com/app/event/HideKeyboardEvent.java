package com.app.event;

/**
 * 收起软键盘
 */
public class HideKeyboardEvent {
}
