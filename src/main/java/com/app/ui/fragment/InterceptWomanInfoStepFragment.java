/*
 * Shared base for profile setup steps that pick one item from a list. A subclass supplies the
 * items and decides how the choice is stored. A tap hands that item to the host activity, which
 * must implement UserInfoCallback, and then asks the host to replace this fragment's container.
 * Rows show only the item names as plain text.
 */
package com.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.dictionary.ContextHelper;
import com.app.listener.UserInfoCallback;
import com.app.model.IdNamePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 资料引导中从字典列表选一项的一步：选中的一项交给 UserInfoCallback，再换到下一步
 */
public abstract class InterceptWomanInfoStepFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Items are read once per view, and the click handler indexes this same list, so each row
		// position matches its item.
		final List<IdNamePair> items = getItems(ContextHelper.getInstance(getActivity()));
		ListView list = new ListView(getActivity());
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names(items)));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UserInfoCallback callback = (UserInfoCallback) getActivity();
				setValue(callback, items.get(position));
				callback.replaceFragment(getId());
			}
		});
		return list;
	}

	/**
	 * Keeps order, so names[i] is items[i]'s name; IntroduceMyselfFragment relies on this for its
	 * spinners as well.
	 */
	static List<String> names(List<IdNamePair> items) {
		List<String> names = new ArrayList<String>();
		for (IdNamePair item : items) {
			names.add(item.getName());
		}
		return names;
	}

	protected abstract List<IdNamePair> getItems(ContextHelper helper);

	protected abstract void setValue(UserInfoCallback callback, IdNamePair item);
}
