package com.app.model;

import java.io.Serializable;

/**
 * 注册红包信息
 */
public class RegRedPacketInfo implements Serializable {
}
