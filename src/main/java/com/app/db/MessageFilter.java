package com.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.app.YYApplication;
import com.app.model.Conversation;
import com.app.model.MsgBoxTweet;
import com.app.model.NewComment;
import com.app.model.Tweet;
import com.app.model.User;
import com.app.model.UserBase;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 本地消息库（SQLite）：会员、收发的消息和信箱动态通知，及其已读状态；我发布的动态，动态收到的新评论。
 * 读写在后台线程，回调都在主线程。
 */
public class MessageFilter extends SQLiteOpenHelper {
	/** 忽略全部未读 */
	private static final int FILTER_UNREAD = 6;

	/** 查询结果 */
	public interface MsgBoxCallback<T> {
		void callBack(T result);
	}

	/** 保存完成 */
	public interface SaveCallback {
		void onSaveOk();
	}

	/** 过滤完成，filterCount 为过滤掉的条数 */
	public interface FilterCallback {
		void onFilterOk(int filterCount);
	}

	private interface Work<T> {
		T run(SQLiteDatabase db);
	}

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
	private MsgBoxCallback<Integer> msgBoxCallback;

	private MessageFilter(YYApplication app) {
		super(app, "messages.db", null, 1);
		this.app = app;
	}

	/** 库随应用（Application）而建 */
	public static synchronized MessageFilter getInstance() {
		if (instance == null || instance.app != YYApplication.getInstance()) {
			instance = new MessageFilter(YYApplication.getInstance());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE members (id TEXT PRIMARY KEY, user_base TEXT)");
		db.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id TEXT, sender_id TEXT, "
				+ "receiver_id TEXT, content TEXT, create_date TEXT, is_read INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE msgbox_tweets (_id INTEGER PRIMARY KEY AUTOINCREMENT, tweet_id TEXT UNIQUE, "
				+ "text TEXT, time TEXT, unread_num INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE tweets (id TEXT PRIMARY KEY, tweet TEXT)");
		db.execSQL("CREATE TABLE new_comments (_id INTEGER PRIMARY KEY AUTOINCREMENT, tweet_id TEXT, tweet_user_id TEXT, "
				+ "user_base TEXT, text TEXT, time TEXT, is_read INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 信箱未读数有变化时回调新的未读数 */
	public void setMsgBoxCallback(MsgBoxCallback<Integer> callback) {
		this.msgBoxCallback = callback;
	}

	/** 按类型过滤消息，FILTER_UNREAD 把未读的消息和动态通知都置为已读；回调过滤掉的条数 */
	public void filter(final int type, final FilterCallback callback) {
		run(new Work<Integer>() {
			@Override
			public Integer run(SQLiteDatabase db) {
				if (type != FILTER_UNREAD) {
					return 0;
				}
				ContentValues read = new ContentValues();
				read.put("is_read", 1);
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

	/** 信箱未读数：未读的来信和动态通知 */
	public void queryMsgCount(MsgBoxCallback<Integer> callback) {
		run(new Work<Integer>() {
			@Override
			public Integer run(SQLiteDatabase db) {
				return count(db, "SELECT (SELECT COUNT(*) FROM messages WHERE receiver_id = ? AND is_read = 0)"
						+ " + (SELECT COUNT(*) FROM msgbox_tweets WHERE unread_num > 0)", me());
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
				Cursor cursor = db.rawQuery("SELECT mb.user_base, m.content, m.create_date, "
						+ "(SELECT COUNT(*) FROM messages u WHERE u.sender_id = mb.id AND u.receiver_id = ? AND u.is_read = 0) "
						+ "FROM members mb JOIN messages m ON m._id = (SELECT x._id FROM messages x "
						+ "WHERE (x.sender_id = mb.id AND x.receiver_id = ?) OR (x.sender_id = ? AND x.receiver_id = mb.id) "
						+ "ORDER BY x.create_date DESC, x._id DESC LIMIT 1) "
						+ "WHERE EXISTS (SELECT 1 FROM messages y WHERE " + wrote + ") ORDER BY m.create_date DESC",
						new String[] { me, me, me, me });
				List<Conversation> list = new ArrayList<Conversation>();
				while (cursor.moveToNext()) {
					list.add(new Conversation(gson.fromJson(cursor.getString(0), UserBase.class), cursor.getString(1),
							cursor.getString(2), cursor.getInt(3)));
				}
				cursor.close();
				return list;
			}
		}, callback);
	}

	/** 保存（或替换）一条动态 */
	public void saveTweet(final Tweet tweet, final SaveCallback callback) {
		run(new Work<Long>() {
			@Override
			public Long run(SQLiteDatabase db) {
				return db.replace("tweets", null, tweetValues(tweet));
			}
		}, new MsgBoxCallback<Long>() {
			@Override
			public void callBack(Long rowId) {
				callback.onSaveOk();
			}
		});
	}

	/** 更新已保存的动态（如点赞后） */
	public void updateTweet(final Tweet tweet) {
		run(new Work<Integer>() {
			@Override
			public Integer run(SQLiteDatabase db) {
				return db.update("tweets", tweetValues(tweet), "id = ?", new String[] { tweet.getId() });
			}
		}, null);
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
				return db.update("new_comments", values, "is_read = 0", null);
			}
		}, null);
	}

	private ContentValues tweetValues(Tweet tweet) {
		ContentValues values = new ContentValues();
		values.put("id", tweet.getId());
		values.put("tweet", gson.toJson(tweet));
		return values;
	}

	private void msgBoxChanged() {
		if (msgBoxCallback != null) {
			queryMsgCount(msgBoxCallback);
		}
	}

	private static int count(SQLiteDatabase db, String sql, String... args) {
		Cursor cursor = db.rawQuery(sql, args);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	private String me() {
		User user = app.getCurrentUser();
		return user == null || user.getId() == null ? "" : user.getId();
	}

	/** 在后台线程读写，结果回到主线程（callback 为 null 时不回调） */
	private <T> void run(final Work<T> work, final MsgBoxCallback<T> callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final T result = work.run(getWritableDatabase());
				if (callback == null) {
					return;
				}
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
