/*
 * Shows a frameless introduction layout that closes when its OK button is tapped or when a touch
 * lands outside the root's first child. dismiss prefers the variant that tolerates saved state.
 * Both show methods catch IllegalStateException instead of letting it reach the caller.
 */
package com.app.widget.dialog;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.app.R;

public class ReceiveLetterIntroduceDialog extends DialogFragment {

    /**
     * No arguments are needed, so the factory only creates the instance.
     */
    public static ReceiveLetterIntroduceDialog newInstance() {
        ReceiveLetterIntroduceDialog dialog = new ReceiveLetterIntroduceDialog();
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AgePickerTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.receiving_letter_introduce, null);
        if (rootView != null) {
            initViews(rootView);
        }
        return rootView;
    }

    private void initViews(View rootView) {
        rootView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setupOutsideTouch(rootView);
    }

    private void setupOutsideTouch(View rootView) {
        rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (view instanceof ViewGroup) {
                    // The first child is the card, and its bounds and the event's coordinates are
                    // both relative to the root. A touch at x 10, left of a card that starts at x
                    // 40, closes the dialog. Returning false does not consume the event.
                    View child = ((ViewGroup) view).getChildAt(0);
                    if (child != null) {

                        float y = event.getY();
                        float x = event.getX();
                        Rect rect = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                        if (!rect.contains((int) x, (int) y)) {
                            dismiss();
                        }
                        rect.setEmpty();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void dismiss() {
        try {
            // Works even after the host saved its state; the plain dismiss is only a fallback when
            // this throws.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // Falls back to adding the fragment through a fresh transaction; a failing commit is
            // printed and swallowed.
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            try {
                ft.commit();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Returns -1 when super.show throws, and otherwise the back stack id it returned.
        int show = -1;
        try {
            show = super.show(transaction, tag);
            return show;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        return show;
    }

}
