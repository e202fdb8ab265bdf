/*
 * Shows the question-and-answer match between the current user and the user passed in the intent.
 * onCreate and onRestart both fetch the list through RequestManager, with this activity as the
 * ResponseListener. A successful response goes through setBindView, which colours the title, fills
 * or refreshes the list, and shows a button only while unanswered questions remain. The button
 * opens AnswerTaQuestionActivity, and returning from it triggers onRestart, which fetches again.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.R;
import com.app.model.User;
import com.app.model.request.GetMatchQaListRequest;
import com.app.model.response.GetMatchQaListResponse;
import com.app.stats.RequestManager;
import com.app.ui.YYBaseActivity;
import com.app.ui.adapter.TaMatchQaAdapter;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.net.ResponseListener;

public class MatchQauestionActivity extends YYBaseActivity implements ResponseListener {
    private TextView empty;
    private TextView title;
    private ListView qaListview;
    private TextView sure;
    private TaMatchQaAdapter mTaMatchQaAdapter;
    /**
     * Read from the "user" intent extra; when it is null no request is ever sent and the screen
     * stays unfilled.
     */
    public User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.match_qa_layout);
        this.user = (User) getIntent().getSerializableExtra("user");
        ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.qa_action_bar_fragment);
        actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.OnActionBarClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        actionBarFragment.setRightText(R.string.str_qa_ask);


        init();
        if (this.user != null) {
            // The response comes back through onResponeStart, onSuccess or onFailure below.
            RequestManager.getInstance().request(new GetMatchQaListRequest(this.user.getId()), GetMatchQaListResponse.class, this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (this.user != null) {
            RequestManager.getInstance().request(new GetMatchQaListRequest(this.user.getId()), GetMatchQaListResponse.class, this);
        }
    }

    private void init() {
        this.title = (TextView) findViewById(R.id.ta_matche_qa_title);
        this.qaListview = (ListView) findViewById(R.id.qa_listview);
        this.sure = (TextView) findViewById(R.id.sure);
        this.empty = (TextView) findViewById(R.id.empty);
    }

    @Override
    public void onResponeStart(String url) {
        // The loading dialog is tied to this one URL; onSuccess and onFailure both dismiss it.
        if ("/ugcQa/getMatchQaList".equals(url)) {
            showLoadingDialog("正在加载...");
        }
    }

    @Override
    public void onLoading(String url, long count, long current) {
    }

    @Override
    public void onSuccess(String url, Object responseObj) {
        // Responses for other URLs or of another type are ignored, but the dialog is still
        // dismissed afterwards.
        if ("/ugcQa/getMatchQaList".equals(url) && responseObj != null && (responseObj instanceof GetMatchQaListResponse)) {
            setBindView((GetMatchQaListResponse) responseObj);
        }
        dismissLoadingDialog();
    }

    @Override
    public void onFailure(String url, Throwable error, int errorNo, String errorMsg) {
        // On failure the empty text is shown, while any list bound earlier stays in the ListView.
        dismissLoadingDialog();
        this.empty.setVisibility(View.VISIBLE);
        this.empty.setText(getString(R.string.str_ta_qa_empty));
    }

    private void setBindView(GetMatchQaListResponse response) {
        // An isAllAnswer value of 1 hides the answer button; any other value shows it.
        if (response.getIsAllAnswer() == 1) {
            this.sure.setVisibility(View.GONE);
        } else {
            this.sure.setVisibility(View.VISIBLE);
        }
        if (response.getListMatchQa() == null || response.getListMatchQa().size() <= 0) {
            this.empty.setVisibility(View.VISIBLE);
            this.empty.setText(getString(R.string.str_ta_qa_empty));
        } else {
            this.empty.setVisibility(View.GONE);
            // The title is formatted with the item count and the match level plus "%". For
            // example, 3 items at level 80 give "3" and "80%".
            String matchQaNum = String.valueOf(response.getListMatchQa().size());
            String matchLevel = response.getMatchLevel() + "%";
            SpannableStringBuilder ssBuilder = new SpannableStringBuilder(String.format(getString(R.string.str_ta_qa_title), matchQaNum, matchLevel));
            // Only the first occurrence is colored.
            if (ssBuilder.toString().contains(matchQaNum)) {
                int start = ssBuilder.toString().indexOf(matchQaNum);
                // Both highlights use the same colour resource and cover exactly the length of the
                // substring found.
                ssBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f25e3d)), start, start + matchQaNum.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            if (ssBuilder.toString().contains(matchLevel)) {
                int start = ssBuilder.toString().indexOf(matchLevel);
                ssBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f25e3d)), start, start + matchLevel.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            this.title.setText(ssBuilder);
            // The adapter is built once, on the first non-empty response; later responses only
            // swap its data and notify the list.
            if (this.mTaMatchQaAdapter == null) {
                this.mTaMatchQaAdapter = new TaMatchQaAdapter(this, response.getListMatchQa(), this.user);
                this.qaListview.setAdapter(this.mTaMatchQaAdapter);
            } else {
                this.mTaMatchQaAdapter.setData(response.getListMatchQa());
                this.mTaMatchQaAdapter.notifyDataSetChanged();
            }
        }
        // The listener is set on every bind, even when the button is hidden, and each call
        // replaces the previous one; it forwards the same user to the answer screen.
        this.sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MatchQauestionActivity.this, AnswerTaQuestionActivity.class);
                intent.putExtra("user", MatchQauestionActivity.this.user);
                MatchQauestionActivity.this.startActivity(intent);
            }
        });
    }
}
