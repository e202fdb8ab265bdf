/*
 * Chat screen with one member taken from the userBase extra. It titles the back bar with their
 * nickname, marks the conversation read, and fills the list adapter asynchronously from
 * MessageFilter. Other components drive it through public fields and methods that toggle the input
 * bar, reply button and phone prompt. It owns a single MediaPlayer for voice messages, whose
 * events go to a PlaySoundListener. The listener resets playback on pause, and the player is
 * released on destroy.
 */
package com.app.ui.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.app.R;
import com.app.db.MessageFilter;
import com.app.model.Message;
import com.app.model.UserBase;
import com.app.ui.YYBaseActivity;
import com.app.ui.adapter.MessageChatAdapter;
import com.yy.media.PlaySoundListener;
import com.yy.util.strings.StringUtil;

import java.io.IOException;
import java.util.List;

/**
 * 与一位会员的聊天（"userBase" 为对方）：本地存的消息列表，下方是输入栏（MessageContenFragment）
 */
public class MessageContentActivity extends YYBaseActivity {
	/** 为真时图片消息不再遮挡 */
	public boolean onStateChange;
	/** 拆过对方的红包，可以写信 */
	public boolean canWriteCard;
	/** 红包的主人 */
	public String oppositeUid;

	/**
	 * Set from the intent at the start of onCreate; the title and adapter are both built from it.
	 */
	private UserBase member;
	private MessageChatAdapter adapter;
	private PlaySoundListener playSoundListener;
	/**
	 * At most one player exists at a time, because play releases the previous one before creating
	 * the next.
	 */
	private MediaPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		member = (UserBase) getIntent().getSerializableExtra("userBase");
		setBackBarContentView(R.layout.message_content_layout).setTitle(member.getNickName());
		adapter = new MessageChatAdapter(this, member);
		((ListView) findViewById(R.id.message_list)).setAdapter(adapter);
		// 打开聊天即读过对方的来信
		MessageFilter.getInstance().markConversationRead(member.getId());
		// Results arrive through a callback, so the list stays empty until setData and
		// notifyDataSetChanged run.
		MessageFilter.getInstance().queryMessages(member.getId(), new MessageFilter.MsgBoxCallback<List<Message>>() {
			@Override
			public void callBack(List<Message> result) {
				adapter.setData(result);
				adapter.notifyDataSetChanged();
			}
		});
	}

	public MessageChatAdapter getAdapter() {
		return adapter;
	}

	/** 聊天的对方 */
	public UserBase getMember() {
		return member;
	}

	/** 进入对方空间时带上的按钮类型（打开聊天时给的 "userInfoBtnType"） */
	public int getUserInfoBtnType() {
		return getIntent().getIntExtra("userInfoBtnType", 0);
	}

	public void setPlaySoundListener(PlaySoundListener playSoundListener) {
		this.playSoundListener = playSoundListener;
	}

	/** 播放语音（本地路径或地址），播完或出错时告诉 PlaySoundListener */
	public void play(String url) {
		// Releasing first means starting a new voice cuts off any one still playing.
		release();
		player = new MediaPlayer();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				playSoundListener.onCompletion(mp);
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return playSoundListener.onError(mp, what, extra);
			}
		});
		// prepareAsync does not block; playback starts only once this prepared callback fires.
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		try {
			player.setDataSource(url);
			player.prepareAsync();
		} catch (IOException e) {
			// An IOException from setDataSource is reported as MEDIA_ERROR_UNKNOWN with extra 0,
			// so the listener handles it like a playback error.
			playSoundListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	public void stop() {
		// isPlaying guards the stop; the player is kept and still needs release.
		if (player != null && player.isPlaying()) {
			player.stop();
		}
	}

	public void release() {
		if (player != null) {
			player.release();
			// Nulled so that stop and a second release skip the freed player.
			player = null;
		}
	}

	/** 收起输入栏里的选择框 */
	public void hidCheckBox() {
		findViewById(R.id.message_checkbox).setVisibility(View.GONE);
	}

	/** 显示输入栏（收起回复按钮） */
	public void showEditText() {
		findViewById(R.id.message_input_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.message_reply).setVisibility(View.GONE);
	}

	/** 以回复按钮代替输入栏，点击打开 url；text 为空时用按钮原有的字 */
	public void showReplyBtn(String text, final String url) {
		Button reply = (Button) findViewById(R.id.message_reply);
		// An empty text keeps the button's existing label; only the click target changes.
		if (!StringUtil.isEmpty(text)) {
			reply.setText(text);
		}
		reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the url in WebViewActivity with an empty title.
				showWebViewActivity(url, "");
			}
		});
		reply.setVisibility(View.VISIBLE);
		findViewById(R.id.message_input_layout).setVisibility(View.GONE);
	}

	/** 是否提示验证手机 */
	public void isShowAuthPhone(boolean show) {
		findViewById(R.id.message_auth_phone).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 离开聊天时停止播放
		if (playSoundListener != null) {
			playSoundListener.rebackDefaultStatus();
		}
	}

	@Override
	protected void onDestroy() {
		// Frees the player before the activity goes away.
		release();
		super.onDestroy();
	}
}
