/*
 * Tags for a new tweet; tagList is null if the key is missing.
 */
package com.app.model.response;

import com.app.model.Tag;

import java.util.ArrayList;

/**
 * 发布动态可选的标签
 */
public class GetTagListResponse {
	private ArrayList<Tag> tagList;

	public ArrayList<Tag> getTagList() {
		return tagList;
	}
}
