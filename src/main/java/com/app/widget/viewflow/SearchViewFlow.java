/*
 * Observes the user and label pages, remembers the last item they posted, and shows it as the
 * search title. The start button fires a nearby-users request for that item and then re-posts it
 * to its own observers. The response is turned into a list of nicknames and published as a sticky
 * event aimed at MapUsersActivity.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.drawables.EventBus;
import com.app.event.NearbyUsersEvent;
import com.app.model.UserBase;
import com.app.model.request.NearbyUsersRequest;
import com.app.model.response.NearbyUsersResponse;
import com.app.stats.RequestManager;
import com.app.ui.activity.MapUsersActivity;
import com.yy.util.net.ResponseListener;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 注册后拦截页：按选好的标签或用户搜索，开始搜索时通知所选
 */
public class SearchViewFlow extends ViewFlow implements Observer {
	private final TextView searchText;
	/**
	 * The last item posted by an observed page: a UserBase, a label name, or null from a skip
	 * button.
	 */
	private Object selected;

	public SearchViewFlow(Context context) {
		super(context);
		searchText = addText("");
		addButton("开始搜索").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
				// Observers are notified right after the request is sent, with the same selected
				// item.
				post(selected);
			}
		});
	}

	/** 用户页或标签页选了什么 */
	@Override
	public void update(Observable observable, Object data) {
		selected = data;
		// Example: a user nicknamed Amy gives "搜索：和Amy相似的人", and a label "开朗" gives "搜索：开朗".
		searchText.setText("搜索：" + (data instanceof UserBase ? "和" + ((UserBase) data).getNickName() + "相似的人" : data));
	}

	/** 向服务器搜索，结果交给附近的人界面；它随本页关闭才打开，所以事件保留到它注册 */
	private void search() {
		final String title = searchText.getText().toString();
		// A UserBase searches by user id; any other value is cast to String and searched as a
		// label name.
		NearbyUsersRequest request = selected instanceof UserBase ? new NearbyUsersRequest(null, ((UserBase) selected).getId())
				: new NearbyUsersRequest((String) selected, null);
		RequestManager.getInstance().request(request, NearbyUsersResponse.class, new ResponseListener.Adapter() {
			@Override
			public void onSuccess(String apiName, Object response) {
				ArrayList<String> users = new ArrayList<String>();
				for (UserBase user : ((NearbyUsersResponse) response).getListUser()) {
					users.add(user.getNickName());
				}
				// Posting the event as sticky keeps it available for the map screen, which
				// registers later.
				EventBus.getInstance().postSticky(new NearbyUsersEvent(users, MapUsersActivity.class.getSimpleName(), title));
			}
		});
	}
}
