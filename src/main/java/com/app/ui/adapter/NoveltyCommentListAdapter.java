/*
 * Lists new comments in a RecyclerView, one inflated row each with the commenter's nickname, the
 * comment text and a formatted time. The adapter keeps the list it is given, not a copy, so
 * deleteUpdate also removes items from the caller's list. Row taps go to an optional ItemListener.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.model.NewComment;
import com.app.ui.adapter.viewholder.listener.ItemListener;
import com.yy.util.date.DateFormatter;

import java.util.List;

/**
 * 新评论列表：评论者、评论内容和时间
 */
public class NoveltyCommentListAdapter extends RecyclerView.Adapter<NoveltyCommentListAdapter.ViewHolder> {
	private final List<NewComment> list;
	private final Context context;
	private ItemListener itemListener;

	public NoveltyCommentListAdapter(List<NewComment> list, Context context) {
		this.list = list;
		this.context = context;
	}

	public void setOnItemListener(ItemListener itemListener) {
		this.itemListener = itemListener;
	}

	public NewComment getItem(int position) {
		return list.get(position);
	}

	/** 删去该动态的评论，返回删去的第一项的位置，没有时为 -1 */
	public int deleteUpdate(String tweetId) {
		int index = -1;
		// Walking from the end means a removal never shifts an index not yet checked, and index
		// ends at the smallest removed position. Example: tweet ids [a, b, a] with tweetId a
		// removes 2, then 0, and returns 0. tweetId must not be null, since equals is called on
		// it. Nothing is notified here.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (tweetId.equals(list.get(i).getTweetId())) {
				list.remove(i);
				index = i;
			}
		}
		return index;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_novelty_comment, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		NewComment comment = list.get(position);
		// A comment without a user base shows an empty name.
		holder.name.setText(comment.getUserBase() == null ? "" : comment.getUserBase().getNickName());
		holder.text.setText(comment.getText());
		holder.time.setText(DateFormatter.formatTime(comment.getTime()));
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		final TextView name;
		final TextView text;
		final TextView time;

		ViewHolder(View itemView) {
			super(itemView);
			name = (TextView) itemView.findViewById(R.id.comment_name);
			text = (TextView) itemView.findViewById(R.id.comment_text);
			time = (TextView) itemView.findViewById(R.id.comment_time);
			// The listener is set once per holder, and the position is read at click time rather
			// than at bind time.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemListener != null) {
						itemListener.onItemClick(v, getAdapterPosition());
					}
				}
			});
		}
	}
}
