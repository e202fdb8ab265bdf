/*
 * Step that picks a hobby from the dictionary's hobby list; the chosen item's name goes to the
 * host as the hobby.
 */
package com.app.ui.fragment;

import com.app.dictionary.ContextHelper;
import com.app.listener.UserInfoCallback;
import com.app.model.IdNamePair;

import java.util.List;

/**
 * 资料引导：选爱好
 */
public class InterceptWomanInfoFragment5 extends InterceptWomanInfoStepFragment {

	@Override
	protected List<IdNamePair> getItems(ContextHelper helper) {
		return helper.getHobbyList();
	}

	@Override
	protected void setValue(UserInfoCallback callback, IdNamePair item) {
		callback.setHobby(item.getName());
	}
}
