/*
 * Shows a guidance dialog after registration, with a gender-dependent head image and two lines of
 * text. If the path in the host activity's "location_url" intent extra decodes to a bitmap, a
 * rounded copy replaces the head image and is kept in a field so onDestroy can recycle it. show is
 * overridden so that both showDialog and direct show calls skip an already-added dialog and fall
 * back to a state-loss commit when showing throws.
 */
package com.app.widget.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.drawables.ViewStyleHelper;
import com.yy.util.image.BitmapUtil;

/**
 * 注册完成后，问答的提示框
 */
public class RegisterQaGuidanceDialog extends DialogFragment {
    private Bitmap avatarBitmap;

    /**
     * A gender of 1 selects the girl head and texts; any other value selects the man ones.
     */
    public static RegisterQaGuidanceDialog newInstance(int gender) {
    	RegisterQaGuidanceDialog qaGuidanceDialog = new RegisterQaGuidanceDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("gender", gender);
        qaGuidanceDialog.setArguments(bundle);
        return qaGuidanceDialog;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, R.style.AgePickerTheme);
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with the application context, so the views take the application's theme rather
        // than the activity's.
        View view = View.inflate(YYApplication.getInstance(), R.layout.register_qa_guidance_layout, null);
        ImageView headView = (ImageView) view.findViewById(R.id.head);
        TextView messageView = (TextView) view.findViewById(R.id.message_next);
        TextView messageNextView = (TextView) view.findViewById(R.id.message_next_1);
        // Styling is applied to the whole tree before the texts and images below are set.
        ViewStyleHelper.instance.applyTo((ViewGroup)view);

        // getArguments is non-null only when the dialog came from newInstance.
        if (getArguments().getInt("gender") == 1) {
            headView.setImageResource(R.drawable.space_girl_head);
            messageView.setText(getActivity().getString(R.string.str_register_ok_desc_g_2));
            messageNextView.setText(getActivity().getString(R.string.str_register_ok_desc_g_3));
        } else {
            headView.setImageResource(R.drawable.space_man_head);
            messageView.setText(getActivity().getString(R.string.str_register_ok_desc_2));
            messageNextView.setText(getActivity().getString(R.string.str_register_ok_desc_3));
        }
        // The avatar path comes from the host activity's intent, not the fragment arguments; if
        // decoding returns null, the gender head image stays.
        avatarBitmap = BitmapUtil.decodeBitmap(getActivity().getIntent().getStringExtra("location_url"), headView.getWidth(), headView.getHeight());
        if (avatarBitmap != null) {
            // The rounded bitmap replaces the decoded one in the field, so the rounded one is what
            // onDestroy recycles.
            avatarBitmap = BitmapUtil.toRoundBitmap(avatarBitmap);
            headView.setImageBitmap(avatarBitmap);
        }
        
        ((Button) view.findViewById(R.id.btn_i_know)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { dismiss(); }
        });
        return view;
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, "dialog");
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
        	if (!isAdded()){
        		super.show(fragmentManager, tag);
        	}
        } catch (IllegalStateException e) {
        	e.printStackTrace();
        	// 显示失败时改用事务添加
        	FragmentTransaction ft = fragmentManager.beginTransaction();
        	ft.add(this, tag);
        	ft.commitAllowingStateLoss();
        }
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
        // Recycling frees the avatar's pixel memory once the dialog is gone; the field is cleared
        // so the bitmap is not recycled twice.
        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
	}
}
