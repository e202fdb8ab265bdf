/*
 * Hosts the list of people who said hello, and marks their unread greetings as read before the
 * screen closes. The action bar's back button calls onBackPressed, so it shares that path with the
 * system back key. Read ids are saved locally and sent to the server, and an unread-refresh event
 * is posted before finishing.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.analytics.agent.Analytics;
import com.app.R;
import com.app.db.MessageFilter;
import com.app.drawables.EventBus;
import com.app.event.RefreshUnreadEvent;
import com.app.model.request.BatchSetReadRequest;
import com.app.model.response.BatchSetReadResponse;
import com.app.stats.RequestManager;
import com.app.ui.YYBaseActivity;
import com.app.ui.fragment.ReceiveSayHelloListFragment;
import com.yy.ui.fragment.ActionBarFragment;

import java.util.List;

public class ReceiveSayHelloListActivity extends YYBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activcity_receive_say_hello_list_layout);

        final ActionBarFragment actionBarFragment = (ActionBarFragment)
                getSupportFragmentManager().findFragmentById(R.id.transcribevoice_action_bar_fragment);
        actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.OnActionBarClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onEvent(mContext, "btnBack");
                // Goes through onBackPressed rather than finish, so the greetings are marked read
                // here too.
                onBackPressed();
            }
        });
        actionBarFragment.setTitle(R.string.str_receive_say_hello_tips2);

        /**
         * 罗列一些给我打招呼的人的列表fragment
         */
        if (savedInstanceState == null) {
            // The fragment is added only on first creation; on recreation the fragment manager
            // restores the existing one.
            ReceiveSayHelloListFragment fragment = new ReceiveSayHelloListFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.say_hello_list_fragment, fragment);
            ft.commit();
        }
    }

    /**
     * super is not called, so the screen closes only through finish: immediately when nothing is
     * unread, otherwise after the local save succeeds.
     */
    @Override
    public void onBackPressed() {
        //设置打招呼的已读
        final MessageFilter db = MessageFilter.getInstance();
        db.getUnreadSayHelloMsgIds(new MessageFilter.MsgBoxCallback<List<String>>() {
            @Override
            public void callBack(List<String> msgIds) {
                if (msgIds != null && msgIds.size() > 0) {
                    db.setSayHelloMsgRead(new MessageFilter.SaveCallback() {
                        @Override
                        public void onSaveOk() {
                            // Posting RefreshUnreadEvent lets other screens update their unread
                            // badges before this one closes.
                            EventBus.getDefault().post(new RefreshUnreadEvent(true));
                            finish();
                        }
                    });
                    // The server request runs alongside the local save with a null listener and is
                    // not waited for.
                    BatchSetReadRequest batchSetReadRequest = new BatchSetReadRequest(msgIds);
                    RequestManager.getInstance().request(batchSetReadRequest, BatchSetReadResponse.class, null);
                } else {
                    finish();
                }
            }
        });
    }
}
