/*
 * Keeps the local message store in SQLite. It holds members, chat messages with read and send
 * state, inbox tweet notices, received greetings, Q&A items and new things, saved tweets, and new
 * comments. Every public operation wraps its SQL in a Work and passes it to run, which executes it
 * on one shared daemon thread, so database work is serialized in submission order; the result is
 * then posted to the main thread. Most writes that can change the inbox total end by calling
 * msgBoxChanged, which re-queries that total for the single registered MsgBoxCallback. The current
 * user's id is read from YYApplication on each call and decides which rows count as received or
 * sent.
 */
package com.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.app.YYApplication;
import com.app.drawables.EventBus;
import com.app.event.MsgBoxRefreshEvent;
import com.app.event.UnreadCountEvent;
import com.app.model.Conversation;
import com.app.model.Message;
import com.app.model.MsgBoxTweet;
import com.app.model.User;
import com.app.model.NewComment;
import com.app.model.Tweet;
import com.app.model.UserBase;
import com.app.model.response.GetNewMsgResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 本地消息库（SQLite）：会员、收发的消息（及其发送状态）、信箱动态通知和收到的新鲜事、问答消息、打招呼，及其已读状态；我发布的动态，动态收到的新评论。
 * 读写在后台线程，回调都在主线程。
 */
public class MessageFilter extends SQLiteOpenHelper {
	/** 忽略全部未读 */
	public static final int FILTER_UNREAD = 6;
	/** 收到的消息的种类（received 表的 kind） */
	public static final int RECEIVED_NEW_THING = 1;
	/**
	 * Kinds are bound as text, for example String.valueOf(RECEIVED_QA) gives "2". SQLite converts
	 * the parameter to a number because the kind column has INTEGER affinity, so the comparison
	 * still matches.
	 */
	public static final int RECEIVED_QA = 2;
	public static final int RECEIVED_SAY_HELLO = 3;

	/** 查询结果 */
	public interface MsgBoxCallback<T> {
		void callBack(T result);
	}

	/** 写入完成 */
	public interface SaveCallback {
		void onSaveOk();
	}

	/** 过滤完成，filterCount 为过滤掉的条数 */
	public interface FilterCallback {
		void onFilterOk(int filterCount);
	}

	/**
	 * One unit of database work, run on the executor thread against the writable database. Its
	 * return value becomes the callback's result.
	 */
	private interface Work<T> {
		T run(SQLiteDatabase db);
	}

	/**
	 * A single thread means works never overlap and run in the order they were submitted. Daemon
	 * threads do not keep the process alive.
	 */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "MessageFilter");
			thread.setDaemon(true);
			return thread;
		}
	});
	private static MessageFilter instance;

	private final YYApplication app;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Gson gson = new Gson();
	/**
	 * The only inbox listener. setMsgBoxCallback replaces any earlier one, and msgBoxChanged reads
	 * it each time it runs.
	 */
	private MsgBoxCallback<Integer> msgBoxCallback;

	private MessageFilter(YYApplication app) {
		super(app, "messages.db", null, 1);
		this.app = app;
	}

	/** 库随应用（Application）而建 */
	public static synchronized MessageFilter getInstance() {
		// A new helper is built when YYApplication.getInstance() returns a different object from
		// the one the cached helper was created with.
		if (instance == null || instance.app != YYApplication.getInstance()) {
			instance = new MessageFilter(YYApplication.getInstance());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE members (id TEXT PRIMARY KEY, user_base TEXT)");
		// send_type defaults to 2. insertMessage never sets it, so each new message starts at 2
		// until updateSendType changes it.
		db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id TEXT, sender_id TEXT, "
				+ "receiver_id TEXT, content TEXT, create_date TEXT, is_read INTEGER DEFAULT 0, message TEXT, send_type INTEGER DEFAULT 2)");
		// tweet_id is UNIQUE so that the upsert in saveNewMessages can add to an existing notice's
		// unread_num.
		db.execSQL("CREATE TABLE msgbox_tweets (_id INTEGER PRIMARY KEY AUTOINCREMENT, tweet_id TEXT UNIQUE, "
				+ "text TEXT, time TEXT, unread_num INTEGER DEFAULT 0)");
		// msg_id is UNIQUE so that saveReceived skips a greeting or Q&A item it has already
		// stored.
		db.execSQL("CREATE TABLE received (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id TEXT UNIQUE, kind INTEGER, "
				+ "sender_id TEXT, content TEXT, create_date TEXT, is_read INTEGER DEFAULT 0)");
		// The id primary key lets saveTweet's replace overwrite an earlier copy of the same tweet.
		db.execSQL("CREATE TABLE tweets (id TEXT PRIMARY KEY, tweet TEXT, time TEXT)");
		db.execSQL("CREATE TABLE new_comments (_id INTEGER PRIMARY KEY AUTOINCREMENT, tweet_id TEXT, tweet_user_id TEXT, "
				+ "user_base TEXT, text TEXT, time TEXT, is_read INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 先回调当前的信箱未读数，之后有变化时回调新的未读数 */
	public void setMsgBoxCallback(MsgBoxCallback<Integer> callback) {
		this.msgBoxCallback = callback;
		// Queries immediately so the new listener gets the current total without waiting for a
		// change.
		msgBoxChanged();
	}

	/**
	 * 存下服务器下发的新消息：来信（连同发信的会员）未读，打招呼和问答消息按种类存入 received，
	 * 动态通知存入 msgbox_tweets（已有的加上新的未读数），新评论存入 new_comments；然后更新未读数并通知信箱
	 */
	public void saveNewMessages(final GetNewMsgResponse response) {
		run(new Work<Integer>() {
			@Override
			public Integer run(SQLiteDatabase db) {
				// Each incoming letter is stored as sent by its member to me and unread. The
				// member row is saved first so that conversation queries can join to it.
				for (Message message : response.getListMsg()) {
					saveMember(db, message.getUserBase());
					insertMessage(db, message, message.getUserBase().getId(), me(), 0);
				}
				saveReceived(db, RECEIVED_SAY_HELLO, response.getListSayHello());
				saveReceived(db, RECEIVED_QA, response.getListQaMsg());
				for (MsgBoxTweet notice : response.getListMsgBoxTweet()) {
					// For a new tweet_id this inserts a row. For an existing one it keeps the
					// stored text and time and adds the incoming count, for example stored 2 plus
					// incoming 3 gives 5.
					db.execSQL("INSERT INTO msgbox_tweets (tweet_id, text, time, unread_num) VALUES (?, ?, ?, ?) "
							+ "ON CONFLICT (tweet_id) DO UPDATE SET unread_num = unread_num + excluded.unread_num",
							new Object[] { notice.getId(), notice.getText(), notice.getTime(), notice.getUnreadNum() });
				}
				for (NewComment comment : response.getListNewComment()) {
					ContentValues values = new ContentValues();
					values.put("tweet_id", comment.getTweetId());
					values.put("tweet_user_id", comment.getTweetUserId());
					values.put("user_base", gson.toJson(comment.getUserBase()));
					values.put("text", comment.getText());
					values.put("time", comment.getTime());
					// This is a plain insert with no unique key, so a comment delivered twice is
					// stored twice.
					db.insert("new_comments", null, values);
				}
				// This recent-contact count becomes the argument of inboxChanged's callback on the
				// main thread.
				return recentUnread(db);
			}
		}, inboxChanged());
	}

	/** 与该会员的来信都置为已读，然后更新未读数并通知信箱 */
	public void markConversationRead(final String memberId) {
		run(new Work<Integer>() {
			@Override
			public Integer run(SQLiteDatabase db) {
				ContentValues read = new ContentValues();
				read.put("is_read", 1);
				// Only this member's unread letters to me change. My own messages to them are
				// untouched.
				db.update("messages", read, "sender_id = ? AND receiver_id = ? AND is_read = 0", new String[] { memberId, me() });
				return recentUnread(db);
			}
		}, inboxChanged());
	}

	/**
	 * Saves each sender first so that queryReceived's join finds the member. A repeated msg_id is
	 * ignored, which keeps the earlier row and its read state.
	 */
	private void saveReceived(SQLiteDatabase db, int kind, List<Message> messages) {
		for (Message message : messages) {
			saveMember(db, message.getUserBase());
			ContentValues values = new ContentValues();
			values.put("msg_id", message.getId());
			values.put("kind", kind);
			values.put("sender_id", message.getUserBase().getId());
			values.put("content", message.getContent());
			values.put("create_date", message.getCreateDate());
			db.insertWithOnConflict("received", null, values, SQLiteDatabase.CONFLICT_IGNORE);
		}
	}

	/** 会员不在库里时存下 */
	private void saveMember(SQLiteDatabase db, UserBase member) {
		ContentValues values = new ContentValues();
		values.put("id", member.getId());
		values.put("user_base", gson.toJson(member));
		// CONFLICT_IGNORE keeps the first stored profile, so newer member data never overwrites it
		// here. setJsonField is the only code shown that edits a stored profile.
		db.insertWithOnConflict("members", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/** 未读数：我写过信的会员（最近联系人）的未读来信数 */
	private int recentUnread(SQLiteDatabase db) {
		return count(db, "SELECT COUNT(*) FROM messages u WHERE u.receiver_id = ? AND u.is_read = 0 AND EXISTS "
				+ "(SELECT 1 FROM messages y WHERE y.sender_id = ? AND y.receiver_id = u.sender_id)", me(), me());
	}

	/** 来信有变化之后：未读数存入 YYApplication 并通知标签的角标，信箱未读数回调给 MsgBoxCallback，各页重新读取 */
	private MsgBoxCallback<Integer> inboxChanged() {
		// Runs in this order: the application field and UnreadCountEvent get the recent-contact
		// count, then the inbox total is re-queried on the executor. Because that query is
		// asynchronous, MsgBoxRefreshEvent is posted before the new total arrives.
		return new MsgBoxCallback<Integer>() {
			@Override
			public void callBack(Integer unread) {
				app.setUnreadCount(unread);
				EventBus.getInstance().post(new UnreadCountEvent(unread));
				msgBoxChanged();
				EventBus.getInstance().post(new MsgBoxRefreshEvent());
			}
		};
	}

	/** 按类型过滤消息，FILTER_UNREAD 把未读的消息和动态通知都置为已读；回调过滤掉的条数 */
	public void filter(final int type, final FilterCallback callback) {
		run(new Work<Integer>() {
			@Override
			public Integer run(SQLiteDatabase db) {
				// Any type other than FILTER_UNREAD changes nothing and reports 0.
				if (type != FILTER_UNREAD) {
					return 0;
				}
				ContentValues read = new ContentValues();
				read.put("is_read", 1);
				// The result adds the letters marked read to the notices reset, for example 3
				// letters and 2 notices give 5. Received items and new comments are left
				// unchanged.
				int count = db.update("messages", read, "receiver_id = ? AND is_read = 0", new String[] { me() });
				ContentValues noUnread = new ContentValues();
				noUnread.put("unread_num", 0);
				return count + db.update("msgbox_tweets", noUnread, "unread_num > 0", null);
			}
		}, new MsgBoxCallback<Integer>() {
			@Override
			public void callBack(Integer count) {
				callback.onFilterOk(count);
				msgBoxChanged();
			}
		});
	}

	/** 动态通知置为已读 */
	public void markAsRead(final String tweetId) {
		run(new Work<Integer>() {
			@Override
			public Integer run(SQLiteDatabase db) {
				ContentValues values = new ContentValues();
				values.put("unread_num", 0);
				// The number of rows changed is returned but the callback ignores it. It only
				// refreshes the inbox total.
				return db.update("msgbox_tweets", values, "tweet_id = ?", new String[] { tweetId });
			}
		}, new MsgBoxCallback<Integer>() {
			@Override
			public void callBack(Integer result) {
				msgBoxChanged();
			}
		});
	}

	/** 动态通知的总数 */
	public void queryTotalCount(MsgBoxCallback<Integer> callback) {
		run(new Work<Integer>() {
			@Override
			public Integer run(SQLiteDatabase db) {
				return count(db, "SELECT COUNT(*) FROM msgbox_tweets");
			}
		}, callback);
	}

	/** 第 index 页（从 1 起，每页 size 条）动态通知，新的在前 */
	public void queryMsgBoxTweets(final int index, final int size, MsgBoxCallback<List<MsgBoxTweet>> callback) {
		run(new Work<List<MsgBoxTweet>>() {
			@Override
			public List<MsgBoxTweet> run(SQLiteDatabase db) {
				List<MsgBoxTweet> list = new ArrayList<MsgBoxTweet>();
				Cursor cursor = db.query("msgbox_tweets", new String[] { "tweet_id", "text", "time", "unread_num" },
						null, null, null, null, "time DESC, _id DESC", (index - 1) * size + "," + size);
				while (cursor.moveToNext()) {
					list.add(new MsgBoxTweet(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3)));
				}
				cursor.close();
				return list;
			}
		}, callback);
	}

	/** 信箱未读数：未读的来信、动态通知、问答消息和打招呼 */
	public void queryMsgCount(MsgBoxCallback<Integer> callback) {
		run(new Work<Integer>() {
			@Override
			public Integer run(SQLiteDatabase db) {
				// Returns one row with three sums: unread letters to me, notices with any
				// unread_num, and unread greetings plus Q&A items. Each notice counts once however
				// large its unread_num is, and new things and new comments are left out.
				return count(db, "SELECT (SELECT COUNT(*) FROM messages WHERE receiver_id = ? AND is_read = 0)"
						+ " + (SELECT COUNT(*) FROM msgbox_tweets WHERE unread_num > 0)"
						+ " + (SELECT COUNT(*) FROM received WHERE kind IN (?, ?) AND is_read = 0)",
						me(), String.valueOf(RECEIVED_QA), String.valueOf(RECEIVED_SAY_HELLO));
			}
		}, callback);
	}

	/** 通知页各入口的未读数，依次为：打招呼、问答、新鲜事、有未读的动态通知、新评论 */
	public void queryNotificationCounts(MsgBoxCallback<int[]> callback) {
		run(new Work<int[]>() {
			@Override
			public int[] run(SQLiteDatabase db) {
				String sql = "SELECT COUNT(*) FROM received WHERE kind = ? AND is_read = 0";
				// Array positions: 0 greetings, 1 Q&A, 2 new things, 3 notices with unread, 4
				// unread new comments. Callers index by this order.
				return new int[] { count(db, sql, String.valueOf(RECEIVED_SAY_HELLO)), count(db, sql, String.valueOf(RECEIVED_QA)),
						count(db, sql, String.valueOf(RECEIVED_NEW_THING)), count(db, "SELECT COUNT(*) FROM msgbox_tweets WHERE unread_num > 0"),
						count(db, "SELECT COUNT(*) FROM new_comments WHERE is_read = 0") };
			}
		}, callback);
	}

	/**
	 * 会话，最近的在前：contacted 为假时是给我来过信的会员，为真时是我写过信的会员；
	 * 每个会话带最后一条消息和对方未读的来信数
	 */
	public void queryConversations(final boolean contacted, MsgBoxCallback<List<Conversation>> callback) {
		run(new Work<List<Conversation>>() {
			@Override
			public List<Conversation> run(SQLiteDatabase db) {
				String wrote = contacted ? "y.sender_id = ? AND y.receiver_id = mb.id" : "y.sender_id = mb.id AND y.receiver_id = ?";
				String me = me();
				// For each member, the joined message is the latest in either direction by
				// create_date, with ties broken by _id. The fourth column is that member's unread
				// letters to me. The four me arguments fill, in order, the unread subquery, the
				// two sides of the latest-message subquery, and wrote.
				Cursor cursor = db.rawQuery("SELECT mb.user_base, m.content, m.create_date, "
						+ "(SELECT COUNT(*) FROM messages u WHERE u.sender_id = mb.id AND u.receiver_id = ? AND u.is_read = 0) "
						+ "FROM members mb JOIN messages m ON m._id = (SELECT x._id FROM messages x "
						+ "WHERE (x.sender_id = mb.id AND x.receiver_id = ?) OR (x.sender_id = ? AND x.receiver_id = mb.id) "
						+ "ORDER BY x.create_date DESC, x._id DESC LIMIT 1) "
						+ "WHERE EXISTS (SELECT 1 FROM messages y WHERE " + wrote + ") ORDER BY m.create_date DESC",
						new String[] { me, me, me, me });
				return conversations(cursor);
			}
		}, callback);
	}

	/** 收到的某种消息，新的在前；每行带发来的会员，未读的未读数为 1 */
	public void queryReceived(final int kind, MsgBoxCallback<List<Conversation>> callback) {
		run(new Work<List<Conversation>>() {
			@Override
			public List<Conversation> run(SQLiteDatabase db) {
				// 1 - is_read maps read rows to 0 and unread rows to 1. The inner join drops rows
				// whose sender has no members row.
				return conversations(db.rawQuery("SELECT mb.user_base, r.content, r.create_date, 1 - r.is_read "
						+ "FROM received r JOIN members mb ON mb.id = r.sender_id WHERE r.kind = ? "
						+ "ORDER BY r.create_date DESC, r._id DESC", new String[] { String.valueOf(kind) }));
			}
		}, callback);
	}

	/** 未读的问答消息的 id */
	public void getUnreadQaMsgIds(MsgBoxCallback<List<String>> callback) {
		unreadIds(RECEIVED_QA, callback);
	}

	/** 未读的打招呼的 id */
	public void getUnreadSayHelloMsgIds(MsgBoxCallback<List<String>> callback) {
		unreadIds(RECEIVED_SAY_HELLO, callback);
	}

	/** 问答消息都置为已读 */
	public void setQaMsgRead(SaveCallback callback) {
		setRead(RECEIVED_QA, callback);
	}

	/** 打招呼都置为已读 */
	public void setSayHelloMsgRead(SaveCallback callback) {
		setRead(RECEIVED_SAY_HELLO, callback);
	}

	/** 删除全部问答消息 */
	public void deleteQaMessages(SaveCallback callback) {
		save(new Work<Integer>() {
			@Override
			public Integer run(SQLiteDatabase db) {
				// Removes only received rows of the Q&A kind. The member rows saved with them
				// remain.
				return db.delete("received", "kind = ?", new String[] { String.valueOf(RECEIVED_QA) });
			}
		}, callback);
	}

	private void unreadIds(final int kind, MsgBoxCallback<List<String>> callback) {
		run(new Work<List<String>>() {
			@Override
			public List<String> run(SQLiteDatabase db) {
				Cursor cursor = db.rawQuery("SELECT msg_id FROM received WHERE kind = ? AND is_read = 0",
						new String[] { String.valueOf(kind) });
				List<String> ids = new ArrayList<String>();
				while (cursor.moveToNext()) {
					ids.add(cursor.getString(0));
				}
				cursor.close();
				return ids;
			}
		}, callback);
	}

	private void setRead(final int kind, SaveCallback callback) {
		save(new Work<Integer>() {
			@Override
			public Integer run(SQLiteDatabase db) {
				ContentValues read = new ContentValues();
				read.put("is_read", 1);
				// Touches only still-unread rows of this kind. The update count goes to save,
				// which ignores it.
				return db.update("received", read, "kind = ? AND is_read = 0", new String[] { String.valueOf(kind) });
			}
		}, callback);
	}

	/** 与该会员的聊天消息，早的在前；没有存整条消息的按收发方向当作文字消息 */
	public void queryMessages(final String memberId, MsgBoxCallback<List<Message>> callback) {
		run(new Work<List<Message>>() {
			@Override
			public List<Message> run(SQLiteDatabase db) {
				String me = me();
				Cursor cursor = db.rawQuery("SELECT _id, msg_id, sender_id, content, create_date, message, send_type FROM messages "
						+ "WHERE (sender_id = ? AND receiver_id = ?) OR (sender_id = ? AND receiver_id = ?) ORDER BY create_date, _id",
						new String[] { memberId, me, me, memberId });
				List<Message> list = new ArrayList<Message>();
				while (cursor.moveToNext()) {
					Message message;
					// A row with a null message column is rebuilt from its columns. msgType is set
					// to 3 when the sender is me and to 1 otherwise.
					if (cursor.isNull(5)) {
						message = new Message();
						message.setMsgType(me.equals(cursor.getString(2)) ? 3 : 1);
						message.setContent(cursor.getString(3));
						message.setCreateDate(cursor.getString(4));
					} else {
						message = gson.fromJson(cursor.getString(5), Message.class);
					}
					// When msg_id is null the local _id is used, so every returned message has an
					// id. The send_type column overrides any value in the stored JSON, since
					// updateSendType changes only the column.
					message.setId(cursor.isNull(1) ? cursor.getString(0) : cursor.getString(1));
					message.setSendType(cursor.getInt(6));
					list.add(message);
				}
				cursor.close();
				return list;
			}
		}, callback);
	}

	/** 存下发给该会员的消息（会员不在库里时一并存下） */
	public void saveMessage(final UserBase member, final Message message) {
		// Passes no callback, so the caller is not notified. Later works on the same executor
		// still see the row.
		run(new Work<Long>() {
			@Override
			public Long run(SQLiteDatabase db) {
				saveMember(db, member);
				return insertMessage(db, message, me(), member.getId(), 1);
			}
		}, null);
	}

	/**
	 * The whole message is also kept as JSON so that queryMessages can rebuild it. send_type is
	 * left to the column default.
	 */
	private long insertMessage(SQLiteDatabase db, Message message, String senderId, String receiverId, int isRead) {
		ContentValues values = new ContentValues();
		values.put("msg_id", message.getId());
		values.put("sender_id", senderId);
		values.put("receiver_id", receiverId);
		values.put("content", message.getContent());
		values.put("create_date", message.getCreateDate());
		values.put("is_read", isRead);
		values.put("message", gson.toJson(message));
		return db.insert("messages", null, values);
	}

	/** 消息的发送状态 */
	public void updateSendType(final String msgId, final int sendType) {
		run(new Work<Integer>() {
			@Override
			public Integer run(SQLiteDatabase db) {
				ContentValues values = new ContentValues();
				values.put("send_type", sendType);
				// Matches by msg_id, so every row sharing that id is updated.
				return db.update("messages", values, "msg_id = ?", new String[] { msgId });
			}
		}, null);
	}

	/** 揭晓会员的头像 */
	public void unlockUser(final String memberId) {
		setJsonField("members", "user_base", "id", memberId, "isLock", 0);
	}

	/** 推荐回复语已用过：从消息里去掉 */
	public void clearListReply(final String msgId) {
		setJsonField("messages", "message", "msg_id", msgId, "listReply", null);
	}

	/** 改存成 JSON 的一列中的一个字段，value 为 null 时去掉该字段 */
	private void setJsonField(final String table, final String column, final String key, final String id, final String field, final Integer value) {
		run(new Work<Integer>() {
			@Override
			public Integer run(SQLiteDatabase db) {
				// Reads the first matching row's JSON, edits one field, and writes the result to
				// all rows with that key. Returns 0 without writing when there is no row or the
				// column is null. Removing before adding lets a null value delete the field and a
				// number replace it, as unlockUser does by setting isLock to 0.
				Cursor cursor = db.query(table, new String[] { column }, key + " = ?", new String[] { id }, null, null, null);
				String json = cursor.moveToFirst() ? cursor.getString(0) : null;
				cursor.close();
				if (json == null) {
					return 0;
				}
				JsonObject object = JsonParser.parseString(json).getAsJsonObject();
				object.remove(field);
				if (value != null) {
					object.addProperty(field, value);
				}
				ContentValues values = new ContentValues();
				values.put(column, object.toString());
				return db.update(table, values, key + " = ?", new String[] { id });
			}
		}, null);
	}

	/** 保存（或替换）一条动态 */
	public void saveTweet(final Tweet tweet, final SaveCallback callback) {
		run(new Work<Long>() {
			@Override
			public Long run(SQLiteDatabase db) {
				// replace deletes any row with the same id and then inserts, so saving a tweet
				// again refreshes its JSON and time.
				return db.replace("tweets", null, tweetValues(tweet));
			}
		}, new MsgBoxCallback<Long>() {
			@Override
			public void callBack(Long rowId) {
				callback.onSaveOk();
			}
		});
	}

	/** 保存或更新动态（如点赞后，别人的动态此时才存下） */
	public void updateTweet(Tweet tweet) {
		// Passes an empty callback so the non-null callback required by saveTweet is satisfied.
		saveTweet(tweet, new SaveCallback() {
			@Override
			public void onSaveOk() {
			}
		});
	}

	/** 保存的动态，新的在前 */
	public void loadTweets(MsgBoxCallback<List<Tweet>> callback) {
		run(new Work<List<Tweet>>() {
			@Override
			public List<Tweet> run(SQLiteDatabase db) {
				List<Tweet> list = new ArrayList<Tweet>();
				// time is a TEXT column, so the newest-first order compares the strings as text.
				Cursor cursor = db.query("tweets", new String[] { "tweet" }, null, null, null, null, "time DESC");
				while (cursor.moveToNext()) {
					list.add(gson.fromJson(cursor.getString(0), Tweet.class));
				}
				cursor.close();
				return list;
			}
		}, callback);
	}

	/** 未读的新评论，新的在前 */
	public void loadNewComments(MsgBoxCallback<List<NewComment>> callback) {
		run(new Work<List<NewComment>>() {
			@Override
			public List<NewComment> run(SQLiteDatabase db) {
				List<NewComment> list = new ArrayList<NewComment>();
				Cursor cursor = db.query("new_comments", new String[] { "tweet_id", "tweet_user_id", "user_base", "text", "time" },
						"is_read = 0", null, null, null, "time DESC, _id DESC");
				while (cursor.moveToNext()) {
					list.add(new NewComment(cursor.getString(0), cursor.getString(1), gson.fromJson(cursor.getString(2), UserBase.class),
							cursor.getString(3), cursor.getString(4)));
				}
				cursor.close();
				return list;
			}
		}, callback);
	}

	/** 新评论都置为已读 */
	public void markNewCommentsRead() {
		run(new Work<Integer>() {
			@Override
			public Integer run(SQLiteDatabase db) {
				ContentValues values = new ContentValues();
				values.put("is_read", 1);
				// Does not call msgBoxChanged, because queryMsgCount does not count new comments.
				return db.update("new_comments", values, "is_read = 0", null);
			}
		}, null);
	}

	private ContentValues tweetValues(Tweet tweet) {
		ContentValues values = new ContentValues();
		values.put("id", tweet.getId());
		values.put("tweet", gson.toJson(tweet));
		values.put("time", tweet.getTime());
		return values;
	}

	/** 每行：会员（JSON）、内容、时间、未读数 */
	private List<Conversation> conversations(Cursor cursor) {
		// Expects columns in this order: member JSON, content, time, unread count. Closes the
		// cursor when done.
		List<Conversation> list = new ArrayList<Conversation>();
		while (cursor.moveToNext()) {
			list.add(new Conversation(gson.fromJson(cursor.getString(0), UserBase.class), cursor.getString(1),
					cursor.getString(2), cursor.getInt(3)));
		}
		cursor.close();
		return list;
	}

	private void msgBoxChanged() {
		// Does nothing until a listener has been registered.
		if (msgBoxCallback != null) {
			queryMsgCount(msgBoxCallback);
		}
	}

	private static int count(SQLiteDatabase db, String sql, String... args) {
		Cursor cursor = db.rawQuery(sql, args);
		// Every caller passes an aggregate query that yields exactly one row, and this method
		// relies on that.
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	private String me() {
		User user = app.getCurrentUser();
		// Returns "" instead of null when there is no user or the user has no id, so query
		// arguments are never null.
		return user == null || user.getId() == null ? "" : user.getId();
	}

	/** 在后台线程写，完成后在主线程回调，再回调新的信箱未读数 */
	private void save(Work<Integer> work, final SaveCallback callback) {
		// callback must not be null. After it runs, the inbox total is re-queried.
		run(work, new MsgBoxCallback<Integer>() {
			@Override
			public void callBack(Integer result) {
				callback.onSaveOk();
				msgBoxChanged();
			}
		});
	}

	/** 在后台线程读写，结果回到主线程（callback 为 null 时不回调） */
	private <T> void run(final Work<T> work, final MsgBoxCallback<T> callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Reads also use the writable database. If work throws, the task ends on the
				// executor and no callback is posted.
				final T result = work.run(getWritableDatabase());
				if (callback == null) {
					return;
				}
				// The result is delivered on the main thread after the work finishes. Callbacks
				// therefore arrive in the same order as their works.
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.callBack(result);
					}
				});
			}
		});
	}
}
