package com.app.model.response;

/**
 * 修改红娘自述结果
 */
public class ModifyDatingTextResponse extends BaseResponse {
}
