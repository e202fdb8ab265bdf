/*
 * Shows a screen of nearby users and fills it only when a matching event arrives. onCreate
 * registers the activity with the app's EventBus and onDestroy unregisters it. While it is
 * registered, each NearbyUsersEvent aimed at this class swaps a new MapUserFragment into the
 * content area.
 */
package com.app.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.analytics.agent.Analytics;
import com.app.R;
import com.app.drawables.EventBus;
import com.app.event.NearbyUsersEvent;
import com.app.ui.YYBaseActivity;
import com.app.ui.fragment.MapUserFragment;
import com.yy.ui.fragment.ActionBarFragment;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class MapUsersActivity extends YYBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_users_layout);
        // Registration lets onEventMainThread receive NearbyUsersEvent; it must stay paired with
        // the unregister in onDestroy.
        EventBus.getInstance().register(this);

        String lbsFlag = getIntent().getStringExtra("lbsFlag");

        // The toast appears only when the "lbsFlag" extra is exactly "3"; a missing extra gives
        // null, which never equals "3".
        if ("3".equals(lbsFlag)) {
            // Half the display height is used as the y offset from the top, so the toast sits near
            // the vertical middle.
            int index = getWindowManager().getDefaultDisplay().getHeight() / 2;
            Toast toast = Toast.makeText(this, "\u4e3a\u60a8\u641c\u7d22\u4e86\u5728\u9644\u8fd1\u51fa\u73b0\u8fc7\u7684\u5973\u7528\u6237", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, index);
            toast.show();
        }

        initTitle();
    }

    private void initTitle() {
        ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.action_bar_fragment);
        actionBarFragment.setTitle("附近");
        actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.OnActionBarClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent(mContext, "map_back");
                finish();
            }
        });

    }

    public void onEventMainThread(NearbyUsersEvent event) {
        ArrayList<String> users = event.getUsers();
        // Events are handled only when their target equals this class's simple name,
        // "MapUsersActivity"; all others are ignored.
        if (getClass().getSimpleName().equals(event.getTarget())) {
            // replace drops any fragment shown before. commitAllowingStateLoss lets the commit run
            // after state is saved, at the cost of losing it on restore.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_content, MapUserFragment.newInstance(users, event.getTitle()),
                            MapUserFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }
}
