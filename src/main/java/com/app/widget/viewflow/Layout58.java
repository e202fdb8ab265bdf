/*
 * Shows a vertical list of advert rows, one inflated AdvertHolder per Advert, and passes each row
 * click to an optional OnItemClickListener together with that row's Advert. Binding a row requests
 * the advert's onload URL through RequestManager, starts loading its icon image and splits its
 * content string into a name and a text. The first two rows also get a drawable at the right of
 * the content text.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Advert;
import com.app.stats.RequestManager;
import com.yy.util.image.ImageUtil;

import java.util.List;

public class Layout58 extends LinearLayout{

	public Layout58(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Layout58(Context context) {
		super(context);
	}
	
	public void setAdverts(List<Advert> adverts){
		// Null or empty input clears the rows but leaves visibility as it is; a non-empty list
		// makes the layout visible.
		if(adverts == null || adverts.isEmpty()){
			removeAllViews();
			return ;
		}
		setVisibility(View.VISIBLE);
		setOrientation(LinearLayout.VERTICAL);
		removeAllViews();
		
		for(int i = 0; i < adverts.size(); i++){
			// Final so the anonymous click listener captures this row's own advert.
			final Advert advert = adverts.get(i);
			AdvertHolder holder = new AdvertHolder(getContext());
			View itemView = holder.getItemView();
			addView(itemView);
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener field is read at click time, so a listener set after setAdverts
					// still receives clicks.
					if(itemClickListener != null)
						itemClickListener.onItemClick(advert, v);
				}
			});
			
			holder.bind(advert);
			// Only rows 0 and 1 get a right-hand drawable; later rows have none.
			if(i == 0){
				holder.setRightIcon(R.drawable.point);
			}else if(i == 1){
				holder.setRightIcon(R.drawable.hot);
			}
		}
	}
	
	public void setOnItemClickListener(OnItemClickListener listener){
		this.itemClickListener = listener;
	}
	
	/**
	 * Typed to Advert here, while setOnItemClickListener takes the raw interface type.
	 */
	private OnItemClickListener<Advert> itemClickListener;
	
	public interface OnItemClickListener<T>{
		public void onItemClick(T object,View view);
	}


	public static class AdvertHolder {
		private View itemView;

		private ImageView iconView;
		private TextView nameView;
		private TextView contentView;

		private void bindViews(View rootView) {
			iconView = (ImageView) rootView.findViewById(R.id.icon);
			nameView = (TextView) rootView.findViewById(R.id.tv_name);
			contentView = (TextView) rootView.findViewById(R.id.tv_content);
		}

		public View getItemView() {
			return itemView;
		}
		
		public void setRightIcon(int drawableId){
			contentView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					contentView.getResources().getDrawable(drawableId), null);
		}

		public AdvertHolder(Context context) {
			itemView = View.inflate(context, R.layout.item_58, null);
			bindViews(itemView);
		}

		public void bind(Advert advert) {
	
			final String iconUrl = advert.getImgUrl();

			final String onloadUrl = advert.getOnLoadUrl();
			// The onload URL is requested every time bind runs, which is every time setAdverts
			// rebuilds the rows.
			if(!TextUtils.isEmpty(onloadUrl)){
				RequestManager.getInstance().request(onloadUrl);
			}
			if (!TextUtils.isEmpty(iconUrl)) {			
				YYApplication
				.getInstance()
				.getImageLoader()
				.loadImage(iconUrl,
						ImageUtil.getImageListener(iconView, null, null),
						iconView.getMeasuredWidth(),
						iconView.getMeasuredHeight(),
						false, 1.0F);
			}
			
			// content wraps two comma-separated values in one leading and one trailing character
			try {
				// For content "[A,B]" the first and last characters are dropped, giving "A,B",
				// which splits into name "A" and text "B"; null or too-short content throws, the
				// exception is caught, and the texts stay as they were.
				String contentText = advert.getContent();
				contentText = contentText.substring(1, contentText.length()-1);
				String array[] = contentText.split(",");
				nameView.setText(array[0]);
				contentView.setText(array[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
}
