package com.app.model.response;

/**
 * 查询号码已绑定的账号的结果
 */
public class FindBindNumResponse extends BaseResponse {
}
