/*
 * Shows a grid of IdNamePair options that the user toggles on and off, then hands the whole list
 * back to a listener on confirm. newInstance puts the list and a type string into the fragment
 * arguments, so both survive recreation. onCreateView picks the title from the type and calls
 * setupGrid, which binds the list to CharacterAdapter and wires item taps and the confirm button.
 * Each tap flips one item's check flag in that list and redraws the grid, and each cell's look
 * follows its flag. Tapping outside the content closes the dialog without calling the listener.
 */
package com.app.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.app.R;
import com.app.dictionary.ContextHelper;
import com.app.model.IdNamePair;

import java.util.ArrayList;
import java.util.List;

public class CharacterDialog extends DialogFragment {

	/** 选项网格 */
	private GridView gridView;

	private Button confirmButton;
	
	private ArrayList<IdNamePair> characters;

	/** 回调监听 */
	private CharacterSelectListener listener;

	public CharacterDialog() {

	}

	/** 对话框类型 */
	private String flag;

	/**
	 * 类型的对话框 newInstance <BR>
	 * 
	 * @param type 类型
	 * @param characters 选项列表
	 * @return
	 */
	public static CharacterDialog newInstance(String type, ArrayList<IdNamePair> characters) {
		CharacterDialog newFragment = new CharacterDialog();

		Bundle bundle = new Bundle();
		bundle.putSerializable("character_arr", characters);
		bundle.putString("flag", type);

		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int style = DialogFragment.STYLE_NO_FRAME;
		int theme = R.style.AgePickerTheme;
		setStyle(style, theme);
		helper = ContextHelper.getInstance(getActivity());
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.character_dialog, container, false);
		TextView tv = (TextView) v.findViewById(R.id.age_dialog_title);
		gridView = (GridView) v.findViewById(R.id.gridview);
		confirmButton = (Button) v.findViewById(R.id.btn_ok);
		flag = getArguments().getString("flag");
		// Only these two type strings set a title; any other type keeps whatever text the layout
		// gives the title view.
		if (flag.equals("change_nature_flag_range")) {
			tv.setText("个性特征");
		} else if ("change_hobby_flag_range".equals(flag)) {
			tv.setText("兴趣爱好");
		}
		setupGrid();
		// The event's coordinates are relative to the root view, and the child's left, top, right
		// and bottom are relative to that same parent, so the rectangle test compares like with
		// like. Returning false leaves the touch unconsumed.
		v.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				if (v instanceof ViewGroup) {
					// 获取对话框上的View.
					View view = ((ViewGroup) v).getChildAt(0);
					if (view != null) {
						// 获取手指触屏位置.
						float x = ev.getX();
						float y = ev.getY();

						// 获取对话框矩形区域，然后判断手指位置是不是处于这个区域.
						final Rect frame = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
						boolean isOutSide = !frame.contains((int) x, (int) y);
						if (isOutSide) {
							dismiss();
						}
						// 释放资源.
						frame.setEmpty();
					}
				}
				return false;
			}
		});
		return v;
	}

	private CharacterAdapter adapter;

	private ContextHelper helper;

	/**
	 * 
	 * setupGrid <BR>
	 * 根据参数中的选项列表初始化网格和确认按钮
	 */
	private void setupGrid() {
		characters =  (ArrayList<IdNamePair>) getArguments().getSerializable("character_arr");
		
		// The grid is filled only when the arguments hold a list and the fragment is attached to
		// an activity; otherwise the grid stays empty and the confirm button has no listener.
		if (characters != null && getActivity() != null) {
			
			adapter = new CharacterAdapter(characters);
			gridView.setAdapter(adapter);

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
					IdNamePair p = (IdNamePair)parent.getAdapter().getItem(position);
							
					if (p != null) {
						if (p.isCheck()) {
							// The flag is flipped on the item at the same position in characters,
							// the list the adapter holds, so the next redraw shows the new state;
							// a second tap on the same item restores it.
							characters.get(position).setCheck(false);
						} else {
							characters.get(position).setCheck(true);
						}
						
						// setItems hands over the same list again; notifyDataSetChanged is what
						// makes the grid call getView again and repaint the cells.
						adapter.setItems(characters);
						adapter.notifyDataSetChanged();
					}

				}
				
			});
			
			confirmButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passes every option, checked or not. The selection is carried by each item's
					// isCheck flag. A dialog that the system recreated has no listener.
					if (listener != null) {
						listener.onComplete(characters);
					}
					dismiss();
				}
				
			});


		}
	}

	class CharacterAdapter extends BaseAdapter {

		public CharacterAdapter(List<IdNamePair> items) {
			this.items = items;
		}
		
		public void setItems(List<IdNamePair> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}
		
		public IdNamePair getItemAt(int position) {
			return items.get(position);
			
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}

		private List<IdNamePair> items;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater li = LayoutInflater.from(getActivity());
			// A new item view is inflated on every call, so each cell is built fresh from its
			// item's current flag.
			View v = li.inflate(R.layout.dialog_item_view, null);
			// GridView 每项的视图设置.
			TextView textView = (TextView) v.findViewById(R.id.item_text);
			// 值
			IdNamePair pair = items.get(position);

			textView.setText(pair.getName());
			// 是否选中
			if (pair.isCheck()) {

				textView.setBackgroundResource(R.drawable.dialog_button_s);
				
				// getResources throws IllegalStateException when the fragment is not attached, so
				// a detached fragment falls back to opaque white text.
				if (isAdded()) {
					textView.setTextColor(getResources().getColor(R.color.default_btn_text_color));
				}else {
					textView.setTextColor(0xFFFFFFFF);
				}
			} else {
				// Unchecked cells get only the normal background; their text colour stays as
				// inflated from the layout.
				textView.setBackgroundResource(R.drawable.dialog_button_n);
			}
			return v;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void dismiss() {
		try {
			// Allowing state loss lets the dialog close after the host has saved its state; plain
			// dismiss runs only if this call throws.
			super.dismissAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
			super.dismiss();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			super.show(manager, tag);
		} catch (IllegalStateException ise) {
			ise.printStackTrace();
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(this, tag);
			ft.commitAllowingStateLoss();
		}
	}

	public void setListener(CharacterSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * 
	 * 选择完成的回调 <BR>
	 */
	public interface CharacterSelectListener {
		public void onComplete(ArrayList<IdNamePair> characters);
	}
}
