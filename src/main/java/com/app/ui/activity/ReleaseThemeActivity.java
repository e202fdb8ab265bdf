/*
 * Builds the screen for posting a short text entry, optionally with pictures and a tag or topic,
 * and sends it through a two-step network flow. Tapping the right action-bar button validates the
 * input. It then uploads the chosen pictures one at a time: each upload success in onSuccess calls
 * loopUploadImage to upload the next one. Once uploads finish, it sends the post with the
 * collected image IDs. uploadCount, uploadImges and uploadTweetImags are shared by the click
 * handler, the response callbacks and loopUploadImage, and are reset at the start of every send. A
 * saved post posts a TopicEvent and closes the screen.
 */
package com.app.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.db.MessageFilter;
import com.app.drawables.EventBus;
import com.app.drawables.ToastUtil;
import com.app.event.TopicEvent;
import com.app.stats.RequestManager;
import com.app.model.Image;
import com.app.model.MutipleImageModel;
import com.app.model.Tag;
import com.app.model.Tweet;
import com.app.model.request.BaseRequest;
import com.app.model.request.SendTweetRequest;
import com.app.model.request.UploadTweetImgRequest;
import com.app.model.response.GetTagListResponse;
import com.app.model.response.SendTweetResponse;
import com.app.model.response.UploadTweetImgResponse;
import com.app.ui.YYBaseActivity;
import com.app.ui.adapter.UploadImgAdapter;
import com.app.widget.AutoChangeLinesViewGroup;
import com.app.widget.ReleaseThemeImageGridView;
import com.app.widget.dialog.CommonDiaLog;
import com.analytics.agent.Analytics;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.DebugLog;
import com.yy.util.DialogManager;
import com.yy.util.net.ResponseListener;
import com.yy.util.image.BitmapUtil;
import com.yy.util.strings.StringUtil;
import com.yy.widget.InsertPictureDialog;
import com.yy.widget.LoadingDialog.OnBackCancelListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态的界面，添加图片或拍照选择框最多可同时处理n个
 */
public class ReleaseThemeActivity extends YYBaseActivity implements ResponseListener {

    private AutoChangeLinesViewGroup mLinearLayout;//标签view组
    private TextView countTextview;//字数统计的textview
    private TextView tagTextView;//话题名称显示
    private EditText mEditText;//输入框
    /**
     * Used here only to build the "length/140" counter text; nothing in this class cuts input at
     * this length.
     */
    private int maxCount = 140;
    /**
     * Type 2 means the screen was opened for a specific topic; any other value shows the
     * selectable tag row instead.
     */
    private int topicType = 1;//话题类型，默认是1
    private String topicName = null;//标签或者话题 #### 名称
    private int topicUpImage = 0;//话题是否必须上传照片 //1=是，0=不是
    private Tag currTag;
    private ActionBarFragment actionBarFragment;

    /**
     * Caps how many pictures the picker may return and sizes the picture lists; read by the grid
     * click handler to compute remaining slots.
     */
    public static int selectMaxNum = 6;//这儿设置发布动态界面要选择添加的图片总数
    private ReleaseThemeImageGridView mGridView;  //自定义九宫格

    /**
     * Its size is also the count of successful uploads that loopUploadImage compares against, and
     * the list is attached to the saved post.
     */
    private ArrayList<Image> uploadTweetImags; //用于暂时存放返回的图片信息-（包含图片ID）

    private List<MutipleImageModel> imageList; //存储用户选择的图片list
    /**
     * Sent as the image ID list of the post; it is filled in the same order the uploads succeed.
     */
    private List<String> uploadImges;//存储图片上传成功之后返回的ID

    private UploadImgAdapter adapter;

    /**
     * Adapter position of the picture currently being uploaded, advanced by the send loop and by
     * loopUploadImage.
     */
    private int uploadCount;// 上传图片进度计数器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nearby_release_theme_layout);
        // When the "type" extra is absent the default 1 keeps tag selection enabled.
        topicType = getIntent().getIntExtra("type", 1);
        topicUpImage = getIntent().getIntExtra("topic_image", 0);
        if (topicType == 2) {
            // The tag may be missing from the intent, in which case topicName stays null and the
            // topic hint is not shown.
            currTag = (Tag) getIntent().getSerializableExtra("tag");
            topicName = currTag != null ? currTag.getText() : null;
        }
        // The action bar is set up before init, but its click handler reads the adapter only when
        // tapped, after init has created it.
        initActionBar();
        init();
        // Runs after init so the tag row is built once the rest of the layout is ready.
        initTagData();
    }

    private void initActionBar() {
        actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment);
        actionBarFragment.setLeftButton(R.drawable.btn_back_selector, new ActionBarFragment.OnActionBarClickListener() {

            @Override
            public void onClick(View view) {
                onBackShowDiaLog();
            }
        });
        actionBarFragment.setRightVisibility(View.VISIBLE);
        actionBarFragment.setRightBtnStyle(R.style.nearby_release_theme_title_bar_right_btn_style);
        actionBarFragment.setRightBtnTextSize((int) getResources().getDimension(R.dimen.setting_reply_13dp));
        //发布
        actionBarFragment.setRightButton(getResources().getString(R.string.nearby_release_theme_right_title), new ActionBarFragment.OnRightClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting these is needed so a repeated tap after a failure starts again from
                // the first adapter item, and the first upload success creates a fresh image list.
                uploadCount = 0;
                uploadImges.clear();
                uploadTweetImags = null;
                /**
                 * 此处发送信息是两个接口，必须先上传图片，再调用发送动态接口。
                 * 当有图片需要上传就取第一个图片上传，其余图片在上传成功的回调中依次上传。
                 */
                //话题-且此话题必须上传照片[topicUpImage为1时]--adapter.getCount()<2 此时没有选择图片，提示去上传图片
                if (topicUpImage == 1 && adapter.getCount() < 2) {
                    ToastUtil.showToast("此话题必须上传照片");
                    return;
                }
                //如果编辑框内容和选择的图片都为空。
                else if (StringUtil.isEmpty(mEditText.getText()) && adapter.getCount() < 2) {
                    ToastUtil.showToast("请填写新鲜事内容");
                    return;
                }
                //只有文字的时候，大于1个字符才能发送
                else if (adapter.getCount() < 2 && mEditText.getText().toString().trim().length() < 2) {
                    ToastUtil.showToast("新鲜事内容必须在2个字符以上");
                    return;
                }
                //加载框被返回键取消时，清空已上传的图片并取消请求
                DialogManager.getInstance().setOnBackCancelListener(new OnBackCancelListener() {

                    @Override
                    public void onBackCancel(DialogInterface dialog) {
                        uploadImges.clear();
                        RequestManager.getInstance().cancel(ReleaseThemeActivity.this);
                    }
                });
                hideSoftInput();
                showLoadingDialog("发布中...");
                Analytics.onEvent(mContext, "releaseThemeBtnClick");
                //只有文字的时候
                if (adapter.getAddCount() <= 0) {

                    String topicId = getIntent().getStringExtra("topicId");
                    // The raw untrimmed text is sent here, and the tag ID is 0 when no tag was
                    // chosen.
                    SendTweetRequest si = new SendTweetRequest(mEditText.getText().toString(), String.valueOf(currTag != null ? currTag.getId() : 0), (ArrayList<String>) uploadImges, topicType != 2 || StringUtil.isBlank(topicId) ? "0" : topicId);
                    RequestManager.getInstance().request(si, SendTweetResponse.class, ReleaseThemeActivity.this);
                    return;
                }

                // Walks forward from uploadCount to the first real picture (type 1), starts its
                // upload and stops; uploadCount is left on that item so loopUploadImage can
                // continue from it. For example, with the placeholder at 0 and pictures at 1 and
                // 2, it skips 0 and uploads item 1.
                do {
                    // Reaching the end of the adapter without finding a picture simply returns.
                    if (uploadCount >= adapter.getCount()) {
                        return;
                    }

                    Object temp = adapter.getItem(uploadCount);
                    if (temp instanceof MutipleImageModel) {
                        MutipleImageModel temp1 = (MutipleImageModel) temp;
                        if (temp1.getType() == 1) {
                            String path = temp1.getUrl();
                            DebugLog.debug("model.getUrl() =============== " + temp1.getUrl());
                            imageUpLoad(path);
                            return;
                        }
                    }
                    uploadCount++;
                } while (true);

            }
        });

        actionBarFragment.setTitle(R.string.nearby_release_theme_middle_title);
        actionBarFragment.setTitleStyle(R.style.nearby_release_theme_title_bar_style);
    }

    /**
     * A blank path returns without any request or callback.
     */
    private void imageUpLoad(final String path) {
        if (StringUtil.isBlank(path)) {
            return;
        }
        // Uses the part after the last slash as the upload name, so "/sdcard/DCIM/a.jpg" gives
        // "a.jpg"; a path with no slash gives lastIndexOf -1, so the whole path is used.
        String name = path.substring(path.lastIndexOf("/") + 1, path.length());

        UploadTweetImgRequest si = null;
        try {
            // A missing file returns before any request is made, through the upload's failure path.
            si = new UploadTweetImgRequest(new FileInputStream(new File(path)), name);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            onFailure("/ugcTweet2/uploadImg", e, 0, e.getMessage());
            return;
        }
        // The result comes back to onSuccess or onFailure under the "/ugcTweet2/uploadImg" URL.
        RequestManager.getInstance().request(si, UploadTweetImgResponse.class, this);
    }

    /**
     * 针对这个页面的初始化
     */
    private void init() {
        countTextview = (TextView) findViewById(R.id.count_textview);
        // Starts the counter at "0/140", with the "0" drawn in the accent color.
        CharSequence chars = StringUtil.getColorText("0" + "/" + String.valueOf(maxCount), null, "0", -1, mContext.getResources().getColor(R.color.color_f25e3d));
        countTextview.setText(chars);
        this.mEditText = ((EditText) findViewById(R.id.edit_text));
        tagTextView = (TextView) findViewById(R.id.tag_text_view);
        if (!StringUtil.isBlank(topicName) && topicType == 2) {
            tagTextView.setText(Html.fromHtml(getResources().getString(R.string.nearby_release_theme_tag_hint_2, "#" + topicName + "#")));
            tagTextView.setVisibility(View.VISIBLE);
        }
        // Keeps the keyboard shown on entry and resizes the layout so the grid and counter stay
        // visible above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //get focus and show input method
        mEditText.requestFocus();
        //初始化GridView
        mGridView = (ReleaseThemeImageGridView) findViewById(R.id.image_gridview);
        mGridView.setHaveScrollbar(false);
        // Touching the grid hides the keyboard; returning false lets the grid still handle the
        // touch and item clicks.
        mGridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Whitespace-only text counts as 0; any other text counts every character, spaces
                // included, so " ab" counts 3.
                int length = 0;
                if ((text != null) && (text.length() > 0)) {
                    if (StringUtil.isBlank(text.toString())) {
                        length = 0;
                    } else
                        length = text.length();
                }
                CharSequence chars = StringUtil.getColorText(String.valueOf(length) + "/" + String.valueOf(maxCount), null, String.valueOf(length), -1, mContext.getResources().getColor(R.color.color_f25e3d));
                countTextview.setText(chars);
                //1为此话题必须上传照片-还需判断有无上传照片
                if (topicUpImage == 1) {
                    int addCount = adapter.getAddCount();
                    if (length < 2 && addCount == 0) {
                        actionBarFragment.setRightBtnStyle(R.style.nearby_release_theme_title_bar_right_btn_style);
                    } else {
                        actionBarFragment.setRightBtnStyle(R.style.nearby_release_theme_title_bar_right_btn_style_2);
                    }
                } else {
                    //文字多于1个字符时发布按钮可点击
                    if (length > 1) {
                        actionBarFragment.setRightBtnStyle(R.style.nearby_release_theme_title_bar_right_btn_style_2);
                    } else {
                        int addCount = adapter.getAddCount();
                        if (length < 2 && addCount == 0) {
                            actionBarFragment.setRightBtnStyle(R.style.nearby_release_theme_title_bar_right_btn_style);
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        // Both lists are sized for the picture limit; imageList starts with a type-0 model that
        // serves as the add button in the grid.
        uploadImges = new ArrayList<String>(selectMaxNum);
        imageList = new ArrayList<MutipleImageModel>(selectMaxNum);
        //处理点击图片上传图片数目，
        adapter = new UploadImgAdapter(this);
        MutipleImageModel model = new MutipleImageModel();
        model.setType(0);
        imageList.add(model);
        adapter.setmList(imageList);
        //此方法为设置添加和删除图片的回调
        adapter.setCallBack(new UploadImgAdapter.DeleteItemClickCallBack() {
            @Override
            public void deleteItemClick(int position) {
                String content = mEditText.getText().toString();
                int addCount = adapter.getAddCount();
                // The condition below is evaluated as (addCount == 0 && blank text) || text
                // shorter than 2 characters, because && binds tighter than ||.
                if (addCount > 0) {//这个也能实现删除图片和添加图片的控制
                    actionBarFragment.setRightBtnStyle(R.style.nearby_release_theme_title_bar_right_btn_style_2);
                } else if (addCount == 0 && StringUtil.isBlank(content) || content.length() < 2) {
                    actionBarFragment.setRightBtnStyle(R.style.nearby_release_theme_title_bar_right_btn_style);
                } else {
                    actionBarFragment.setRightBtnStyle(R.style.nearby_release_theme_title_bar_right_btn_style_2);
                }
            }
        });
        mGridView.setAdapter(adapter);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // Only position 0 opens the picker, and only while it still holds the type-0 add
                // model rather than a type-1 picture.
                if (position == 0) {

                    Object temp = adapter.getItem(0);
                    if ((temp instanceof MutipleImageModel)) {
                        MutipleImageModel temp2 = (MutipleImageModel) temp;
                        if (temp2.getType() == 1) {
                            return;
                        }
                    }

                    // Remaining slots: the limit minus the items shown plus the placeholder, e.g.
                    // 6 - 3 + 1 = 4 with the placeholder and two pictures, or 6 with only the
                    // placeholder.
                    int maxNum = selectMaxNum - adapter.getCount() + 1;
                    DebugLog.debug("maxNum ========== " + maxNum);
                    showInsertMultiplePictureDialog(maxNum, new InsertPictureDialog.OnAddImageListener() {
                        @Override
                        public void onAddImageFinish(ArrayList<String> pathlist) {
                            if (pathlist != null) {
                                Bitmap bitmap = null;
                                // Each non-blank path is loaded into a bitmap; paths whose bitmap
                                // fails to load are skipped and never added to the adapter.
                                for (String selectedPath : pathlist) {
                                    if (!StringUtil.isBlank(selectedPath)) {
                                        bitmap = BitmapUtil.loadBitmap(selectedPath);
                                        if (bitmap != null) {
                                            MutipleImageModel imageModel = new MutipleImageModel();
                                            imageModel.setType(1);
                                            imageModel.setBitmap(bitmap);
                                            if (!StringUtil.isBlank(selectedPath)) {
                                                imageModel.setUrl(selectedPath);
                                            }
                                            adapter.setUpdate(imageModel);
                                        }
                                    }
                                }
                                // The button is activated only if pictures were added; otherwise
                                // its style is left as it was.
                                if (adapter.getAddCount() > 0) {
                                    actionBarFragment.setRightBtnStyle(R.style.nearby_release_theme_title_bar_right_btn_style_2);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    private void initTagData() {
        // The tag row is built only when the screen is not tied to a topic.
        if (topicType != 2) {// 1 or 默认值
            mLinearLayout = (AutoChangeLinesViewGroup) findViewById(R.id.auto_change_lines_viewgroup);
            mLinearLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return false;
                }
            });

            // Uses the tag list cached on the application; when it is missing or empty, it
            // requests it, and onSuccess binds and caches the result.
            GetTagListResponse getTagListResponse = YYApplication.getInstance().getTagListResponse();
            if (getTagListResponse == null || getTagListResponse.getTagList() == null || getTagListResponse.getTagList().size() == 0) {
                RequestManager.getInstance().request(new BaseRequest("/ugc2/tagList"),
                        GetTagListResponse.class, this);
            } else {
                ArrayList<Tag> arraylist = getTagListResponse.getTagList();
                if (arraylist != null && arraylist.size() > 0) {
                    bindData(arraylist);
                }
            }

        }
    }

    /**
     * Adds one view per tag in list order, so a child's index in the tag row equals its tag index,
     * which TagItemOnclick relies on to find its own view.
     */
    private void bindData(ArrayList<Tag> tagList) {
        for (int i = 0; i < tagList.size(); i++) {
            final int index = i;
            final Tag currTag = tagList.get(i);
            String text = currTag.getText();
            TextView view = (TextView) View.inflate(getApplicationContext(),
                    R.layout.nearby_release_theme_tag_item, null);
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(getResources().getColor(R.color.color_f25e3d));
            view.setBackgroundResource(R.drawable.shape_tag_bg);
            view.setOnClickListener(new TagItemOnclick(index,currTag));
            // Hides the keyboard on touch but returns false so the click listener still fires.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftInput();
                    return false;
                }
            });
            DebugLog.debug("layoutParams.text ==== " + text);
            mLinearLayout.addView(view);
        }
    }


    /**
     * Holds a tag and its index so a click can highlight its own view and make that tag the one
     * sent with the post.
     */
    class TagItemOnclick implements View.OnClickListener {
        private int position;
        private Tag mCurrTag;

        public TagItemOnclick(int index, Tag currTag) {
            super();
            this.position = index;
            this.mCurrTag = currTag;
        }

        @Override
        public void onClick(View view) {
            DebugLog.debug("layoutParams.position ==== " + position);
            TextView tvTag;
            // First resets every tag view to the unselected look, so only one tag appears selected
            // at a time.
            int childCount = mLinearLayout.getChildCount();
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    tvTag = (TextView) mLinearLayout.getChildAt(i);
                    tvTag.setBackgroundResource(R.drawable.shape_tag_bg);
                    tvTag.setGravity(Gravity.CENTER);
                    tvTag.setTextColor(getResources().getColor(R.color.color_f25e3d));
                }
            }
            tvTag = (TextView) mLinearLayout.getChildAt(position);
            tvTag.setTextColor(getResources().getColor(R.color.white));
            tvTag.setBackgroundResource(R.drawable.shape_tag_select_bg);
            // Replaces the activity-level tag read when building the send request; there is no way
            // here to deselect a tag once chosen.
            currTag = mCurrTag;
            // Choosing a tag activates the button when there is any text or any added picture;
            // otherwise the style is left unchanged.
            if (!StringUtil.isEmpty(mEditText.getText())) {
                actionBarFragment.setRightBtnStyle(R.style.nearby_release_theme_title_bar_right_btn_style_2);
            } else {
                if (adapter.getAddCount() > 0) {
                    actionBarFragment.setRightBtnStyle(R.style.nearby_release_theme_title_bar_right_btn_style_2);
                }
            }
            Analytics.onEvent(mContext, "tagItemBtnClick_" + position);
        }
    }

    @Override
    public void onResponeStart(String url) {
        if ("/ugc2/tagList".equals(url)) {
            showLoadingDialog("正在加载中...");
        }
    }

    @Override
    public void onLoading(String url, final long current,
                          final long total) {
    }

    @Override
    public void onSuccess(String url, Object result) {
        // The response is cached on the application so later openings of the screen can skip the
        // tag list request.
        if ("/ugc2/tagList".equals(url)) {
            dismissLoadingDialog();
            GetTagListResponse getTagListResponse = (GetTagListResponse) result;
            ArrayList<Tag> arraylist = getTagListResponse.getTagList();
            if (arraylist != null && arraylist.size() > 0) {
                bindData(arraylist);
            }
            YYApplication.getInstance().setTagListResponse(getTagListResponse);
        } else if ("/ugcTweet2/uploadImg".equals(url)) {
            if (result instanceof UploadTweetImgResponse) {
                UploadTweetImgResponse response = (UploadTweetImgResponse) result;
                int IsSucceed = response.getIsSucceed();
                // A success without an image leaves the state unchanged and starts no next upload.
                if (IsSucceed == 1) {
                    Image image = response.getImage();
                    DebugLog.d("image ==========>>>>>> " + image);
                    if (image != null) {
                        uploadImges.add(image.getId());
                        if (uploadTweetImags == null) {
                            uploadTweetImags = new ArrayList<Image>();
                        }
                        uploadTweetImags.add(image);
                        // Chains the next upload or the final send; only one upload is in flight
                        // at a time.
                        loopUploadImage();
                    }
                } else {
                    dismissLoadingDialog();
                    String msg = response.getMsg();
                    ToastUtil.showToast(msg);
                    RequestManager.getInstance().cancel(ReleaseThemeActivity.this);
                }
            }
        } else if ("/ugcTweet2/send".equals(url)) {
            if (result instanceof SendTweetResponse) {
                SendTweetResponse response = (SendTweetResponse) result;
                int IsSucceed = response.getIsSucceed();
                if (IsSucceed == 1) {
                    Tweet tweet = response.getTweet();
                    if (tweet != null) {
                        // Attaches the uploaded Image objects to the returned post before saving,
                        // so the stored copy has its pictures; with no uploads this is null.
                        tweet.setListImage(uploadTweetImags);
                        // The dialog is closed and the screen finished only in the save callback,
                        // after the post has been stored.
                        MessageFilter.getInstance().saveTweet(tweet, new MessageFilter.SaveCallback() {
                            @Override
                            public void onSaveOk() {
                                dismissLoadingDialog();
                                ToastUtil.showToast("发布成功，可在我的空间中查看");
                                EventBus.getDefault().post(new TopicEvent(topicType));
                                finish();
                            }
                        });
                    }
                } else {
                    dismissLoadingDialog();
                    // Clearing the IDs lets the next tap of the send button rebuild them from new
                    // uploads.
                    uploadImges.clear();
                    String msg = response.getMsg();
                    ToastUtil.showToast(StringUtil.isBlank(msg) ? "发布失败" : msg);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears and drops the lists; any response that arrives after this would find them null.
        if (uploadTweetImags != null) {
            uploadTweetImags.clear();
            uploadTweetImags = null;
        }
        if (imageList != null) {
            imageList.clear();
            imageList = null;
        }
        if (uploadImges != null) {
            uploadImges.clear();
            uploadImges = null;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Toggles the keyboard once the views are ready, so the text box starts with input
        // showing.
        ToastUtil.toggleSoftInput(mEditText);
    }


    // 当失败的时候
    @Override
    public void onFailure(String path, Throwable error, int httpCode,
                          String message) {
        // Every failure closes the loading dialog, whichever request failed.
        dismissLoadingDialog();
        //当图片上传失败之后。
        if ("/ugcTweet2/uploadImg".equals(path)) {
            // An upload failure, including a missing file from imageUpLoad, drops the collected
            // IDs and cancels the rest so no partial post is sent.
            uploadImges.clear();
            ToastUtil.showToast("上传失败");
            RequestManager.getInstance().cancel(ReleaseThemeActivity.this);
            return;
        } else if ("/ugcTweet2/send".equals(path)) {//如果发送失败
            uploadImges.clear();
            RequestManager.getInstance().cancel(ReleaseThemeActivity.this);
        }
        // Failures of the send and tag list requests show the message passed in by the network
        // layer.
        ToastUtil.showToast(message);
    }

    /**
     * 依次上传选择的图片，全部上传结束后发布新鲜事
     */
    private void loopUploadImage() {
        // While fewer pictures have succeeded than were added, it moves to the next adapter
        // position and uploads it. For example, with 3 added pictures, successes 1 and 2 upload
        // the next item, and success 3 falls through to sending.
        if ((uploadTweetImags.size()) < adapter.getAddCount()) {
            ++uploadCount;
            Object temp1 = null;
            // Past the end of the adapter there is no item, so nothing is uploaded and the flow
            // stops here.
            if (uploadCount < adapter.getCount()) {
                temp1 = adapter.getItem(uploadCount);
            }
            if ((temp1 instanceof MutipleImageModel)) {
                String path = ((MutipleImageModel) temp1).getUrl();
                imageUpLoad(path);
            }
        } else {
            String content = mEditText.getText().toString();
            // Whitespace-only text is sent as an empty string when pictures are present.
            if (StringUtil.isBlank(content)) {
                content = "";
            }
            DebugLog.debug("uploadCount =图片(不计成功和失败)全部上传结束,发布新鲜事= sendTweet");
            //没选择标签时传0
            String tagId = "0";
            if (currTag != null) {
                tagId = String.valueOf(currTag.getId());
            }
            //只有话题类型为2且有话题ID时才传话题ID，否则传0
            String topicId = getIntent().getStringExtra("topicId");
            // Sends with the IDs in upload order; the result arrives in onSuccess under
            // "/ugcTweet2/send".
            SendTweetRequest si = new SendTweetRequest(content, tagId, (ArrayList<String>) uploadImges, topicType != 2 || StringUtil.isBlank(topicId) ? "0" : topicId);
            RequestManager.getInstance().request(si, SendTweetResponse.class, this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here: pending requests are cancelled and collected IDs cleared
        // before the leave check runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            uploadImges.clear();
            RequestManager.getInstance().cancel(ReleaseThemeActivity.this);
            onBackShowDiaLog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void onBackShowDiaLog() {
        Analytics.onEvent(mContext, "btnBack");
        String content = mEditText.getText().toString();
        ToastUtil.toggleSoftInput(mEditText);
        // Leaves at once when nothing was entered; otherwise it asks for confirmation first.
        if (adapter.getAddCount() < 1 && StringUtil.isBlank(content)) {
            onBackPressed();
        } else {
            CommonDiaLog.newArrayDialog(15, new String[]{"编辑", "确定退出编辑吗？"}, new CommonDiaLog.DialogActionListener() {
                @Override
                public void onClickOk() {
                    // Confirming drops the lists and empties the adapter's list before going back,
                    // so no picture data stays referenced.
                    if (imageList != null) {
                        imageList.clear();
                        imageList = null;
                    }
                    if (uploadImges != null) {
                        uploadImges.clear();
                        uploadImges = null;
                    }
                    adapter.getmList().clear();
                    onBackPressed();
                    Analytics.onEvent(mContext, "btnBack");
                }

                @Override
                public void onClickCancal() {
                }
            }).showSafely(getSupportFragmentManager());
        }
    }

    private void hideSoftInput() {
        // Needs a focused view with a window token; with neither, the call is skipped.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
