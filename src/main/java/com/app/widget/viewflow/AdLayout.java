/*
 * Builds in code a row that shows one advert: an image on the left, name and detail text to its
 * right, a badge at the right edge and a divider under the image. The row stays hidden until
 * setAdvert receives an advert. setAdvert fills the texts from the advert content, loads the image
 * and requests the advert's load URL. It also installs a click handler that, inside HomeActivity,
 * logs an analytics event named by getClickTag and passes the advert to Advert.Tool. Subclasses
 * can change that tag.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Advert;
import com.app.stats.RequestManager;
import com.app.ui.activity.HomeActivity;
import com.analytics.agent.Analytics;
import com.yy.util.DensityUtil;
import com.yy.util.image.ImageUtil;
import com.yy.util.strings.StringUtil;

public class AdLayout extends RelativeLayout {
	private ImageView imageView;
	private TextView nameView, detailView;
	private Context context;
	public AdLayout(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	public AdLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	private void initViews() {
		// The row starts GONE and only setAdvert makes it visible, so no empty row shows before an
		// advert arrives.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Keeps focus on the row itself rather than on its children.
		setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		setLayoutParams(params);
		setVisibility(View.GONE);
		// 布局中给了 id 时保留它，以便按 id 找到
		if (getId() == View.NO_ID) {
			setId(43456);
		}
		addImageView();
		addNameView();
		addDetailView();
		addBadgeView();
		addDividerView();
	}
	
	private void addImageView() {
		imageView = new ImageView(getContext());
		// Fixed id that the name, detail and divider views reference in their RIGHT_OF, ALIGN_TOP
		// and BELOW rules.
		imageView.setId(29877);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dipToPx(64f), DensityUtil.dipToPx(64f));
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		int margin = DensityUtil.dipToPx(10f);
		params.setMargins(margin, margin, margin, margin);
		imageView.setLayoutParams(params);
		addView(imageView);
	}
	
	private void addNameView() {
		nameView = new TextView(getContext());
		nameView.setTextColor(Color.BLACK);
		// Fixed id the detail view uses to sit BELOW this one.
		nameView.setId(39877);
		nameView.setSingleLine(true);
		nameView.setEllipsize(TextUtils.TruncateAt.END);

		int margin = DensityUtil.dipToPx(5f);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, 29877);
		params.addRule(RelativeLayout.ALIGN_TOP, 29877);
		params.setMargins(margin, margin, margin, margin);
		nameView.setLayoutParams(params);

		addView(nameView);
	}
	
	private void addDetailView() {
		detailView = new TextView(getContext());
		detailView.setTextColor(Color.parseColor("#888888"));
		detailView.setSingleLine(true);
		detailView.setEllipsize(TextUtils.TruncateAt.END);

		int margin = DensityUtil.dipToPx(5f);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.RIGHT_OF, 29877);
		params.addRule(RelativeLayout.BELOW, 39877);
		params.leftMargin = margin;
		params.rightMargin = margin;
		detailView.setLayoutParams(params);

		addView(detailView);
	}

	private void addBadgeView() {
		TextView badgeView = new TextView(getContext());
		// Starts with empty text; nothing in this class sets it later.
		badgeView.setText("");
		badgeView.setTextColor(Color.WHITE);
		badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f);
		badgeView.setBackgroundColor(getResources().getColor(R.color.color_b9b9b9));
		badgeView.setGravity(Gravity.CENTER);

		int padding = DensityUtil.dipToPx(2f);
		badgeView.setPadding(padding, padding, padding, padding);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		badgeView.setLayoutParams(params);
		
		addView(badgeView);
	}

	private void addDividerView() {
		View dividerView = new View(getContext());
		// getClickTag runs during construction, so an override is called before the subclass's own
		// fields are set. With the default tag, the divider is invisible but still takes its 1 dp.
		if ("ad_myspace_click".equals(getClickTag())) {
			dividerView.setVisibility(View.INVISIBLE);
		}
		dividerView.setBackgroundColor(getResources().getColor(R.color.login_input_area_divide_line_color));
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(1f));
		layoutParams.addRule(RelativeLayout.BELOW, 29877);
		dividerView.setLayoutParams(layoutParams);
		addView(dividerView);
	}
	
	public void setAdvert(final Advert advert) {
		// A null advert leaves the row as it was, hidden if it was never shown.
		if (advert == null) {
			return;
		}
		this.setVisibility(View.VISIBLE);
        String content = advert.getContent();
        if (!StringUtil.isEmpty(content)) {
        	// Drops the first and last characters, then splits on commas. The first part becomes
        	// the name and the second the detail; further parts are ignored, and fewer than two
        	// parts leave both texts unchanged. For example "[Shop,Open now]" gives name "Shop"
        	// and detail "Open now".
        	content = content.substring(1, content.length() - 1);
        	if (!StringUtil.isEmpty(content) && content.contains(",") && content.split(",") != null && content.split(",").length >= 2) {
        		String[] nameDetailArray = content.split(",");
        		nameView.setText(nameDetailArray[0]);
                detailView.setText(nameDetailArray[1]);
        	}
        }
        String imgUrl = advert.getImgUrl();
        if (!StringUtil.isEmpty(imgUrl)) {
			YYApplication
					.getInstance()
					.getImageLoader()
					.loadImage(imgUrl, ImageUtil.getImageListener(imageView),
							imageView.getMeasuredWidth(),
							imageView.getMeasuredHeight(), false, 1.0F);
		}
        String onLoadUrl = advert.getOnLoadUrl();
        if (!StringUtil.isEmpty(onLoadUrl)) {
        	// Issued on every setAdvert call that has a non-empty load URL, not only the first.
        	RequestManager.getInstance().request(onLoadUrl);
        }
        setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks the context passed to the constructor; in any other host the click does
				// nothing, not even the analytics event.
				if (context instanceof HomeActivity) {
					String clickTag = getClickTag();
					Analytics.onEvent(v.getContext(), clickTag);
					Advert.Tool.execAdvert(advert, v, (HomeActivity)context);
				}
			}
		});
	}
	
	/**
	 * Event name for clicks and the tag that hides the divider; an override must not rely on
	 * subclass fields.
	 */
	protected String getClickTag() {
		return "ad_myspace_click";
	}
}
