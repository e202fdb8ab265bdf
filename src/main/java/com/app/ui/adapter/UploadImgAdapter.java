/*
 * Backs the image picker grid for a new post. The list mixes type 0 cells, the add button, with
 * type 1 cells, the chosen images. setUpdate appends an image and drops the leading add cell once
 * selectMaxNum images are chosen; a delete button removes an image and puts an add cell back at
 * index 0. setmList must run before use, and the caller shares the same list and sees these
 * changes.
 */
package com.app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.R;
import com.app.model.MutipleImageModel;
import com.app.ui.activity.ReleaseThemeActivity;

import java.util.List;

/**
 * 发布动态的选图格子：第 0 格是添加格（选满 ReleaseThemeActivity.selectMaxNum 张后去掉），其余是选中的图片，可删除
 */
public class UploadImgAdapter extends BaseAdapter {

	/** 删除了 position 处的图片 */
	public interface DeleteItemClickCallBack {
		void deleteItemClick(int position);
	}

	private final Activity activity;
	private List<MutipleImageModel> mList;
	private DeleteItemClickCallBack callBack;

	public UploadImgAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setmList(List<MutipleImageModel> mList) {
		this.mList = mList;
	}

	public List<MutipleImageModel> getmList() {
		return mList;
	}

	public void setCallBack(DeleteItemClickCallBack callBack) {
		this.callBack = callBack;
	}

	/** 选中的图片数，不算添加格 */
	public int getAddCount() {
		// Counts only type 1 cells. Example: [add, image, image] gives 2.
		int count = 0;
		for (MutipleImageModel model : mList) {
			if (model.getType() == 1) {
				count++;
			}
		}
		return count;
	}

	/** 加上一张图片，选满时去掉添加格 */
	public void setUpdate(MutipleImageModel model) {
		mList.add(model);
		// Example with selectMaxNum at 3: adding a third image to [add, image, image] makes the
		// count 3, so the add cell at index 0 is removed, leaving three images.
		if (getAddCount() >= ReleaseThemeActivity.selectMaxNum && mList.get(0).getType() == 0) {
			mList.remove(0);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.upload_img_item, null);
		}
		MutipleImageModel model = mList.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.upload_img);
		View add = convertView.findViewById(R.id.upload_img_add);
		View delete = convertView.findViewById(R.id.upload_img_delete);
		// Views are recycled, so both branches set the image and both visibilities every time.
		boolean isAddCell = model.getType() == 0;
		if (isAddCell) {
			image.setImageDrawable(null);
		} else {
			image.setImageBitmap(model.getBitmap());
		}
		add.setVisibility(isAddCell ? View.VISIBLE : View.GONE);
		delete.setVisibility(isAddCell ? View.GONE : View.VISIBLE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mList.remove(position);
				// 删掉一张后又可以添加
				if (mList.isEmpty() || mList.get(0).getType() != 0) {
					MutipleImageModel addCell = new MutipleImageModel();
					addCell.setType(0);
					mList.add(0, addCell);
				}
				notifyDataSetChanged();
				if (callBack != null) {
					callBack.deleteItemClick(position);
				}
			}
		});
		return convertView;
	}
}
