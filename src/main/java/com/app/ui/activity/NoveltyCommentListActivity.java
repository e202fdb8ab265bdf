/*
 * Lists the user's new comments. onCreate sets up a vertical RecyclerView, shows a loading dialog
 * and asks MessageFilter for the comments; the callback builds NoveltyCommentListAdapter and
 * dismisses the dialog. Tapping an item opens UserTweetDetailsActivity for that comment's tweet.
 * The activity stays registered on EventBus from onCreate to onDestroy, so a DeleteItemEvent can
 * remove rows. On destroy it posts UpdateNewCommentCount(0, 2) and marks the new comments read
 * through MessageFilter.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.R;
import com.app.drawables.EventBus;
import com.app.event.DeleteItemEvent;
import com.app.db.MessageFilter;
import com.app.model.NewComment;
import com.app.model.UpdateNewCommentCount;
import com.app.ui.YYBaseActivity;
import com.app.ui.adapter.NoveltyCommentListAdapter;
import com.app.ui.adapter.viewholder.listener.ItemListener;
import com.analytics.agent.Analytics;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.strings.StringUtil;

import java.util.List;

public class NoveltyCommentListActivity extends YYBaseActivity{

    private RecyclerView recyclerView;
    private NoveltyCommentListAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nearby_novelty_comment_list_layout);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events only
        // between the two.
        EventBus.getDefault().register(this);
        if(recyclerView == null){
            recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        }
        //设置固定大小,优化效率
        recyclerView.setHasFixedSize(true);
        //创建线性布局管理器
        if(recyclerView.getLayoutManager() == null){
            // The layout manager is created only when the RecyclerView has none.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext.getApplicationContext());
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            //设置布局管理器
            recyclerView.setLayoutManager(mLayoutManager);
        }
        showLoadingDialog("\u6b63\u5728\u52a0\u8f7d\u4e2d...");
        // The adapter is created only on the first callback that brings a non-null list; later
        // callbacks leave it unchanged. The dialog is dismissed in every case, including a null
        // list.
        MessageFilter.getInstance().loadNewComments(new MessageFilter.MsgBoxCallback<List<NewComment>>() {
            @Override
            public void callBack(List<NewComment> list) {
                if(list != null && list.size() >= 0){
                    if(mAdapter == null){
                        mAdapter = new NoveltyCommentListAdapter(list,getApplicationContext());
                        recyclerView.setAdapter(mAdapter);
                        mAdapter.setOnItemListener(new ItemListener() {
                            @Override
                            public void onItemClick(View itemView, int position) {
                                // The "pushMsgId" extra carries the tweet id; "tweetUserId" is
                                // added only when the comment has a user base.
                                NewComment mNewComment = mAdapter.getItem(position);
                                Intent intent = new Intent(NoveltyCommentListActivity.this,UserTweetDetailsActivity.class);
                                intent.putExtra("pushMsgId", mNewComment.getTweetId());
                                if (mNewComment.getUserBase() != null) {
                                    intent.putExtra("tweetUserId", mNewComment.getTweetUserId());
                                }
                                startActivity(intent);
                            }
                        });
                    }
                }
                dismissLoadingDialog();
            }
        });
        initActionBar();
    }

    private void initActionBar(){
        ActionBarFragment fragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
        //初始化返回按钮
        fragment.setLeftButton(R.drawable.btn_back_selector,
                new ActionBarFragment.OnActionBarClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onEvent(mContext, "btnBack");
                        NoveltyCommentListActivity.this.onBackPressed();
                    }
                });
        //初始化右边按钮
        fragment.setRightVisibility(View.GONE);
        //初始化标题
        fragment.setTitle(R.string.nearby_release_theme_conmment_list_title);
        fragment.setTitleStyle(R.style.nearby_release_theme_title_bar_style);
    }

    /**
     * Runs on the main thread, so the adapter data and the list refresh change together.
     */
    public void onEventMainThread(DeleteItemEvent event) {
        // Events with an empty id are ignored. deleteUpdate returns the index of the removed row,
        // or -1 when nothing matches, and only a match refreshes the list.
        if (mAdapter != null && event != null && !StringUtil.isEmpty(event.getId())) {
            int deleteIndex = mAdapter.deleteUpdate(event.getId());
            if (deleteIndex > -1) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The count update is posted while the activity is still registered, and the comments are
        // marked read only after the base teardown.
        EventBus.getDefault().post(new UpdateNewCommentCount(0, 2));
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        MessageFilter.getInstance().markNewCommentsRead();
    }
}
