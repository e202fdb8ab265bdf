/*
 * Stacks eight fixed rows vertically, each built by an ItemHolder, and fills them from a User.
 * setUserInfo uses index 0 for the name, 1 for the birthday, 2 for age, 3 for constellation, 4 for
 * area, 5 for height, 6 for weight and 7 for blood type. setItemValue finds each row's holder
 * through the child's tag. isAllFilled reports whether any row still shows the please_write
 * placeholder. Taps on a row go to the OnItemClickListener with that row's holder and index.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.dictionary.ContextHelper;
import com.app.drawables.ToastUtil;
import com.app.model.Area;
import com.app.model.User;
import com.yy.util.strings.StringUtil;

public class BaseInfoWidget extends LinearLayout {
	/**
	 * Holds one row's views and tags the row with itself, so the widget can get the holder back
	 * with getChildAt(i).getTag().
	 */
	public static class ItemHolder {
		private View itemView;

		private TextView contentView;

		private TextView descView;

		public ItemHolder(Context context) {
			itemView = View.inflate(context, R.layout.compelete_info_item,
					null);
			descView = (TextView) itemView.findViewById(R.id.info_desc);
			contentView = (TextView) itemView
					.findViewById(R.id.info_content);
			itemView.setTag(this);
		}

		public View getView() {
			return itemView;
		}
		
		public TextView getContentView() {
			return contentView;
		}

		public void setDesc(CharSequence desc) {
			descView.setText(desc);
		}

		public void setContent(CharSequence content) {
			contentView.setText(content);
		}
	}

	private Context context;

	private OnItemClickListener itemClickListener;

	public BaseInfoWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initItems();
	}
	
	/**
	 * Assumes the first eight children are the rows from initItems; returns false as soon as any
	 * row's content equals the placeholder.
	 */
	public boolean isAllFilled() {
		String notwriteStr = context.getString(R.string.please_write);
		for (int i = 0; i < 8; i++) {
			if (notwriteStr.equals(((ItemHolder) getChildAt(i).getTag())
					.getContentView().getText().toString())) {
				return false;
			}
		}
		return true;
	}

	public BaseInfoWidget(Context context) {
		super(context);
		this.context = context;
		initItems();
	}

	private void initItems() {
		setOrientation(LinearLayout.VERTICAL);

		final  String[] defaultInfos =
			    {"", "","","","",
				"", "", ""};
			// Builds exactly eight rows at indexes 0 to 7, the same indexes setUserInfo and
			// setItemValue use.
			for (int i = 0; i < 8; i++) {
				final int position = i;
				final ItemHolder holder = new ItemHolder(context);
				View itemView = holder.getView();
				holder.setDesc(defaultInfos[i]);

				// Rows 2, 3 and 4 (age, constellation and area) get grey text and a transparent
				// right drawable in place of the layout's own.
				if (i == 2 || i == 3 || i == 4) {
					TextView tv = holder.getContentView();
					tv.setTextColor(Color.parseColor("#999999"));
					tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
							new ColorDrawable(0), null);
				}

				// Only the last row hides its bottom line.
				if (i== (defaultInfos.length - 1)) {
					itemView.findViewById(R.id.base_info_view_bottom_line)
							.setVisibility(View.GONE);
				} else {
					itemView.findViewById(R.id.base_info_view_bottom_line)
							.setVisibility(View.VISIBLE);
				}

				addView(itemView, i);
				// position is captured per row, so each listener reports its own index; taps are
				// ignored while no listener is set.
				itemView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (itemClickListener != null) {
							itemClickListener.onItemClick(holder, position);
						}
					}
				});
			}
	}
	
	public void setItemValue(String itemValue,int index){
		// An index with no child makes getChildAt return null; the resulting exception is printed
		// and nothing changes.
		try{
			((ItemHolder)getChildAt(index).getTag()).setContent(itemValue);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void setBirthday(String birthday) {
		if(!StringUtil.isEmpty(birthday)){
			setItemValue(birthday, 1);
			// If getAge throws, the constellation in the same block is skipped too, so rows 2 and
			// 3 keep their old values.
			try {
				setItemValue(ToastUtil.getAge(birthday), 2);
				setItemValue( ToastUtil.getConstellation(birthday),3);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setUserInfo(User user){
		if(user!=null){
			// Every slot starts as the placeholder and is replaced only by real data; the final
			// loop rewrites all eight rows, so missing fields show the placeholder.
			final String[] defaultInfos =
				    new String[8];
			
			String defaultStr = context.getString(R.string.please_write);
			
			for (int i = 0; i < 8; i++) {
				defaultInfos[i] =defaultStr;
			}
			
				ContextHelper contextHelper = ContextHelper.getInstance(context);
				if (!StringUtil.isEmpty(user.getNameState())){
					defaultInfos[0] =  (user.getNameState()+"");
				}else if (!TextUtils.isEmpty(user.getNickName()))
					defaultInfos[0] =  (user.getNickName());

				String birthday;
				if (StringUtil.isEmpty(user.getBirthday())){
					if(user.getAge()!=0)
						defaultInfos[2] =  (user.getAge()+"");
					String constellation = contextHelper.getName(
							contextHelper.getConstellationList(), user.getConstellation());
					if(!StringUtil.isEmpty(constellation))
						defaultInfos[3] = (constellation);
				}else{
					birthday = user.getBirthday();
					// The birthday goes into slot 1 first, so it still shows when getAge fails;
					// age and constellation then keep the placeholder.
					try {
						defaultInfos[1] =  (birthday);
						defaultInfos[2] = (ToastUtil.getAge(birthday));
						defaultInfos[3] = ( ToastUtil.getConstellation(birthday));
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}

				if (user.getArea() != null) {
					Area a = user.getArea();
					String str = "";
					if (!StringUtil.isEmpty(a.getProvinceName())) {
						str = a.getProvinceName();
					}
					if (!StringUtil.isEmpty(a.getCityName())) {
						str += a.getCityName();
					}
					if (!StringUtil.isEmpty(a.getAreaName())) {
						str += a.getAreaName();
					}
					if (!StringUtil.isEmpty(str)) {
						defaultInfos[4] = (str);
					}
				}

				// A height or weight of "0" or empty keeps the placeholder.
				String value = StringUtil.isEmpty(user.getHeight()) ? defaultStr : user
						.getHeight()+"";
				
				if (!"0".equals(user.getHeight())&&!StringUtil.isEmpty(value))
					defaultInfos[5] = (value);
				
				if (StringUtil.isEmpty(user.getWeight()))
					value = defaultStr;
				else 
					value = user.getWeight()+"";
				
				if (!"0".equals(user.getWeight())&&!StringUtil.isEmpty(value))
					defaultInfos[6] = (value);

				value = contextHelper.getName(
						contextHelper.getBloodTypeList(), "" + user.getBloodType());
				if (!StringUtil.isEmpty(value)) {
					setItemValue(value,7);
					defaultInfos[7] = (value);
				}
					
			for(int index = 0;index<8;index++){
				setItemValue(defaultInfos[index],index);
			}
			
		}
	}

	public static interface OnItemClickListener {
		public void onItemClick(ItemHolder item, int index);
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
}
