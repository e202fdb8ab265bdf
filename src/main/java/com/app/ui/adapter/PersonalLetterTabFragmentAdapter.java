/*
 * Backs the mailbox pager: setData supplies titles and fragments side by side, so page i shows
 * fragments[i] under titles[i]. setData must run before the pager asks for pages, because getCount
 * reads the fragment list, and the two must be the same length.
 */
package com.app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.yy.ui.fragment.MyFragment;

import java.util.ArrayList;

/**
 * 信箱的页：每页一个 Fragment 和它的标题
 */
public class PersonalLetterTabFragmentAdapter extends FragmentPagerAdapter {
	private String[] titles;
	private ArrayList<MyFragment> fragments;

	public PersonalLetterTabFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setData(String[] titles, ArrayList<MyFragment> fragments) {
		this.titles = titles;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
