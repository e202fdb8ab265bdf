/*
 * Hosts the new-thing reminder list: it wires the action bar's back button and title, then places
 * a ReceiveNewThingListFragment in the list container.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.analytics.agent.Analytics;
import com.app.R;
import com.app.ui.YYBaseActivity;
import com.app.ui.fragment.ReceiveNewThingListFragment;
import com.yy.ui.fragment.ActionBarFragment;

/**
 * 接受新事物提醒列表
 */
public class ReceiveNewThingListActivity extends YYBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activcity_receive_say_hello_list_layout);

        final ActionBarFragment actionBarFragment = (ActionBarFragment)
                getSupportFragmentManager().findFragmentById(R.id.transcribevoice_action_bar_fragment);
        actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.OnActionBarClickListener() {
            @Override
            public void onClick(View view) {
                // The back button logs a btnBack analytics event before closing the screen.
                Analytics.onEvent(mContext, "btnBack");
                finish();
            }
        });
        actionBarFragment.setTitle(R.string.str_receive_new_thing_title);

        /**
         * 罗列新单事物的fragment
         */
        if (savedInstanceState == null) {
            // The fragment is added only on first creation; after a recreation the fragment
            // manager restores the earlier one, and adding again would stack a second copy.
            ReceiveNewThingListFragment fragment = new ReceiveNewThingListFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.say_hello_list_fragment, fragment);
            ft.commit();
        }
    }


}
