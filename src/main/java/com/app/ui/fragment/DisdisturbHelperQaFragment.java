/*
 * Lets the user pick a question from a template list and one of that question's answers, then
 * submits the pair and stores it on the current user. init wires two text views that open item
 * dialogs. The question dialog sets currTypePosition, and the answer dialog reads it to choose
 * which template's answers to list. The OK button sends a SetQARequest with both texts. onSuccess
 * copies them into the user's QACfg and finishes the host activity. The template list is read from
 * the application object and is not requested here. The request callbacks show and dismiss the
 * host activity's loading dialog.
 */
package com.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.drawables.PlaceholderHelper;
import com.app.drawables.ToastUtil;
import com.app.model.QACfg;
import com.app.model.QaTemplate;
import com.app.model.request.SetQARequest;
import com.app.model.response.GetQaTemplateResponse;
import com.app.model.response.SetQAResponse;
import com.app.stats.RequestManager;
import com.app.ui.YYBaseActivity;
import com.app.widget.dialog.CommonDiaLog;
import com.yy.util.net.ResponseListener;
import com.yy.util.strings.StringUtil;

import java.util.ArrayList;

/**
 * 免打扰助手-问答设置
 */

public class DisdisturbHelperQaFragment extends Fragment implements ResponseListener {
    private View rootView;
    private YYBaseActivity activity;
    private int unreadNum;
    private TextView qATypeSelectTextView;
    /**
     * 选择问题内容
     */
    private TextView qAContentSelectTextView;
    private Button mOk;
    private GetQaTemplateResponse getQaTemplateResponse; //保存问题类型列表数据
    private String []questionArr;  //问题类型列表内容
    private String []answerArr;   //问题答案列表内容

    /**
     * Stays 0 when no saved question matches a template, so the answer dialog then lists the first
     * template's answers.
     */
    private int currTypePosition; //记录选择的问题类型下标

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a YYBaseActivity, or this cast throws. The request callbacks use it for
        // the loading dialog.
        this.activity = (YYBaseActivity) this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_disdisturb_helper, container, false);
        // init looks up views inside rootView, so it must run after the inflate above. It runs
        // again each time the view is recreated.
        init();

        return rootView;
    }

    private void init() {
        PlaceholderHelper mPlaceholderHelper = new PlaceholderHelper();
        mPlaceholderHelper.attach((ViewGroup) rootView.findViewById(R.id.container), 1);
        // May be null. Both click handlers test it and its list before building a dialog.
        getQaTemplateResponse = YYApplication.getInstance().getQaTemplateResponse();
        TextView advertise_iv = (TextView) rootView.findViewById(R.id.advertise_iv);
        advertise_iv.setText(R.string.disturb_QA_content_hint5);
        advertise_iv.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        TextView setting_userinfo_hint = (TextView) rootView.findViewById(R.id.setting_userinfo_hint);
        // Html.fromHtml lets markup inside the string resource render as styled text.
        setting_userinfo_hint.setText(Html.fromHtml(getString(R.string.disturb_QA_content_hint3)));
        setting_userinfo_hint.setBackgroundResource(R.drawable.userinfo_bottom_bg);
        qATypeSelectTextView = (TextView) rootView.findViewById(R.id.QA_type_select_tv);
        // A saved config, when present, pre-fills both selector texts, and those texts decide
        // whether OK starts enabled.
        QACfg qaCfg = YYApplication.getInstance().getCurrentUser().getQaCfg();
        if (qaCfg != null) {
            /**
             * 表中有配置数据，设置文本框，并匹配问题类型下标
             */
            String currType = qaCfg.getQuestion();
            if (!StringUtil.isEmpty(currType)) {
                qATypeSelectTextView.setText(currType);
                if (getQaTemplateResponse != null) {
                    ArrayList<QaTemplate> listTemplate = getQaTemplateResponse.getListTemplate();
                    if (listTemplate != null) {
                        // Walks the templates to find the saved question's index. For example, if
                        // the saved text equals the third template's question, currTypePosition
                        // becomes 2. Without a match it keeps its current value.
                        int position = 0;
                        for (QaTemplate template:listTemplate){
                            if (currType.equals(template.getQuestion())) {
                                currTypePosition = position;
                                break;
                            }
                            position++;
                        }
                    }
                }
            }

        }
        qATypeSelectTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No templates means no question dialog; only a toast is shown.
                if (getQaTemplateResponse == null || getQaTemplateResponse.getListTemplate()==null
                        ||getQaTemplateResponse.getListTemplate().size()==0) {
                    ToastUtil.showToast("没有找到问题类型数据");
                } else {
                        int size = getQaTemplateResponse.getListTemplate().size();
                        // questionArr is rebuilt only when it is null or the list has grown. For
                        // example, a list of 5 against a cached length of 3 rebuilds it, and an
                        // equal size reuses it.
                        if (questionArr == null || size > questionArr.length) {
                            questionArr = new String[size];
                            for (int i = 0; i < size; i++) {
                                QaTemplate bean = getQaTemplateResponse.getListTemplate().get(i);
                                String content = bean.getQuestion();
                                questionArr[i] = content;
                            }
                        }
                        CommonDiaLog.OnItemClickListener listener =new CommonDiaLog.OnItemClickListener() {
                            @Override
                            public void onItemClickListener(int currentItem, String item) {
                                // Set even when the same question is picked again, so it always
                                // follows the last choice.
                                currTypePosition = currentItem;
                                // A new question makes the old answer meaningless. The answer text
                                // is reset to the please-select string, which the OK handler
                                // refuses to submit. The button background changes but its enabled
                                // state is left as it was.
                                if (!item.equals(qATypeSelectTextView.getText().toString())) {
                                    qATypeSelectTextView.setText(item);
                                    //清除下方的内容设置要求
                                    qAContentSelectTextView.setText(getResources().getString(R.string.setting_lover_woman_modify_please_select));
                                    mOk.setBackgroundResource(R.drawable.hi_space_button_press);
                                }
                            }
                        };
                        // Shown in the child fragment manager under the tag "dialog". The picked
                        // index and text come back through the listener above.
                        CommonDiaLog.newArrayItemDialog(13, questionArr,listener).show(getChildFragmentManager(), "dialog");

                }
            }
        });

        /**
         * 问题内容
         */
        qAContentSelectTextView = (TextView) rootView.findViewById(R.id.QA_content_select_tv);
        if (qaCfg != null) {
            String answer = qaCfg.getAnswer();
            if (!StringUtil.isEmpty(answer)) {
                qAContentSelectTextView.setText(answer);
            }
        }
        qAContentSelectTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getQaTemplateResponse == null || getQaTemplateResponse.getListTemplate()==null
                        ||getQaTemplateResponse.getListTemplate().size()==0) {
                    ToastUtil.showToast("没有找到问题内容数据");
                }else {
                    if (qATypeSelectTextView != null) {
                        String currString = qATypeSelectTextView.getText().toString();
                        // An answer is only offered once a question is chosen. This placeholder
                        // check uses a different string resource from the one used to reset the
                        // answer text.
                        if (StringUtil.isEmpty(currString) || currString.equals(getResources().getString(R.string.rednquestions_q5_answer_select))) {
                            ToastUtil.showToast("请先选择问题类型");
                            return;
                        }
                        if (getQaTemplateResponse != null) {
                            ArrayList<QaTemplate> listTemplate = getQaTemplateResponse.getListTemplate();
                            // answerArr is built from this template's answers. Without any it
                            // stays null, and the list opens empty.
                            answerArr = null;
                            // The size check keeps get() within bounds if currTypePosition points
                            // past a shorter list.
                            if (listTemplate != null && listTemplate.size() > currTypePosition) {
                                QaTemplate beanA = listTemplate.get(currTypePosition);
                                if (beanA != null) {
                                    ArrayList<String> answerList = beanA.getListAnswer();
                                    if (answerList != null && answerList.size() > 0) {
                                        answerArr = new String[answerList.size()];
                                        for (int i = 0; i < answerList.size(); i++) {
                                            String answerStr = answerList.get(i);
                                            answerArr[i] = answerStr;
                                        }
                                    }
                                }
                            }
                            CommonDiaLog.OnItemClickListener listener =new CommonDiaLog.OnItemClickListener() {
                                @Override
                                public void onItemClickListener(int currentItem, String item) {
                                    // Picking any answer enables OK and restores its active
                                    // background.
                                    qAContentSelectTextView.setText(item);
                                    mOk.setEnabled(true);
                                    mOk.setBackgroundResource(R.drawable.login_shape);
                                }
                            };
                            CommonDiaLog.newArrayItemDialog(14, answerArr,listener).show(getChildFragmentManager(), "dialog");
                        }
                    }
                }
            }
        });
        // The click handlers above use mOk, but they only run after a click, by which time this
        // assignment has happened.
        mOk = (Button) rootView.findViewById(R.id.ok);

        String contentString = qAContentSelectTextView.getText().toString();
        String qATypeString = qATypeSelectTextView.getText().toString();
        // OK starts disabled when either text is empty or still shows the placeholder string.
        // Otherwise, with both values pre-filled from a saved config, it starts enabled.
        if (StringUtil.isEmpty(contentString) || contentString.equals(getResources().getString(R.string.rednquestions_q5_answer_select)) ||
                StringUtil.isEmpty(qATypeString) || qATypeString.equals(getResources().getString(R.string.rednquestions_q5_answer_select))) {
              mOk.setEnabled(false);
              mOk.setBackgroundResource(R.drawable.hi_space_button_press);
        }else {
            mOk.setBackgroundResource(R.drawable.login_shape);
            mOk.setEnabled(true);
        }
        mOk.setText("确定");
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String qATypeString = qATypeSelectTextView.getText().toString();
                String contentString = qAContentSelectTextView.getText().toString();
                // Sends only when the answer is not the reset placeholder. The response comes back
                // to this fragment's ResponseListener methods.
                if (!getResources().getString(R.string.setting_lover_woman_modify_please_select).equals(contentString)) {
                    SetQARequest request = new SetQARequest(qATypeString,contentString);
                    RequestManager.getInstance().request(request,SetQAResponse.class,DisdisturbHelperQaFragment.this);
                }

            }
        });
    }



    @Override
    public void onResponeStart(String url) {
        // The URL path tells which request started, so the loading text can match it.
        if ("/setting/getQaTemplate".equals(url)) {
            activity.showLoadingDialog("正在加载中...");
        }else if ("/setting/setQA".equals(url)) {
            activity.showLoadingDialog("正在提交中...");
        }
    }

    @Override
    public void onLoading(String url, long count, long current) {

    }

    @Override
    public void onSuccess(String url, Object object) {
        // The dialog is dismissed for every successful request; only setQA goes on to save.
        activity.dismissLoadingDialog();
        if ("/setting/setQA".equals(url)) {
            //保存问题内容和答案
            String contentString = qAContentSelectTextView.getText().toString();
            String qATypeString = qATypeSelectTextView.getText().toString();
            QACfg qaCfg = YYApplication.getInstance().getCurrentUser().getQaCfg();
            // A user with no QACfg yet gets a new one holding what was saved.
            if (qaCfg == null) {
                qaCfg = new QACfg();
            }
            qaCfg.setAnswer(contentString);
            qaCfg.setQuestion(qATypeString);
            // Writes the config back onto the current user, which covers a newly created QACfg.
            YYApplication.getInstance().getCurrentUser().setQaCfg(qaCfg);
            //提交成功关闭当前页面
            getActivity().finish();
        }
    }

    @Override
    public void onFailure(String url, Throwable error, int code, String msg) {
        activity.dismissLoadingDialog();
        // Shows the server-supplied message; the page stays open so the user can retry.
        ToastUtil.showToast(msg);
    }
}
