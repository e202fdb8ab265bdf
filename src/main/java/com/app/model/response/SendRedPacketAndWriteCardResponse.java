package com.app.model.response;

/**
 * 拆红包写信的结果
 */
public class SendRedPacketAndWriteCardResponse extends BaseResponse {
}
