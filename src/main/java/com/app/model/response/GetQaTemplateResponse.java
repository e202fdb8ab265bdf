/*
 * Wraps the template list; it is also reused as the qaTemplate part of GetConfigInfoResponse.
 */
package com.app.model.response;

import com.app.model.QaTemplate;

import java.util.ArrayList;

/**
 * 免打扰问答的模板
 */
public class GetQaTemplateResponse {
	private ArrayList<QaTemplate> listTemplate;

	public ArrayList<QaTemplate> getListTemplate() {
		return listTemplate;
	}
}
