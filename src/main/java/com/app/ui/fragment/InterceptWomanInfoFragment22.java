/*
 * Step that picks which aspect matters most. The item's id is parsed as an integer and set as the
 * like type, so ids must be numeric or parseInt throws.
 */
package com.app.ui.fragment;

import com.app.dictionary.ContextHelper;
import com.app.listener.UserInfoCallback;
import com.app.model.IdNamePair;

import java.util.List;

/**
 * 资料引导：选最看重的方面
 */
public class InterceptWomanInfoFragment22 extends InterceptWomanInfoStepFragment {

	@Override
	protected List<IdNamePair> getItems(ContextHelper helper) {
		return helper.getCareAboutTypeList();
	}

	@Override
	protected void setValue(UserInfoCallback callback, IdNamePair item) {
		callback.setLikeType(Integer.parseInt(item.getId()));
	}
}
