/*
 * Runs a step-by-step profile setup screen. A queue of fragment layout ids is built from the
 * current user and the login flag, and each step is shown in one container by popping the head of
 * that queue. Fragments report back through the UserInfoCallback methods: they either fill a
 * shared UploadMyInfoRequest and check from the queue size whether it is time to send it, or they
 * call replaceFragment to move to the next step. A parallel list, iconIds, tells the action bar's
 * right button which step it acts on, and it loses its head each time a step advances. A
 * video-user event from the EventBus is held until onResume, which then advances the queue.
 */
package com.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.dictionary.ContextHelper;
import com.app.drawables.EventBus;
import com.app.listener.UserInfoCallback;
import com.app.model.CareAbout;
import com.app.model.IdNamePair;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.UploadMyInfoRequest;
import com.app.model.response.UploadMyInfoResponse;
import com.app.stats.RequestManager;
import com.app.ui.MediaPlayerActivity;
import com.app.ui.fragment.Ask4InfoContentSayHellos;
import com.app.ui.fragment.InterceptWomanInfoFragment1;
import com.app.ui.fragment.InterceptWomanInfoFragment2;
import com.app.ui.fragment.InterceptWomanInfoFragment22;
import com.app.ui.fragment.InterceptWomanInfoFragment23;
import com.app.ui.fragment.InterceptWomanInfoFragment3;
import com.app.ui.fragment.InterceptWomanInfoFragment4;
import com.app.ui.fragment.InterceptWomanInfoFragment5;
import com.app.ui.fragment.InterceptWomanInfoFragment6;
import com.app.ui.fragment.IntroduceMyselfFragment;
import com.app.ui.fragment.TranscribeVoiceFragment;
import com.app.ui.fragment.VideoRecrdingFragment;
import com.app.video.EventVideoUser;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.net.ResponseListener;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressLint("ResourceAsColor")
public class InterceptWomanInfoActivity extends MediaPlayerActivity implements UserInfoCallback, ResponseListener {
    private ActionBarFragment actionBarFragment;
    private FragmentTransaction fragmentTransaction;

    private InterceptWomanInfoFragment1 mInterceptWomanInfoFragment1;

    private TextView stepIcon1;
    private TextView stepIcon2;
    private TextView stepIcon3;
    private TextView stepIcon4;
    private TextView stepIcon5;
    private TextView stepIcon6;

    private ImageView stepLine1;
    private ImageView stepLine2;
    private ImageView stepLine3;
    private ImageView stepLine4;
    private ImageView stepLine5;

    private View mStepView;

    private IntroduceMyselfFragment mIntroduceMyselfFragment;
    private VideoRecrdingFragment mVideoRecrdingFragment;
    private TranscribeVoiceFragment mTranscribeVoiceFragment;

    /**
     * Matched against the head of iconIds in the right button's switch.
     */
    private static final int FRAGMENT_TAG_ZERO = 0;
    private static final int FRAGMENT_TAG_ONE = 1;
    private static final int FRAGMENT_TAG_TWO = 2;
    private static final int FRAGMENT_TAG_THREE = 3;
    private static final int FRAGMENT_TAG_FOUR = 4;
    private static final int FRAGMENT_TAG_FIVE = 5;
    private static final int FRAGMENT_TAG_SIX = 6;

    /**
     * Set only in replaceFragment, just before the say-hello step is added, so that
     * intiActonBarSayHello picks the batch title. It is still false when intiActonBar runs in
     * onCreate, so that call always sets the intercept title.
     */
    private boolean mIsShowBatchSayHelloFragment = false;
    /**
     * Read from the isLogin extra, default false. It decides whether the say-hello step is queued,
     * when the request is sent and whether onDestroy may open another screen.
     */
    private boolean mIsLogin;
    /**
     * Becomes true once the say-hello fragment is added; onKeyDown uses it to choose between
     * showing that step and uploading then finishing.
     */
    private boolean isShowAsk4Info = false;


    User user = new User();
    /**
     * Queue of step layout ids still to show. initStepsFragment removes index 0, so the list
     * shrinks by one per step and its size tells upLoadUserInfoBySteps how far the user has got.
     */
    ArrayList<Integer> fragmentIds = new ArrayList<Integer>();
    /**
     * Holds 1..n for the n queued steps. Its head selects the right-button action and is dropped
     * in replaceFragment: with four steps it goes [1,2,3,4], then [2,3,4] after the first advance.
     */
    ArrayList<Integer> iconIds = new ArrayList<Integer>();
    /**
     * Collects work, height, income, hobby, disposition and care-about values across steps and is
     * sent whole by upLoadUserInfo; setNickName builds its own request instead.
     */
    UploadMyInfoRequest uploadMyInfoRequest = new UploadMyInfoRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interceptwomaninfo_activity);


        // The extra must be read before initView, because initInterceptWomanInfoSteps uses
        // mIsLogin to decide whether to queue the say-hello step.
        mIsLogin = getIntent().getBooleanExtra("isLogin", false);
        intiActonBar();
        initView();
        // Lets onEventMainThread receive EventVideoUser; onDestroy balances this with unregister.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        stepIcon1 = (TextView) findViewById(R.id.intercepterwomaninfo_step_1);

        stepIcon2 = (TextView) findViewById(R.id.intercepterwomaninfo_step_2);

        stepIcon3 = (TextView) findViewById(R.id.intercepterwomaninfo_step_3);

        stepIcon4 = (TextView) findViewById(R.id.intercepterwomaninfo_step_4);

        stepIcon5 = (TextView) findViewById(R.id.intercepterwomaninfo_step_5);

        stepIcon6 = (TextView) findViewById(R.id.intercepterwomaninfo_step_6);

        stepLine1 = (ImageView) findViewById(R.id.interceptwomaninfo_next_1);

        stepLine2 = (ImageView) findViewById(R.id.interceptwomaninfo_next_2);

        stepLine3 = (ImageView) findViewById(R.id.interceptwomaninfo_next_3);

        stepLine4 = (ImageView) findViewById(R.id.interceptwomaninfo_next_4);

        stepLine5 = (ImageView) findViewById(R.id.interceptwomaninfo_next_5);

        mStepView = findViewById(R.id.interceptwomaninfo_steps_view);

        // Builds the step queue and shows the first step; with no current user nothing is queued
        // and no fragment is added to the container.
        initInterceptWomanInfoSteps(YYApplication.getInstance().getCurrentUser());

    }

    /**
     * Begins a transaction in the shared field, picks the fragment for the id and updates the
     * progress image and action bar for it. initFragmentLayout then commits that same transaction,
     * so it must run after the beginTransaction call here. An id matching no branch shows nothing.
     */
    private void addFragment(int id) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (R.id.intercepterwomaninfo_step_1 == id) {
            mInterceptWomanInfoFragment1 = new InterceptWomanInfoFragment1();
            stepLine1.setBackgroundResource(R.drawable.intercept_step_p_1);
            initFragmentLayout(id, mInterceptWomanInfoFragment1);
        } else if (R.id.intercepterwomaninfo_step_2 == id) {
            initFragmentLayout(id, new InterceptWomanInfoFragment2());
        } else if (R.id.intercepterwomaninfo_step_3 == id) {
            initFragmentLayout(id, new InterceptWomanInfoFragment3());
        } else if (R.id.intercepterwomaninfo_step_4 == id) {
            initFragmentLayout(id, new InterceptWomanInfoFragment4());
        } else if (R.id.intercepterwomaninfo_step_5 == id) {
            initFragmentLayout(id, new InterceptWomanInfoFragment5());
        } else if (R.id.intercepterwomaninfo_step_6 == id) {
            initFragmentLayout(id, new InterceptWomanInfoFragment6());
        } else if (R.layout.ask_4_info_content_sayhello == id) {
            isShowAsk4Info = true;
            intiActonBarSayHello();
            mStepView.setVisibility(View.GONE);
            initFragmentLayout(id, new Ask4InfoContentSayHellos());
        } else if (R.layout.interceptwomaninfo_step22_fragment == id) {
            initFragmentLayout(id, new InterceptWomanInfoFragment22());
        } else if (R.layout.interceptwomaninfo_step23_fragment == id) {
            initFragmentLayout(id, new InterceptWomanInfoFragment23());
        } else if (R.layout.introduce_myself_fragment_layout == id) {
            actionBarFragment.setRightText("");
            mIntroduceMyselfFragment = new IntroduceMyselfFragment();
            // With video enabled, the flow shows three steps and uses the p_1, p_2 and p_3 images;
            // without it the video step is skipped and p2_1 and p2_2 are used.
            if (UploadVideoActivity.videoFlag()) stepLine1.setBackgroundResource(R.drawable.intercept_step_p_1);
            else stepLine1.setBackgroundResource(R.drawable.intercept_step_p2_1);
            initFragmentLayout(id, mIntroduceMyselfFragment);
        } else if (R.layout.transcribe_voice_fragment == id) {
            mTranscribeVoiceFragment = new TranscribeVoiceFragment();
            if (UploadVideoActivity.videoFlag()) stepLine1.setBackgroundResource(R.drawable.intercept_step_p_3);
            else stepLine1.setBackgroundResource(R.drawable.intercept_step_p2_2);
            if (actionBarFragment != null)
                actionBarFragment.setRightVisibility(View.GONE);
            initFragmentLayout(id, mTranscribeVoiceFragment);
        } else if (R.layout.video_recording_fragment_layout == id) {
            // When videoFlag is false the video step is skipped by popping the next id at once, so
            // the voice step is shown in its place.
            if (UploadVideoActivity.videoFlag()) {
                mVideoRecrdingFragment = VideoRecrdingFragment.newInstance(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), UploadVideoActivity.class);
                        intent.putExtra("from", InterceptWomanInfoActivity.class.getSimpleName());
                        intent.putExtra("fragment_tag", "select_tag");
                        startActivity(intent);
                    }
                });
                stepLine1.setBackgroundResource(R.drawable.intercept_step_p_2);
                if (actionBarFragment != null)
                    actionBarFragment.setRightVisibility(View.GONE);
                initFragmentLayout(id, mVideoRecrdingFragment);
            } else {
                initStepsFragment();
            }
        }
    }

    /**
     * Queues the introduce, video and voice layouts in that order, then say-hello only for users
     * not logged in, so the queue holds 3 or 4 ids before the first is popped.
     */
    private void initInterceptWomanInfoSteps(User mUser) {
        if (mUser != null) {
            fragmentIds.add(R.layout.introduce_myself_fragment_layout);
            fragmentIds.add(R.layout.video_recording_fragment_layout);
            fragmentIds.add(R.layout.transcribe_voice_fragment);
            if (!mIsLogin) {
                fragmentIds.add(R.layout.ask_4_info_content_sayhello);
            }
            initStepsIcon();
            initStepsFragment();
        }
    }

    private void initStepsIcon() {
        // Numbering starts at 1, so four steps give [1,2,3,4]. This must run before
        // initStepsFragment shrinks the queue, or the count would be one short.
        for (int i = 1; i <= fragmentIds.size(); i++) {
            iconIds.add(i);
        }
    }

    private void initStepsFragment() {
        // An empty queue makes this a no-op, so calling it after the last step shows nothing new.
        if (fragmentIds.size() > 0) {
            int fragmentId = fragmentIds.remove(0);
            addFragment(fragmentId);
        }
    }

    private void initFragmentLayout(int layoutId, Fragment mFragment) {
        fragmentTransaction.setCustomAnimations(R.anim.intercepterwomaninfo_fragment_in_right, R.anim.intercepterwomaninfo_fragment_out_lift);
        // replace removes whatever fragment is in the container, so only one step is on screen at
        // a time.
        fragmentTransaction.replace(R.id.interceptwomaninfo_fragment_container, mFragment).commit();
    }

    private void intiActonBar() {
        actionBarFragment = ((ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment));

        if (mIsShowBatchSayHelloFragment) {
            actionBarFragment.setTitle(getResources().getString(R.string.str_pk_bar_title));
        } else {
            actionBarFragment.setTitle(getResources().getString(R.string.intercept_woman_info_title));
        }

        actionBarFragment.setRightPadding((int) getResources().getDimension(R.dimen.intercept_padding_right));
        actionBarFragment.setRightButton(R.string.intercept_woman_info_fragment_step1_btn_text, new ActionBarFragment.OnRightClickListener() {

            @Override
            public void onClick(View view) {
                // Acts on the step numbered by the head of iconIds: 1 triggers fragment 1's click,
                // 2 uploads from the introduce fragment and 3 closes through the voice fragment,
                // while 0 or any other value does nothing. After one advance the head is 2, so a
                // press calls upload() if mIntroduceMyselfFragment exists.
                if (iconIds != null)
                    switch (iconIds.get(0)) {
                        case FRAGMENT_TAG_ZERO:
                            if (mVideoRecrdingFragment != null) {
                            }
                            break;
                        case FRAGMENT_TAG_ONE:
                            if (mInterceptWomanInfoFragment1 != null) {
                                mInterceptWomanInfoFragment1.onClick();
                            }
                            break;
                        case FRAGMENT_TAG_TWO:
                            if (mIntroduceMyselfFragment != null) {
                                mIntroduceMyselfFragment.upload();
                            }
                            break;
                        case FRAGMENT_TAG_THREE:
                            if (mTranscribeVoiceFragment != null) {
                                mTranscribeVoiceFragment.closeActivity();
                            }
                            break;
                        default:
                            break;
                    }
            }
        });
    }

    /**
     * Re-fetches the action bar fragment and turns its right side into a close image that finishes
     * the activity; the title is the batch say-hello one once replaceFragment has set
     * mIsShowBatchSayHelloFragment.
     */
    private void intiActonBarSayHello() {
        actionBarFragment = ((ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.action_bar_fragment));
        if (mIsShowBatchSayHelloFragment) {
            actionBarFragment.setTitle(getResources().getString(R.string.str_batch_sayhell_bar_title));
        } else {
            actionBarFragment.setTitle(getResources().getString(R.string.intercept_woman_info_title));
        }
        actionBarFragment.setRightText("");
        actionBarFragment.setRightPadding(0);
        actionBarFragment.setRightImageButton(R.drawable.right_close_btn, new ActionBarFragment.OnActionBarClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected boolean isTrace() {
        return false;
    }
    @Override
    protected void onDestroy() {
        // Only for logged-in users of gender 1: a non-empty user-base list opens PKActivity;
        // otherwise RedNServiceActivity opens only when the red status is 1.
        if (mIsLogin) {
            YYApplication application = YYApplication.getInstance();
            if (application != null) {
                User mUser = application.getCurrentUser();
                if (mUser != null) {
                    if (mUser.getGender() == 1) {
                        ArrayList<UserBase> listUb = application.getUserBaseList();
                        if (listUb != null && listUb.size() > 0) {
                            Intent i = new Intent(mContext, PKActivity.class);
                            startActivity(i);
                        } else {
                            if (application.getRedNStatus() == 1) {
                                startActivity(new Intent(mContext, RedNServiceActivity.class));
                            }
                        }
                    }
                }
            }
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Results of the upload requests sent with this listener are ignored here, since all four
     * callbacks have empty bodies.
     */
    @Override
    public void onResponeStart(String key) {

    }

    @Override
    public void onLoading(String key, long count, long current) {

    }

    @Override
    public void onSuccess(String key, Object obj) {

    }

    @Override
    public void onFailure(String key, Throwable cause, int statusCode, String content) {

    }

    /**
     * Called when a step finishes. For the say-hello id, a user not logged in is shown that step
     * with the batch title, while a logged-in user has the collected request sent and the screen
     * closed. Any other id just advances the queue and drops the head of iconIds, so the right
     * button maps to the new step.
     */
    @Override
    public void replaceFragment(int id) {
        if (R.layout.ask_4_info_content_sayhello == id) {
            if (!mIsLogin) {
                mIsShowBatchSayHelloFragment = true;
                addFragment(id);
            } else {
                upLoadUserInfo();
                finish();
            }

        } else {
            initStepsFragment();
            if (iconIds.size() > 0) iconIds.remove(0);
        }
    }

    public void upLoadUserInfo() {
        // Sends the shared request as it stands, with this activity as the listener.
        RequestManager.getInstance().request(uploadMyInfoRequest, UploadMyInfoResponse.class, this);
    }

    /**
     * Uses the queue size to tell whether the current step is the last data step. Not logged in,
     * the say-hello id is still queued then, so size 1 sends without closing. Logged in, there is
     * no say-hello step, so an empty queue sends and finishes: with [intro, video, voice], after
     * voice is popped the size is 0 and a setter call from that step uploads.
     */
    public void upLoadUserInfoBySteps() {
        if (!mIsLogin) {
            if (fragmentIds.size() == 1) {
                upLoadUserInfo();
            }
        } else {
            if (fragmentIds.size() == 0) {
                upLoadUserInfo();
                finish();
            }

        }

    }

    @Override
    public void setNickName(String mNickName) {
        // The nickname goes out at once in its own request rather than the shared one, then the
        // usual step check runs.
        UploadMyInfoRequest request = new UploadMyInfoRequest();
        request.setNickName(mNickName);
        RequestManager.getInstance().request(request, UploadMyInfoResponse.class, this);
        upLoadUserInfoBySteps();
    }

    @Override
    public void setJob(String mJob) {
        uploadMyInfoRequest.setWork(convertJob2Id(mJob));
        upLoadUserInfoBySteps();
    }

    /**
     * Linear search of the job list by display name. It returns the first match's id parsed as an
     * int, or 0 when the list is null, empty or has no match; Integer.parseInt throws
     * NumberFormatException for a non-numeric id.
     */
    private int convertJob2Id(String name) {
        int id = 0;
        ArrayList<IdNamePair> jobs = ContextHelper.getInstance(this).getJobList();
        if (jobs == null || jobs.size() == 0) return id;
        for (IdNamePair pair : jobs) {
            if (name.equals(pair.getName())) {
                id = Integer.parseInt(pair.getId());
                break;
            }
        }
        return id;
    }

    @Override
    public void setStature(String mStature) {
        // Turns the chosen name into its id and back into a name through getName on the height
        // list, so the request carries the list's own name for that id; on no match the lookup is
        // made with "0".
        uploadMyInfoRequest.setHeight(ContextHelper.getInstance(this).getName(ContextHelper.getInstance(this).getHeightList(), "" + convertStature2Id(mStature)));
        upLoadUserInfoBySteps();
    }

    /**
     * Same search as convertJob2Id, run over the height list.
     */
    private int convertStature2Id(String name) {
        int id = 0;
        ArrayList<IdNamePair> heights = ContextHelper.getInstance(this).getHeightList();
        if (heights == null || heights.size() == 0) return id;
        for (IdNamePair pair : heights) {
            if (name.equals(pair.getName())) {
                id = Integer.parseInt(pair.getId());
                break;
            }
        }
        return id;
    }

    @Override
    public void setIncome(String mIncome) {

        uploadMyInfoRequest.setIncome(convertIncome2Id(mIncome));
        upLoadUserInfoBySteps();
    }

    /**
     * Same search over the income list; 0 means no list or no match.
     */
    private int convertIncome2Id(String name) {
        int id = 0;
        ArrayList<IdNamePair> incomes = ContextHelper.getInstance(this).getIncomeList();
        if (incomes == null || incomes.size() == 0) return id;
        for (IdNamePair pair : incomes) {
            if (name.equals(pair.getName())) {
                id = Integer.parseInt(pair.getId());
                break;
            }
        }
        return id;
    }

    @Override
    public void setHobby(String mHobby) {
        uploadMyInfoRequest.setListHobby(convertHobby2Id(mHobby));
        upLoadUserInfoBySteps();
    }

    /**
     * Returns null when the hobby list is null or empty, otherwise a list holding the first
     * matching id or nothing, so the request may get null, [] or [id].
     */
    private ArrayList<Integer> convertHobby2Id(String name) {
        ArrayList<Integer> ids = null;
        ArrayList<IdNamePair> hobbies = ContextHelper.getInstance(this).getHobbyList();
        if (hobbies == null || hobbies.size() == 0) return ids;
        ids = new ArrayList<Integer>();
        for (IdNamePair pair : hobbies) {
            if (name.equals(pair.getName())) {
                ids.add(Integer.parseInt(pair.getId()));
                break;
            }
        }
        return ids;
    }

    @Override
    public void setCharacter(String mCharacter) {
        uploadMyInfoRequest.setListDisposition(converCharacter2Id(mCharacter));
        upLoadUserInfoBySteps();
    }

    /**
     * Same shape as convertHobby2Id, run over the disposition list.
     */
    private ArrayList<Integer> converCharacter2Id(String name) {
        ArrayList<Integer> ids = null;
        ArrayList<IdNamePair> characters = ContextHelper.getInstance(this).getDispositionList();
        if (characters == null || characters.size() == 0) return ids;
        ids = new ArrayList<Integer>();
        for (IdNamePair pair : characters) {
            if (name.equals(pair.getName())) {
                ids.add(Integer.parseInt(pair.getId()));
                break;
            }
        }
        return ids;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isShowAsk4Info) {
                replaceFragment(R.layout.ask_4_info_content_sayhello);
            } else {
                upLoadUserInfo();
                finish();
            }
        }

        return false;
    }

    @Override
    public void setLikeType(int likeType) {
        // Stores the like type on the current user's CareAbout only; nothing is sent and the step
        // check does not run. setOption later reads the same object, so the type travels with the
        // options.
        CareAbout care = YYApplication.getInstance().getCurrentUser().getCareAbout();
        if (care == null) care = new CareAbout();
        care.setType(likeType);
        YYApplication.getInstance().getCurrentUser().setCareAbout(care);
    }

    @Override
    public void setOption(int options) {
        // Reuses the user's CareAbout, so a type set by setLikeType is kept. A fresh object is
        // made only when the user has none, and that one is not stored back on the user.
        CareAbout care = YYApplication.getInstance().getCurrentUser().getCareAbout();
        if (care == null) care = new CareAbout();
        care.setOptions(options);
        uploadMyInfoRequest.setCareAbout(care);
        upLoadUserInfoBySteps();
    }

    /**
     * Non-null means a video-user event has arrived and the queue has not yet advanced past the
     * video step.
     */
    private EventVideoUser eventVideoUser;

    /**
     * Only records the event; onResume makes the step change.
     */
    public void onEventMainThread(EventVideoUser event) {
        if (event != null) {
            eventVideoUser = event;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (eventVideoUser != null) {
            // Committed here, once the activity is resumed, because commit() after the state is
            // saved throws IllegalStateException. The voice step, now at the head of the queue,
            // is popped like any other step.
            initStepsFragment();
            // Cleared so that later resumes do not pop another step.
            eventVideoUser = null;
        }
    }
}
