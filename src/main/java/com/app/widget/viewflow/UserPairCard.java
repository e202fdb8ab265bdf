/*
 * Builds one row of a two-column user list and fills it with a pair of users. The constructor
 * places two card views side by side with equal weights and stores itself as the root view's tag.
 * Each card holder also stores itself as its own view's tag. from() reuses a recycled view through
 * that tag, and bind() finds each holder again through the child tags, hands it the listeners and
 * binds one user. Tapping a card opens the member space screen and then notifies the item
 * listener. Tapping the greeting icon tags the icon with the user and forwards the tap to the
 * shared click listener.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.drawables.ToastUtil;
import com.app.model.UserBase;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.widget.SelectableRoundedImageView;
import com.app.widget.viewflow.Layout58.OnItemClickListener;
import com.analytics.agent.Analytics;
import com.yy.util.DensityUtil;
import com.yy.util.image.ImageUtil;
import com.yy.util.strings.StringUtil;

import java.util.List;

public class UserPairCard {
	private LinearLayout rootLayout;

	public UserPairCard(Context context) {
		rootLayout = new LinearLayout(context);
		// The 9dp padding on each side, plus the 9dp middle gap made of two 4.5dp margins, gives
		// the three 9dp gaps that the holder subtracts when it sizes each card.
		rootLayout.setPadding(DensityUtil.dipToPx(9), 0, DensityUtil.dipToPx(9), 0);
		rootLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout rowLayout = new LinearLayout(context);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);

		UserCardHolder holder1 = new UserCardHolder(context);
		View view1 = holder1.getView();
		// Width 0 with weight 1 makes the two cards split the row evenly.
		LayoutParams lp1 = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		// The left card has no left margin and the right card has no right margin, so the outer
		// edges come only from the root padding.
		lp1.leftMargin = 0;
		lp1.topMargin = DensityUtil.dipToPx(4.5f);
		lp1.rightMargin = DensityUtil.dipToPx(4.5f);
		lp1.bottomMargin = DensityUtil.dipToPx(4.5f);
		view1.setLayoutParams(lp1);

		UserCardHolder holder2 = new UserCardHolder(context);
		View view2 = holder2.getView();
		LayoutParams lp2 = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		lp2.leftMargin = DensityUtil.dipToPx(4.5f);
		lp2.topMargin = DensityUtil.dipToPx(4.5f);
		lp2.rightMargin = 0;
		lp2.bottomMargin = DensityUtil.dipToPx(4.5f);
		view2.setLayoutParams(lp2);

		rowLayout.addView(view1);
		rowLayout.addView(view2);

		rootLayout.addView(rowLayout);

		// The tag lets from() get this object back when a recycled convertView is passed in.
		rootLayout.setTag(this);
	}

	public void bind(UserBase user1, UserBase user2, OnClickListener listener,
			OnItemClickListener<UserBase> itemClickListener) {
		// This lookup relies on the layout built in the constructor: one row at index 0, holding
		// the two card views at indices 0 and 1, each tagged with its holder.
		ViewGroup rowLayout = (ViewGroup) rootLayout.getChildAt(0);
		Object holder1 = rowLayout.getChildAt(0).getTag();
		if (holder1 != null && holder1 instanceof UserCardHolder) {
			UserCardHolder h1 = (UserCardHolder) holder1;
			h1.setClickListener(listener);
			h1.setItemClickListener(itemClickListener);
			// A null user makes the holder's bind return at once, so the card keeps whatever it
			// showed before.
			h1.bind(user1);
		}

		Object holder2 = rowLayout.getChildAt(1).getTag();
		if (holder2 != null && holder2 instanceof UserCardHolder) {
			UserCardHolder h2 = (UserCardHolder) holder2;
			h2.setClickListener(listener);
			h2.setItemClickListener(itemClickListener);
			h2.bind(user2);
		}
	}

	public View getView() {
		return this.rootLayout;
	}

	/**
	 * A convertView whose tag is a UserPairCard is reused. A null convertView, or one with any
	 * other tag, gets a new card.
	 */
	public static UserPairCard from(Context context, View convertView) {
		if (convertView != null && convertView.getTag() != null
				&& convertView.getTag() instanceof UserPairCard) {
			return (UserPairCard) convertView.getTag();
		} else {
			return new UserPairCard(context);
		}
	}

	private static class UserCardHolder {
		private View itemView;
		private LabelLayout labelLayout;
		private SelectableRoundedImageView avatarView;
		private ImageView hotIcon, sayHelloIcon, videoAuthIcon, playIcon;
		private TextView nameText, ageText;
		private LinearLayout bottomLayout;
		private View topLayout;
		private OnClickListener clickListener;
		private OnItemClickListener<UserBase> itemClickListener;

		public UserCardHolder(Context context) {
			itemView = View.inflate(context, R.layout.yuanfen_list_item, null);
			labelLayout = (LabelLayout) itemView
					.findViewById(R.id.labelLayout);
			avatarView = (SelectableRoundedImageView) itemView
					.findViewById(R.id.iv);
			avatarView.setImageResource(R.drawable.rouned_woman_default);
			hotIcon = (ImageView) itemView.findViewById(R.id.iv_hot);
			sayHelloIcon = (ImageView) itemView.findViewById(R.id.iv_say);
			videoAuthIcon = (ImageView) itemView.findViewById(R.id.iv_video_auth);
			playIcon = (ImageView) itemView.findViewById(R.id.iv_play);
			nameText = (TextView) itemView.findViewById(R.id.tv_name);
			ageText = (TextView) itemView.findViewById(R.id.tv_age);
			bottomLayout = (LinearLayout) itemView.findViewById(R.id.bottom_layout);
			topLayout = itemView.findViewById(R.id.top_layout);
			// The card width is the screen width minus three 9dp gaps, halved. For example, at
			// 1080px and density 3, 9dp is 27px, so the width is (1080 - 81) / 2 = 499px by
			// integer division. The top area is a square of that size.
			int w = (context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dipToPx(9) * 3) / 2;
			topLayout.setLayoutParams(new LayoutParams(w, w));
			bottomLayout.setLayoutParams(new LayoutParams(w, LayoutParams.WRAP_CONTENT));
			// bind() in the outer class finds this holder again through this tag.
			itemView.setTag(this);
		}

		public void setItemClickListener(
				OnItemClickListener<UserBase> itemClickListener) {
			this.itemClickListener = itemClickListener;
		}

		public void setClickListener(OnClickListener listener) {
			this.clickListener = listener;
		}

		public View getView() {
			return itemView;
		}

		public void bind(final UserBase user) {
			if (user == null) {
				return;
			}
			// The placeholder is reset first so that a recycled card does not keep the previous
			// user's avatar. The drawable chosen depends on ToastUtil.isMale().
			if (ToastUtil.isMale()) {
				avatarView.setImageResource(R.drawable.rouned_woman_default);
			} else {
				avatarView.setImageResource(R.drawable.man_user_icon_default);
			}
			// An image is loaded only when the user has one with a non-empty URL; otherwise the
			// placeholder stays. The size requested is the avatar's current width and height.
			if (user.getImage() != null
					&& !StringUtil.isEmpty(user
							.getImage().getImageUrl())) {
				YYApplication
						.getInstance().getImageLoader()
						.loadImage(user.getImage().getImageUrl(),
								ImageUtil.getImageListener(avatarView),
								avatarView.getWidth(),
								avatarView.getHeight(),
								false, 0);
			}

			if (user.isSayHello()) {
				sayHelloIcon.setImageDrawable(itemView.getContext()
						.getResources()
						.getDrawable(R.drawable.yf_say_hello_focused_icon));
			} else {
				sayHelloIcon.setImageDrawable(itemView.getContext()
						.getResources()
						.getDrawable(R.drawable.yf_say_hello_icon));
			}
			// The badge shows only when the value is exactly 1; any other value hides it.
			if (user.getIsHot() == 1) {
				hotIcon.setVisibility(View.VISIBLE);
				hotIcon.setImageResource(R.drawable.yuan_hot);
			} else {
				hotIcon.setVisibility(View.GONE);
			}
			// A value of 1 shows both the video badge and the play icon; any other value hides
			// both.
			if (user.getIsVideoUser() == 1) {
				videoAuthIcon.setVisibility(View.VISIBLE);
				videoAuthIcon.setImageResource(R.drawable.yuan_video_auth);
				playIcon.setVisibility(View.VISIBLE);
				playIcon.setImageResource(R.drawable.yuan_play);
			} else {
				videoAuthIcon.setVisibility(View.GONE);
				playIcon.setVisibility(View.GONE);
			}
			nameText.setText(user.getNickName());
			ageText.setText(user.getAge() + "岁");
			List<String> list = user.getLabelList();
			// Labels are capped at the first three. subList returns a view backed by the user's
			// own list. A null list, or one with three or fewer labels, passes through unchanged.
			if (list != null && !list.isEmpty() && list.size() > 3) {
				list = list.subList(0, 3);
			}
			labelLayout.setLabels(list);
			// The listener is replaced on every bind, so it always refers to the user bound last.
			itemView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(v.getContext(), MemberSpaceActivity.class);
					// putExtra takes an object only as Serializable or Parcelable, so UserBase
					// must be one of them.
					intent.putExtra("userBase", user);
					v.getContext().startActivity(intent);
					Analytics.onEvent(YYApplication.getInstance(), "yfToUserInfo");

					if (itemClickListener != null) {
						itemClickListener.onItemClick(user, v);
					}
				}
			});
			sayHelloIcon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The shared listener receives only the view, so it can read the user through
					// getTag().
					sayHelloIcon.setTag(user);
					if (clickListener != null) {
						clickListener.onClick(v);
					}
				}
			});
		}
	}
}
