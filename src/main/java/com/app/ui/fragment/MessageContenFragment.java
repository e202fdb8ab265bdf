/*
 * Input bar of a chat screen inside MessageContentActivity, whose chat adapter and member it uses.
 * Sending text builds a local message, adds it to the adapter and the local store, and then posts
 * it to the server. The server's answer passes 2 on success or 3 on failure to the adapter's
 * setSendMsgType. Voice messages and suggested replies take the same answer path, and a separate
 * button opens phone verification.
 */
package com.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.R;
import com.app.db.MessageFilter;
import com.app.drawables.ToastUtil;
import com.app.model.Message;
import com.app.model.request.SendMessageRequest;
import com.app.model.request.SendVoiceRequest;
import com.app.model.response.SendMessageResponse;
import com.app.stats.RequestManager;
import com.app.ui.activity.MessageContentActivity;
import com.app.ui.activity.PhoneAuthDialog;
import com.app.ui.adapter.MessageChatAdapter;
import com.yy.util.date.DateFormatter;
import com.yy.util.net.ResponseListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.UUID;

/**
 * 聊天的输入栏：发出的消息先以“发送中”加进列表并存下，服务器的回答定下它发送成功或失败
 */
public class MessageContenFragment extends Fragment {
	private EditText editText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.message_content_fragment, container, false);
		editText = (EditText) view.findViewById(R.id.message_edit);
		view.findViewById(R.id.message_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = editText.getText().toString().trim();
				// Input that is empty or only whitespace sends nothing. The field is cleared
				// before sending.
				if (!content.isEmpty()) {
					editText.setText("");
					send(content);
				}
			}
		});
		view.findViewById(R.id.message_auth_phone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), PhoneAuthDialog.class));
			}
		});
		return view;
	}

	private MessageContentActivity host() {
		return (MessageContentActivity) getActivity();
	}

	/** 自己的一条文字消息：加进列表、存下，再发出 */
	private void send(String content) {
		Message message = new Message();
		// A random UUID gives the local message its id before any server reply.
		message.setId(UUID.randomUUID().toString());
		message.setMsgType(3);
		message.setContent(content);
		message.setCreateDate(DateFormatter.format("yyyy-MM-dd HH:mm:ss"));
		message.setSendType(1);
		message.setLocationText(true);
		// The message is shown and saved before the request goes out, so it stays in the chat even
		// when sending fails.
		host().getAdapter().sendMsg(message);
		MessageFilter.getInstance().saveMessage(host().getMember(), message);
		sendMsgToServer(content);
	}

	/** 把列表里发送中的文字消息发给对方 */
	public void sendMsgToServer(String content) {
		RequestManager.getInstance().request(new SendMessageRequest(host().getMember().getId(), content), SendMessageResponse.class, answer());
	}

	/** 把列表里发送中的语音发给对方 */
	public void sendMsgToServer(File file, int audioTime) {
		try {
			// The request is given an open stream on the file. If the file cannot be opened,
			// nothing is sent and the status is set to 3 at once, the same as a failed send.
			RequestManager.getInstance().request(new SendVoiceRequest(host().getMember().getId(), audioTime, new FileInputStream(file), file.getName()),
					SendMessageResponse.class, answer());
		} catch (FileNotFoundException e) {
			host().getAdapter().setSendMsgType(3);
		}
	}

	/** 发出推荐的回复语，那条推荐不再给出回复语 */
	public void sendRecommendReplyMsg(String msgId, String reply) {
		// Clears the stored suggestions for msgId, then sends the reply as an ordinary text
		// message.
		MessageFilter.getInstance().clearListReply(msgId);
		send(reply);
	}

	/** 每次发送各用一个回调，回答依次定下发送中的消息的状态；离开聊天后到的回答只记入本地消息库 */
	private ResponseListener answer() {
		// The adapter is fetched while the fragment is attached, so an answer that arrives later
		// still updates it; only the toasts check isAdded.
		final MessageChatAdapter adapter = host().getAdapter();
		return new ResponseListener.Adapter() {
			@Override
			public void onSuccess(String apiName, Object response) {
				SendMessageResponse result = (SendMessageResponse) response;
				// The server's message is shown only for a result other than 1, and only while the
				// fragment is attached.
				if (result.getIsSucceed() != 1 && isAdded()) {
					ToastUtil.showToast(result.getMsg());
				}
				adapter.setSendMsgType(result.getIsSucceed() == 1 ? 2 : 3);
			}

			@Override
			public void onFailure(String apiName, Throwable error, int errorNo, String strMsg) {
				if (isAdded()) {
					ToastUtil.showToast(strMsg);
				}
				// A network failure always marks the pending message 3, whether or not the
				// fragment is attached.
				adapter.setSendMsgType(3);
			}
		};
	}
}
