/*
 * Shows one question with two answers, the other user's first and the current user's second, and
 * lets the current user ask to unlock the other user's identity. When the host is QAAskActivity,
 * onActivityCreated takes the tweet from it and init then wires the views and fills the list
 * through setData and the inner adapter. A click on the send button goes to sendUnLockMsg, or to
 * an avatar upload when the user has no real avatar; the replies come back through onSuccess and
 * onFailure. A successful unlock sets the tweet's isLock to 0, sets isShowHead, redraws the list,
 * saves the tweet and posts an UpdateTweetEvent, and the adapter reads that shared state again on
 * every bind.
 */
package com.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.stats.RequestManager;
import com.app.db.DbManager;
import com.app.event.HideKeyboardEvent;
import com.app.event.UpdateTweetEvent;
import com.app.model.HaveAnswer;
import com.app.model.Image;
import com.app.model.QaAnswer;
import com.app.model.QaQuestion;
import com.app.model.Tweet;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.SendUnlockMsgRequest;
import com.app.model.request.UploadImgRequest;
import com.app.model.response.ContinueAnswerResponse;
import com.app.model.response.SendUnlockMsgResponse;
import com.app.model.response.UploadImgResponse;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.activity.QAAskActivity;
import com.app.drawables.EventBus;
import com.app.drawables.ToastUtil;
import com.yy.util.DebugLog;
import com.yy.util.file.FileUtils;
import com.yy.util.net.ResponseListener;
import com.yy.util.image.ImageUtil;
import com.yy.util.strings.StringUtil;
import com.yy.widget.InsertPictureDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 两个回答：别人回答和自己回答
 */
public class QaAskMatchingFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, ResponseListener {
    /**
     * Host activity, cast in onCreate; the loading dialog, the picture dialog and the web view all
     * go through it.
     */
    private YYBaseActivity mContext;
    /**
     * Current user as read in onCreate; its gender picks the pronouns and the unlock-letter
     * branch, and its image supplies the second row's avatar.
     */
    private User user;
    /**
     * Kept across onCreateView calls so the layout is inflated only once per fragment instance.
     */
    private View view;
    private ListView mListView;
    private QaMatcherAdapter mQaMatcherAdapter;
    private TextView qaChangeQuestion, qaSendQuestion;
    /**
     * Both answers from the tweet; stays null unless the host is QAAskActivity, and then setData
     * fills nothing.
     */
    private HaveAnswer haveAnswer;
    private TextView quesdtionTitle;
    /**
     * Always holds the other user's answer at index 0 and the current user's at index 1; the
     * adapter relies on this order.
     */
    private ArrayList<QaAnswer> listQaAnswer;
    /**
     * Placeholder avatar, shown for an empty URL and passed to the image loader as its default and
     * error image.
     */
    private Bitmap defaultBitmap;
    /**
     * Set only for a QAAskActivity host, yet init and the adapter read it without a check, so this
     * fragment expects that host.
     */
    private Tweet userTweet;
    private LinearLayout editLayout;
    private EditText editText;
    private TextView sendBtn;
    /**
     * Stays 0 until setData reads the tweet's question; the unlock request sends it only when the
     * two answers differ.
     */
    private int questionId = 0;
    /**
     * Becomes true after a successful unlock, and from then on every bind of the first row shakes
     * the lock overlay and hides it.
     */
    private boolean isShowHead = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws unless the host extends YYBaseActivity.
        mContext = (YYBaseActivity) getActivity();
        // Decoded once here, then reused by each setHeadImage call.
        defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.qa_question_no_head);
        user = YYApplication.getInstance().getCurrentUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_qa_dynamin, container, false);
        }
        // A View can have only one parent, so the kept view is detached from the old container
        // before it is returned; adding it to a new one while still attached throws
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDestroy; while registered, onEventMainThread receives
        // HideKeyboardEvent.
        EventBus.getInstance().register(this);
        // A touch on the empty area of the page hides the keyboard, through onTouch.
        view.setOnTouchListener(this);
        if (QAAskActivity.class.isInstance(getActivity())) {
            userTweet = ((QAAskActivity) getActivity()).getTweet();
            haveAnswer = userTweet.getHaveAnswer();
        }
        // Must run after userTweet and haveAnswer are set, because init reads the tweet directly.
        init();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ToastUtil.hideKeyboard(editText);
        }
        // Returning false leaves the touch unconsumed, so the list still scrolls and its rows
        // still take clicks.
        return false;
    }

    /**
     * Persists the tweet; a failure is only printed, so the UI behaves the same whether or not the
     * save worked.
     */
    private void saveTweet(Tweet t) {
        try {
            DbManager.getInstance().save(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        quesdtionTitle = (TextView) view.findViewById(R.id.quesdtion_title);
        mListView = (ListView) view.findViewById(R.id.qa_listview);
        mListView.setOnTouchListener(this);

        qaChangeQuestion = (TextView) view.findViewById(R.id.qa_change_question_id);
        qaSendQuestion = (TextView) view.findViewById(R.id.qa_send_question_id);
        if (user != null) {
            String sendStr = YYApplication.getInstance().getString(R.string.str_qa_ask_see_he);
            // Gender 1 gives 他 and any other value gives 她; the pronoun is put into the button's
            // format string.
            String pronoun = user.getGender() != 1 ? "她" : "他";
            qaSendQuestion.setText(String.format(sendStr, pronoun));
        }

        // 如果别人的头像是打招呼解锁，则设置不可点击状态
        UserBase userBase = userTweet.getUserBase();
        // isLock 0 means this tweet is already unlocked, so the button gets the same disabled look
        // that onSuccess gives it after an unlock.
        if (userBase != null && userBase.getIsLock() == 0) {
            qaSendQuestion.setBackgroundResource(R.drawable.qa_not_answer);
            qaSendQuestion.setEnabled(false);
        }

        editLayout = (LinearLayout) view.findViewById(R.id.edit_layout);
        editText = (EditText) view.findViewById(R.id.edit_text);
        sendBtn = (TextView) view.findViewById(R.id.send_btn);
        // Hidden until showEditLayout opens it for an unlock letter; a successful send hides it
        // again.
        editLayout.setVisibility(View.GONE);
        sendBtn.setOnClickListener(this);

        qaChangeQuestion.setOnClickListener(this);
        qaSendQuestion.setOnClickListener(this);
        // Runs last because it needs the list and the title views found above.
        setData();

    }

    private void setData() {
        // The null check on listQaAnswer makes this one-shot: a later init keeps the list and the
        // adapter already built.
        if (haveAnswer != null && listQaAnswer == null) {
            listQaAnswer = new ArrayList<QaAnswer>();
            listQaAnswer.add(haveAnswer.getTaAnswer());
            listQaAnswer.add(haveAnswer.getMyAnswer());

            if (mQaMatcherAdapter == null) {
                mQaMatcherAdapter = new QaMatcherAdapter(getActivity(), listQaAnswer);
                mListView.setAdapter(mQaMatcherAdapter);
            }

            QaQuestion qaQuestion = userTweet.getQaQuestion();
            if (qaQuestion != null) {
                questionId = qaQuestion.getId();
                String type = qaQuestion.getType();
                String text = qaQuestion.getText();
                quesdtionTitle.setText(text);

                // Life is the fallback, so a type that matches none of the five localized names
                // still gets an icon.
                int qaTypeTitle = R.drawable.life_title_bg;
                if (type.equals(mContext.getString(R.string.str_qa_ask_hobby))) {
                    qaTypeTitle = R.drawable.hobby_title_bg;
                } else if (type.equals(mContext.getString(R.string.str_qa_ask_cha))) {
                    qaTypeTitle = R.drawable.cha_title_bg;
                } else if (type.equals(mContext.getString(R.string.str_qa_ask_life))) {
                    qaTypeTitle = R.drawable.life_title_bg;
                } else if (type.equals(mContext.getString(R.string.str_qa_ask_love))) {
                    qaTypeTitle = R.drawable.love_title_bg;
                } else if (type.equals(mContext.getString(R.string.str_qa_ask_worth))) {
                    qaTypeTitle = R.drawable.worth_title_bg;
                }
                // Puts the type icon to the left of the question text.
                quesdtionTitle.setCompoundDrawablesWithIntrinsicBounds(qaTypeTitle, 0, 0, 0);
            }
        }
    }

    /**
     * Inner (non-static) class, so each bind reads the fragment's userTweet, user, editText and
     * isShowHead as they are at that moment.
     */
    class QaMatcherAdapter extends BaseAdapter {

        private ArrayList<QaAnswer> listQaAnswer;
        private Context context;

        public QaMatcherAdapter(Context context, ArrayList<QaAnswer> listQaAnswer) {
            this.context = context;
            this.listQaAnswer = listQaAnswer;
        }

        @Override
        public int getCount() {
            return listQaAnswer == null ? -1 : listQaAnswer.size();
        }

        @Override
        public QaAnswer getItem(int position) {
            return listQaAnswer.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard holder reuse: child views are looked up once per inflated row and kept in
            // its tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.qa_matcher_item, null);
                holder = new ViewHolder();
                holder.settingItemIconLock = (ImageView) convertView.findViewById(R.id.setting_item_icon_lock);
                holder.settingItemIcon = (ImageView) convertView.findViewById(R.id.setting_item_icon);
                holder.settingItemName = (TextView) convertView.findViewById(R.id.setting_item_name);
                holder.settingItemDivider = convertView.findViewById(R.id.setting_item_divider);
                holder.linearBg = (RelativeLayout) convertView.findViewById(R.id.question_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Reset first, because a recycled row may still show the divider from an earlier bind.
            holder.settingItemDivider.setVisibility(View.GONE);
            // Backgrounds depend on the row count. One row sets the whole-item background on the
            // row itself; two rows give top with divider, then bottom; three or more give top,
            // middle and bottom.
            if (listQaAnswer.size() == 1) {
                convertView.setBackgroundResource(R.drawable.item_qa_view);
            } else if (listQaAnswer.size() == 2) {
                if (position == 0) {
                    holder.settingItemDivider.setVisibility(View.VISIBLE);
                    holder.linearBg.setBackgroundResource(R.drawable.qa_item_up_nor);
                } else if (position == listQaAnswer.size() - 1) {
                    holder.linearBg.setBackgroundResource(R.drawable.qa_item_buttom_nor);
                }
            } else {
                if (position == 0) {
                    holder.linearBg.setBackgroundResource(R.drawable.qa_item_up_nor);
                } else if (position == listQaAnswer.size() - 1) {
                    holder.linearBg.setBackgroundResource(R.drawable.qa_item_buttom_nor);
                } else {
                    holder.linearBg.setBackgroundResource(R.drawable.qa_item_creten_nor);
                }
            }

            QaAnswer qaAnswer = listQaAnswer.get(position);
            // The other user, used for both rows: the avatar in the first row and the pronoun for
            // every row.
            final UserBase userBase = userTweet.getUserBase();
            if (position == 0) {
                // isLock 0 is the unlocked state; a successful unlock in onSuccess sets this same
                // value. Only here does tapping the avatar open the member space. A tweet without
                // its user takes the locked branch, with no head to show.
                if (userBase != null && userBase.getIsLock() == 0) {
                    Image image = userBase.getImage();
                    String imageUrl = null;
                    if (image != null) {
                        imageUrl = image.getThumbnailUrl();
                        if (DebugLog.isDebug) {
                            DebugLog.d("QaAsk", "对方头像= " + imageUrl);
                        }
                        setHeadImage(holder.settingItemIcon, imageUrl);
                    }
                    // The lock overlay is first made visible, then either shaken away or hidden at
                    // once, depending on isShowHead.
                    holder.settingItemIconLock.setVisibility(View.VISIBLE);
                    holder.settingItemIconLock.setImageResource(R.drawable.qa_question_no_head_lock);
                    holder.settingItemIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.hideKeyboard(editText);
                            Intent intent = new Intent(mContext, MemberSpaceActivity.class);
                            intent.putExtra("userBase", userBase);
                            intent.putExtra("userInfoBtnType", 3);
                            mContext.startActivity(intent);
                        }
                    });

                    // notifyDataSetChanged after an unlock lands here with isShowHead true;
                    // setAnim shakes the overlay and hides it when the shake ends.
                    if (isShowHead) {
                        setAnim(holder.settingItemIconLock);
                    } else {
                        holder.settingItemIconLock.setVisibility(View.GONE);
                    }

                } else {
                    // Locked branch: no click listener is set here, and the lock overlay is shown
                    // only when the other user has an image.
                    Image image = userBase == null ? null : userBase.getImage();
                    String imageUrl = null;
                    if (image != null) {
                        imageUrl = image.getThumbnailUrl();
                        if (DebugLog.isDebug) {
                            DebugLog.d("QaAsk", "对方头像= " + imageUrl);
                        }
                        setHeadImage(holder.settingItemIcon, imageUrl);
                        holder.settingItemIconLock.setVisibility(View.VISIBLE);
                        holder.settingItemIconLock.setImageResource(R.drawable.qa_question_no_head_lock);
                    }
                }
            } else {
                // 一般情况下，show自己的头像
                holder.settingItemIconLock.setVisibility(View.GONE);
                String imageUrl = null;
                Image image = user.getImage();
                if (image != null) {
                    // isMain 10 is the value isAuditHead treats as under review, so the review
                    // image replaces the photo.
                    if (image.getIsMain() != 10) {
                        imageUrl = image.getThumbnailUrl();
                        if (DebugLog.isDebug) {
                            DebugLog.d("QaAsk", "自己头像= " + imageUrl);
                        }
                        setHeadImage(holder.settingItemIcon, imageUrl);
                    } else {
                        holder.settingItemIcon.setImageResource(R.drawable.headcheck);
                    }
                }
            }

            if (qaAnswer != null) {
                // Both prefixes are three characters long (for example 他答： plus the answer), so
                // the span from index 3 colors only the answer text.
                String userSex = userBase != null && userBase.getGender() == 1 ? "她答：" : "他答：";
                // When the answer ids match, both rows use the neutral color; when they differ,
                // only the other user's answer is highlighted with color_f25e3d.
                if (isSameAnswer()) {
                    if (position == 0) {
                        String text = userSex + qaAnswer.getText();
                        setSpan(R.color.notification_list_item_text_color, 3, text, holder.settingItemName);
                    } else {
                        String text = "我答：" + qaAnswer.getText();
                        setSpan(R.color.notification_list_item_text_color, 3, text, holder.settingItemName);
                    }
                } else {
                    if (position == 0) {
                        String text = userSex + qaAnswer.getText();
                        setSpan(R.color.color_f25e3d, 3, text, holder.settingItemName);
                    } else {
                        String text = "我答：" + qaAnswer.getText();
                        setSpan(R.color.notification_list_item_text_color, 3, text, holder.settingItemName);
                    }
                }
            }
            return convertView;
        }

        private class ViewHolder {
            private ImageView settingItemIcon, settingItemIconLock;
            private TextView settingItemName;
            private View settingItemDivider;
            private RelativeLayout linearBg;
        }

    }

    /**
     * A non-empty URL is loaded at 50 dp by 50 dp, with the placeholder as the default and error
     * image; an empty URL shows the placeholder at once.
     */
    private void setHeadImage(ImageView imageView, String url) {
        if (DebugLog.isDebug) {
            DebugLog.d("setHeadImage url " + url);
        }

        if (!StringUtil.isEmpty(url)) {
            YYApplication.getInstance().getImageLoader().
                    loadImage(url, ImageUtil.getImageListener(imageView, defaultBitmap, defaultBitmap),
                            dipToPixels(50), dipToPixels(50), true, 12.0F);
        } else {
            imageView.setImageBitmap(defaultBitmap);
        }
    }

    /**
     * Converts with the screen density and truncates: at density 2.0, 50 dp becomes 100 px, and at
     * 1.5 it becomes 75 px.
     */
    private int dipToPixels(int dip) {
        Resources r = mContext.getResources();
        float px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
        return (int) px;
    }

    /**
     * Shows the letter box and gives it focus before opening the keyboard, so typing goes straight
     * into editText.
     */
    private void showEditLayout() {
        editLayout.setVisibility(View.VISIBLE);
        editText.requestFocus();
        editText.setFocusable(true);
        ToastUtil.showKeyboard(editText);
    }

    @Override
    public void onDestroy() {
        EventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Called for a HideKeyboardEvent posted through the EventBus registered in onActivityCreated;
     * a null event is ignored.
     */
    public void onEventMainThread(final HideKeyboardEvent event) {
        if (event != null) {
            ToastUtil.hideKeyboard(editText);
        }
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard, then lets QAAskActivity replace the question through initFragment;
        // other hosts ignore the click.
        if (v.getId() == R.id.qa_change_question_id) {//换个问题
            //更换问题之前，隐藏小键盘
            if (QAAskActivity.class.isInstance(getActivity())) {
                ToastUtil.hideKeyboard(editText);
                ((QAAskActivity) getActivity()).initFragment();
            }
        } else if (v.getId() == R.id.qa_send_question_id) {//想看他/她
            //审核中不做处理
            if (isAuditHead()) {
                ToastUtil.showToast("头像审核中，请耐心等待!");
                return;
            }

            //自己有头像
            if (isUserHasHead()) {
                // 满足条件时先弹出输入框写解锁信，否则直接发送
                if (user.getGender() == 0 && ToastUtil.isUnlockLetterEnabled()) {
                    showEditLayout();
                } else {
                    sendUnLockMsg("");
                }
            } else {
                // Builds the dialog hint from the same pronoun rule as the button text.
                String hint = user.getGender() != 1 ? "她" : "他";
                hint += "只对有头像的异性公开身份";
                mContext.showNewUiInsertPictureDialog(R.layout.insert_picture_new_ui,
                        new InsertPictureDialog.OnAddImageFinishListener() {
                            @Override
                            public void onAddImageFinish(String path, Bitmap bitmap) {
                                // An empty path, or a null user, means no upload. Otherwise the
                                // file goes up as UploadImgRequest type 1, and the
                                // UploadImgResponse branch of onSuccess handles the result.
                                if (!StringUtil.isEmpty(path)) {
                                    if (user == null) {
                                        return;
                                    }
                                    String fileName = FileUtils.getFileName(path);
                                    try {
                                        FileInputStream fis = new FileInputStream(new File(path));
                                        RequestManager.getInstance().request(
                                                new UploadImgRequest(1, fis, fileName),
                                                UploadImgResponse.class,
                                                QaAskMatchingFragment.this);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, hint);
            }
        } else if (v.getId() == R.id.send_btn) {
            // Empty input is refused with a toast; the box stays open until onSuccess hides it.
            String msg = editText.getText().toString();
            if (!StringUtil.isEmpty(msg)) {
                sendUnLockMsg(msg);
                ToastUtil.hideKeyboard(editText);
            } else {
                ToastUtil.showToast("请输入消息内容");
            }

        }
    }

    /**
     * Sends nothing when the tweet or its user is missing. Otherwise it posts to the other user's
     * id with the given message, which may be empty.
     */
    private void sendUnLockMsg(String msg) {
        if (userTweet != null && userTweet.getUserBase() != null) {
            //如果两人回答相同，则不传问题id
            int questionIdNew = isSameAnswer() ? 0 : questionId;
            SendUnlockMsgRequest sendUnlockMsgRequest =
                    new SendUnlockMsgRequest(userTweet.getUserBase().getId(),
                            1, 1, msg, questionIdNew);
            RequestManager.getInstance().request(sendUnlockMsgRequest, SendUnlockMsgResponse.class, QaAskMatchingFragment.this);
        }
    }

    /**
     * False whenever the record or either answer is null; two answers count as the same only when
     * their ids are equal.
     */
    private boolean isSameAnswer() {
        return (haveAnswer != null && haveAnswer.getMyAnswer() != null && haveAnswer.getTaAnswer() != null
                && haveAnswer.getMyAnswer().getId() == haveAnswer.getTaAnswer().getId());
    }

    /**
     * 判断是否有头像
     */
    private boolean isUserHasHead() {
        // Reads the current user again instead of the cached field, so an avatar set after
        // onCreate counts here.
        User user = YYApplication.getInstance().getCurrentUser();
        if (user != null && user.getImage() != null) {
            String imageUrl = user.getImage().getThumbnailUrl();
            // A thumbnail URL ending in girl122.png or man122.png, or containing nohead1.png,
            // counts as no avatar; for example, a URL ending in man122.png returns false.
            if (!imageUrl.endsWith("girl122.png") && !imageUrl.endsWith("man122.png")
                    && !imageUrl.contains("nohead1.png")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 审核中
     */
    private boolean isAuditHead() {
        User user = YYApplication.getInstance().getCurrentUser();
        if (user != null && user.getImage() != null) {
            // 10 marks an avatar waiting for review; no user or no image returns false.
            return user.getImage().getIsMain() == 10;
        }
        return false;
    }

    @Override
    public void onResponeStart(String url) {
        // Each request opens the loading dialog here; onSuccess and onFailure close it on every
        // path.
        mContext.showLoadingDialog("正在加载中");
    }

    @Override
    public void onLoading(String url, long count, long current) {

    }

    @Override
    public void onSuccess(String url, Object object) {
        // A null reply, or a continueAnswer reply, only closes the dialog.
        if (object == null || (url.equals("/ugcQa/continueAnswer")
                && (object instanceof ContinueAnswerResponse))) {
            mContext.dismissLoadingDialog();
            return;
        }

        // The upload was accepted: a toast says the avatar is under review, the cache entry for
        // the new thumbnail URL is dropped, the shared current user takes the new image, and the
        // activity closes.
        if (object instanceof UploadImgResponse) {//上传头像
            UploadImgResponse uploadImgResponse = (UploadImgResponse) object;
            if (uploadImgResponse != null && uploadImgResponse.getImage() != null) {
                Image img = uploadImgResponse.getImage();
                if (img != null) {
                    ToastUtil.showToast("头像审核中，请耐心等待!");
                    YYApplication.getInstance().getImageLoader().removeFromCache(img.getThumbnailUrl());
                    YYApplication yy = YYApplication.getInstance();
                    if (yy.getCurrentUser() != null) {
                        yy.getCurrentUser().setImage(img);
                    }
                    getActivity().finish();
                }
            }
        } else if (object instanceof SendUnlockMsgResponse) {//交友、打招呼
            SendUnlockMsgResponse sendUnlockMsgResponse = (SendUnlockMsgResponse) object;

            // 1 means the unlock went through; any other value goes to the payment page or the
            // server message.
            if (sendUnlockMsgResponse.getIsSucceed() == 1) {

                UserBase userBase = userTweet.getUserBase();
                if (userBase != null) {
                    // Marks the tweet unlocked, using the same value that the adapter and init
                    // test.
                    userBase.setIsLock(0);
                    userTweet.setUserBase(userBase);
                }
                isShowHead = true;

                // Rebinds the rows, so the first row now takes the unlocked branch with its
                // click-through and shake.
                mQaMatcherAdapter.notifyDataSetChanged();

                // Saved, so the unlocked state is there the next time this tweet is loaded.
                saveTweet(userTweet);

                //打招呼之后将解锁按钮改变状态
                if (qaSendQuestion != null) {
                    qaSendQuestion.setBackgroundResource(R.drawable.qa_not_answer);
                    qaSendQuestion.setEnabled(false);
                }
                //通知其他页面更新该动态
                EventBus.getInstance().post(new UpdateTweetEvent(userTweet));

                editLayout.setVisibility(View.GONE);
                // Uses the same gender and switch test as onClick, so the toast matches the kind
                // of message that was sent.
                if (user.getGender() == 0 && ToastUtil.isUnlockLetterEnabled()) {
                    ToastUtil.showToast("解锁信发送成功，请等待回复");
                } else {
                    ToastUtil.showToast("打招呼解锁成功，请等待回复");
                }

            } else {
                // A URL in a failed reply opens a web page titled 付费拦截; without one, the server's
                // message is shown.
                if (!StringUtil.isEmpty(sendUnlockMsgResponse.getUrl())) {
                    mContext.showWebViewActivity(sendUnlockMsgResponse.getUrl(), "付费拦截");
                } else {
                    ToastUtil.showToast(sendUnlockMsgResponse.getMsg());
                }
            }

        }
        mContext.dismissLoadingDialog();
    }

    @Override
    public void onFailure(String url, Throwable error, int statusCode, String msg) {
        // Any request failure shows the server message and closes the loading dialog.
        ToastUtil.showToast(msg);
        mContext.dismissLoadingDialog();
    }

    /**
     * Setting the listener right after startAnimation still catches the end, because the animation
     * only starts running on the next draw; at the end the overlay is hidden.
     */
    private void setAnim(final ImageView settingItemIconLock) {

        final Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.shake_x);
        settingItemIconLock.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                settingItemIconLock.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    /**
     * Colors the text from start to the end; start must not be past the text length, and nothing
     * is set when textView is null.
     */
    private void setSpan(int color, int start, String text, TextView textView) {
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(color)),
                start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (textView != null) {
            textView.setText(style);
        }
    }

}
