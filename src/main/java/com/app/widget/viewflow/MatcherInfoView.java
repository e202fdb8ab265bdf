/*
 * Displays a summary of match preferences (location, age range, height range, education, income
 * and two care-about fields) from one layout inflated into this LinearLayout. bind fills each row
 * from a MatcherInfo and a CareAbout, resolving numeric IDs to names through the ContextHelper
 * dictionary lists, and falls back to a shared default string when data is missing or unmatched.
 * Taps on five row containers are passed to the OnCompleteListener as the tapped view's ID, so
 * that listener has to be set before the user can tap.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.dictionary.ContextHelper;
import com.app.model.Area;
import com.app.model.CareAbout;
import com.app.model.IdNamePair;
import com.app.model.MatcherInfo;

import java.util.ArrayList;

public class MatcherInfoView extends LinearLayout implements View.OnClickListener {
	private View rootView;
	private Context context;
	private OnCompleteListener completeListener;
	private TextView educationView;
	private TextView likeTypeView; // 恋爱经历
	private TextView likeOptionView; // 爱情态度
	private TextView incomeView; // 收入
	private TextView locationView;
	private TextView heightView;
	private TextView  ageView;
	private ContextHelper dictionary;

	public MatcherInfoView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		initView();
	}
	
	public MatcherInfoView(Context context) {
		super(context);
		this.context = context;
		initView();
	}	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setOnCompleteListener(OnCompleteListener l){
		this.completeListener = l;
	}
	
	private void initView(){
		// Inflating with this view as root attaches the layout's views directly to it, so rootView
		// is this container and the lookups below search its children.
		rootView = LayoutInflater.from(context).inflate(R.layout.matcher_info_view, this);
		
		incomeView = (TextView) rootView.findViewById(R.id.myspace_he_income_view);
		locationView = (TextView) rootView.findViewById(R.id.myspace_location_view);
		heightView = (TextView) rootView.findViewById(R.id.myspace_info_height_view);
		ageView = (TextView) rootView.findViewById(R.id.myspace_he_age_view);
		educationView = (TextView) rootView.findViewById(R.id.myspace_he_education_view);
		likeTypeView = (TextView) rootView.findViewById(R.id.myspace_like_type_view);
		likeOptionView = (TextView) rootView.findViewById(R.id.myspace_like_option_view);
	
		// Only these five containers are clickable; the two care-about rows get no listener.
		rootView.findViewById(R.id.myspace_location_view_rel).setOnClickListener(this);
		rootView.findViewById(R.id.myspace_he_age_view_rel).setOnClickListener(this);
		rootView.findViewById(R.id.myspace_info_height_view_rel).setOnClickListener(this);
		rootView.findViewById(R.id.myspace_he_education_view_rel).setOnClickListener(this);
		rootView.findViewById(R.id.myspace_he_income_view_rel).setOnClickListener(this);
	
	}
	
	public void setOldHomeValue(String value) {
		locationView.setText(value);
	}

	public void setEducationViewValue(String value) {
		educationView.setText(value);
	}
	
	public void setHeightView(String value){
		heightView.setText(value);
	}

	public void setIncomeViewValue(String value) {
		incomeView.setText(value);
	}
	
	public void setLikeTypeView(String value) {
		likeTypeView.setText(value);
	}
	
	public String getLikeTypeText(){
		return likeTypeView.getText().toString().trim();
	}
	
	public void setLikeOptionView(String value) {
		likeOptionView.setText(value);
	}
	
	public String getLikeOptionText(){
		return likeOptionView.getText().toString().trim();
	}

	public void setAgeView(String value){
		ageView.setText(value);
	}
	
	public void bind(MatcherInfo matcherInfo,CareAbout careAbout,Context context,ContextHelper dictionary) {
		this.context = context;
		this.dictionary = dictionary;
		// Every row without a usable value shows this same default text.
		String defaultSelect= context.getString(R.string.search_condition_area_text2);
		//居住地点
		if(matcherInfo==null || matcherInfo.getArea()==null){
			locationView.setText(defaultSelect);
		}else{
			String cityName = "";
			Area area=matcherInfo.getArea();
			// A province ID of 0 and an ID missing from the province list both leave cityName
			// empty, which falls through to the default text.
			if (area.getProvinceId() != 0) {
				ArrayList<IdNamePair> listProvince = dictionary.getProvinceList();
				if (listProvince != null) {
					for (int i = 0; i < listProvince.size(); i++) {
						// Dictionary IDs are strings, so the numeric province ID is converted
						// before comparing; e.g. 11 matches an entry whose ID is "11".
						String provinceId = String.valueOf(area.getProvinceId());
						if (provinceId.equals(listProvince.get(i).getId())) {
							cityName = listProvince.get(i).getName();
							break;
						}
					}
				}
			}
			if (TextUtils.isEmpty(cityName)) {
				locationView.setText(defaultSelect);
			}else{
				locationView.setText(cityName);
			}
		}
		
		//年龄
		if(matcherInfo==null || matcherInfo.getMinAge()==0 || matcherInfo.getMaxAge()==0){
			ageView.setText(defaultSelect);
		}else{
			// Both bounds must be non-zero to show a range: 20 and 30 give "20~30", while a 0 on
			// either side shows the default.
			String age = matcherInfo.getMinAge() + "~" + matcherInfo.getMaxAge() + ""; 
			ageView.setText(age);
		}
		//身高
		if(matcherInfo==null || matcherInfo.getMaxHeight()==0 || matcherInfo.getMinHeight()==0){
			heightView.setText(defaultSelect);
		}else{
			// Same rule as age: a zero bound on either side shows the default instead of a range
			// such as "160~175".
			String height = matcherInfo.getMinHeight() + "~" + matcherInfo.getMaxHeight(); 
			heightView.setText(height);
		}
		//学历
		String educationText = "";
		if(matcherInfo==null){
			educationView.setText(defaultSelect);
		}else{
			// The minimum diploma ID becomes a string key for a name lookup; an empty result shows
			// the default.
			educationText = dictionary.getName(dictionary.getDiplomaList(),matcherInfo.getMinimumDiploma()+"");
			if(!TextUtils.isEmpty(educationText)){
				educationView.setText(educationText);
			}else{
				educationView.setText(defaultSelect);
			}
		}
		//收入
		String incomeText = "";
		if(matcherInfo==null){
			incomeView.setText(defaultSelect);
		}else{
			// Same lookup as education, using the income list and the income ID.
			incomeText =  dictionary.getName(dictionary.getIncomeList(),matcherInfo.getIncome()+"");
			if(!TextUtils.isEmpty(incomeText)){
				incomeView.setText(incomeText);
			}else{
				incomeView.setText(defaultSelect);
			}
		}
		//恋爱习惯
		if (careAbout != null && likeTypeView != null
				&& likeOptionView != null) {
			// 恋爱经历
			String likeTypeText = String.valueOf(careAbout.getType());
			String likeTypeTextStr = "";
			// Type and option are matched by string ID; when no entry matches, the view keeps its
			// earlier text rather than the default.
			ArrayList<IdNamePair> list = dictionary.getCareAboutTypeList();
			
			if (list != null && list.size() > 0) {
				for (IdNamePair pair : list) {
					if (likeTypeText.equals(pair.getId())) {
						likeTypeTextStr = pair.getName();

						// A matching entry with an empty name shows the unlimited string instead
						// of blank text; the loop does not stop at a match, so a later entry with
						// the same ID would overwrite it.
						if (!TextUtils.isEmpty(likeTypeTextStr)) {
							likeTypeView.setText(likeTypeTextStr);
						} else {
							likeTypeView.setText(R.string.un_limited);
						}
					}
				}
			}

			// Options are fetched for the chosen type, so the option ID is only matched within
			// that type's list.
			ArrayList<IdNamePair> likeOptionList = dictionary.getCareAboutOptionList(careAbout.getType());
			
			String likeOptionText = String.valueOf(careAbout.getOptions());
			String likeOptionTextStr = "";
			if (likeOptionList != null && likeOptionList.size() > 0) {
				for (IdNamePair pairOtion : likeOptionList) {
					if (likeOptionText.equals(pairOtion.getId())) {
						likeOptionTextStr = pairOtion.getName();
						if (!TextUtils.isEmpty(likeOptionTextStr)) {
							likeOptionView.setText(likeOptionTextStr);
						} else {
							likeOptionView.setText(R.string.un_limited);
						}
					}
				}
			}
		}
	}
	
	public interface OnCompleteListener{
		public void onComplete(int resId);
	}

	@Override
	public void onClick(View v) {
		// Passes the tapped container's view ID so the listener can tell which row was tapped.
		completeListener.onComplete(v.getId());
	}

}
