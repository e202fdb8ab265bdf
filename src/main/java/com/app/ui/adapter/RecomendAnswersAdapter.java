/*
 * Lists suggested reply phrases in a ListView, one TextView row per phrase, reusing convertView
 * when the list offers one.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.R;

import java.util.ArrayList;

/**
 * 推荐的回复语列表
 */
public class RecomendAnswersAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Starts empty, so the list shows no rows before setData is called.
	 */
	private ArrayList<String> list = new ArrayList<String>();

	public RecomendAnswersAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the given list itself rather than a copy, then redraws.
	 */
	public void setData(ArrayList<String> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The root of the item layout must be a TextView for this cast to work.
		TextView view = (TextView) (convertView != null ? convertView : View.inflate(context, R.layout.recommend_answer_item, null));
		view.setText(getItem(position));
		return view;
	}
}
