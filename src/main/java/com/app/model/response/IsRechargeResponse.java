package com.app.model.response;

/**
 * 领取红包（须已充值）的结果
 */
public class IsRechargeResponse extends BaseResponse {
}
