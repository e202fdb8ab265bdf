/*
 * Hosts the received question-and-answer message list and listens for the clean-Q&A-messages
 * dialog. The list fragment is kept in a field so that asynchronous MessageFilter callbacks can
 * refresh or clear it. onComplete deletes the Q&A messages in the local MessageFilter store, then
 * empties the fragment's list. batchSetRead marks unread Q&A message ids as read, both locally and
 * through a server request.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.analytics.agent.Analytics;
import com.app.R;
import com.app.db.MessageFilter;
import com.app.model.request.BatchSetReadRequest;
import com.app.model.response.BatchSetReadResponse;
import com.app.stats.RequestManager;
import com.app.ui.YYBaseActivity;
import com.app.ui.fragment.ReceiveQAListFragment;
import com.app.widget.dialog.CleanQaMessageDialog.CleanQaMessageListener;
import com.yy.ui.fragment.ActionBarFragment;

import java.util.List;

public class ReceiveQAListActivity extends YYBaseActivity implements CleanQaMessageListener {
    /**
     * Shared by the storage callbacks below, which check it for null before use.
     */
    private ReceiveQAListFragment fragment;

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
                finish();
            }
        });
        actionBarFragment.setTitle(R.string.str_receive_qa_title);

        /**
         * 罗列收到的问答消息的列表fragment
         */
        fragment = (ReceiveQAListFragment) getSupportFragmentManager().findFragmentById(R.id.say_hello_list_fragment);
        // An existing fragment in the container is reused, so a restored activity keeps one list;
        // a new fragment is added only when none is found.
        if (fragment == null) {
            fragment = new ReceiveQAListFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.say_hello_list_fragment, fragment);
            ft.commit();
        }
    }

    //批量设置已读
    private void batchSetRead() {
        final MessageFilter db = MessageFilter.getInstance();
        // The unread ids arrive asynchronously. With none, the screen simply finishes. Otherwise
        // the local read flag is saved, and the fragment is refreshed once the save completes.
        db.getUnreadQaMsgIds(new MessageFilter.MsgBoxCallback<List<String>>() {
            @Override
            public void callBack(List<String> msgIds) {
                if (msgIds != null && msgIds.size() > 0) {
                    showLoadingDialog("正在过滤...");
                    db.setQaMsgRead(new MessageFilter.SaveCallback() {
                        @Override
                        public void onSaveOk() {
                            if (fragment != null) {
                                fragment.onRefresh();
                            }
                        }
                    });
                    // The server request goes out alongside the local save with a null listener,
                    // so its result is not observed here.
                    BatchSetReadRequest batchSetReadRequest = new BatchSetReadRequest(msgIds);
                    RequestManager.getInstance().request(batchSetReadRequest, BatchSetReadResponse.class, null);
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onComplete() {
        showLoadingDialog("正在清空...");
        MessageFilter.getInstance().deleteQaMessages(new MessageFilter.SaveCallback() {
            @Override
            public void onSaveOk() {
                if (fragment != null) {
                    fragment.clearData();
                }
                dismissLoadingDialog();
            }
        });
    }
}
