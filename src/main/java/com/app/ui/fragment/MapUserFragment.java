/*
 * Shows a titled list of user names taken from the fragment arguments. Build it with newInstance,
 * because onCreateView reads the "users" and "title" arguments stored there. When the list is
 * empty, the layout's empty view shows instead.
 */
package com.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;

import java.util.ArrayList;

/**
 * 附近的用户：标题下列出给定的用户，没有时说没搜到
 */
public class MapUserFragment extends Fragment {

	public static MapUserFragment newInstance(ArrayList<String> users, String title) {
		MapUserFragment fragment = new MapUserFragment();
		Bundle bundle = new Bundle();
		// Arguments are kept when the system recreates the fragment, unlike constructor fields, so
		// the data travels in the Bundle.
		bundle.putStringArrayList("users", users);
		bundle.putString("title", title);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.map_user_fragment, container, false);
		((TextView) view.findViewById(R.id.map_user_title)).setText(getArguments().getString("title"));
		ListView list = (ListView) view.findViewById(R.id.map_user_list);
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, getArguments().getStringArrayList("users")));
		list.setEmptyView(view.findViewById(R.id.map_user_empty));
		return view;
	}
}
