/*
 * Shows the current user's verification status, one row per step, and opens the screen or dialog
 * for each step. onCreate loads the layout, registers with the event bus and sets the title. It
 * then calls init(), which binds the row views and fills their labels through
 * initIntergrityLevel() from the user held by YYApplication. Picking a photo uploads it, puts the
 * returned Image at the front of the user's image list, stores the user back and re-runs init().
 * The onEventMainThread handlers refresh the labels when phone, identity or profile events arrive
 * until onDestroy unregisters the activity.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.stats.RequestManager;
import com.app.event.IdentityChangedEvent;
import com.app.event.InformationUpdateEvent;
import com.app.event.PhoneBindEvent;
import com.app.drawables.EventBus;
import com.app.drawables.ToastUtil;
import com.app.model.Image;
import com.app.model.User;
import com.app.model.request.UploadImgRequest;
import com.app.model.response.UploadImgResponse;
import com.app.ui.YYBaseActivity;
import com.analytics.agent.Analytics;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.file.FileUtils;
import com.yy.util.net.ResponseListener;
import com.yy.util.strings.StringUtil;
import com.yy.widget.InsertPictureDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The row TextViews below are only assigned inside init() and only when a current user exists, so
 * every method that writes to them relies on init() having run first.
 */
public class IntegrityAuthForChatActivity extends YYBaseActivity {
    /**
     * 当前信息资料百分比
     */
    private TextView nowInformationPercent;
    /**
     * 已上传的照片数量
     */
    private TextView uploadPhotoCount;
    /**
     * 上传照片label
     */
    private TextView uploadPhotoTv;
    /**
     * 信息资料label
     */
    private TextView informationTv;
    /**
     * 手机认证label
     */
    private TextView phoneAuthTv;
    /**
     * 现场录像label
     */
    private TextView videoRecordingTv;
    /**
     * 转录语音label
     */
    private TextView transcribeVoiceTv;
    /**
     * 忽略按钮的TextView
     */
    private TextView tv_ignore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the flag is already set when the base class's onCreate
        // runs.
        setIsInitViewShowMenu(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integrity_auth_for_chat_layout);
        // Registration is what lets the three onEventMainThread methods receive events; onDestroy
        // removes it.
        EventBus.getInstance().register(this);
        // The real-name hint and its divider line0 are toggled together, shown only when
        // ToastUtil.isRealNameAuthed() returns true.
        if(ToastUtil.isRealNameAuthed()){
            findViewById(R.id.real_name_hint).setVisibility(View.VISIBLE);
            findViewById(R.id.line0).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.line0).setVisibility(View.GONE);
            findViewById(R.id.real_name_hint).setVisibility(View.GONE);
        }
        ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.action_bar_fragment);
        actionBarFragment.setLeftButton(R.drawable.btn_back_selector,
                new ActionBarFragment.OnActionBarClickListener() {
                    @Override
                    public void onClick(View button) {
                        Analytics.onEvent(mContext,"btnBack");
                        finish();
                    }
                });
        String from = getIntent().getStringExtra("from");
        // Comparing on the literal means a missing "from" extra (null) simply falls to the
        // resource title; only "mySpace" gets the literal title.
        if("mySpace".equals(from)){
            actionBarFragment.setTitle("诚信等级");
        } else {
            actionBarFragment.setTitle(R.string.setting_integity_auth);
        }
        // Must run after setContentView, because init() looks up views in this layout.
        init();
    }

    /**
     * Each call sets one row's label from the current user; the boolean each one returns is not
     * used here.
     */
    private void initIntergrityLevel() {
        initVideoRecording();
        initPhoneAuth();
        initTranscribeVoice();
        initUploadPhoto();
        initInformation();
    }

    /** 初始化现场录像认证* */
    private boolean initVideoRecording() {
        User user = YYApplication.getInstance().getCurrentUser();
        // Sets the same "go to certification" text and returns false whatever the user's state.
        videoRecordingTv.setText(getResources().getString(R.string.setting_identity_go_to_the_certification));
        return false;
    }

    /** 初始化转录语音认证* */
    private boolean initTranscribeVoice() {
        User user = YYApplication.getInstance().getCurrentUser();
        // Like the video row, this label is fixed and the result is always false.
        transcribeVoiceTv.setText(getResources().getString(R.string.setting_identity_go_to_the_certification));
        return false;
    }

    /** 手机认证初始化* */
    private boolean initPhoneAuth() {
        boolean result = false;
        User user = YYApplication.getInstance().getCurrentUser();
        // A non-empty mobile number counts as phone verified and gives the re-certification label
        // and true; a null user or empty number gives the first-time label and false.
        if (user != null && !StringUtil.isEmpty(user.getMobile())) {
            phoneAuthTv.setText(getResources().getString(
                    R.string.setting_identity_re_go_to_the_certification));
            result = true;
        } else {
            phoneAuthTv.setText(getResources().getString(
                    R.string.setting_identity_go_to_the_certification));
            result = false;
        }
        return result;
    }

    /**
     * Returns true only when the list has at least 3 entries and at least 3 of them count as real
     * photos. For example, 4 entries where one has isMain 10 and one has thumbnail "empty" give
     * photoNum 2, so the label asks for uploads and the result is false, while the count still
     * shows 4. A null user leaves both labels untouched.
     */
    private boolean initUploadPhoto() {
        boolean result = false;
        int picNum = 0;
        User user = YYApplication.getInstance().getCurrentUser();
        if (user != null) {
            // With fewer than 3 entries (or no list yet), the label asks for uploads without
            // looking at the individual images.
            if (user.getListImage() == null || user.getListImage().size() < 3) {
                uploadPhotoTv.setText(getResources().getString(
                        R.string.setting_identity_go_to_update));
                // No list counts as 0; otherwise picNum is the raw size.
                picNum = user.getListImage() == null ? 0 : user.getListImage().size();
                int color = getResources().getColor(R.color.color_f25e3d);
                // The number is wrapped in a font tag using the resource color, so Html.fromHtml
                // renders it in that color inside the "目前有…张照片" text.
                uploadPhotoCount.setText(Html.fromHtml("目前有" + "<font color=" + color + ">" + picNum
                        + "张" + "</font>" + "照片"));
                result = false;
            } else {
                // 统计非主图且非占位的照片
                int photoNum = 0;
                for (Image image : user.getListImage()) {
                    // Entries with isMain 10 or thumbnail URL "empty" are skipped; every other
                    // entry adds one.
                    if (image.getIsMain() != 10 && !"empty".equals(image.getThumbnailUrl())) {
                        photoNum++;
                    }
                }

                ImageView displayImageView = new ImageView(this);
                if (photoNum >= 3) {
                    uploadPhotoTv
                            .setText(getResources().getString(R.string.setting_identity_upload_continue));
                    result = true;
                } else {
                    uploadPhotoTv.setText(getResources().getString(
                            R.string.setting_identity_go_to_update));
                    result = false;
                }
                // picNum takes the whole list size, including skipped entries, so the shown count
                // can be higher than photoNum.
                picNum = user.getListImage().size() >= 0 ? user.getListImage().size() : 0;
                int color = getResources().getColor(R.color.color_f25e3d);
                uploadPhotoCount.setText(Html.fromHtml("目前有" + "<font color=" + color + ">" + picNum
                        + "张" + "</font>" + "照片"));
            }
        }
        return result;
    }

    public boolean initInformation() {
        boolean result = false;
        User user = YYApplication.getInstance().getCurrentUser();
        // Thresholds on infoLevel: 100 or more is finished, 90 to 99 (e.g. 95) still returns true
        // but asks to keep improving, and anything lower or a null user returns false.
        if (user != null && user.getInfoLevel() >= 100) {
            informationTv.setText(getResources().getString(R.string.setting_identity_finished));
            result = true;
        } else if (user != null && user.getInfoLevel() >= 90) {
            informationTv.setText(getResources().getString(R.string.setting_identity_perfect_continue));
            result = true;
        } else {
            informationTv.setText(getResources().getString(R.string.setting_identity_go_to_perfect));
            result = false;
        }

        return result;
    }

    /**
     * Everything here is skipped when there is no current user. It also runs again after each
     * successful upload, which looks up the views again and replaces every click listener.
     */
    private void init() {
        User user = YYApplication.getInstance().getCurrentUser();
        if (user != null) {
            nowInformationPercent = (TextView) findViewById(R.id.now_information_percent);
            uploadPhotoCount = (TextView) findViewById(R.id.upload_photo_count);
            uploadPhotoTv = (TextView) findViewById(R.id.upload_photo_button);
            informationTv = (TextView) findViewById(R.id.information_button);
            phoneAuthTv = (TextView) findViewById(R.id.phone_auth_button);
            videoRecordingTv = (TextView) findViewById(R.id.video_recording_button);
            transcribeVoiceTv = (TextView) findViewById(R.id.transcribe_voice_button);
            tv_ignore = (TextView) findViewById(R.id.tv_ignore);
            RelativeLayout videoRecordingLayout = (RelativeLayout) findViewById(R.id.video_recording_layout);
            RelativeLayout transcribeVoiceLayout = (RelativeLayout) findViewById(R.id.transcribe_voice_layout);
            RelativeLayout phoneAuthLayout = (RelativeLayout) findViewById(R.id.phone_auth_layout);
            RelativeLayout uploadPhotoLayout = (RelativeLayout) findViewById(R.id.upload_photo_layout);
            RelativeLayout informationLayout = (RelativeLayout) findViewById(R.id.information_layout);

            // Must follow the findViewById calls, since the label methods write straight to these
            // fields.
            initIntergrityLevel();

            int percent = user.getInfoLevel();
            int color = getResources().getColor(R.color.color_f25e3d);
            // infoLevel is shown as a percent with the number colored, e.g. 85 becomes "目前85%".
            nowInformationPercent.setText(Html.fromHtml("目前" + "<font color=" + color + ">" + percent + "%"
                    + "</font>"));
            tv_ignore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    IntegrityAuthForChatActivity.this.finish();
                }
            });
            videoRecordingLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    Intent intent = new Intent();
                    // The recording screen is started by class name inside this package, with type
                    // 0 as an extra, in a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClassName(mContext.getPackageName(), "com.yy.video.RecordVideoActivity");
                    intent.putExtra("type", 0);
                    mContext.startActivity(intent);
                }
            });
            transcribeVoiceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TranscribeVoiceActivity.class);
                    // The voice screen is told it was opened with "mySpaceVoice" as its source.
                    intent.putExtra("from", "mySpaceVoice");
                    startActivity(intent);

                }
            });

            phoneAuthLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), PhoneAuthDialog.class);
                    startActivity(intent);
                }
            });

            uploadPhotoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog hands back the chosen file path and bitmap; only the path is used
                    // for the upload.
                    showInsertSinglePictureDialog(new InsertPictureDialog.OnAddImageFinishListener() {

                        @Override
                        public void onAddImageFinish(String filePath, Bitmap bimap) {
                            User mUser = YYApplication.getInstance().getCurrentUser();
                            // An empty path or a missing user ends the flow without a request or a
                            // message.
                            if (!StringUtil.isEmpty(filePath) && mUser != null) {

                                String fileName = FileUtils.getFileName(filePath);
                                try {
                                    // The open stream goes to the request. A missing file only
                                    // prints the stack trace, so the user sees no toast.
                                    FileInputStream fis = new FileInputStream(new File(filePath));
                                    RequestManager.getInstance().request(
                                            new UploadImgRequest(2, fis, fileName),
                                            UploadImgResponse.class, new ResponseListener() {
                                                @Override
                                                public void onLoading(String url, long count, long current) {
                                                }

                                                @Override
                                                public void onResponeStart(String url) {
                                                    // The loading dialog opened here is closed in both
                                                    // onSuccess and onFailure.
                                                    showLoadingDialog("正在加载中...");
                                                }

                                                @Override
                                                public void onSuccess(String url, Object obj) {
                                                    // A null result shows no toast but still reaches
                                                    // dismissLoadingDialog below.
                                                    if (obj != null) {
                                                        if (obj instanceof UploadImgResponse) {
                                                            UploadImgResponse response = (UploadImgResponse) obj;
                                                            if (response != null && response.getImage() != null) {
                                                                Image image = response.getImage();
                                                                User mUser = YYApplication.getInstance().getCurrentUser();
                                                                if (mUser != null) {
                                                                    List<Image> list = mUser.getListImage();
                                                                    if (list != null) {
                                                                        // The new image goes to index 0, so it is first in
                                                                        // the list; a null list is replaced with a new one
                                                                        // holding only this image.
                                                                        list.add(0, image);
                                                                        mUser.setListImage(list);
                                                                    } else {
                                                                        list = new ArrayList<Image>();
                                                                        list.add(0, image);
                                                                        mUser.setListImage(list);
                                                                    }
                                                                    ToastUtil.showToast("上传成功");
                                                                    // The user is stored back before init() so that
                                                                    // init(), which reads the current user again, shows
                                                                    // the new photo count and labels.
                                                                    YYApplication.getInstance().setCurrentUser(mUser);
                                                                    init();
                                                                }
                                                            } else {
                                                                ToastUtil.showToast("上传失败");
                                                            }
                                                            // Posted whenever the result is an
                                                            // UploadImgResponse, even when it carries no image.
                                                            // This activity's own InformationUpdateEvent handler
                                                            // also receives it.
                                                            EventBus.getInstance().post(new InformationUpdateEvent(true, true));
                                                        }else {
                                                            ToastUtil.showToast("上传失败");
                                                        }
                                                    }
                                                    dismissLoadingDialog();
                                                }

                                                @Override
                                                public void onFailure(String url, Throwable error, int code,
                                                        String msg) {
                                                    // The server's message is preferred; an empty one
                                                    // falls back to a generic failure text.
                                                    if (!StringUtil.isEmpty(msg)) {
                                                        ToastUtil.showToast(msg);
                                                    } else {
                                                        ToastUtil.showToast("加载失败");
                                                    }
                                                    dismissLoadingDialog();
                                                }
                                            });
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

                }
            });

            informationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    User user = YYApplication.getInstance().getCurrentUser();
                    if (user != null) {
                        // The whole current user is passed under the "userBase" extra; nothing
                        // opens when there is no user.
                        Intent intent = new Intent(mContext, PerfectInformationActivity.class);
                        intent.putExtra("userBase", user);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * 当手机号绑定成功会执行的操作
     */
    public void onEventMainThread(PhoneBindEvent event) {
        // Only a non-empty phone triggers a refresh. The label is then forced to the
        // re-certification text even if the stored user has no mobile number yet.
        if (event.phone != null && !"".equals(event.phone)) {
            initPhoneAuth();
            initIntergrityLevel();
            phoneAuthTv.setText(getResources().getString(
                    R.string.setting_identity_re_go_to_the_certification));
        }
    }

    /**
     * 当用户信息有改变会执行的操作
     */
    public void onEventMainThread(IdentityChangedEvent event) {
        // Both the ID name and the ID number must be non-empty before the rows are refreshed.
        if (event.idName != null && !"".equals(event.idName)) {
            if (event.idNumber != null && !"".equals(event.idNumber)) {
                initVideoRecording();
                initIntergrityLevel();
            }
        }
    }

    public void onEventMainThread(InformationUpdateEvent event) {
    	// Events whose isUpdated() is false are ignored.
    	if(event.isUpdated()) {
            User user = YYApplication.getInstance().getCurrentUser();
            if (user != null) {
                // Unlike init(), which builds colored HTML, this uses the format string resource
                // with infoLevel as its argument.
                nowInformationPercent
                        .setText(String
                                .format(getString(R.string.setting_integrity_auth_information_percent),
                                        user.getInfoLevel()));
                initInformation();
                initIntergrityLevel();
            }
    	}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering events to this
        // finished activity.
        EventBus.getInstance().unregister(this);
    };
    @Override
    protected boolean canShowHeadMenu() {
        User user = YYApplication.getInstance().getCurrentUser();
        // The head menu is allowed when there is no user or the user's gender value is anything
        // other than 1.
        return user == null || user.getGender() != 1;
    }
}
