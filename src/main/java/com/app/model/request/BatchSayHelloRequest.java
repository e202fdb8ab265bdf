/*
 * Greets several users in one call; listUid is stored as given, with no copy and no removal of
 * duplicates.
 */
package com.app.model.request;

import java.util.ArrayList;

/**
 * 一次向多位用户打招呼，type 为打招呼的入口
 */
public class BatchSayHelloRequest extends BaseRequest {
	private int type;
	private ArrayList<String> listUid;

	public BatchSayHelloRequest(int type, ArrayList<String> listUid) {
		super("/msg/batchSayHello");
		this.type = type;
		this.listUid = listUid;
	}
}
