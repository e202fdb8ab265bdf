/*
 * Step that picks a height from the dictionary's height list; the chosen item's name goes to the
 * host as the stature.
 */
package com.app.ui.fragment;

import com.app.dictionary.ContextHelper;
import com.app.listener.UserInfoCallback;
import com.app.model.IdNamePair;

import java.util.List;

/**
 * 资料引导：选身高
 */
public class InterceptWomanInfoFragment3 extends InterceptWomanInfoStepFragment {

	@Override
	protected List<IdNamePair> getItems(ContextHelper helper) {
		return helper.getHeightList();
	}

	@Override
	protected void setValue(UserInfoCallback callback, IdNamePair item) {
		callback.setStature(item.getName());
	}
}
