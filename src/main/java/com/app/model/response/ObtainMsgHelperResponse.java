package com.app.model.response;

/**
 * 领取收信宝的结果
 */
public class ObtainMsgHelperResponse extends BaseResponse {
}
