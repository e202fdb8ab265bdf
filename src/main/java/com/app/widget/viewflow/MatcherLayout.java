/*
 * Builds a three-row editor for the current user's match preferences (residence province, age
 * range, height range), starting from that user's MatcherInfo or a new one. A tap on a row opens a
 * dialog, and the dialog's completion callback updates both the row's text and the shared
 * matcherInfo, which getMatcher returns to callers. Dialogs are shown through the support
 * FragmentManager of the context, so the context must be a FragmentActivity.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.dictionary.ContextHelper;
import com.app.model.Area;
import com.app.model.IdNamePair;
import com.app.model.MatcherInfo;
import com.app.model.User;
import com.app.widget.dialog.ChangeResidenceDialog;
import com.app.widget.dialog.MatcherDialog;
import com.yy.util.strings.StringUtil;

import java.util.ArrayList;

public class MatcherLayout extends LinearLayout {
	/**
	 * values and summaries are parallel arrays indexed by row (0 residence, 1 age, 2 height):
	 * values fill each row's description and summaries its content.
	 */
	private int itemCount = 3;
	private String[] values = { "", "", "" };
	private String[] summaries = { "", "", "" };

	/**
	 * Set only by the residence dialog's callback and passed back in when the dialog is reopened;
	 * it starts null even if matcherInfo already has an area.
	 */
	private IdNamePair selectedProvince; // 选中省份

	private MatcherInfo matcherInfo = null;

	// 年龄~身高
	private int minAge, maxAge;
	/**
	 * These hold the latest dialog results and start at 0, not at matcherInfo's values; they are
	 * copied into matcherInfo each time a dialog completes.
	 */
	private int minHeight, maxHeight;

	/**
	 * Each key is passed as the first argument to the matching dialog's newInstance.
	 */
	private static final String CHANGE_HOME_RANGE = "change_matcher_home_range";
	private static final String CHANGE_AGE_RANGE = "change_age_range";
	private static final String CHANGE_HEIGHT_RANGE = "change_height_range";

	// 不限制范围内容
	private String emptyValue = "";

	public MatcherLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initItems();
	}

	public MatcherLayout(Context context) {
		super(context);
		initItems();
	}

	private void initItems() {
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundResource(R.drawable.space_round_bg);

		User user = YYApplication.getInstance().getCurrentUser();
		if (user != null)
			matcherInfo = user.getMatcherInfo();

		// From here on matcherInfo is never null, so the dialog callbacks write into it directly.
		if (matcherInfo == null)
			matcherInfo = new MatcherInfo();

		if (matcherInfo != null && matcherInfo.getArea() != null
				&& matcherInfo.getArea().getProvinceId() != 0) {
			int provinceId = matcherInfo.getArea().getProvinceId();
			String cityName = "";
			if (provinceId != 0) {
				ArrayList<IdNamePair> listProvince = ContextHelper.getInstance(getContext()).getProvinceList();
				if (listProvince != null) {
					for (int i = 0; i < listProvince.size(); i++) {
						if (String.valueOf(provinceId).equals(
								listProvince.get(i).getId())) {
							cityName = listProvince.get(i).getName();
							break;
						}
					}
				}
			}
			// If the province ID is not in the list, cityName stays empty and the row shows no
			// content.
			summaries[0] = cityName;
		}

		if (matcherInfo != null
				&& (matcherInfo.getMinAge() != 0 || matcherInfo.getMaxAge() != 0)) {

			// Unlike MatcherInfoView, one non-zero bound is enough here: min 20 with max 0 gives
			// "20~", and min 0 with max 30 gives "~30".
			String age = (matcherInfo.getMinAge() != 0 ? matcherInfo.getMinAge()
					: "")
					+ "~"
					+ (matcherInfo.getMaxAge() != 0 ? matcherInfo.getMaxAge()
							: "") + "";
			summaries[1] = age;
		}

		if (matcherInfo != null
				&& (matcherInfo.getMaxHeight() != 0 || matcherInfo
						.getMinHeight() != 0)) {

			String height = (matcherInfo.getMinHeight() != 0 ? matcherInfo
					.getMinHeight() : "")
					+ "~"
					+ (matcherInfo.getMaxHeight() != 0 ? matcherInfo
							.getMaxHeight() : "") + "";
			summaries[2] = height;
		}

		for (int i = 0; i < itemCount; i++) {
			final ItemHolder holder = new ItemHolder(getContext());
			View itemView = holder.getRootView();

			holder.setDescAndContent(values[i], summaries[i]);

			// The last row hides its divider line.
			if (i == itemCount - 1) {
				holder.hideLine();
			}
			// Copied into a final local so each anonymous listener captures its own row index.
			final int index = i;
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClick(index,holder);
				}
			});
			addView(itemView);
		}
	}

	private void onItemClick(int index, ItemHolder holder) {
		if (index == 0) {// 居住地
			showResidenceDialog(holder);
		} else if (index == 1) {
			showAgeDialog(holder);
		} else if (index == 2) {
			showHeightDialog(holder);
		}
	}
	
	public MatcherInfo getMatcher(){
		return matcherInfo;
	}

	private void showResidenceDialog(final ItemHolder holder) {
		final ChangeResidenceDialog changeHomeDialog = ChangeResidenceDialog
				.newInstance(CHANGE_HOME_RANGE, selectedProvince, null);

		changeHomeDialog.show(
				((FragmentActivity) getContext()).getSupportFragmentManager(),
				"dialog");

		changeHomeDialog
				.setListener(new ChangeResidenceDialog.OnCompleteListener() {
					@Override
					public void onComplete(Object resultOne, Object resultTwo,
							Object resultThree) {
						// A null result, or one that is not an IdNamePair, is ignored and leaves
						// matcherInfo and the row unchanged.
						if (resultOne == null || !(resultOne instanceof IdNamePair))
							return;

						selectedProvince = (IdNamePair) resultOne;

						if (selectedProvince != null) {
							// The new area keeps only the province; city and area fields are reset
							// to 0 and empty, so picking a province replaces any finer area.
							Area area = new Area();
							area.setProvinceName(selectedProvince.getName());
							// Integer.valueOf throws NumberFormatException if the chosen
							// province's ID is not numeric.
							area.setProvinceId(Integer.valueOf(selectedProvince
									.getId()));
							area.setCityId(0);
							area.setCityName("");
							area.setAreaId(0);
							area.setAreaName("");
							matcherInfo.setArea(area);
							holder.setContent(StringUtil
									.isEmpty(selectedProvince.getName()) ? ""
									: selectedProvince.getName());

						}
					}
				});
	}

	private void showAgeDialog(final ItemHolder holder) {
		// Current bounds are sent as strings, so an unset bound reaches the dialog as "0".
		MatcherDialog dialog = MatcherDialog.newInstance(CHANGE_AGE_RANGE,
				matcherInfo != null ? String.valueOf(matcherInfo.getMinAge()) : "",
				matcherInfo != null ? String.valueOf(matcherInfo.getMaxAge()) : "");

		dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(),
				"dialog");

		dialog.setListener(new MatcherDialog.OnCompleteListener() {
			@Override
			public void onComplete(String from, Object resultOne,
					Object resultTwo) {
				// An empty result keeps the previous minAge; a result equal to emptyValue resets
				// it to 0; anything else must parse as an int, or parseInt throws.
				if (!StringUtil.isEmpty((String) resultOne)) {
					if (!emptyValue.equals((String)resultOne)) {
						minAge = Integer.parseInt((String) resultOne);
					} else {
						minAge = 0;
					}
				}

				if (!StringUtil.isEmpty((String) resultTwo)) {
					if (!emptyValue.equals((String) resultTwo)) {
						maxAge = Integer.parseInt((String) resultTwo);
					} else {
						maxAge = 0;
					}
				}

				// Equal bounds show only resultTwo, e.g. 25 and 25 show "25"; different bounds
				// show the two result strings joined together as they were given.
				if (minAge == maxAge) {
					if (minAge != 0 || maxAge != 0) {
						holder.setContent(resultTwo + "");
					}else{
						holder.setContent((String)resultTwo);
					}
				} else {
					holder.setContent(resultOne + "" + resultTwo + "");
				}
				// Written from the fields, so a bound the dialog left empty keeps whatever an
				// earlier dialog in this layout set.
				matcherInfo.setMinAge(minAge);
				matcherInfo.setMaxAge(maxAge);
			}

		});
	}

	private void showHeightDialog(final ItemHolder holder) {
		MatcherDialog dialog = MatcherDialog.newInstance(CHANGE_HEIGHT_RANGE,
				matcherInfo != null ? String.valueOf(matcherInfo.getMinHeight())
						: "", matcherInfo != null ? String.valueOf(matcherInfo
						.getMaxHeight()) : "");

		dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(),
				"dialog");

		dialog.setListener(new MatcherDialog.OnCompleteListener() {
			@Override
			public void onComplete(String from, Object resultOne,
					Object resultTwo) {
				// Same parsing and display rules as showAgeDialog, applied to the height fields.
				if (!StringUtil.isEmpty((String) resultOne)) {
					if (!emptyValue.equals((String) resultOne)) {
						minHeight = Integer.parseInt((String) resultOne);
					} else {
						minHeight = 0;
					}
				}

				if (!StringUtil.isEmpty((String) resultTwo)) {
					if (!emptyValue.equals((String) resultTwo)) {
						maxHeight = Integer.parseInt((String) resultTwo);
					} else {
						maxHeight = 0;
					}
				}

				if (minHeight == maxHeight) {
					if (minHeight != 0 || maxHeight != 0) {
						holder.setContent(resultTwo + "");
					}else{
						holder.setContent((String)resultTwo);
					}
				} else {
					holder.setContent(resultOne + "" + resultTwo + "");
				}
				
				matcherInfo.setMinHeight(minHeight);
				matcherInfo.setMaxHeight(maxHeight);
			}

		});
	}

	/**
	 * Holds one row's views; the constructor also stores it as the row's tag, though this class
	 * reaches holders through the click closures.
	 */
	private static class ItemHolder {
		private View rootView;

		private TextView descView;
		private TextView contentView;
		private View lineView;

		public ItemHolder(Context context) {
			rootView = View.inflate(context, R.layout.matcher_item, null);
			descView = (TextView) rootView.findViewById(R.id.tv_desc);
			contentView = (TextView) rootView.findViewById(R.id.tv_content);
			lineView = rootView.findViewById(R.id.line);

			rootView.setTag(this);
		}

		public void hideLine() {
			// INVISIBLE rather than GONE keeps the line's space, so the last row stays the same
			// height as the others.
			lineView.setVisibility(View.INVISIBLE);
		}

		public View getRootView() {
			return rootView;
		}

		public void setContent(String text) {
			contentView.setText(text);
		}

		public void setDescAndContent(String desc, String content) {
			descView.setText(desc);
			contentView.setText(content);
		}
	}


}
