/*
 * Shows a frameless dialog whose text comes from an HTML string passed to the constructor. It has
 * an OK button that dismisses and then notifies an OkListener, and a close image that only
 * dismisses. The string is written to the saved state in onSaveInstanceState and read back in
 * onCreate, so a recreated dialog still shows it. show skips an instance that is already attached,
 * and when the normal show throws IllegalStateException it adds the dialog through its own
 * transaction. After the view is destroyed, a reflective write clears the child fragment manager
 * field that Fragment keeps privately.
 */
package com.app.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.yy.util.strings.StringUtil;

import java.lang.reflect.Field;

public class PrivilegeZoneDialog extends DialogFragment {
    private String content;
	private TextView contentView;
	private Button okButton;
	private OkListener okListener;
	 private View rootView;
    /**
     * Each instance calls its own listener; a dialog that the system recreated has none, and
     * onSaveInstanceState keeps its content.
     */
    public PrivilegeZoneDialog(String content , OkListener okListener ) {
		this.okListener=okListener;
		this.content=content;
	}

    public PrivilegeZoneDialog() {
    }
  
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the fragment is being recreated, and the text is read back under
        // the same "content" key that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            content = savedInstanceState.getString("content");
        }

        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AgePickerTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.privilege_zone_dialog, container, false);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("content", content);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    	contentView= (TextView) view.findViewById(R.id.tv_privilege_content);
    	// Null or empty text hides the view with GONE, so it takes no space; otherwise the string
    	// is parsed as HTML, so its tags are rendered rather than shown as text.
    	if(!StringUtil.isEmpty(content)){
    		contentView.setText(Html.fromHtml(content));
    		contentView.setVisibility(View.VISIBLE);
    	}else{
    		contentView.setVisibility(View.GONE);
    	}
    	 okButton = (Button) view.findViewById(R.id.btn_privilege_ok);
         
         okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs; when no listener was given, OK
				// only closes it.
				dismiss();
				if (okListener != null) {
					okListener.onClickOk();
				}
			}
		});
         
         ImageView closebutton = (ImageView) view.findViewById(R.id.btn_privilege_close);
         closebutton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
    	
    }

   

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Skips the show entirely when this instance is already attached to a manager.
            if (!isAdded()) {
                super.show(manager, tag);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // After IllegalStateException, the fragment is added through a fresh transaction with
            // the same tag, again only while it is not attached.
            if (!isAdded()) {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.commit();
            }
        }
    }


    public interface OkListener {
		void onClickOk();
	}

    @Override
	public void onDestroyView() {
        super.onDestroyView();
        try {
            // Clears the private mChildFragmentManager field of the support Fragment by
            // reflection; if the field is absent or not writable, the exception is only printed
            // and destruction goes on.
            final Field childField = Fragment.class.getDeclaredField("mChildFragmentManager");
            childField.setAccessible(true);
            childField.set(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
