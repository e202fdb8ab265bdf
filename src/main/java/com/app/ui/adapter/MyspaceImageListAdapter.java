/*
 * Feeds a horizontal RecyclerView of image thumbnails. Each item is an ImageView built in code at
 * a fixed size taken from dimension resources and filled by the application's image loader from
 * the thumbnail URL. Taps are reported through an optional ItemListener with the holder's current
 * adapter position.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Image;
import com.app.ui.adapter.viewholder.listener.ItemListener;
import com.yy.util.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的空间的横向照片列表
 */
public class MyspaceImageListAdapter extends RecyclerView.Adapter<MyspaceImageListAdapter.ImageHolder> {
	/**
	 * The constructor copies the given items into this list, so later changes to the caller's list
	 * are not seen here.
	 */
	private final List<Image> listImage = new ArrayList<Image>();
	private final Context context;
	private ItemListener itemListener;

	public MyspaceImageListAdapter(List<Image> listImage, Context context) {
		this.listImage.addAll(listImage);
		this.context = context;
	}

	public void setOnItemListener(ItemListener itemListener) {
		this.itemListener = itemListener;
	}

	/**
	 * Neither this nor addListImage notifies the RecyclerView, so the caller must call
	 * notifyDataSetChanged after changing the data.
	 */
	public void clearData() {
		listImage.clear();
	}

	public void addListImage(List<Image> list) {
		listImage.addAll(list);
	}

	@Override
	public int getItemCount() {
		return listImage.size();
	}

	@Override
	public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ImageView view = new ImageView(context);
		int width = context.getResources().getDimensionPixelSize(R.dimen.member_space_list_image_item_width);
		int height = context.getResources().getDimensionPixelSize(R.dimen.member_space_list_image_item_height);
		RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width, height);
		params.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.member_space_list_image_item_margin);
		view.setLayoutParams(params);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return new ImageHolder(view);
	}

	@Override
	public void onBindViewHolder(final ImageHolder holder, int position) {
		ImageView view = (ImageView) holder.itemView;
		// The thumbnail is requested at the item's layout width and height, and the default user
		// icon is passed for both drawable arguments of the listener.
		YYApplication.getInstance().getImageLoader().loadImage(listImage.get(position).getThumbnailUrl(),
				ImageUtil.getImageListener(view, R.drawable.user_icon_default, R.drawable.user_icon_default),
				view.getLayoutParams().width, view.getLayoutParams().height);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemListener != null) {
					// The position is read at click time, so it stays correct after items move; it
					// is -1 (NO_POSITION) while the holder is being removed.
					itemListener.onItemClick(v, holder.getAdapterPosition());
				}
			}
		});
	}

	static class ImageHolder extends RecyclerView.ViewHolder {
		ImageHolder(View itemView) {
			super(itemView);
		}
	}
}
