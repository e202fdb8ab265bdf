/*
 * Step that picks an option within an aspect. Options come from the current user's care-about
 * type, or type 0 when none is set. The chosen id, parsed as an integer, goes to the host as the
 * option.
 */
package com.app.ui.fragment;

import com.app.YYApplication;
import com.app.dictionary.ContextHelper;
import com.app.listener.UserInfoCallback;
import com.app.model.CareAbout;
import com.app.model.IdNamePair;

import java.util.List;

/**
 * 资料引导：在上一步选的方面中选看重的一项
 */
public class InterceptWomanInfoFragment23 extends InterceptWomanInfoStepFragment {

	@Override
	protected List<IdNamePair> getItems(ContextHelper helper) {
		CareAbout care = YYApplication.getInstance().getCurrentUser().getCareAbout();
		return helper.getCareAboutOptionList(care == null ? 0 : care.getType());
	}

	@Override
	protected void setValue(UserInfoCallback callback, IdNamePair item) {
		callback.setOption(Integer.parseInt(item.getId()));
	}
}
