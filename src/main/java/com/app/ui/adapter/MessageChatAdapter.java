/*
 * Backs the chat message list of a MessageContentActivity: getItemViewType maps each Message's
 * msgType to a row type, getView inflates one layout per type and caches its child views in a
 * ViewHolder, and a group of bind helpers fills the row. The backing list can hold server
 * messages, messages sent from this screen, and synthetic rows (msgType -3 for distance, -4 for
 * the write-card tip, -5 for a second tip kind). The positions of messages sent from this screen
 * are kept in locSendMessageIndexs, so later sends, load-more and server refreshes can find and
 * update them. The adapter also serves as the activity's PlaySoundListener: voice playback state
 * (position, running animation, animated view) is shared between the click handlers and the player
 * callbacks. It is the ResponseListener for the avatar upload and service-type requests as well.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.analytics.agent.Analytics;
import com.app.R;
import com.app.YYApplication;
import com.app.db.MessageFilter;
import com.app.dictionary.ContextHelper;
import com.app.drawables.ChatTipViewFactory;
import com.app.drawables.EventBus;
import com.app.drawables.GifLoader;
import com.app.drawables.MessageListHelper;
import com.app.drawables.ToastUtil;
import com.app.drawables.audio.VoiceCache;
import com.app.drawables.settings.ImageLoader;
import com.app.event.MemberSpaceEvent;
import com.app.model.HaveAnswer;
import com.app.model.Image;
import com.app.model.Message;
import com.app.model.NewVipCfg;
import com.app.model.NewVipInfo;
import com.app.model.PayUrlCfg;
import com.app.model.QaAnswer;
import com.app.model.Tweet;
import com.app.model.TweetMsg;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.UploadImgRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.GetServiceTypeResponse;
import com.app.model.response.IsPayResponse;
import com.app.model.response.SendRedPacketAndWriteCardResponse;
import com.app.model.response.UploadImgResponse;
import com.app.stats.RequestManager;
import com.app.ui.activity.AvoidInterferenceActivity;
import com.app.ui.activity.IntegrityAuthActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.activity.MessageContentActivity;
import com.app.ui.activity.NewThingDetailActivity;
import com.app.ui.activity.PerfectInformationActivity;
import com.app.ui.activity.PhoneAuthDialog;
import com.app.ui.activity.PrivilegeActivity;
import com.app.ui.activity.SettingLoverWomanActivity;
import com.app.ui.activity.VideoActivity;
import com.app.ui.fragment.MessageContenFragment;
import com.app.widget.MyListView;
import com.app.widget.SmileyParser;
import com.app.widget.dialog.ReceiveLetterIntroduceDialog;
import com.app.widget.dialog.RedPacketDialog;
import com.app.widget.dialog.RedPacketDialogV2;
import com.app.widget.viewflow.GifView;
import com.birdslove.android.jni.ImageBlur;
import com.yy.media.PlaySoundListener;
import com.yy.util.DebugLog;
import com.yy.util.date.DateFormatter;
import com.yy.util.file.FileUtils;
import com.yy.util.net.ResponseListener;
import com.yy.util.image.BitmapUtil;
import com.yy.util.image.ImageUtil;
import com.yy.util.strings.StringUtil;
import com.yy.widget.InsertPictureDialog;
import com.yy.widget.LoadingDialog;
import com.yy.widget.RecyclingImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Row adapter for the chat ListView. The constructor registers it as the activity's play-sound
 * listener. It passes itself to RequestManager as the response listener, so its network callbacks
 * and its player callbacks both arrive on this instance.
 */
public class MessageChatAdapter extends BaseAdapter implements PlaySoundListener, ResponseListener {

    /**
     * Value returned from getViewTypeCount. The ListView keeps one recycle pool per reported type,
     * so this must stay above the number of distinct row kinds that getItemViewType can produce.
     */
    private static final int ITEMCOUNT = 35;

    /**
     * View Type
     *
     */
    public interface IMsgViewType {
        /**
         * getItemViewType returns these constants. Most of them equal the raw msgType they come
         * from, and any msgType not mapped explicitly falls back to IMVT_COM_MSG.
         */
        int IMVT_COM_MSG = 1; // 对方发来的消息
        int IMVT_COM_VOICE_MSG = 2; // 对方发来的音频消息
        int IMVT_TO_MSG = 3; // 自己发送出去的消息
        int IMVT_TO_VOICE_MSG = 4; // 自己发送出去的音频消息
        int IMVT_COM_BOTTLE_MSG = 5; // 对方扔出的漂流瓶
        int IMVT_COM_VOICE_BOTTLE_MSG = 6; // 对方扔出的语音漂流瓶
        int IMVT_COM_NEW_THING_MSG = 7; // 对方发来的新鲜事
        int IMVT_COM_QA_MSG = 8; // 提问给对方后对方回答的消息
        int IMVT_TO_HELP_QUESTION_MSG = 9; // 发送给帮答团的提问消息
        int IMVT_TO_HELP_ANSWER_MSG = 10; // 推送给用户的帮答的回复消息
        int IMVT_COM_QA_UNLOCK_MSG = 11; // 主动发送提问给他后解锁头像进入聊天室后的对方未回复内容
        int IMVT_TO_NEW_THING_MSG = 12; // 自己发送的新鲜事

        int IMVT_COM_IMAGE_MSG = 18; // 对方发来的图片加文字的消息
        int IMVT_COM_RECOMMEND_USER_MSG = 19; // 对方发来的推荐搭讪语消息
        int IMVT_COM_IMAGE_CLEAR_MSG = 21; // 对方发来的清晰图片加文字的消息
        int IMVT_COM_IMAGE_REAL = 22; // 对方发来的真实图片的消息
        int IMVT_COM_RED_PACKET = 23; // 对方发来的红包的消息

        int IMVT_COM_RED_PACKET_TEXT = 26; // 对方发来的红包的消息
        int IMVT_COM_GIFT_TEXT = 27; // 对方发来的礼物的消息

        int IMVT_COM_VIDEO_MSG = 30; // 对方发来的视频加文字的消息

        int IMVT_COM_BUTLER_TEXT = 31; // 对方客服发来的文字消息
        int IMVT_COM_IMAGE_GIF = 32; // 对方发来的GIF图
        int IMVT_COM_PRETEND_LOVE = 33; // 对方发来的假装情侣卡
        int IMVT_COM_TRUE_WORDS = 34; // 对方发来的真心话的消息

        /**
         * Returned for msgType -2. It selects the hang-up layout, which bindHangupMsg fills.
         */
        int IMVT_COM_HANGUP_MSG = -2;
    }

    /**
     * Placeholder covers for locked image messages. bindImageMsg picks one with Random.nextInt(3),
     * so the array must keep exactly three entries unless that bound changes with it.
     */
    private static final int[] resIds = {R.drawable.cover_1, R.drawable.cover_2,
        R.drawable.cover_3};

    /**
     * Backing list for the ListView; a row's position is its index here. Besides real messages it
     * holds the synthetic distance and tip rows, which have no sender, date or send state.
     */
    private ArrayList<Message> listMessage = new ArrayList<Message>();

    private LayoutInflater mInflater;
    /**
     * Idle voice icons. defaultDrawable sits on the left of received voice bubbles and
     * defaultRightDrawable on the right of sent ones; each is put back when a playback animation
     * stops.
     */
    private Drawable defaultDrawable, defaultRightDrawable;

    /**
     * List position of the voice row whose playback was last started from a tap. It stays -1 until
     * the first tap and is compared with each voice row's position while binding.
     */
    private int currentPlayVoicePosition = -1;
    /**
     * Animation of the voice row now (or last) playing, and the TextViews carrying it:
     * currentPlayAnimView is a received bubble, currentRightPlayAnimView a sent one. stopAudio and
     * the tap handlers restore the idle icon through these references.
     */
    private AnimationDrawable currentAnimDrawable;
    private TextView currentPlayAnimView, currentRightPlayAnimView;
    /**
     * Indexes into listMessage of messages added by sendMsg or queued again by a resend tap.
     * loadMore and clearLocSendMessage shift them so they keep pointing at the same Message
     * objects; setSendMsgType walks them to update send state.
     */
    private ArrayList<Integer> locSendMessageIndexs = new ArrayList<Integer>();

    /**
     * comMember is the other party shown on left-side rows. toMember is filled with the
     * application's current user and is used for right-side rows and for telling own avatars
     * apart.
     */
    private UserBase comMember = null;
    private UserBase toMember = null;
    /**
     * Target size for avatar loads in setUserHeader, read once from dimension resources.
     */
    private int imageWidht = 0;
    private int imageHeight = 0;
    /**
     * Avatar placeholders. defaultBitmap is for the current user and defaultLeftBitmap for the
     * other party; the constructor chooses them by the current user's gender, and both stay null
     * if no user is logged in. lockBitmap is the overlay on locked real-image messages.
     */
    private Bitmap defaultBitmap = null;
    private Bitmap defaultLeftBitmap = null;
    private Bitmap lockBitmap = null;

    /**
     * 默认图片宽度
     */
    private int defaultWidth = 0;
    /**
     * 默认图片高度
     */
    private int defaultHeight = 0;

    /** 距离的横线 距离左边的距离 **/
    private int left;

    /**
     * Owning activity. Used for resources, starting activities, showing dialogs and web views,
     * finding the chat fragment, and driving audio playback.
     */
    private MessageContentActivity context;
    /**
     * 音频类型
     */
    private int mMsgType = 0;

    /**
     * One-shot flag set by unLockShowHead. The next QA row that binds with an unlocked member
     * plays the shake animation on its lock icon and clears the flag, so only one row animates.
     */
    private boolean isShowHead = false;

    final ContextHelper pool = ContextHelper.getInstance(YYApplication.getInstance());
    /**
     * Copied from the activity once in the constructor and never refreshed. Together with
     * ToastUtil.hasPaidService it decides whether image messages are shown clear or locked.
     */
    private boolean onStateChange = false;

    private SmileyParser mSmileyParser;
    /**
     * Set after a red-packet-and-write-card request succeeds in this adapter. Later taps on any V2
     * red packet row then show a toast without asking the server again.
     */
    private boolean hasRedPacketUse = false;
    /**
     * Replaced with a new RecomendAnswersAdapter every time a recommend row with replies is bound.
     * It therefore refers only to the most recently bound row.
     */
    private RecomendAnswersAdapter mAdapter;

    /**
     * Reads everything that stays fixed for the adapter's lifetime: drawables, avatar size,
     * placeholder bitmaps and the thumbnail size for new-thing images. The current user is fetched
     * here once; UserIconClick fetches it again later only if it is still null.
     */
    public MessageChatAdapter(MessageContentActivity context, UserBase comMember) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.onStateChange = context.onStateChange;
        // Loaded once and shared by every voice row, so a stopped animation can be replaced with
        // these exact idle icons.
        defaultDrawable = context.getResources().getDrawable(
                R.drawable.receive_voice_icon_3);
        defaultRightDrawable = context.getResources().getDrawable(
                R.drawable.send_voice_icon_3);
        imageWidht = (int) context.getResources().getDimension(
                R.dimen.message_user_image_width);
        imageHeight = (int) context.getResources().getDimension(
                R.dimen.message_user_image_height);
        this.mSmileyParser = SmileyParser.getInstance(context);

        // Decoded once and reused as the overlay for every locked real-image row.
        this.lockBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.lock);
        this.comMember = comMember;
        this.toMember = YYApplication.getInstance().getCurrentUser();
        if (toMember != null) {
            int gender = toMember.getGender();
            // With gender 0 the current user's placeholder is the man icon and the other side gets
            // the woman icon; any other gender value swaps them. With no current user, both
            // placeholders remain null.
            if (gender == 0) {
                defaultBitmap = BitmapFactory.decodeResource(
                        context.getResources(),
                        R.drawable.man_user_icon_default);
                defaultLeftBitmap = BitmapFactory.decodeResource(
                        context.getResources(),
                        R.drawable.woman_user_icon_default);
            } else {
                defaultBitmap = BitmapFactory.decodeResource(
                        context.getResources(),
                        R.drawable.woman_user_icon_default);
                defaultLeftBitmap = BitmapFactory.decodeResource(
                        context.getResources(),
                        R.drawable.man_user_icon_default);
            }
        }

        // Registers for completion and error callbacks from the activity's player. Those callbacks
        // end in stopAudio, which resets the voice animation.
        context.setPlaySoundListener(this);
        // 8dp converted to pixels. It becomes the right padding of each image when a new-thing
        // card shows one or two pictures.
        left = (int) BitmapUtil.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 8);
        int width = ImageLoader.getInstance().getScreenWidth();
        int padding = (int) BitmapUtil.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 150);
        // Thumbnail edge for new-thing images: one third of what remains after subtracting 150dp
        // from the screen width. Example: a 1080px screen at density 3 gives 150dp = 450px, so
        // (1080 - 450) / 3 = 210px. defaultHeight is set to the same value, which makes the
        // thumbnails square.
        defaultWidth = (width - padding) / 3;

        // 方图
        defaultHeight = defaultWidth;
    }

    /**
     * Appends the given messages; it does not replace the list, and it does not call
     * notifyDataSetChanged. showDistance then adds a distance row based on the first message in
     * the whole list that has a distance. The complete list, including earlier rows, is handed to
     * MessageListHelper afterwards, even when the input is null or empty.
     */
    public void setData(List<Message> list) {
        if (listMessage == null) {
            listMessage = new ArrayList<Message>();
        }
        if (list != null && list.size() > 0) {
            listMessage.addAll(list);
            showDistance(listMessage);
        }
        MessageListHelper.INSTANCE.process(listMessage);
    }


    /**
     * 添加写卡提示字样和提示信息
     */
    public void addWriteCardDescMessage(String desc){
        // Adds a synthetic msgType -4 row at the end. getView turns it into a tip view built by
        // ChatTipViewFactory from the content string. It is called from the V2 red packet flow
        // once the server reports success.
        if (listMessage != null) {
            Message message=new Message();
            message.setMsgType(-4);
            message.setContent(desc);
            listMessage.add(message);
            notifyDataSetChanged();
        }
    }

    /**
     * 移除写卡提示字样
     */
    public void removeWriteCardDescMessage(){
        // Scans from the end and removes only the newest -4 tip row; any older tip rows stay. It
        // refreshes only when something was removed.
        if (listMessage != null) {
            int len = listMessage.size();
            for (int i = len-1; i >=0; i--) {
                Message message=listMessage.get(i);
                if(message!=null &&(message.getMsgType() == -4)){
                    listMessage.remove(i);
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }



    /**
     * Appends a single msgType -3 row that copies the distance of the first item with a non-empty
     * distance, then returns at once. Returning right away means the row just added is never
     * visited by this loop. With no distance anywhere, the list is left unchanged.
     */
    private void showDistance(List<Message> list) {

        int mlen = list.size();
        for (int i = 0; i < mlen; i++) {
            Message item = list.get(i);
            if (item != null) {
                String distance = item.getDistance();
                if (!TextUtils.isEmpty(distance)) {
                    Message message = new Message();
                    message.setMsgType(-3);
                    message.setDistance(item.getDistance());
                    list.add(message);
                    return;
                }
            }
        }
    }

    /**
     * Called once the other party's avatar is unlocked. It clears the lock on comMember and in
     * MessageFilter, arms the QA shake animation through isShowHead, and marks the first pending
     * local message with send type 2.
     */
    public void unLockShowHead() {
        isShowHead = true;
        if (comMember != null) {
            comMember.setIsLock(0);
            MessageFilter.getInstance().unlockUser(comMember.getId());
        }
        setSendMsgType(2);
    }

    /**
     * Returns the live backing list, not a copy, so changes made by the caller go straight into
     * the adapter.
     */
    public ArrayList<Message> getData() {
        return listMessage;
    }

    /**
     * Puts older messages in front of the current ones. The copy into listCacheTemp is needed
     * because listMessage is cleared before being rebuilt. Example: a tracked index 5 with 10
     * older messages loaded becomes 15. It does not notify the ListView.
     */
    public void loadMore(List<Message> list) {
        if (list != null) {
            ArrayList<Message> listCacheTemp = new ArrayList<Message>();
            listCacheTemp.addAll(listMessage);
            this.listMessage.clear();
            this.listMessage.addAll(list);
            this.listMessage.addAll(listCacheTemp);
            // The messages sent here move down by the older ones put before them.
            for (int i = 0; i < locSendMessageIndexs.size(); i++) {
                locSendMessageIndexs.set(i, locSendMessageIndexs.get(i) + list.size());
            }
        }
    }

    /**
     * Appends a message sent from this screen and records its index for later state changes.
     * Whether a message counts as already present depends on Message.equals, since contains is
     * used.
     */
    public void sendMsg(Message message) {
        if (!listMessage.contains(message)) {
            listMessage.add(message);
            locSendMessageIndexs.add(listMessage.size() - 1);
            notifyDataSetChanged();
        }
    }

    /**
     * Updates only the first tracked message that is still at send type 1, then refreshes and
     * returns. Tracked indexes beyond the list end are skipped. Only type 3 is written to
     * MessageFilter; other types change just the in-memory message. Example: tracked [4, 7], where
     * message 4 has already moved past type 1, so message 7 receives the new type.
     */
    public void setSendMsgType(int type) {
        if (locSendMessageIndexs == null || listMessage.size() <= 0) {
            return;
        }

        int size = locSendMessageIndexs.size();
        for (int i = 0; i < size; i++) {
            int index = locSendMessageIndexs.get(i);
            if (DebugLog.isDebug) {
                DebugLog.debug("本地添加的数据所在index " + index);
            }
            if (index < listMessage.size()) {
                Message message = listMessage.get(index);
                if (message.getSendType() != 1) {
                    continue;
                }

                message.setSendType(type);

                if (type == 3) {
                    // 发送失败
                    MessageFilter.getInstance().updateSendType(message.getId(), type);
                }
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Removes local copies of sent messages once the server list in listMessageNew contains a
     * message with equal content. Only messages whose isLocationText is true are checked. The
     * method is synchronized on the adapter and also locks the index list and the message list.
     */
    public synchronized void clearLocSendMessage(
            ArrayList<Message> listMessageNew) {
        if (listMessageNew == null || listMessageNew.size() == 0
                || locSendMessageIndexs == null
                || locSendMessageIndexs.size() <= 0
                || listMessage.size() <= 0) {
            return;
        }

        synchronized (this.locSendMessageIndexs) {
            List<Integer> tempList = new ArrayList<Integer>();
            // Going through tracked indexes in stored order, each one is reduced by the number of
            // removals so far. That matches the real position only while the tracked indexes
            // ascend, as sendMsg appends them.
            for (Integer i : locSendMessageIndexs) {
                // Each message removed before this one moved it up by one.
                int index = i - tempList.size();
                synchronized (listMessage) {
                    if (index < listMessage.size()) {
                        Message message = listMessage.get(index);
                        if (!message.isLocationText()) {
                            continue;
                        }
                        for (Message messageNew : listMessageNew) {
                            if (messageNew != null) {
                                if (DebugLog.isDebug) {
                                    DebugLog.debug("clearLocSendMessage index "
                                            + index + ", message content--> "
                                            + message.getContent()
                                            + ", new message content--> "
                                            + messageNew.getContent());
                                }

                                if (message.getContent().equals(
                                        messageNew.getContent())) {
                                    // Removal happens by object and at most once per tracked
                                    // index, because the inner loop breaks at the first content
                                    // match. tempList keeps the original, unshifted index.
                                    listMessage.remove(message);
                                    tempList.add(i);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // removeAll compares Integer values, so it drops the tracked entries that matched.
            // Each survivor then moves down by the number of removed indexes below it. Example:
            // tracked [3, 5, 8], 5 removed: 3 stays and 8 becomes 7.
            locSendMessageIndexs.removeAll(tempList);
            for (int k = 0; k < locSendMessageIndexs.size(); k++) {
                int removedBefore = 0;
                for (Integer removed : tempList) if (removed < locSendMessageIndexs.get(k)) removedBefore++;
                locSendMessageIndexs.set(k, locSendMessageIndexs.get(k) - removedBefore);
            }
        }

        if (DebugLog.isDebug) {
            DebugLog.debug("clearLocSendMessage locSendMessageIndexs size "
                    + locSendMessageIndexs.size());
        }
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, although the field is set at declaration and only
        // reassigned inside setData when it is null.
        return listMessage != null ? listMessage.size() : 0;
    }

    @Override
    public Message getItem(int position) {
        // Returns null for any position at or past the end, instead of throwing.
        return listMessage != null && position < listMessage.size() ? listMessage
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable across loadMore, which moves existing
        // messages to higher positions.
        return position;
    }

    /**
     * Turns a message into a row type. Synthetic rows -5, -4 and -3 pass through unchanged and -2
     * maps to the hang-up type. Listed positive msgTypes map to the constant of the same value,
     * and anything else falls back to IMVT_COM_MSG. Example: msgType 27 is not in the switch, so
     * it renders as a received text row. A position past the end or a null message yields -1.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < listMessage.size()) {
            Message message = listMessage.get(position);
            if (message != null) {
                int messageType = message.getMsgType();
                if (DebugLog.isDebug) {
                    DebugLog.d("listMessage messageType = " + messageType
                            + ", content = " + message.getContent());
                }
                switch (messageType) {
                    case -5:
                        return -5;
                    case -4:
                        return -4;
                    case -3:
                        return -3;
                    case -2:
                        return IMsgViewType.IMVT_COM_HANGUP_MSG;
                    case 2:
                        return IMsgViewType.IMVT_COM_VOICE_MSG;
                    case 3:
                        return IMsgViewType.IMVT_TO_MSG;
                    case 4:
                        return IMsgViewType.IMVT_TO_VOICE_MSG;
                    case 5:
                        return IMsgViewType.IMVT_COM_BOTTLE_MSG;
                    case 6:
                        return IMsgViewType.IMVT_COM_VOICE_BOTTLE_MSG;
                    case 7:
                        return IMsgViewType.IMVT_COM_NEW_THING_MSG;
                    case 8:
                        return IMsgViewType.IMVT_COM_QA_MSG;
                    case 9:
                        return IMsgViewType.IMVT_TO_HELP_QUESTION_MSG;
                    case 10:
                        return IMsgViewType.IMVT_TO_HELP_ANSWER_MSG;
                    case 11:
                        return IMsgViewType.IMVT_COM_QA_UNLOCK_MSG;
                    case 12:
                        return IMsgViewType.IMVT_TO_NEW_THING_MSG;
                    case 18:
                        return IMsgViewType.IMVT_COM_IMAGE_MSG;
                    case 19:
                        return IMsgViewType.IMVT_COM_RECOMMEND_USER_MSG;
                    case 21:
                        return IMsgViewType.IMVT_COM_IMAGE_CLEAR_MSG;
                    case 22:
                        return IMsgViewType.IMVT_COM_IMAGE_REAL;
                    case 23:
                        return IMsgViewType.IMVT_COM_RED_PACKET;
                    case 26:
                        return IMsgViewType.IMVT_COM_RED_PACKET_TEXT;
                    case 30:
                        return IMsgViewType.IMVT_COM_VIDEO_MSG;
                    case 31:
                        return IMsgViewType.IMVT_COM_BUTLER_TEXT;
                    case 32:
                        return IMsgViewType.IMVT_COM_IMAGE_GIF;
                    case 33:
                        return IMsgViewType.IMVT_COM_PRETEND_LOVE;
                    case 34:
                        return IMsgViewType.IMVT_COM_TRUE_WORDS;

                }

                // Reached for msgType 1 and for every msgType without its own case.
                return IMsgViewType.IMVT_COM_MSG;
            }
        }

        // The -1 result makes getView hand back the convertView it was given, without binding.
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        // Upper bound of distinct row types that the ListView uses to size its recycle pools.
        return ITEMCOUNT;
    }

    /**
     * Two phases. When convertView is null, the branch for the row type inflates that type's
     * layout and fills only the ViewHolder fields that layout contains. After that, the bind
     * branch for the same type writes the message data. A recycled view always comes from the same
     * type's pool, so its tagged holder has the fields that type's binder expects.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int messageType = getItemViewType(position);
        if (messageType == -1) {
            return convertView;
        }
        ViewHolder holder = null;
        Message message = getItem(position);
        // Fields not looked up in the branch below stay null in the holder, so a bind step may use
        // only the fields its own inflate branch set.
        if (convertView == null) {
            if (messageType == IMsgViewType.IMVT_COM_MSG) {
                convertView = mInflater.inflate(
                        R.layout.message_chat_item_text_left, null);
                holder = new ViewHolder();
                holder.sendTime = (TextView) convertView
                        .findViewById(R.id.message_chat_send_time);
                holder.sendContent = (TextView) convertView
                        .findViewById(R.id.message_chat_content);
                holder.userImage = (RecyclingImageView) convertView
                        .findViewById(R.id.message_member_image);
                holder.taHeadLock = (ImageView) convertView.findViewById(R.id.setting_item_icon_lock);
                holder.userName = (TextView) convertView
                        .findViewById(R.id.message_member_name);
                holder.msgTail = (TextView) convertView.findViewById(R.id.message_chat_tail);
                holder.comMessageHintView = (TextView) convertView.findViewById(R.id.message_chat_hint);

            } else if (messageType == IMsgViewType.IMVT_TO_MSG) {
                convertView = mInflater.inflate(
                        R.layout.message_chat_item_text_right, null);
                holder = new ViewHolder();
                holder.sendTime = (TextView) convertView
                        .findViewById(R.id.message_chat_send_time);
                holder.sendContent = (TextView) convertView
                        .findViewById(R.id.message_chat_content);

                holder.sendFailureIcon = (ImageView) convertView
                        .findViewById(R.id.btn_message_send_failure);
                holder.sendMsgProgress = (ProgressBar) convertView
                        .findViewById(R.id.send_message_progress);
                holder.userImage = (RecyclingImageView) convertView
                        .findViewById(R.id.message_member_image);
                holder.userName = (TextView) convertView
                        .findViewById(R.id.message_member_name);
            } else if (messageType == IMsgViewType.IMVT_COM_VOICE_MSG) {
                convertView = mInflater.inflate(
                        R.layout.message_chat_item_voice_left, null);
                holder = new ViewHolder();
                holder.sendTime = (TextView) convertView
                        .findViewById(R.id.message_chat_send_time);
                holder.sendContent = (TextView) convertView
                        .findViewById(R.id.message_chat_voice_content);
                holder.voiceTime = (TextView) convertView
                        .findViewById(R.id.message_chat_voice_time);
                holder.unreadMessages = (ImageView) convertView
                        .findViewById(R.id.unread_voice_messages);
                holder.userImage = (RecyclingImageView) convertView
                        .findViewById(R.id.message_member_image);
                holder.userName = (TextView) convertView
                        .findViewById(R.id.message_member_name);
                holder.msgTail = (TextView) convertView.findViewById(R.id.message_chat_tail);
                holder.taHeadLock = (ImageView) convertView.findViewById(R.id.setting_item_icon_lock);
                holder.comMessageHintView = (TextView) convertView.findViewById(R.id.message_chat_voice_hint);
            } else if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG) {
                convertView = mInflater.inflate(
                        R.layout.message_chat_item_voice_right, null);
                holder = new ViewHolder();
                holder.sendTime = (TextView) convertView
                        .findViewById(R.id.message_chat_send_time);
                holder.sendContent = (TextView) convertView
                        .findViewById(R.id.message_chat_voice_content);
                holder.voiceTime = (TextView) convertView
                        .findViewById(R.id.message_chat_voice_time);

                holder.sendFailureIcon = (ImageView) convertView
                        .findViewById(R.id.btn_message_send_failure);
                holder.sendMsgProgress = (ProgressBar) convertView
                        .findViewById(R.id.send_message_progress);

                holder.userImage = (RecyclingImageView) convertView
                        .findViewById(R.id.message_member_image);
                holder.userName = (TextView) convertView
                        .findViewById(R.id.message_member_name);
            } else if (messageType == IMsgViewType.IMVT_COM_BOTTLE_MSG) {
                convertView = mInflater.inflate(
                        R.layout.message_chat_item_bottle_left, null);
                holder = new ViewHolder();
                holder.sendTime = (TextView) convertView
                        .findViewById(R.id.message_chat_send_time);
                holder.sendContent = (TextView) convertView
                        .findViewById(R.id.message_chat_content);
                holder.userImage = (RecyclingImageView) convertView
                        .findViewById(R.id.message_member_image);
                holder.userName = (TextView) convertView
                        .findViewById(R.id.message_member_name);
                holder.msgHint = (TextView) convertView.findViewById(R.id.message_chat_msg_hint);
                holder.bottleIcon = (ImageView) convertView.findViewById(R.id.bottle_icon);
                holder.msgTail = (TextView) convertView.findViewById(R.id.message_chat_bottle_tail);

                holder.taHeadLock = (ImageView) convertView.findViewById(R.id.setting_item_icon_lock);
            } else if (messageType == IMsgViewType.IMVT_COM_VOICE_BOTTLE_MSG) {
                convertView = mInflater.inflate(
                        R.layout.message_chat_item_voice_bottle_left, null);
                holder = new ViewHolder();
                holder.sendTime = (TextView) convertView
                        .findViewById(R.id.message_chat_send_time);
                holder.sendContent = (TextView) convertView
                        .findViewById(R.id.message_chat_voice_content);
                holder.voiceTime = (TextView) convertView
                        .findViewById(R.id.message_chat_voice_time);
                holder.unreadMessages = (ImageView) convertView
                        .findViewById(R.id.unread_voice_messages);
                holder.userImage = (RecyclingImageView) convertView
                        .findViewById(R.id.message_member_image);
                holder.userName = (TextView) convertView
                        .findViewById(R.id.message_member_name);
                holder.msgHint = (TextView) convertView.findViewById(R.id.message_chat_msg_hint);
                holder.bottleIcon = (ImageView) convertView.findViewById(R.id.bottle_icon);
                holder.msgTail = (TextView) convertView.findViewById(R.id.message_chat_bottle_tail);
                holder.taHeadLock = (ImageView) convertView.findViewById(R.id.setting_item_icon_lock);
            } else if (messageType == IMsgViewType.IMVT_COM_NEW_THING_MSG) {
                // New-thing rows are inflated with View.inflate against the activity instead of
                // mInflater. Their images and text go into the recycler container, which is
                // rebuilt on every bind.
                convertView = View.inflate(context,
                        R.layout.message_chat_item_left_new_thing,
                        null);
                holder = new ViewHolder();
                holder.newThingItemLayout = (RelativeLayout) convertView.findViewById(R.id.msg_chat_new_thing_item_layout);
                holder.sendTime = (TextView) convertView
                        .findViewById(R.id.message_chat_send_time);
                holder.userImage = (RecyclingImageView) convertView
                        .findViewById(R.id.message_member_image);
                holder.msgHint = (TextView) convertView.findViewById(R.id.description);
                holder.recycler = (LinearLayout) convertView.findViewById(R.id.recycler);
                holder.taHeadLock = (ImageView) convertView.findViewById(R.id.setting_item_icon_lock);
                holder.msgTail = (TextView) convertView.findViewById(R.id.message_chat_tail);
            } else if (messageType == IMsgViewType.IMVT_TO_NEW_THING_MSG) {
                convertView = View.inflate(context, R.layout.message_chat_item_right_new_thing, null);
                holder = new ViewHolder();
                holder.newThingItemLayout = (RelativeLayout) convertView.findViewById(R.id.msg_chat_new_thing_item_layout);
                holder.sendTime = (TextView) convertView
                        .findViewById(R.id.message_chat_send_time);
                holder.userImage = (RecyclingImageView) convertView
                        .findViewById(R.id.message_member_image);
                holder.msgHint = (TextView) convertView.findViewById(R.id.description);
                holder.recycler = (LinearLayout) convertView.findViewById(R.id.recycler);
            } else if (messageType == IMsgViewType.IMVT_TO_HELP_QUESTION_MSG) {
                convertView = mInflater.inflate(
                        R.layout.message_chat_item_help_q_right, null);
                holder = new ViewHolder();
                holder.sendTime = (TextView) convertView
                        .findViewById(R.id.message_chat_send_time);
                holder.sendContent = (TextView) convertView
                        .findViewById(R.id.message_chat_content);
            } else if (messageType == IMsgViewType.IMVT_TO_HELP_ANSWER_MSG) {
                convertView = mInflater.inflate(
                        R.layout.message_chat_item_help_a_left, null);
                holder = new ViewHolder();
                holder.sendTime = (TextView) convertView
                        .findViewById(R.id.message_chat_send_time);
                holder.sendContent = (TextView) convertView
                        .findViewById(R.id.message_chat_content);
                holder.userImage = (RecyclingImageView) convertView
                        .findViewById(R.id.message_member_image);
                holder.userName = (TextView) convertView
                        .findViewById(R.id.message_member_name);
                holder.msgTail = (TextView) convertView.findViewById(R.id.message_chat_tail);
            } else if (messageType == IMsgViewType.IMVT_COM_QA_MSG) {
                // The QA layout has no sendTime or sendContent. Its binder uses only the question,
                // answer and head views looked up here.
                convertView = mInflater.inflate(R.layout.chat_message_qa_item,
                        null);
                holder = new ViewHolder();
                holder.qaQuestionName = (TextView) convertView
                        .findViewById(R.id.quesdtion_title);
                holder.taHead = (ImageView) convertView
                        .findViewById(R.id.setting_item_icon);
                holder.taHeadLock = (ImageView) convertView
                        .findViewById(R.id.setting_item_icon_lock);
                holder.taQuetionText = (TextView) convertView
                        .findViewById(R.id.setting_item_name);
                holder.myHead = (ImageView) convertView
                        .findViewById(R.id.setting_item_icon_buttom);
                holder.myQuetionText = (TextView) convertView
                        .findViewById(R.id.setting_item_name_buttom);
            } else if (messageType == IMsgViewType.IMVT_COM_QA_UNLOCK_MSG) {
                convertView = mInflater.inflate(
                        R.layout.message_chat_item_text_left, null);
                holder = new ViewHolder();
                holder.sendTime = (TextView) convertView
                        .findViewById(R.id.message_chat_send_time);
                holder.sendContent = (TextView) convertView
                        .findViewById(R.id.message_chat_content);
                holder.userImage = (RecyclingImageView) convertView
                        .findViewById(R.id.message_member_image);
                holder.taHeadLock = (ImageView) convertView.findViewById(R.id.setting_item_icon_lock);
                holder.userName = (TextView) convertView
                        .findViewById(R.id.message_member_name);
                holder.msgTail = (TextView) convertView.findViewById(R.id.message_chat_tail);
            } else if (messageType == IMsgViewType.IMVT_COM_RECOMMEND_USER_MSG) {
                convertView = mInflater.inflate(
                        R.layout.message_user_recommend_item, null);

                holder = new ViewHolder();
                holder.sendTime = (TextView) convertView
                        .findViewById(R.id.message_chat_send_time);
                holder.sendContent = (TextView) convertView
                        .findViewById(R.id.message_chat_content);
                holder.userImage = (RecyclingImageView) convertView
                        .findViewById(R.id.message_member_image);
                holder.userName = (TextView) convertView
                        .findViewById(R.id.message_member_name);
                holder.userAge = (TextView) convertView.findViewById(R.id.user_age);
                holder.userHeight = (TextView) convertView.findViewById(R.id.user_height);
                holder.questionTitle = (TextView) convertView.findViewById(R.id.question_title);
                holder.recyclerView = (MyListView) convertView.findViewById(R.id.recycler);
            } else if ((messageType == IMsgViewType.IMVT_COM_IMAGE_MSG)
                    || (messageType == IMsgViewType.IMVT_COM_IMAGE_CLEAR_MSG)) {
                convertView = mInflater.inflate(
                        R.layout.message_chat_item_image_text_left, null);

                holder = new ViewHolder();
                holder.sendTime = (TextView) convertView
                        .findViewById(R.id.message_chat_send_time);
                holder.sendContent = (TextView) convertView
                        .findViewById(R.id.message_chat_content);
                holder.userImage = (RecyclingImageView) convertView
                        .findViewById(R.id.message_member_image);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.message_chat_content_layout = convertView.findViewById(R.id.message_chat_content_layout);
            }  else if (messageType == IMsgViewType.IMVT_COM_IMAGE_REAL) {
                convertView = mInflater.inflate(
                        R.layout.message_chat_item_image_text_left, null);

                holder = new ViewHolder();
                holder.sendTime = (TextView) convertView
                        .findViewById(R.id.message_chat_send_time);
                holder.sendContent = (TextView) convertView
                        .findViewById(R.id.message_chat_content);
                holder.userImage = (RecyclingImageView) convertView
                        .findViewById(R.id.message_member_image);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.imageMask = (ImageView) convertView.findViewById(R.id.iv_mask);
                holder.message_chat_content_layout = convertView.findViewById(R.id.message_chat_content_layout);

            }  else if (messageType == IMsgViewType.IMVT_COM_RED_PACKET) {
                convertView = mInflater.inflate(
                        R.layout.message_chat_item_left_redpacket, null);
                holder = new ViewHolder();
                holder.sendTime = (TextView) convertView
                        .findViewById(R.id.message_chat_send_time);
                holder.sendContent = (TextView) convertView
                        .findViewById(R.id.message_chat_content);
                holder.userImage = (RecyclingImageView) convertView
                        .findViewById(R.id.message_member_image);
                holder.message_chat_content_layout = convertView
                        .findViewById(R.id.message_chat_content_layout);

            } else if (messageType == IMsgViewType.IMVT_COM_RED_PACKET_TEXT) {
                convertView = mInflater
                        .inflate(R.layout.message_chat_item_left_redpacket_v2, null);
                holder = new ViewHolder();
                holder.sendTime = (TextView) convertView
                        .findViewById(R.id.message_chat_send_time);
                holder.sendContent = (TextView) convertView
                        .findViewById(R.id.message_chat_content);
                holder.redpacket_desc = (TextView) convertView.findViewById(R.id.tv_desc);
                holder.userImage = (RecyclingImageView) convertView
                        .findViewById(R.id.message_member_image);
                holder.message_chat_content_layout = convertView
                        .findViewById(R.id.message_chat_content_layout);
            } else if ((messageType == -3)) {// 距离的东西
                // The distance is written only while this view is inflated; no bind step follows
                // for type -3.
                convertView = mInflater.inflate(R.layout.message_content_distance_layout, null);
                TextView distanceTv = (TextView) convertView.findViewById(R.id.tv_distance);
                distanceTv.setText(message.getDistance());
                holder = new ViewHolder();
            } else if ((messageType == -4)) {// 写卡描述
                // The tip view comes whole from ChatTipViewFactory with the message content, and
                // an empty holder is tagged so later recycling finds a holder.
                convertView = ChatTipViewFactory.create(context, message.getContent());
                holder = new ViewHolder();
            }else if ((messageType == -5)) {
                // Type -5 builds its view the same way as the -4 write-card tip.
                convertView = ChatTipViewFactory.create(context, message.getContent());
                holder = new ViewHolder();
            } else if (messageType == IMsgViewType.IMVT_COM_BUTLER_TEXT) {
                convertView = mInflater.inflate(
                        R.layout.message_chat_item_butler_text_left, null);
                holder = new ViewHolder();
                holder.sendTime = (TextView) convertView
                        .findViewById(R.id.message_chat_send_time);
                holder.sendContent = (TextView) convertView
                        .findViewById(R.id.message_chat_content);
                holder.userImage = (RecyclingImageView) convertView
                        .findViewById(R.id.message_member_image);
                holder.userName = (TextView) convertView
                        .findViewById(R.id.message_member_name);
                holder.comMessageHintView = (TextView) convertView.findViewById(R.id.message_chat_hint);
            } else if (messageType == IMsgViewType.IMVT_COM_IMAGE_GIF) {
                convertView = mInflater.inflate(
                        R.layout.message_chat_item_image_gif_left, null);

                holder = new ViewHolder();
                holder.sendTime = (TextView) convertView
                        .findViewById(R.id.message_chat_send_time);
                holder.sendContent = (TextView) convertView
                        .findViewById(R.id.message_chat_content);
                holder.userImage = (RecyclingImageView) convertView
                        .findViewById(R.id.message_member_image);
                holder.gifView = (GifView) convertView.findViewById(R.id.image);
                holder.imageMask = (ImageView) convertView.findViewById(R.id.iv_mask);
                holder.message_chat_content_layout = convertView.findViewById(R.id.message_chat_content_layout);
            } else if (messageType == IMsgViewType.IMVT_COM_VIDEO_MSG) {
                // Video messages reuse the image-with-text layout plus the tail view. bindImageMsg
                // gives the image a tap that opens the video.
                convertView = mInflater.inflate(
                        R.layout.message_chat_item_image_text_left, null);
                holder = new ViewHolder();
                holder.msgTail = (TextView) convertView.findViewById(R.id.message_chat_tail);
                holder.sendTime = (TextView) convertView
                        .findViewById(R.id.message_chat_send_time);
                holder.sendContent = (TextView) convertView
                        .findViewById(R.id.message_chat_content);
                holder.userImage = (RecyclingImageView) convertView
                        .findViewById(R.id.message_member_image);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.message_chat_content_layout = convertView.findViewById(R.id.message_chat_content_layout);
            } else if (messageType == IMsgViewType.IMVT_COM_PRETEND_LOVE) {
                convertView = mInflater.inflate(
                        R.layout.message_chat_item_pretend_lover, null);

                holder = new ViewHolder();
                holder.ll_message_content = (LinearLayout) convertView.findViewById(R.id.ll_message_content);
                holder.sendTime = (TextView) convertView
                        .findViewById(R.id.message_chat_send_time);
                holder.userImage = (RecyclingImageView) convertView
                        .findViewById(R.id.message_member_image);
            } else if (messageType == IMsgViewType.IMVT_COM_TRUE_WORDS) {
                convertView = mInflater.inflate(
                        R.layout.message_chat_item_true_words, null);

                holder = new ViewHolder();
                holder.ll_message_content = (LinearLayout) convertView.findViewById(R.id.ll_message_content);
                holder.sendTime = (TextView) convertView
                        .findViewById(R.id.message_chat_send_time);
                holder.userImage = (RecyclingImageView) convertView
                        .findViewById(R.id.message_member_image);
            }   else if (messageType == IMsgViewType.IMVT_COM_HANGUP_MSG) {

                convertView = mInflater.inflate(
                        R.layout.message_chat_item_hangup_left, null);
                holder = new ViewHolder();
                holder.sendTime = (TextView) convertView
                        .findViewById(R.id.message_chat_send_time);
                holder.sendContent = (TextView) convertView
                        .findViewById(R.id.message_chat_content);
                holder.userImage = (RecyclingImageView) convertView
                        .findViewById(R.id.message_member_image);
            }

            if (convertView != null) {
                // Stores the holder so a recycled convertView of this type skips the lookups in
                // the else branch.
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Lock icon shown when comMember is locked (isLock 1) and hidden otherwise. The tail text
        // line is shown only when the message has a tail.
        if (messageType == IMsgViewType.IMVT_COM_QA_UNLOCK_MSG) {
            if (this.comMember != null && this.comMember.getIsLock() == 1) {
                holder.taHeadLock
                        .setImageResource(R.drawable.qa_question_no_head_lock);
                holder.taHeadLock.setVisibility(View.VISIBLE);
            } else {
                holder.taHeadLock.setImageDrawable(null);
                holder.taHeadLock.setVisibility(View.GONE);

            }
            String msgTail =  message.getMsgTail();
            if (!StringUtil.isEmpty(msgTail)) {
                holder.msgTail.setText(msgTail);
                holder.msgTail.setVisibility(View.VISIBLE);
            } else {
                holder.msgTail.setVisibility(View.GONE);
            }

            // The placeholder is set before the async avatar load, so a recycled row does not keep
            // showing the previous sender's face.
            holder.userImage.setImageBitmap(defaultLeftBitmap);
            bindTextTypeData(position, holder.sendTime, holder.sendContent,
                    holder.userImage, holder.userName, message, this.comMember,
                    messageType);
        } else if (messageType == IMsgViewType.IMVT_COM_QA_MSG) {
            // The prefix is picked by comMember's gender (1 gives the first form) and is three
            // characters long. That is why setSpan colors from index 3: only the answer text after
            // the prefix changes color. Matching answers use the normal list color; differing ones
            // use the accent color. Nothing is bound when the message has no answer data.
            if (message.getHaveAnswer() != null) {
                String text = "";
                if (comMember.getGender() == 1) {
                    text = "她答：";
                } else {
                    text = "他答：";
                }
                HaveAnswer haveAnswer = message.getHaveAnswer();
                if (message.getQaQuestion() != null) {
                    holder.qaQuestionName.setText(message.getQaQuestion()
                            .getText());
                }
                QaAnswer myAnswer = haveAnswer.getMyAnswer();
                QaAnswer taAnswer = haveAnswer.getTaAnswer();
                if (myAnswer != null) {
                    setUserHeader(holder.myHead, toMember);
                    String myAnswerText = "我答：" + myAnswer.getText();
                    holder.myQuetionText.setText(myAnswerText);
                }
                if (taAnswer != null) {
                    if (isSameAnswer(haveAnswer)) {
                        text += taAnswer.getText();
                        setSpan(R.color.notification_list_item_text_color, 3,
                                text, holder.taQuetionText);
                    } else {
                        text += taAnswer.getText();
                        setSpan(R.color.color_f25e3d, 3, text,
                                holder.taQuetionText);
                    }
                    holder.taHead
                            .setOnClickListener(new UserIconClick(comMember));
                    setUserHeader(holder.taHead, comMember);

                    if (this.comMember != null
                            && this.comMember.getIsLock() == 1) {
                        holder.taHeadLock
                                .setImageResource(R.drawable.qa_question_no_head_lock);
                        holder.taHeadLock.setVisibility(View.VISIBLE);
                    } else if (isShowHead) {
                        isShowHead = false;
                        setAnim(holder.taHeadLock);
                    } else {
                        holder.taHeadLock.setImageDrawable(null);
                        holder.taHeadLock.setVisibility(View.GONE);
                    }

                }
            }

        } else if (messageType == IMsgViewType.IMVT_COM_MSG) {
            // The VIP bubble background is applied before the lock icon and hint are set. The hint
            // uses INVISIBLE rather than GONE, so the bubble keeps its place whether or not the
            // greeting hint shows.
            showNewVipLogoFrom(holder);
            if (this.comMember != null && this.comMember.getIsLock() == 1) {
                holder.taHeadLock
                        .setImageResource(R.drawable.qa_question_no_head_lock);
                holder.taHeadLock.setVisibility(View.VISIBLE);
            } else {
                holder.taHeadLock.setImageDrawable(null);
                holder.taHeadLock.setVisibility(View.GONE);
            }

            if (holder.comMessageHintView != null) {
                if (message.getIsSayHelloMsg() == 1) {
                    holder.comMessageHintView.setVisibility(View.VISIBLE);
                } else {
                    holder.comMessageHintView.setVisibility(View.INVISIBLE);
                }
            }

            String msgTail =  message.getMsgTail();
            if (!StringUtil.isEmpty(msgTail)) {
                holder.msgTail.setText(msgTail);
                holder.msgTail.setVisibility(View.VISIBLE);
            } else {
                holder.msgTail.setVisibility(View.GONE);
            }
            holder.userImage.setImageBitmap(defaultLeftBitmap);
            bindTextTypeData(position, holder.sendTime, holder.sendContent,
                    holder.userImage, holder.userName, message, this.comMember,
                    messageType);
        } else if (messageType == IMsgViewType.IMVT_COM_VOICE_MSG) {
            if (this.comMember != null && this.comMember.getIsLock() == 1) {
                holder.taHeadLock
                        .setImageResource(R.drawable.qa_question_no_head_lock);
                holder.taHeadLock.setVisibility(View.VISIBLE);
            } else {
                holder.taHeadLock.setImageDrawable(null);
                holder.taHeadLock.setVisibility(View.GONE);
            }

            if (holder.comMessageHintView != null) {
                if (message.getIsSayHelloMsg() == 1) {
                    holder.comMessageHintView.setVisibility(View.VISIBLE);
                } else {
                    holder.comMessageHintView.setVisibility(View.INVISIBLE);
                }
            }

            String msgTail =  message.getMsgTail();
            if (!StringUtil.isEmpty(msgTail)) {
                holder.msgTail.setText(msgTail);
                holder.msgTail.setVisibility(View.VISIBLE);
            } else {
                holder.msgTail.setVisibility(View.GONE);
            }

            holder.userImage.setImageBitmap(defaultLeftBitmap);
            bindVoiceTypeData(position, holder.sendTime, holder.sendContent,
                    holder.voiceTime, holder.unreadMessages, holder.userImage,
                    holder.userName, message, this.comMember, messageType);
        } else if (messageType == IMsgViewType.IMVT_COM_BOTTLE_MSG) {
            // Bottle rows show the hint line only when a hint exists. bottleType picks the icon, 2
            // through 6 each having their own; any other value shows the ordinary bottle.
            String msgHint = message.getMsgHint();
            if (!StringUtil.isEmpty(msgHint)) {
                holder.msgHint.setText(msgHint);
                holder.msgHint.setVisibility(View.VISIBLE);
            } else {
                holder.msgHint.setVisibility(View.GONE);
            }

            int bottleType = message.getBottleType();
            switch (bottleType) {
                case 2:
                    holder.bottleIcon.setImageResource(R.drawable.problem_bottle);
                    break;
                case 3:
                    holder.bottleIcon.setImageResource(R.drawable.mood_bottle);
                    break;
                case 4:
                    holder.bottleIcon.setImageResource(R.drawable.truth_bottle);
                    break;
                case 5:
                    holder.bottleIcon.setImageResource(R.drawable.verify_bottle);
                    break;
                case 6:
                    holder.bottleIcon.setImageResource(R.drawable.voice_bottle);
                    break;
                default:
                    holder.bottleIcon.setImageResource(R.drawable.ordinary_bottle);
                    break;
            }

            if (this.comMember != null && this.comMember.getIsLock() == 1) {
                holder.taHeadLock
                        .setImageResource(R.drawable.qa_question_no_head_lock);
                holder.taHeadLock.setVisibility(View.VISIBLE);
            } else {
                holder.taHeadLock.setImageDrawable(null);
                holder.taHeadLock.setVisibility(View.GONE);
            }

            String msgTail =  message.getMsgTail();
            if (!StringUtil.isEmpty(msgTail)) {
                holder.msgTail.setText(msgTail);
                holder.msgTail.setVisibility(View.VISIBLE);
            } else {
                holder.msgTail.setVisibility(View.GONE);
            }

            // The placeholder for bottle rows is the sent-voice drawable, not an avatar bitmap;
            // setUserHeader replaces it once the avatar loads.
            holder.userImage.setImageDrawable(defaultRightDrawable);
            bindTextTypeData(position, holder.sendTime, holder.sendContent,
                    holder.userImage, holder.userName, message, this.comMember,
                    messageType);
        } else if (messageType == IMsgViewType.IMVT_COM_VOICE_BOTTLE_MSG) {
            if (this.comMember != null && this.comMember.getIsLock() == 1) {
                holder.taHeadLock
                        .setImageResource(R.drawable.qa_question_no_head_lock);
                holder.taHeadLock.setVisibility(View.VISIBLE);
            } else {
                holder.taHeadLock.setImageDrawable(null);
                holder.taHeadLock.setVisibility(View.GONE);
            }

            String msgHint = message.getMsgHint();
            if (!StringUtil.isEmpty(msgHint)) {
                holder.msgHint.setText(msgHint);
                holder.msgHint.setVisibility(View.VISIBLE);
            } else {
                holder.msgHint.setVisibility(View.GONE);
            }

            int bottleType = message.getBottleType();
            switch (bottleType) {
                case 2:
                    holder.bottleIcon.setImageResource(R.drawable.problem_bottle);
                    break;
                case 3:
                    holder.bottleIcon.setImageResource(R.drawable.mood_bottle);
                    break;
                case 4:
                    holder.bottleIcon.setImageResource(R.drawable.truth_bottle);
                    break;
                case 5:
                    holder.bottleIcon.setImageResource(R.drawable.verify_bottle);
                    break;
                case 6:
                    holder.bottleIcon.setImageResource(R.drawable.voice_bottle);
                    break;
                default:
                    holder.bottleIcon.setImageResource(R.drawable.ordinary_bottle);
                    break;
            }

            String msgTail =  message.getMsgTail();
            if (!StringUtil.isEmpty(msgTail)) {
                holder.msgTail.setText(msgTail);
                holder.msgTail.setVisibility(View.VISIBLE);
            } else {
                holder.msgTail.setVisibility(View.GONE);
            }

            holder.userImage.setImageDrawable(defaultRightDrawable);
            bindVoiceTypeData(position, holder.sendTime, holder.sendContent,
                    holder.voiceTime, holder.unreadMessages, holder.userImage,
                    holder.userName, message, this.comMember, messageType);
        } else if (messageType == IMsgViewType.IMVT_COM_NEW_THING_MSG) {
            String msgTail =  message.getMsgTail();
            if (!StringUtil.isEmpty(msgTail)) {
                holder.msgTail.setText(msgTail);
                holder.msgTail.setVisibility(View.VISIBLE);
            } else {
                holder.msgTail.setVisibility(View.GONE);
            }
            // 收到的新鲜事
            bindNewThing(position, holder, message, comMember);
        } else if (messageType == IMsgViewType.IMVT_TO_NEW_THING_MSG) {
            // 发送的新鲜事
            bindNewThing(position, holder, message, toMember);
        } else if (messageType == IMsgViewType.IMVT_TO_HELP_QUESTION_MSG) {
            TextView sendTime = holder.sendTime;
            String createDate = message.getCreateDate();
            // Time header rule, repeated across the binders: show the time unless this message is
            // within the isShowDate threshold of the previous row's anchor time. The anchor is the
            // previous row's previousTime, or its createDate when that is empty. A hidden header
            // passes the anchor on; a shown one makes this message the new anchor.
            if (position > 0) {
                Message lastMessage = getItem(position - 1);
                String lastMessageDate = lastMessage.getPreviousTime();
                if (StringUtil.isEmpty(lastMessageDate)) {
                    lastMessageDate = lastMessage.getCreateDate();
                }
                boolean isShowDate = isShowDate(createDate, lastMessageDate);
                if (!isShowDate) {
                    sendTime.setVisibility(View.GONE);
                    message.setPreviousTime(lastMessageDate);
                } else {
                    sendTime.setVisibility(View.VISIBLE);
                    // Today's messages show only hours and minutes; older ones include the full
                    // date.
                    String format = DateFormatter.isToday(createDate) ? "HH:mm"
                            : "yyyy-MM-dd HH:mm";
                    String showTime = DateFormatter.format(createDate, format);
                    sendTime.setText(showTime);
                    message.setPreviousTime(createDate);
                }
            } else {
                sendTime.setVisibility(View.VISIBLE);
                String format = DateFormatter.isToday(createDate) ? "HH:mm"
                        : "yyyy-MM-dd HH:mm";
                String showTime = DateFormatter.format(createDate, format);
                sendTime.setText(showTime);
                message.setPreviousTime(createDate);
            }
            TextView sendContent = holder.sendContent;
            String content = message.getContent();
            if (!StringUtil.isEmpty(content)) {
                // HTML is parsed first and smiley images are laid over the resulting text.
                // LinkMovementMethod is what lets taps reach the link spans swapped in below.
                sendContent.setText(mSmileyParser.addSmileySpans(Html.fromHtml(content)));
                sendContent.setMovementMethod(LinkMovementMethod.getInstance());
                // Each URLSpan is replaced with a RedirectURLSpan over the same range, so taps go
                // through the in-app routing. Links recognised by isResetUrlColor also get a
                // NewClickableSpan that repaints them. Any exception is printed and the text set
                // just before stays shown.
                try {
                    CharSequence text = sendContent.getText();
                    if (text instanceof Spannable) {
                        int end = text.length();
                        Spannable sp = (Spannable) text;
                        URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                        for (URLSpan url : urls) {
                            int start = sp.getSpanStart(url);
                            int end2 = sp.getSpanEnd(url);
                            sp.removeSpan(url);
                            RedirectURLSpan myURLSpan = new RedirectURLSpan(
                                    url.getURL());
                            sp.setSpan(myURLSpan, start, end2, 0);
                            if (isResetUrlColor(myURLSpan.getURL())) {
                                sp.setSpan(
                                        new NewClickableSpan(),
                                        start,
                                        end2,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                        sendContent.setText(sp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (messageType == IMsgViewType.IMVT_TO_HELP_ANSWER_MSG) {
            String msgTail =  message.getMsgTail();
            if (!StringUtil.isEmpty(msgTail)) {
                holder.msgTail.setText(msgTail);
                holder.msgTail.setVisibility(View.VISIBLE);
            } else {
                holder.msgTail.setVisibility(View.GONE);
            }
            holder.userImage.setImageBitmap(defaultLeftBitmap);
            bindTextTypeData(position, holder.sendTime, holder.sendContent,
                    holder.userImage, holder.userName, message, this.comMember,
                    messageType);
        } else if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG) {
            // The sent-voice state comes from sendType. With 1 (sending) the progress bar replaces
            // the duration, with 3 (failed) the retry icon replaces it, and any other value shows
            // the duration.
            holder.userImage.setImageBitmap(defaultBitmap);
            bindVoiceTypeData(position, holder.sendTime, holder.sendContent,
                    holder.voiceTime, null, holder.userImage, holder.userName,
                    message, this.toMember, messageType);
            int sendType = message.getSendType();
            switch (sendType) {
                case 1:
                    holder.voiceTime.setVisibility(View.GONE);
                    holder.sendMsgProgress.setVisibility(View.VISIBLE);
                    holder.sendFailureIcon.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.voiceTime.setVisibility(View.GONE);
                    holder.sendMsgProgress.setVisibility(View.GONE);
                    holder.sendFailureIcon.setVisibility(View.VISIBLE);
                    // 重新发送消息
                    holder.sendFailureIcon.setTag(message);
                    holder.sendFailureIcon.setTag(R.id.tag_msg_position,
                            position);
                    holder.sendFailureIcon
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Analytics.onEvent(context,
                                            "chatSendFailureIconClick");
                                    Object obj = view.getTag();
                                    if (obj instanceof Message) {
                                        Message message = (Message) obj;
                                        // The retry runs only while the message is still failed.
                                        // It switches the row back to sending, records type 2 in
                                        // MessageFilter, queues the position for setSendMsgType
                                        // again, and resends the audio file from the stored path.
                                        // With no audio path nothing is sent, but the row still
                                        // shows sending.
                                        if (message.getSendType() == 3) {
                                            message.setSendType(1);
                                            notifyDataSetChanged();
                                            MessageFilter.getInstance().updateSendType(
                                                    message.getId(),
                                                    2);
                                            // 加入聊天消息队列，重新发送消息
                                            locSendMessageIndexs.add((Integer) view.getTag(R.id.tag_msg_position));
                                            MessageContenFragment fragment = ((MessageContenFragment) context.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
                                            String audioUrl = message.getAudioUrl();
                                            if (!StringUtil.isEmpty(audioUrl)) {
                                                File file = new File(audioUrl);
                                                fragment.sendMsgToServer(file,
                                                        message.getAudioTime());
                                            }
                                        }
                                    }
                                }
                            });
                    break;
                default:
                    holder.voiceTime.setVisibility(View.VISIBLE);
                    holder.sendMsgProgress.setVisibility(View.GONE);
                    holder.sendFailureIcon.setVisibility(View.GONE);
                    break;
            }
        } else if (messageType == IMsgViewType.IMVT_TO_MSG) {
            holder.userImage.setImageBitmap(defaultBitmap);
            bindTextTypeData(position, holder.sendTime, holder.sendContent,
                    holder.userImage, holder.userName, message, this.toMember,
                    messageType);
            showNewVipLogoTo(holder);

            // Maximum bubble width while sending or failed: screen width minus 117dp. Example:
            // 1080px at density 3 gives 1080 - 351 = 729px. A sent message gets 100dp less
            // instead, 780px on that screen. Both are set on every bind because recycled rows keep
            // the last value.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int  maxWidthTemp = (int)(dm.widthPixels -  BitmapUtil.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 117));
            holder.sendContent.setMaxWidth(maxWidthTemp);

            int sendType = message.getSendType();
            switch (sendType) {
                case 1:
                    holder.sendFailureIcon.setVisibility(View.GONE);
                    holder.sendMsgProgress.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.sendFailureIcon.setVisibility(View.VISIBLE);
                    holder.sendMsgProgress.setVisibility(View.GONE);
                    // 重新发送消息
                    holder.sendFailureIcon.setTag(message);
                    holder.sendFailureIcon.setTag(R.id.tag_msg_position,
                            position);
                    holder.sendFailureIcon
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Analytics.onEvent(context,
                                            "chatSendFailureIconClick");
                                    Object obj = view.getTag();
                                    if (obj instanceof Message) {
                                        Message message = (Message) obj;
                                        if (message.getSendType() == 3) {
                                            message.setSendType(1);
                                            notifyDataSetChanged();
                                            MessageFilter.getInstance().updateSendType(
                                                    message.getId(),
                                                    2);
                                            // 加入聊天消息队列，重新发送消息
                                            locSendMessageIndexs.add((Integer) view.getTag(R.id.tag_msg_position));
                                            MessageContenFragment fragment = ((MessageContenFragment) context.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
                                            fragment.sendMsgToServer(message
                                                    .getContent());
                                        }
                                    }
                                }
                            });
                    break;
                default:
                    holder.sendFailureIcon.setVisibility(View.GONE);
                    holder.sendMsgProgress.setVisibility(View.GONE);
                    int gap = (int) BitmapUtil.applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, 100);
                    int  maxWidth = (int)(dm.widthPixels - gap);
                    holder.sendContent.setMaxWidth(maxWidth);
                    break;
            }
        }  else if (messageType == IMsgViewType.IMVT_COM_BUTLER_TEXT) {
            holder.userImage.setImageBitmap(defaultLeftBitmap);
            bindTextTypeData(position, holder.sendTime, holder.sendContent,
                    holder.userImage, holder.userName, message, this.comMember,
                    messageType);
        } else if (messageType == IMsgViewType.IMVT_COM_RECOMMEND_USER_MSG) {
            // Recommend rows bind profile details first and then the list of suggested replies
            // below them.
            bindTextTypeRecommendData(position, holder.sendTime, holder.sendContent,
                    holder.userImage, holder.userName, holder.userAge, holder.userHeight, message, this.comMember,
                    messageType);
            //推荐搭讪语
            setReplyListMessage(holder.questionTitle,holder.recyclerView,message,comMember,position);


        }  else if ((messageType == IMsgViewType.IMVT_COM_IMAGE_MSG)
                || (messageType == IMsgViewType.IMVT_COM_IMAGE_CLEAR_MSG)) {
            // Image and clear-image rows share a binder; messageType decides whether the image
            // appears locked.
            bindImageMsg(holder, message, comMember, position, messageType);
        }  else if (messageType == IMsgViewType.IMVT_COM_IMAGE_REAL) {
            bindRealImageMsg(holder, message, comMember, position);
        }  else if (messageType == IMsgViewType.IMVT_COM_RED_PACKET) {
            bindRedPacketMsg(holder, message, comMember, position);
        } else if (messageType == IMsgViewType.IMVT_COM_RED_PACKET_TEXT) {
            bindRedPacketMsgV2(holder, message, comMember, position);
        } else if (messageType == IMsgViewType.IMVT_COM_IMAGE_GIF) {
            bindImageGifMsg(holder, message, comMember, position, messageType);
        } else if (messageType == IMsgViewType.IMVT_COM_VIDEO_MSG) {
            // Video rows use the image binder. There messageType forces the clear branch and shows
            // the tail text as the caption.
            bindImageMsg(holder, message, comMember, position, messageType);
        } else if (messageType == IMsgViewType.IMVT_COM_PRETEND_LOVE) {
                 // Pretend-lover and true-words rows share one binder, since both only show the
                 // time, avatar and a tap to the privilege screen.
                 bindPretendLoverMsg(holder, message, comMember, position, messageType);
        } else if (messageType == IMsgViewType.IMVT_COM_TRUE_WORDS) {
            bindPretendLoverMsg(holder, message, comMember, position, messageType);
        }  else if (messageType == IMsgViewType.IMVT_COM_HANGUP_MSG) {
            bindHangupMsg(holder, message, comMember, position);
        }


        return convertView;
    }

    /**
     * Hang-up rows show the other party's avatar when comMember is known, the shared time header,
     * and the content as plain text with no HTML or smiley parsing.
     */
    private void bindHangupMsg(ViewHolder holder, Message message, UserBase comMember, int position) {
        TextView sendTime = holder.sendTime;
        RecyclingImageView userImage = holder.userImage;
        TextView sendContent = holder.sendContent;
        userImage.setVisibility(View.VISIBLE);
        if (comMember != null) {

            userImage.setVisibility(View.VISIBLE);
            userImage.setOnClickListener(new UserIconClick(comMember));
            setUserHeader(userImage, comMember);
        }
        // 设置时间
        String createDate = message.getCreateDate();
        if (position > 0) {
            Message lastMessage = getItem(position - 1);
            String lastMessageDate = lastMessage.getPreviousTime();
            if (StringUtil.isEmpty(lastMessageDate)) {
                lastMessageDate = lastMessage.getCreateDate();
            }
            boolean isShowDate = isShowDate(createDate, lastMessageDate);
            if (!isShowDate) {
                sendTime.setVisibility(View.GONE);
                message.setPreviousTime(lastMessageDate);
            } else {
                sendTime.setVisibility(View.VISIBLE);
                String format = DateFormatter.isToday(createDate) ? "HH:mm"
                        : "yyyy-MM-dd HH:mm";
                String showTime = DateFormatter.format(createDate, format);
                sendTime.setText(showTime);
                message.setPreviousTime(createDate);
            }
        } else {
            sendTime.setVisibility(View.VISIBLE);
            String format = DateFormatter.isToday(createDate) ? "HH:mm"
                    : "yyyy-MM-dd HH:mm";
            String showTime = DateFormatter.format(createDate, format);
            sendTime.setText(showTime);
            message.setPreviousTime(createDate);
        }
        sendContent.setText(message.getContent());
    }

    /**
     * The suggested replies show only when the message has any. A new list adapter is built on
     * every bind. On tap, the position captured at bind time is re-checked against the current
     * list; the reply list is cleared on the message at that position, and the chosen text goes to
     * the chat fragment. The click itself does not refresh the list.
     */
    private void setReplyListMessage(TextView title,MyListView recyclerView, final Message message, UserBase member, final int position) {
       final ArrayList<String> list = message.getListReply();
       if(list != null && list.size() > 0){
           recyclerView.setVisibility(View.VISIBLE);
           title.setVisibility(View.VISIBLE);
           // The introduction is read as HTML.
           title.setText(Html.fromHtml(message.getIntroduce()));
               mAdapter = new RecomendAnswersAdapter(context);
               mAdapter.setData(list);
               recyclerView.setAdapter(mAdapter);
           recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
               @Override
               public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                   if(listMessage != null && listMessage.size() > position && list.size() > pos){
                       Message m = listMessage.get(position);
                       m.setListReply(null);
                       ((MessageContenFragment) context.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).sendRecommendReplyMsg(message.getId(), list.get(pos));
                   }

               }
           });
       }else{
           title.setVisibility(View.GONE);
           recyclerView.setVisibility(View.GONE);
       }
    }

    /**
     * Plays the horizontal shake on the lock icon and hides the icon once the animation ends, so
     * the unlock is shown only once.
     */
    private void setAnim(ImageView lockMsgTaHead) {
        Animation shake = AnimationUtils.loadAnimation(
                YYApplication.getInstance(), R.anim.shake_x);
        lockMsgTaHead.startAnimation(shake);
        final ImageView lock = lockMsgTaHead;
        shake.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                lock.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Colors text from index to the end. Example: with a three-character prefix and index 3, only
     * the answer is colored. Without a context the text is set uncolored.
     */
    private void setSpan(int color, int index, String text, TextView textView) {
        if (context != null) {
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.setSpan(new ForegroundColorSpan(context.getResources()
                            .getColor(color)), index, text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (textView != null)
                textView.setText(style);
        } else {
            if (textView != null) {
                textView.setText(text);
            }
        }

    }

    /**
     * 两个答案是否是同一个
     */
    private boolean isSameAnswer(HaveAnswer haveAnswer) {
        if (haveAnswer != null) {
            if (haveAnswer.getMyAnswer() != null
                    && haveAnswer.getTaAnswer() != null) {
                if (haveAnswer.getMyAnswer().getId() == haveAnswer.getTaAnswer()
                        .getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fills a new-thing card: time header, the message text or a fixed fallback when it is empty,
     * avatar with optional lock, then the images or text of the tweet. Tapping the card opens the
     * detail screen at image 0. The tweet is read back from the view tag because the layout is
     * recycled.
     */
    private void bindNewThing(int position, ViewHolder holder,
                              Message message, UserBase userBase) {
        setTime(position, message, holder);
        String content = message.getContent();
        if (!StringUtil.isEmpty(content)) {
            holder.msgHint.setText(content);
        } else {
            holder.msgHint.setText("赞了我的新鲜事");
        }
        holder.userImage.setOnClickListener(new UserIconClick(userBase));
        if (holder.taHeadLock != null) {
            if (userBase != null && userBase.getIsLock() == 1) {
                holder.taHeadLock.setImageResource(R.drawable.qa_question_no_head_lock);
                holder.taHeadLock.setVisibility(View.VISIBLE);
            } else {
                holder.taHeadLock.setImageDrawable(null);
                holder.taHeadLock.setVisibility(View.GONE);
            }
        }

        setUserHeader(holder.userImage, userBase);
        // Cleared here and again inside setListImageView, so views added by an earlier message
        // never pile up in a recycled card.
        holder.recycler.removeAllViews();
        TweetMsg tweetMsg = message.getTweetMsg();
        setListImageView(holder, tweetMsg);
        holder.newThingItemLayout.setTag(R.id.tag_obj, tweetMsg);
        holder.newThingItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TweetMsg tweetMsg = (TweetMsg) v.getTag(R.id.tag_obj);
                startNewThingDetail(tweetMsg, 0);
            }

        });
    }

    /**
     * Builds a Tweet from the message's tweet data and opens the detail activity with the tapped
     * image index. A null tweetMsg does nothing.
     */
    private void startNewThingDetail(TweetMsg tweetMsg,
                                     int position) {
        if (tweetMsg != null) {
            Tweet tweet = new Tweet();
            tweet.setTime(tweetMsg.getTime());
            tweet.setText(tweetMsg.getTweetText());
            tweet.setListImage(tweetMsg.getListImage());
            Intent intent = new Intent(context, NewThingDetailActivity.class);
            intent.putExtra("imagePosition", position);
            intent.putExtra("tweet", tweet);
            context.startActivity(intent);
        }
    }

    /**
     * Shared time header for the new-thing binder, with the same anchor rule as the inline copies.
     * Example: A at 10:00:00 is shown; B at 10:00:04 is hidden and inherits A's anchor; C at
     * 10:00:07 is measured against 10:00:00, so 7 seconds exceeds 5 and C is shown.
     */
    private void setTime(int position, Message message, ViewHolder holder) {
        String createDate = message.getCreateDate();
        if (position > 0) {
            Message lastMessage = getItem(position - 1);
            String lastMessageDate = lastMessage.getPreviousTime();
            if (StringUtil.isEmpty(lastMessageDate)) {
                lastMessageDate = lastMessage.getCreateDate();
            }
            boolean isShowDate = isShowDate(createDate, lastMessageDate);
            if (!isShowDate) {
                holder.sendTime.setVisibility(View.GONE);
                message.setPreviousTime(lastMessageDate);
            } else {
                holder.sendTime.setVisibility(View.VISIBLE);
                String format = DateFormatter.isToday(createDate) ? "HH:mm"
                        : "yyyy-MM-dd HH:mm";
                String showTime = DateFormatter.format(createDate, format);
                holder.sendTime.setText(showTime);
                message.setPreviousTime(createDate);
            }
        } else {
            holder.sendTime.setVisibility(View.VISIBLE);
            String format = DateFormatter.isToday(createDate) ? "HH:mm"
                    : "yyyy-MM-dd HH:mm";
            String showTime = DateFormatter.format(createDate, format);
            holder.sendTime.setText(showTime);
            message.setPreviousTime(createDate);
        }
    }

    /**
     * Three or more images give one row with the first three thumbnails; the loop stops after i =
     * 0. One or two images each get their own padded view, and a single image also gets the tweet
     * text beside it. No images shows the text, or a fixed deleted notice when the text is empty;
     * a null tweetMsg shows that notice too.
     */
    private void setListImageView(ViewHolder holder, TweetMsg tweetMsg) {
        holder.recycler.removeAllViews();
        if (tweetMsg != null) {
            ArrayList<Image> listImage = tweetMsg.getListImage();
            if (listImage != null && listImage.size() > 0) {
                int size = listImage.size();
                for (int i = 0; i < size; i++) {
                    if (listImage.size() > 2) {
                        if (i > 0) {
                            break;
                        }
                        setImageLayout(holder, tweetMsg, listImage, i);
                    } else {
                        ImageView imageView = (ImageView) View.inflate(context,
                                R.layout.message_chat_item_new_thing_item_img, null);
                        imageView.setPadding(0, 0, left, 0);
                        setImageViewSize(imageView);
                        holder.recycler.addView(imageView, i);
                        getBitmap(imageView, listImage.get(i), i, tweetMsg);
                        if (listImage.size() < 2) {
                            TextView tv = (TextView) View.inflate(context, R.layout.message_chat_item_new_thing_text,
                                    null);
                            tv.setText(Html.fromHtml(tweetMsg.getTweetText()));
                            holder.recycler.addView(tv, i + 1);
                        }
                    }
                }
            } else {
                TextView tv = (TextView) View.inflate(context, R.layout.message_chat_item_new_thing_text,
                        null);
                String s = tweetMsg.getTweetText();
                if (!StringUtil.isEmpty(s)) {
                    tv.setText(Html.fromHtml(s));
                } else {
                    tv.setText("该新鲜事已被删除");
                }
                holder.recycler.addView(tv);
            }

        } else {
            TextView tv = (TextView) View.inflate(context, R.layout.message_chat_item_new_thing_text, null);
            tv.setText("该新鲜事已被删除");
            holder.recycler.addView(tv);
        }
    }

    /**
     * Reads images index, index + 1 and index + 2, so the caller must ensure at least three exist;
     * setListImageView calls this only when the list holds more than two. With more than three
     * images, the count label is formatted from the list size and given the thumbnail height.
     */
    private void setImageLayout(ViewHolder holder, TweetMsg tweetMsg,
                                ArrayList<Image> listImage, int index) {
        View imageLayout = View.inflate(context,
                R.layout.message_chat_new_thing_item_layout, null);
        holder.recycler.addView(imageLayout);
        ImageView imageView_1 = (ImageView) imageLayout
                .findViewById(R.id.image_1);
        setImageViewSize(imageView_1);
        getBitmap(imageView_1, listImage.get(index), index, tweetMsg);

        ImageView imageView_2 = (ImageView) imageLayout
                .findViewById(R.id.image_2);
        setImageViewSize(imageView_2);
        getBitmap(imageView_2, listImage.get(index + 1), index + 1, tweetMsg);

        ImageView imageView_3 = (ImageView) imageLayout
                .findViewById(R.id.image_3);
        setImageViewSize(imageView_3);
        getBitmap(imageView_3, listImage.get(index + 2), index + 2, tweetMsg);

        TextView pictureSize = (TextView) imageLayout
                .findViewById(R.id.picture_size);
        pictureSize.setVisibility(View.GONE);
        if (listImage.size() > 3) {
            pictureSize.setVisibility(View.VISIBLE);
            pictureSize.setText(String.format(
                    context.getString(R.string.str_my_join_format),
                    listImage.size()));
            if (pictureSize != null) {
                ViewGroup.LayoutParams layoutParams = pictureSize
                        .getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new LinearLayout.LayoutParams(defaultWidth,
                            defaultHeight);
                } else {
                    layoutParams.height = defaultHeight;
                }
                pictureSize.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Prefers the thumbnail and falls back to the full image URL. The chosen URL goes in the view
     * tag; the view's tap opens the detail screen at this image's index. With no URL, the default
     * tweet background is shown and nothing is loaded.
     */
    private void getBitmap(ImageView image, Image imageBase, int position,
                           TweetMsg tweetMsg) {
        String url = null;
        if (imageBase != null) {
            url = imageBase.getThumbnailUrl();
        }
        if (StringUtil.isEmpty(url) && imageBase != null) {
            url = imageBase.getImageUrl();
        }
        image.setOnClickListener(new ImageClick(context, tweetMsg, position));
        image.setTag(url);
        if (StringUtil.isEmpty(url)) {
            image.setImageResource(R.drawable.my_tweet_bg);
            return;
        }
        YYApplication.getInstance().getImageLoader().loadImage(url,
                ImageUtil.getImageListener(image, R.drawable.my_tweet_bg, R.drawable.my_tweet_bg),
                defaultWidth, defaultHeight, false);
    }

    /**
     * Tap handler for one thumbnail. It keeps the tweet and image index it was created with and
     * opens the detail screen at that image.
     */
    class ImageClick implements View.OnClickListener {
        private Context context;
        private TweetMsg tweetMsg;
        private int position;

        public ImageClick(Context context, TweetMsg tweetMsg, int position) {
            this.context = context;
            this.tweetMsg = tweetMsg;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Analytics.onEvent(context, "userImageClick");
            startNewThingDetail(tweetMsg, position);
        }
    }

    /**
     * Forces an ImageView to the square thumbnail size, creating LinearLayout params when the view
     * has none yet.
     */
    private void setImageViewSize(ImageView imageView) {
        if (imageView != null) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(defaultWidth,
                        defaultHeight);
            } else {
                layoutParams.width = defaultWidth;
                layoutParams.height = defaultHeight;
            }
            imageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Loads the member's avatar, thumbnail first and full image as fallback. When the member is
     * the current user the error and loading images are defaultBitmap, otherwise
     * defaultLeftBitmap. With no URL, or no image at all, the view is just made visible and keeps
     * whatever placeholder the caller set.
     */
    private void setUserHeader(ImageView userImage, UserBase userBase) {
        userImage.setVisibility(View.VISIBLE);
        if (userBase != null) {
            Image image = userBase.getImage();
            if (image != null) {
                String imageUrl = image.getThumbnailUrl();
                if (StringUtil.isEmpty(imageUrl)) {
                    imageUrl = image.getImageUrl();
                }
                if (!StringUtil.isEmpty(imageUrl)) {
                    String ids = userBase.getId();
                    if (toMember != null && !StringUtil.isEmpty(ids)) {
                        if (ids.equals(toMember.getId())) {
                            YYApplication
                                    .getInstance()
                                    .getImageLoader()
                                    .loadImage(imageUrl,
                                            ImageUtil.getImageListener(userImage, defaultBitmap,
                                                    defaultBitmap), imageWidht,
                                            imageHeight, true, 10f);
                            return;
                        }
                    }
                    YYApplication
                            .getInstance()
                            .getImageLoader()
                            .loadImage(imageUrl,
                                    ImageUtil.getImageListener(userImage, defaultLeftBitmap,
                                            defaultLeftBitmap), imageWidht,
                                    imageHeight, true, 10f);
                }
            }
        }
    }

    /**
     * Recommend rows fill everything only when userBase is non-null. Match info is shown as HTML
     * when present. Age is written only when it is non-zero. Height shows only when it is a
     * non-empty string parsing to a non-zero integer, and Integer.valueOf means it must be a
     * decimal number.
     */
    private void bindTextTypeRecommendData(int position, TextView sendTime,
                                           TextView sendContent, RecyclingImageView userImage,
                                           TextView userName,TextView userAge, TextView userHeight, Message message, UserBase userBase,
                                           int type) {
        if (userBase != null) {
            userImage.setOnClickListener(new UserIconClick(userBase));
            setUserHeader(userImage, userBase);
            userName.setText(userBase.getNickName());
            // 设置时间
            String createDate = message.getCreateDate();
            if (position > 0) {
                Message lastMessage = getItem(position - 1);
                String lastMessageDate = lastMessage.getPreviousTime();
                if (StringUtil.isEmpty(lastMessageDate)) {
                    lastMessageDate = lastMessage.getCreateDate();
                }
                boolean isShowDate = isShowDate(createDate, lastMessageDate);
                if (!isShowDate) {
                    sendTime.setVisibility(View.GONE);
                    message.setPreviousTime(lastMessageDate);
                } else {
                    sendTime.setVisibility(View.VISIBLE);
                    String format = DateFormatter.isToday(createDate) ? "HH:mm"
                            : "yyyy-MM-dd HH:mm";
                    String showTime = DateFormatter.format(createDate, format);
                    sendTime.setText(showTime);
                    message.setPreviousTime(createDate);
                }
            } else {
                sendTime.setVisibility(View.VISIBLE);
                String format = DateFormatter.isToday(createDate) ? "HH:mm"
                        : "yyyy-MM-dd HH:mm";
                String showTime = DateFormatter.format(createDate, format);
                sendTime.setText(showTime);
                message.setPreviousTime(createDate);
            }
            //匹配度的解析
            String matchInfo = message.getMatchInfo();
            if(!TextUtils.isEmpty(matchInfo)){
                sendContent.setText(Html.fromHtml(matchInfo));
            }

            //年龄、身高的设置
            if(userBase.getAge() != 0){
                userAge.setText(context.getResources().getString(R.string.str_msg_recommend_age, userBase.getAge()));
            }

            if(!TextUtils.isEmpty(userBase.getHeight()) && Integer.valueOf(userBase.getHeight()) != 0){
                userHeight.setVisibility(View.VISIBLE);
                userHeight.setText(context.getResources().getString(R.string.str_msg_recommend_cm, userBase.getHeight()));


            }else{

                userHeight.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Common binder for text-style rows: the name label is always hidden, the avatar gets its
     * click and image when userBase is known, and the time header follows the anchor rule.
     * Non-empty content is then parsed as HTML with smileys, and its links are rerouted through
     * RedirectURLSpan.
     */
    private void bindTextTypeData(int position, TextView sendTime,
                                  TextView sendContent, RecyclingImageView userImage,
                                  TextView userName, Message message, UserBase userBase,
                                  int type) {
        userImage.setVisibility(View.VISIBLE);
        userName.setVisibility(View.GONE);
        if (userBase != null) {
            userImage.setVisibility(View.VISIBLE);
            userImage.setOnClickListener(new UserIconClick(userBase));
            setUserHeader(userImage, userBase);
        }
        // 设置时间
        String createDate = message.getCreateDate();
        if (position > 0) {
            Message lastMessage = getItem(position - 1);
            String lastMessageDate = lastMessage.getPreviousTime();
            if (StringUtil.isEmpty(lastMessageDate)) {
                lastMessageDate = lastMessage.getCreateDate();
            }
            boolean isShowDate = isShowDate(createDate, lastMessageDate);
            if (!isShowDate) {
                sendTime.setVisibility(View.GONE);
                message.setPreviousTime(lastMessageDate);
            } else {
                sendTime.setVisibility(View.VISIBLE);
                String format = DateFormatter.isToday(createDate) ? "HH:mm"
                        : "yyyy-MM-dd HH:mm";
                String showTime = DateFormatter.format(createDate, format);
                sendTime.setText(showTime);
                message.setPreviousTime(createDate);
            }
        } else {
            sendTime.setVisibility(View.VISIBLE);
            String format = DateFormatter.isToday(createDate) ? "HH:mm"
                    : "yyyy-MM-dd HH:mm";
            String showTime = DateFormatter.format(createDate, format);
            sendTime.setText(showTime);
            message.setPreviousTime(createDate);
        }
        String content = message.getContent();
        if (!StringUtil.isEmpty(content)) {
            sendContent.setText(mSmileyParser.addSmileySpans(Html.fromHtml(content)));
            sendContent.setMovementMethod(LinkMovementMethod.getInstance());
            try {
                CharSequence text = sendContent.getText();
                if (text instanceof Spannable) {
                    int end = text.length();
                    Spannable sp = (Spannable) text;
                    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                    for (URLSpan url : urls) {
                        int start = sp.getSpanStart(url);
                        int end2 = sp.getSpanEnd(url);
                        sp.removeSpan(url);
                        RedirectURLSpan myURLSpan = new RedirectURLSpan(
                                url.getURL());
                        sp.setSpan(myURLSpan, start, end2, 0);
                        // Links containing one of the tip markers get an extra span that paints
                        // them in the fixed color; the RedirectURLSpan under it still handles the
                        // tap.
                        if (isResetUrlColor(myURLSpan.getURL())) {
                            sp.setSpan(
                                    new NewClickableSpan(),
                                    start,
                                    end2,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }


                    }
                    sendContent.setText(sp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only recolors its range; its onClick is empty, so a tap is handled by the RedirectURLSpan
     * over the same text.
     */
    private class NewClickableSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#fff991"));
        }

        @Override
        public void onClick(View widget) {

        }
    }

    /**
     * Every bind pauses the GIF and shows the mask before loading. When the bytes arrive they are
     * decoded into a Movie and playback starts with the mask hidden. A tap then toggles pause and
     * mask. The callback holds the GifView, so the row's current view receives the decoded
     * animation.
     */
    private void bindImageGifMsg(ViewHolder holder, Message message, UserBase userBase, int position, int messageType) {
        TextView sendTime = holder.sendTime;
        RecyclingImageView userImage = holder.userImage;
        TextView sendContent = holder.sendContent;
        final GifView gifView = holder.gifView;
        final ImageView ivMask = holder.imageMask;
        gifView.setVisibility(View.VISIBLE);
        ivMask.setVisibility(View.VISIBLE);
        sendContent.setText(message.getContent());
        if (!gifView.isPaused()) {
            gifView.setPaused(true);
        }
        GifLoader.load(message.getImageUrl(), new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] bytes) {
                Movie movie = Movie.decodeByteArray(bytes, 0, bytes.length);
                gifView.setVisibility(View.VISIBLE);
                gifView.setMovie(movie);
                if(gifView.isPaused()){
                    gifView.setPaused(false);
                    ivMask.setVisibility(View.INVISIBLE);
                }
            }
        });

        gifView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!gifView.isPaused()) {
                    ivMask.setVisibility(View.VISIBLE);
                    gifView.setPaused(true);
                } else {
                    ivMask.setVisibility(View.GONE);
                    gifView.setPaused(false);
                }
            }
        });
        // 设置时间
        String createDate = message.getCreateDate();
        if (position > 0) {
            Message lastMessage = getItem(position - 1);
            String lastMessageDate = lastMessage.getPreviousTime();
            if (StringUtil.isEmpty(lastMessageDate)) {
                lastMessageDate = lastMessage.getCreateDate();
            }
            boolean isShowDate = isShowDate(createDate, lastMessageDate);
            if (!isShowDate) {
                sendTime.setVisibility(View.GONE);
                message.setPreviousTime(lastMessageDate);
            } else {
                sendTime.setVisibility(View.VISIBLE);
                String format = DateFormatter.isToday(createDate) ? "HH:mm"
                        : "yyyy-MM-dd HH:mm";
                String showTime = DateFormatter.format(createDate, format);
                sendTime.setText(showTime);
                message.setPreviousTime(createDate);
            }
        } else {
            sendTime.setVisibility(View.VISIBLE);
            String format = DateFormatter.isToday(createDate) ? "HH:mm"
                    : "yyyy-MM-dd HH:mm";
            String showTime = DateFormatter.format(createDate, format);
            sendTime.setText(showTime);
            message.setPreviousTime(createDate);
        }

        if (userBase != null) {
            userImage.setVisibility(View.VISIBLE);
            userImage.setOnClickListener(new UserIconClick(userBase));
            setUserHeader(userImage, userBase);
        }

    }

    /**
     * Binds the card rows: a tap anywhere on the card opens PrivilegeActivity, and the time header
     * and avatar follow the same rules as the other left-side rows.
     */
    private void bindPretendLoverMsg(ViewHolder holder, Message message, UserBase userBase, int position, final int messageType) {
        TextView sendTime = holder.sendTime;
        RecyclingImageView userImage = holder.userImage;
        holder.ll_message_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,
                        PrivilegeActivity.class);
                context.startActivity(intent);
            }
        });

        // 设置时间
        String createDate = message.getCreateDate();
        if (position > 0) {
            Message lastMessage = getItem(position - 1);
            String lastMessageDate = lastMessage.getPreviousTime();
            if (StringUtil.isEmpty(lastMessageDate)) {
                lastMessageDate = lastMessage.getCreateDate();
            }
            boolean isShowDate = isShowDate(createDate, lastMessageDate);
            if (!isShowDate) {
                sendTime.setVisibility(View.GONE);
                message.setPreviousTime(lastMessageDate);
            } else {
                sendTime.setVisibility(View.VISIBLE);
                String format = DateFormatter.isToday(createDate) ? "HH:mm"
                        : "yyyy-MM-dd HH:mm";
                String showTime = DateFormatter.format(createDate, format);
                sendTime.setText(showTime);
                message.setPreviousTime(createDate);
            }
        } else {
            sendTime.setVisibility(View.VISIBLE);
            String format = DateFormatter.isToday(createDate) ? "HH:mm"
                    : "yyyy-MM-dd HH:mm";
            String showTime = DateFormatter.format(createDate, format);
            sendTime.setText(showTime);
            message.setPreviousTime(createDate);
        }

        if (userBase != null) {
            userImage.setVisibility(View.VISIBLE);
            userImage.setOnClickListener(new UserIconClick(userBase));
            setUserHeader(userImage, userBase);
        }

    }



    /**
     * The image first shows the placeholder. A video URL adds a tap that opens VideoActivity.
     * Clear, video and paid or state-changed cases show the caption and load the real image. All
     * others show a random cover and a teaser, and a tap there opens the purchase page from
     * config.
     */
    private void bindImageMsg(ViewHolder holder, Message message, UserBase userBase,
                              int position, int messageType) {
        TextView sendTime = holder.sendTime;
        RecyclingImageView userImage = holder.userImage;
        TextView sendContent = holder.sendContent;
        ImageView imageView = holder.image;
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageBitmap(defaultLeftBitmap);
        final String vedioUrl = message.getVedioUrl();
        if (!TextUtils.isEmpty(vedioUrl)) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, VideoActivity.class);
                    intent.putExtra("videoUrl", vedioUrl);
                    context.startActivity(intent);
                }
            });
        }
        if (messageType == IMsgViewType.IMVT_COM_IMAGE_CLEAR_MSG || messageType == IMsgViewType.IMVT_COM_VIDEO_MSG || onStateChange || ToastUtil.hasPaidService()) {
            if (messageType == IMsgViewType.IMVT_COM_VIDEO_MSG) {
                sendContent.setText(message.getMsgTail());
            } else {
                sendContent.setText(message.getContent());
            }
            imageView.setImageBitmap(defaultLeftBitmap);
            String imageUrl = message.getImageUrl();
            if (imageUrl != null && !imageUrl.startsWith("http://")) {
                imageUrl = YYApplication.getInstance().getServerUrl() + imageUrl;
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                YYApplication
                        .getInstance()
                        .getImageLoader()
                        .loadImage(imageUrl,
                                ImageUtil.getImageListener(imageView, defaultLeftBitmap,
                                        defaultLeftBitmap), imageView
                                        .getMeasuredWidth(),
                                imageView.getMeasuredHeight(), true, 10f);
            }
        } else {
            // The random cover is chosen again on every bind, so a locked row may change cover as
            // it scrolls back into view.
            int index = new Random().nextInt(3);
            imageView.setImageResource(resIds[index]);
            sendContent.setText("她给你发来一句悄悄话,点击查看>>");
            holder.message_chat_content_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GetConfigInfoResponse config = YYApplication.getInstance()
                            .getConfigInfo();
                    if (config != null) {
                        PayUrlCfg payUrlCfg = config
                                .getPayUrlCfg();
                        if (payUrlCfg != null) {
                            // Does nothing when the config or its pay URL settings are missing.
                            context.showWebViewActivity(
                                    payUrlCfg.getSimpleInfoUrl(),
                                    "购买服务");
                        }

                    }
                }
            });
        }

        // 设置时间
        String createDate = message.getCreateDate();
        if (position > 0) {
            Message lastMessage = getItem(position - 1);
            String lastMessageDate = lastMessage.getPreviousTime();
            if (StringUtil.isEmpty(lastMessageDate)) {
                lastMessageDate = lastMessage.getCreateDate();
            }
            boolean isShowDate = isShowDate(createDate, lastMessageDate);
            if (!isShowDate) {
                sendTime.setVisibility(View.GONE);
                message.setPreviousTime(lastMessageDate);
            } else {
                sendTime.setVisibility(View.VISIBLE);
                String format = DateFormatter.isToday(createDate) ? "HH:mm"
                        : "yyyy-MM-dd HH:mm";
                String showTime = DateFormatter.format(createDate, format);
                sendTime.setText(showTime);
                message.setPreviousTime(createDate);
            }
        } else {
            sendTime.setVisibility(View.VISIBLE);
            String format = DateFormatter.isToday(createDate) ? "HH:mm"
                    : "yyyy-MM-dd HH:mm";
            String showTime = DateFormatter.format(createDate, format);
            sendTime.setText(showTime);
            message.setPreviousTime(createDate);
        }

        if (userBase != null) {
            userImage.setVisibility(View.VISIBLE);
            userImage.setOnClickListener(new UserIconClick(userBase));
            setUserHeader(userImage, userBase);
        }
    }


    /**
     * 真实头像消息
     */
    private void bindRealImageMsg(ViewHolder holder, Message message,
                                  UserBase userBase, int position) {
        TextView sendTime = holder.sendTime;
        RecyclingImageView userImage = holder.userImage;
        TextView sendContent = holder.sendContent;
        ImageView imageView = holder.image;
        ImageView imageMask = holder.imageMask;
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageBitmap(defaultLeftBitmap);
        if (onStateChange || ToastUtil.hasPaidService()) {
            sendContent.setText(message.getContent());
            imageMask.setVisibility(View.GONE);
            imageMask.setImageBitmap(null);
            ViewCompat.setAlpha(imageView, 1f);
        } else {
            sendContent.setText("她给你发来一句悄悄话,点击查看>>");
            imageMask.setVisibility(View.VISIBLE);
            imageMask.setImageBitmap(lockBitmap);
            ViewCompat.setAlpha(imageView, 0.5f);
            holder.message_chat_content_layout
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            GetConfigInfoResponse config = YYApplication.getInstance()
                                    .getConfigInfo();
                            if (config != null) {
                                PayUrlCfg payUrlCfg = config
                                        .getPayUrlCfg();
                                if (payUrlCfg != null) {
                                    context.showWebViewActivity(
                                            payUrlCfg.getSimpleInfoUrl(),
                                            "购买服务");
                                }

                            }
                        }
                    });
        }
        final String imageUrl = message.getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            YYApplication
                    .getInstance()
                    .getImageLoader()
                    .loadImage(imageUrl,
                            ImageUtil.getImageListenerWithCallback(imageView, defaultLeftBitmap,
                                    defaultLeftBitmap, false,
                                    new Response.Listener<Bitmap>() {
                                        @Override
                                        public void onResponse(Bitmap bitmap) {
                                            if (bitmap != null) {
                                                if (!onStateChange
                                                        && !ToastUtil.hasPaidService()) {
                                                    ImageBlur.blurBitMap(
                                                            bitmap, 15);
                                                }
                                            }
                                        }
                                    }), imageView.getMeasuredWidth(), imageView
                            .getMeasuredHeight(), false, 5f);
        }

        // 设置时间
        String createDate = message.getCreateDate();
        if (position > 0) {
            Message lastMessage = getItem(position - 1);
            String lastMessageDate = lastMessage.getPreviousTime();
            if (StringUtil.isEmpty(lastMessageDate)) {
                lastMessageDate = lastMessage.getCreateDate();
            }
            boolean isShowDate = isShowDate(createDate, lastMessageDate);
            if (!isShowDate) {
                sendTime.setVisibility(View.GONE);
                message.setPreviousTime(lastMessageDate);
            } else {
                sendTime.setVisibility(View.VISIBLE);
                String format = DateFormatter.isToday(createDate) ? "HH:mm"
                        : "yyyy-MM-dd HH:mm";
                String showTime = DateFormatter.format(createDate, format);
                sendTime.setText(showTime);
                message.setPreviousTime(createDate);
            }
        } else {
            sendTime.setVisibility(View.VISIBLE);
            String format = DateFormatter.isToday(createDate) ? "HH:mm"
                    : "yyyy-MM-dd HH:mm";
            String showTime = DateFormatter.format(createDate, format);
            sendTime.setText(showTime);
            message.setPreviousTime(createDate);
        }

        if (userBase != null) {
            userImage.setVisibility(View.VISIBLE);
            userImage.setOnClickListener(new UserIconClick(userBase));
            setUserHeader(userImage, userBase);
        }
    }

    /**
     * 红包消息
     */
    private void bindRedPacketMsg(ViewHolder holder, Message message,
                                  final UserBase member, int position) {
        TextView sendTime = holder.sendTime;
        RecyclingImageView userImage = holder.userImage;
        TextView sendContent = holder.sendContent;
        sendContent.setLineSpacing(0, 1.2f);
        String proVerb = message.getContent();
        if (proVerb.length() >= 10) {
            proVerb = proVerb.substring(0, 9) + "...";
        }
        setText(proVerb, "\n查看红包", sendContent);
        final String finalContent = proVerb;
        holder.message_chat_content_layout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping asks the server whether the red packet was used. A used packet
                        // shows a toast; otherwise a dialog shows the member's name, the shortened
                        // text and the member's image URL. member must be non-null when tapped.
                        RedPacketDialog.RedPacketPayHelper.checkPayAndRun(member.getId(), context, new Response.Listener<IsPayResponse>() {
                            @Override
                            public void onResponse(IsPayResponse response) {
                                if (response.getHasRedPacketUse() == 1) {
                                    ToastUtil.showToast("已经使用");
                                } else {
                                    RedPacketDialog.RedPacketInfo redPacketInfo = new RedPacketDialog.RedPacketInfo();
                                    redPacketInfo.title = member.getNickName();
                                    redPacketInfo.content = finalContent;
                                    redPacketInfo.imageUrl = member.getImage() != null ? member.getImage().getImageUrl() : "";
                                    RedPacketDialog.newInstance(redPacketInfo).show(context.getSupportFragmentManager(), "");
                                }
                            }
                        });
                    }
                });
        // 设置时间
        String createDate = message.getCreateDate();
        if (position > 0) {
            Message lastMessage = getItem(position - 1);
            String lastMessageDate = lastMessage.getPreviousTime();
            if (StringUtil.isEmpty(lastMessageDate)) {
                lastMessageDate = lastMessage.getCreateDate();
            }
            boolean isShowDate = isShowDate(createDate, lastMessageDate);
            if (!isShowDate) {
                sendTime.setVisibility(View.GONE);
                message.setPreviousTime(lastMessageDate);
            } else {
                sendTime.setVisibility(View.VISIBLE);
                String format = DateFormatter.isToday(createDate) ? "HH:mm"
                        : "yyyy-MM-dd HH:mm";
                String showTime = DateFormatter.format(createDate, format);
                sendTime.setText(showTime);
                message.setPreviousTime(createDate);
            }
        } else {
            sendTime.setVisibility(View.VISIBLE);
            String format = DateFormatter.isToday(createDate) ? "HH:mm"
                    : "yyyy-MM-dd HH:mm";
            String showTime = DateFormatter.format(createDate, format);
            sendTime.setText(showTime);
            message.setPreviousTime(createDate);
        }

        if (member != null) {
            userImage.setVisibility(View.VISIBLE);
            userImage.setOnClickListener(new UserIconClick(member));
            setUserHeader(userImage, member);
        }

    }

    /**
     * Concatenates proVerb and s and styles only the s part, white and at 85% size. Example:
     * ("abc", "\nX") leaves "abc" unstyled and styles the newline and X.
     */
    private void setText(String proVerb, String s, TextView sendContent) {
        String text = proVerb + s;
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        style.setSpan(new ForegroundColorSpan(Color.WHITE), proVerb.length(), text.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new RelativeSizeSpan(0.85f), proVerb.length(),
                text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sendContent.setText(style);
    }

    /**
     * Binding has side effects on the activity: the checkbox is hidden, write-card mode is enabled
     * with the member's id, and a getServiceType request goes out. These repeat every time the row
     * is bound, for example while scrolling. member must be non-null because its id is read before
     * any check.
     */
    private void bindRedPacketMsgV2(ViewHolder holder, Message message,
                                    final UserBase member, int position) {
        context.hidCheckBox();
        RequestManager.getInstance().getServiceType(GetServiceTypeResponse.class, this);
        context.canWriteCard = true;
        context.oppositeUid = member.getId();

        TextView sendTime = holder.sendTime;
        RecyclingImageView userImage = holder.userImage;
        TextView sendContent = holder.sendContent;
        TextView redpacket_desc = holder.redpacket_desc;
        redpacket_desc.setLineSpacing(0, 1.2f);
        String proVerb = message.getContent();
        setText("缘分对对碰", "\n查看红包", redpacket_desc);
        sendContent.setText(proVerb);
        holder.message_chat_content_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A successful send in this adapter short-circuits to a toast. Otherwise the
                // server decides: hasPay 1 means expired, hasRedPacketUse 1 means used, and
                // anything else opens the dialog.
                if (hasRedPacketUse) {
                    ToastUtil.showToast("红包已经使用");
                } else {
                    RedPacketDialogV2.RedPacketHelper.checkPay(member.getId(), context, new Response.Listener<IsPayResponse>() {
                        @Override
                        public void onResponse(IsPayResponse response) {
                            if (response.getHasPay() == 1) {
                                ToastUtil.showToast("红包已经过期");
                            } else if (response.getHasRedPacketUse() == 1) {
                                ToastUtil.showToast("红包已经使用");
                            } else {
                                RedPacketDialogV2.RedPacketInfo redPacketInfo = new RedPacketDialogV2.RedPacketInfo();
                                redPacketInfo.name = member.getNickName();
                                redPacketInfo.content = "缘分对对碰";
                                redPacketInfo.avatarUrl = member.getImage() != null ? member.getImage().getImageUrl() : "";
                                RedPacketDialogV2.newInstance(member.getId(), redPacketInfo, new Response.Listener<SendRedPacketAndWriteCardResponse>() {
                                    @Override
                                    public void onResponse(SendRedPacketAndWriteCardResponse response) {
                                        // On success the write-card tip row is appended, later
                                        // taps are blocked, and the activity's text input is
                                        // shown.
                                        if (response.getIsSucceed() == 1) {
                                            addWriteCardDescMessage(response.getMsg());
                                            hasRedPacketUse = true;
                                            context.showEditText();
                                        }
                                    }
                                }).showDialog(context.getSupportFragmentManager());
                            }
                        }
                    });

                }
            }
        });
        // 设置时间
        String createDate = message.getCreateDate();
        if (position > 0) {
            Message lastMessage = getItem(position - 1);
            String lastMessageDate = lastMessage.getPreviousTime();
            if (StringUtil.isEmpty(lastMessageDate)) {
                lastMessageDate = lastMessage.getCreateDate();
            }
            boolean isShowDate = isShowDate(createDate, lastMessageDate);
            if (!isShowDate) {
                sendTime.setVisibility(View.GONE);
                message.setPreviousTime(lastMessageDate);
            } else {
                sendTime.setVisibility(View.VISIBLE);
                String format = DateFormatter.isToday(createDate) ? "HH:mm"
                        : "yyyy-MM-dd HH:mm";
                String showTime = DateFormatter.format(createDate, format);
                sendTime.setText(showTime);
                message.setPreviousTime(createDate);
            }
        } else {
            sendTime.setVisibility(View.VISIBLE);
            String format = DateFormatter.isToday(createDate) ? "HH:mm"
                    : "yyyy-MM-dd HH:mm";
            String showTime = DateFormatter.format(createDate, format);
            sendTime.setText(showTime);
            message.setPreviousTime(createDate);
        }

        if (member != null) {
            userImage.setVisibility(View.VISIBLE);
            userImage.setOnClickListener(new UserIconClick(member));
            setUserHeader(userImage, member);
        }

    }



    /**
     * Case-insensitive substring match on the three tip markers; the same markers select screens
     * in RedirectURLSpan.onClick. An empty URL gives false.
     */
    private boolean isResetUrlColor(String url) {
        if (!StringUtil.isEmpty(url)) {
            if ((url.toLowerCase().indexOf("hn-tip") > -1
                    || url.toLowerCase().indexOf("sxb-tip") > -1 || url
                    .toLowerCase().indexOf("xzs-tip") > -1)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Upload type sent with the avatar upload request. RedirectURLSpan sets it to 1 just before
     * opening the crop dialog.
     */
    private int returnUploadType = -1;

    /**
     * Uploads the picked image when a path exists and a user is logged in. Opening the file can
     * fail; that is only printed. The response arrives in onSuccess or onFailure on this adapter.
     */
    private void upload(String filePath, int type) {
        User user = YYApplication.getInstance().getCurrentUser();
        if (!StringUtil.isEmpty(filePath) && user != null) {
            String fileName = FileUtils.getFileName(filePath);
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(new File(filePath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            RequestManager.getInstance().request(
                    new UploadImgRequest(type, inputStream, fileName),
                    UploadImgResponse.class, this);
        }
    }
    /**
     * unreadMessages is null for sent voices and set for received ones; that choice decides left
     * or right icons and animations. Tags on sendContent carry the position, the badge view and
     * the read flag to the click handler, because the TextView is recycled. The badge is made
     * invisible on every bind.
     */
    private void bindVoiceTypeData(final int position, TextView sendTime,
                                   TextView sendContent, TextView voiceTime,
                                   ImageView unreadMessages,
                                   RecyclingImageView userImage, TextView userName,
                                   final Message message, UserBase userBase,
                                   final int messageType) {
        userImage.setVisibility(View.VISIBLE);
        userName.setVisibility(View.GONE);
        if (userBase != null) {
            userImage.setVisibility(View.VISIBLE);
            userImage.setImageBitmap(defaultBitmap);
            userImage.setOnClickListener(new UserIconClick(userBase));
            setUserHeader(userImage, userBase);
        }
        // 设置时间
        String createDate = message.getCreateDate();
        if (position > 0) {
            Message lastMessage = getItem(position - 1);
            String lastMessageDate = lastMessage.getPreviousTime();
            if (StringUtil.isEmpty(lastMessageDate)) {
                lastMessageDate = lastMessage.getCreateDate();
            }
            boolean isShowDate = isShowDate(createDate, lastMessageDate);
            if (!isShowDate) {
                sendTime.setVisibility(View.GONE);
                message.setPreviousTime(lastMessageDate);
            } else {
                sendTime.setVisibility(View.VISIBLE);
                String format = DateFormatter.isToday(createDate) ? "HH:mm"
                        : "yyyy-MM-dd HH:mm";
                String showTime = DateFormatter.format(createDate, format);
                sendTime.setText(showTime);
                message.setPreviousTime(createDate);
            }
        } else {
            sendTime.setVisibility(View.VISIBLE);
            String format = DateFormatter.isToday(createDate) ? "HH:mm"
                    : "yyyy-MM-dd HH:mm";
            String showTime = DateFormatter.format(createDate, format);
            sendTime.setText(showTime);
            message.setPreviousTime(createDate);
        }

        if (unreadMessages != null) {
            boolean unread = message.isAudioUnread();
            unreadMessages.setVisibility(View.INVISIBLE);
            sendContent.setTag(R.id.tag_is_unread, unread);
            sendContent.setTag(R.id.tag_unread_view, unreadMessages);
        }

        sendContent.setTag(R.id.tag_position, position);
        // For the row that last started playback, a fresh animation is built for the right side.
        // If the old animation is still running, it is stopped and the idle icon restored;
        // otherwise the old one is started. The fresh, not-yet-attached animation then becomes
        // currentAnimDrawable.
        if (position == currentPlayVoicePosition) {
            AnimationDrawable anim = null;
            if (unreadMessages == null) {
                anim = (AnimationDrawable) context.getResources()
                        .getDrawable(
                                R.drawable.message_play_right_voice_anim_list);
            } else {
                anim = (AnimationDrawable) context.getResources()
                        .getDrawable(R.drawable.message_play_voice_anim_list);
            }
            if (currentAnimDrawable != null && currentAnimDrawable.isRunning()) {
                currentAnimDrawable.stop();
                if (messageType == IMsgViewType.IMVT_COM_VOICE_MSG) {
                    if (currentPlayAnimView != null) {
                        currentPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(defaultDrawable, null, null, null);
                    }
                } else if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG) {
                    if (currentRightPlayAnimView != null) {
                        currentRightPlayAnimView.setCompoundDrawablesWithIntrinsicBounds(null, null, defaultRightDrawable, null);
                    }
                }
            } else {
                if (currentAnimDrawable != null) {
                    currentAnimDrawable.start();
                }
            }
            currentAnimDrawable = anim;
        } else {
            // Any other row just gets the idle icon on its side.
            if (unreadMessages == null) {
                sendContent.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        defaultRightDrawable, null);
            } else {
                sendContent.setCompoundDrawablesWithIntrinsicBounds(
                        defaultDrawable, null, null, null);
            }
        }

        final String audioUrl = message.getAudioUrl();
        sendContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Analytics.onEvent(context, "chatVoicesItemClick");
                // Recorded for stopAudio, which uses it to decide which side's icon to restore
                // once playback ends.
                mMsgType = messageType;
                // 这个是网址
                String url = audioUrl;
                // 这个是本地的
                String voiceUrl = url;
                // 是否是自己发出的语音文件
                if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG) {
                    // For sent voices the local cached file is looked up by the URL's file name.
                    // If the cache has none, the remote URL is used.
                    String adUrl = FileUtils.getUrlFileName(url);
                    voiceUrl = VoiceCache.getInstance().getLocalPath(adUrl);
                    if (DebugLog.isDebug) {
                        DebugLog.d("testVoice", "自己发出去的语音文件路径："
                                + url + ", 文件名称：" + adUrl
                                + ", 本地语音文件路径：" + voiceUrl);
                    }

                    if (StringUtil.isEmpty(voiceUrl)) {
                        voiceUrl = url;
                    }
                }
                // A second tap on the playing row toggles. A running animation is stopped, the
                // idle icon restored and playback stopped. Otherwise the current animation is
                // attached and started again, and playback restarts when a voice path exists.
                if (position == currentPlayVoicePosition) {
                    // 停止播放
                    if (currentAnimDrawable != null
                            && currentAnimDrawable.isRunning()) {
                        currentAnimDrawable.stop();
                        if (messageType == IMsgViewType.IMVT_COM_VOICE_MSG) {
                            if (currentPlayAnimView != null) {
                                currentPlayAnimView
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                                defaultDrawable, null, null,
                                                null);
                            }
                        } else if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG) {
                            if (currentRightPlayAnimView != null) {
                                currentRightPlayAnimView
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                                null, null,
                                                defaultRightDrawable, null);
                            }
                        }

                        context.stop();
                    } else {
                        if (currentAnimDrawable != null) {
                            if (messageType == IMsgViewType.IMVT_COM_VOICE_MSG) {
                                if (currentPlayAnimView != null) {
                                    currentPlayAnimView
                                            .setCompoundDrawablesWithIntrinsicBounds(
                                                    currentAnimDrawable, null,
                                                    null, null);
                                }
                            } else if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG) {
                                if (currentRightPlayAnimView != null) {
                                    currentRightPlayAnimView
                                            .setCompoundDrawablesWithIntrinsicBounds(
                                                    null, null,
                                                    currentAnimDrawable, null);
                                }
                            }

                            if (!StringUtil.isEmpty(voiceUrl)) {
                                // 启动播放的动画
                                currentAnimDrawable.start();
                                context.play(voiceUrl);
                            }
                        }
                    }
                } else {
                    // A tap on a different row first stops any running animation and playback,
                    // restores the idle icons on both sides and clears both view references.
                    if (currentAnimDrawable != null
                            && currentAnimDrawable.isRunning()) {
                        if (currentPlayAnimView != null) {
                            currentPlayAnimView
                                    .setCompoundDrawablesWithIntrinsicBounds(
                                            defaultDrawable, null, null, null);
                            currentPlayAnimView = null;
                        }
                        if (currentRightPlayAnimView != null) {
                            currentRightPlayAnimView
                                    .setCompoundDrawablesWithIntrinsicBounds(
                                            null, null, defaultRightDrawable,
                                            null);
                            currentRightPlayAnimView = null;
                        }

                        currentAnimDrawable.stop();
                        context.stop();
                    }

                    if (StringUtil.isEmpty(voiceUrl)) {
                        DebugLog.d("语音url为空");
                    } else {
                        Object isUnreadView = view
                                .getTag(R.id.tag_unread_view);
                        AnimationDrawable animDrawable = null;
                        TextView textView = (TextView) view;
                        // With no badge tag this is a sent bubble, so the right-side animation is
                        // attached; otherwise the left-side one.
                        if (isUnreadView == null) {
                            animDrawable = (AnimationDrawable) context
                                    .getResources()
                                    .getDrawable(
                                            R.drawable.message_play_right_voice_anim_list);
                            currentRightPlayAnimView = textView;
                            textView.setCompoundDrawablesWithIntrinsicBounds(
                                    null, null, animDrawable, null);
                        } else {
                            animDrawable = (AnimationDrawable) context
                                    .getResources()
                                    .getDrawable(
                                            R.drawable.message_play_voice_anim_list);
                            currentPlayAnimView = textView;
                            textView.setCompoundDrawablesWithIntrinsicBounds(
                                    animDrawable, null, null, null);
                        }

                        currentAnimDrawable = animDrawable;

                        if (position == currentPlayVoicePosition) {
                            if (messageType == IMsgViewType.IMVT_COM_VOICE_MSG) {
                                currentPlayAnimView
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                                defaultDrawable, null, null,
                                                null);
                            } else if (messageType == IMsgViewType.IMVT_TO_VOICE_MSG) {
                                currentRightPlayAnimView
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                                null, null,
                                                defaultRightDrawable, null);
                            }
                        } else {
                            // 启动播放的动画
                            animDrawable.start();
                        }

                        // The position comes from the view tag, not the captured variable, so it
                        // matches what the recycled view shows now.
                        currentPlayVoicePosition = (Integer) view
                                .getTag(R.id.tag_position);
                        // 调用语音播放类
                        context.play(voiceUrl);

                        // Received voices only. When the stored flag is false, the badge is hidden
                        // and the message's flag set to true, so this runs once per message.
                        // Example: the first tap on a new voice flips the flag; later taps skip
                        // this.
                        if (isUnreadView instanceof ImageView) {
                            boolean isUnread = (Boolean) view
                                    .getTag(R.id.tag_is_unread);
                            if (!isUnread) {
                                // 标记消息已读
                                ((ImageView) isUnreadView)
                                        .setVisibility(View.INVISIBLE);
                                Message message = getItem(currentPlayVoicePosition);
                                message.setAudioUnread(true);
                            }
                        }
                    }
                }
            }
        });
        // Duration written as the audio time followed by two apostrophes.
        voiceTime.setText(message.getAudioTime() + "\'\'");
    }

    /**
     * Shows a header when DateFormatter.getTimeDiff reports more than 5 between the two dates,
     * treated as seconds. A difference of 5 or less, or a negative one, hides it.
     */
    private boolean isShowDate(String currentDate, String lastDate) {
        long seconds = DateFormatter.getTimeDiff(currentDate, lastDate);
        return seconds > 5;
    }

    /**
     * Stops only the animation. The icon stays as it is and playback is not stopped.
     */
    public void onStopPlayAnim() {
        if (currentAnimDrawable != null && currentAnimDrawable.isRunning()) {
            currentAnimDrawable.stop();
        }
    }

    /**
     * Empties the list without notifying; locSendMessageIndexs and the playback position keep
     * their values.
     */
    public void clearData() {
        listMessage.clear();
    }

    /**
     * Opens a member's space from an avatar tap. The current user's own avatar and the member with
     * id "1" do nothing. A locked member gets a toast telling the user to reply first. Otherwise a
     * MemberSpaceEvent is posted and MemberSpaceActivity opens with the member and the activity's
     * button type.
     */
    class UserIconClick implements View.OnClickListener {
        private UserBase member;

        public UserIconClick(UserBase member) {
            this.member = member;
        }

        @Override
        public void onClick(View v) {
            Analytics.onEvent(context, "userImageClick");
            // The current user is fetched lazily because it may have been missing when the adapter
            // was built.
            if (MessageChatAdapter.this.toMember == null) {
                MessageChatAdapter.this.toMember = YYApplication.getInstance()
                        .getCurrentUser();
            }
            String ids = member.getId();
            if (MessageChatAdapter.this.toMember != null
                    && !ids.equals(MessageChatAdapter.this.toMember.getId())
                    && !"1".equals(ids)) {
                // 可以查看用户空间，进入用户空间
                if (member.getIsLock() == 0) {
                    EventBus.getInstance().post(new MemberSpaceEvent(true));
                    Intent intent = new Intent(context,
                            MemberSpaceActivity.class);
                    intent.putExtra("userBase", member);
                    intent.putExtra("from", "messageChat");
                    intent.putExtra("userInfoBtnType",
                            context.getUserInfoBtnType());
                    context.startActivity(intent);
                } else {
                    ToastUtil.showToast("回复即可揭晓对方真实身份");
                }
            }
        }
    }

    /**
     * A single holder class serves every layout. Each row type fills only the fields its inflate
     * branch looks up and leaves the rest null.
     */
    private class ViewHolder {
        private TextView sendTime; // 信件发送时间 提问时间 投掷漂流瓶时间 回答时间
        /**
         * Present only in sent text and voice layouts; the send-state switch in getView toggles
         * them.
         */
        private ImageView sendFailureIcon;
        private ProgressBar sendMsgProgress;
        private RecyclingImageView userImage;
        private TextView sendContent; // 信件内容 提问问题 回答问题 投掷漂流瓶内容 回答的问题列表
        private ImageView image;
        private GifView gifView;
        private ImageView imageMask;
        // 语音
        private TextView voiceTime; // 语音消息的时间
        // 红包
        private TextView redpacket_desc;
        /**
         * Set only in received voice layouts. A null value is how bindVoiceTypeData recognises a
         * sent voice.
         */
        private ImageView unreadMessages;
        private TextView userName;
        // 提问
        private TextView qaQuestionName; // 问题名称
        private ImageView taHead; // ta的头像
        /**
         * Lock overlay on the other party's avatar, shown while comMember's isLock is 1.
         */
        private ImageView taHeadLock;
        private ImageView myHead; // 我的头像
        private TextView taQuetionText;
        private TextView myQuetionText;
        // 新鲜事
        private RelativeLayout newThingItemLayout;
        /**
         * Container for new-thing images or text. It is emptied and refilled on every bind.
         */
        private LinearLayout recycler;
        private TextView msgHint;
        private ImageView bottleIcon;
        //消息尾巴
        private TextView msgTail = null;

        private TextView comMessageHintView; //消息提示（看我详情，优先回复）

        /**
         * Tap target for locked images and red packets; bound only in the image, GIF, video and
         * red packet layouts.
         */
        private View message_chat_content_layout;

        private TextView userAge;//年龄

        private TextView userHeight;//身高

        private TextView questionTitle;//推荐搭讪语提示

        /**
         * List of suggested replies. setReplyListMessage gives it a new adapter on each bind.
         */
        private MyListView recyclerView;//搭讪语回复

        /**
         * 顶端情侣卡
         */
        private LinearLayout ll_message_content;
    }

    /**
     * 重定向url
     */
    private class RedirectURLSpan extends URLSpan {

        /**
         * Kept so onClick can rewrite it. A relative link gets the server prefix, and the result
         * is stored back here, so later taps start from the rewritten value.
         */
        private String mUrl;

        public RedirectURLSpan(String url) {
            super(url);
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            if (DebugLog.isDebug) {
                DebugLog.debug("重定向url RedirectURLSpan " + mUrl);
            }

            if (!StringUtil.isEmpty(mUrl)) {
                if (!mUrl.startsWith("http://")
                        && !mUrl.startsWith("https://")
                        && !mUrl.startsWith("www.")) {
                    if (mUrl.toLowerCase().indexOf("photo") > -1
                            || mUrl.toLowerCase().indexOf("upload-icon") > -1) {
                        // The upload type is set before the dialog opens, and the pick callback
                        // uploads the chosen file with it. If opening the dialog throws, the code
                        // falls through to open the raw link in the web view.
                        returnUploadType = 1;
                        try {
                            context.showInsertCropHeadImageDialog(new InsertPictureDialog.OnAddImageFinishListener() {
                                @Override
                                public void onAddImageFinish(String imagePath, Bitmap bitmap) {
                                    if (DebugLog.isDebug) {
                                        DebugLog.debug("imagePath =========" + imagePath + " bitmap " + bitmap);
                                    }
                                    upload(imagePath, returnUploadType);
                                }
                            });
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (mUrl.toLowerCase().indexOf("user-info") > -1) {
                        Analytics.onEvent(context, "perfectInfoClick");
                        Intent intent = new Intent(context.getApplicationContext(),
                                PerfectInformationActivity.class);
                        intent.putExtra("userBase", YYApplication.getInstance().getCurrentUser());
                        context.startActivity(intent);
                        return;
                    } else if (mUrl.toLowerCase().indexOf("validate-mobile") > -1) {
                        Analytics.onEvent(context, "phoneNumberIdentificationClick");
                        Intent intent = new Intent(context
                                .getApplicationContext(),
                                PhoneAuthDialog.class);
                        context.startActivity(intent);
                        return;
                    } else if (mUrl.toLowerCase().indexOf("receive-100") > -1) {
                        // Opens the configured bean purchase page, and does nothing when the
                        // config or its pay settings are missing.
                        Analytics.onEvent(context, "chatGetClick");
                        GetConfigInfoResponse config = YYApplication.getInstance()
                                .getConfigInfo();
                        if (config != null) {
                            PayUrlCfg payUrlCfg = config
                                    .getPayUrlCfg();
                            if (payUrlCfg != null) {
                                context.showWebViewActivity(
                                        payUrlCfg.getBuyBeanUrl(),
                                        "购买豆币");
                            }
                        }
                        return;

                    } else if (mUrl.toLowerCase().indexOf("hn-tip") > -1) {
                        Intent intent = new Intent(context
                                .getApplicationContext(),
                                SettingLoverWomanActivity.class);
                        context.startActivity(intent);
                        return;
                    } else if (mUrl.toLowerCase().indexOf("sxb-tip") > -1) {
                        ReceiveLetterIntroduceDialog.newInstance().show(context.getSupportFragmentManager(), "dialog");
                        return;
                    } else if (mUrl.toLowerCase().indexOf("xzs-tip") > -1) {
                        Intent intent = new Intent(context
                                .getApplicationContext(),
                                AvoidInterferenceActivity.class);
                        context.startActivity(intent);
                        return;
                    } else if (mUrl.toLowerCase().indexOf("realname") > -1) {
                        Intent intent = new Intent(context,
                                IntegrityAuthActivity.class);
                        context.startActivity(intent);
                        return;
                    } else {
                        // Phone links open the dialer with the link parsed as a URI instead of
                        // loading a web page.
                        if (mUrl.toLowerCase().indexOf("tel:") > -1) {
                            Intent intent = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse(mUrl));
                            context.startActivity(intent);
                            return;
                        }
                        ImageLoader imageloader = ImageLoader.getInstance();
                        mUrl = YYApplication.getInstance().getServerUrl()
                                + "(" + imageloader.getQuality() + ")" + mUrl;
                    }
                }
                context.showWebViewActivity(mUrl, "");
            }
        }
    }

    /**
     * The sent-bubble VIP background is used only when the VIP flag is 1, NewVipCfg.isVip passes
     * Boolean.valueOf, and the current user has gender 0. Otherwise the background is left
     * unchanged.
     */
    private void showNewVipLogoTo(ViewHolder holder) {
        NewVipInfo newVipInfo = NewVipCfg.getInstance().getNewVipInfo();
        if (newVipInfo != null && newVipInfo.getNewVipFlag() == 1 && Boolean.valueOf(NewVipCfg.getInstance().isVip())) {

            User user = YYApplication.getInstance().getCurrentUser();
            if (user != null && user.getGender() == 0) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.message_chat_list_item_send_vip_bg);
                holder.sendContent.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * The received-bubble VIP background needs the VIP flag at 1 and comMember with gender 0 and
     * isVipUser 1.
     */
    private void showNewVipLogoFrom(ViewHolder holder) {
        NewVipInfo newVipInfo = NewVipCfg.getInstance().getNewVipInfo();
        if (newVipInfo != null && newVipInfo.getNewVipFlag() == 1 && comMember != null && comMember.getGender() == 0 && comMember.getIsVipUser() == 1) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.message_chat_list_item_receive_vip_bg);
            holder.sendContent.setBackgroundDrawable(drawable);
        }

    }

    /**
     * Shows a loading dialog only for the avatar upload. For every request, when a loading dialog
     * exists, backing out of it cancels that request on this adapter. Exceptions are printed.
     */
    @Override
    public void onResponeStart(final String apiName) {
        try {
            if ("/photo/uploadImg".equals(apiName)) {
                context.showLoadingDialog("正在上传头像...");
            }
            LoadingDialog loadingDialog = context.getLoadingDialog();
            if (loadingDialog != null) {
                loadingDialog
                        .setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {

                            @Override
                            public void onBackCancel(
                                    DialogInterface arg0) {
                                RequestManager.getInstance().cancel(
                                        MessageChatAdapter.this,
                                        apiName);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No progress is shown for uploads.
     */
    @Override
    public void onLoading(String apiName, long count, long current) {

    }

    @Override
    public void onSuccess(String apiName, Object object) {
        // An upload counts as successful when the response object is an UploadImgResponse; any
        // other object shows the failure toast.
        if ("/photo/uploadImg".equals(apiName)) {
            if (object instanceof UploadImgResponse) {
                ToastUtil.showToast("上传头像成功");
            } else {
                ToastUtil.showToast("上传头像失败");
            }
        } else if ("/setting/getServiceType".equals(apiName)) {
            // Both flags must be non-empty decimal strings. If either equals 1 the phone-auth
            // prompt is hidden, otherwise it is shown. If either is empty nothing changes.
            GetServiceTypeResponse serviceType = (GetServiceTypeResponse) object;
            if (serviceType != null) {
                String readmsg = serviceType.getIsUserReadmsg();
                String beans = serviceType.getIsUserBeans();

                if (!StringUtil.isEmpty(readmsg) && !StringUtil.isEmpty(beans)) {
                    int readmsgValue = Integer.valueOf(readmsg);
                    int beansValue = Integer.valueOf(beans);
                    if (readmsgValue == 1 || beansValue == 1) {
                        context.isShowAuthPhone(false);
                    } else {
                        context.isShowAuthPhone(true);
                    }

                }
            }
        }
        // After every success the request is removed from RequestManager and the loading dialog
        // closed.
        try {
            RequestManager.getInstance().cancel(this, apiName);
            context.dismissLoadingDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String apiName, Throwable error, int errorNo,
                          String strMsg) {
        // Shows the server's message when there is one, then cancels the request and closes the
        // dialog just as a success does.
        if (!StringUtil.isEmpty(strMsg)) {
            ToastUtil.showToast(strMsg);
        }

        try {
            RequestManager.getInstance().cancel(this, apiName);
            context.dismissLoadingDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Playback finished: the animation and icon are reset through stopAudio.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        stopAudio();
    }

    /**
     * Returns false for every info event; nothing is handled here.
     */
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Resets the animation and icon and releases the activity's player. The false result
        // reports the error as not handled.
        stopAudio();
        if (context != null) {
            context.release();
        }
        return false;
    }

    /**
     * The activity's request to reset voice rows goes through the same reset as completion.
     */
    @Override
    public void rebackDefaultStatus() {
        stopAudio();
    }

    /**
     * Stops playback right away and posts the animation reset to the UI thread, because player
     * callbacks may come from another thread. mMsgType from the last tap decides which side's idle
     * icon is put back.
     */
    private void stopAudio() {

        if (context != null) {
            context.stop();
            if (currentAnimDrawable != null) {
                context.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        currentAnimDrawable.stop();
                        if (mMsgType == IMsgViewType.IMVT_COM_VOICE_MSG) {
                            if (currentPlayAnimView != null) {
                                currentPlayAnimView
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                                defaultDrawable, null, null,
                                                null);
                            }
                        } else if (mMsgType == IMsgViewType.IMVT_TO_VOICE_MSG) {
                            if (currentRightPlayAnimView != null) {
                                currentRightPlayAnimView
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                                null, null,
                                                defaultRightDrawable, null);
                            }
                        }

                    }
                });
            }
        }
    }
}
