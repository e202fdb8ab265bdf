package com.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.app.drawables.settings.ImageLoader;
import com.app.model.User;
import com.app.model.response.GetConfigInfoResponse;
import com.app.server.AppServer;
import com.app.stats.RequestManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nineoldandroids.animation.ValueAnimator;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.function.BooleanSupplier;

/**
 * Runs the server stand-in for one test, with the app's "server_url" setting pointing at it.
 */
public class ServerRule extends ExternalResource {
	public AppServer server;

	@Override
	protected void before() throws Throwable {
		// Robolectric drops the looper's messages between tests, but nineoldandroids keeps its
		// running animations in statics and would wait for a frame message that never comes.
		ValueAnimator.clearAllAnimations();
		server = new AppServer();
		ImageLoader.getInstance().putString("server_url", server.start());
	}

	@Override
	protected void after() {
		// A request still out must not answer into the next test.
		RequestManager.getInstance().cancelAll();
		server.stop();
		// The bus keeps its sticky events in statics, like the animations above.
		de.greenrobot.event.EventBus.getDefault().removeAllStickyEvents();
	}

	/** Starts the app again, as after its process ended: a new application reads what was stored. */
	public static void restartApp() {
		YYApplication restarted = new YYApplication();
		ReflectionHelpers.callInstanceMethod(ContextWrapper.class, restarted, "attachBaseContext",
				ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
		restarted.onCreate();
	}

	/** Stores the user on the server and makes it the app's current user. */
	public User login(String json) {
		return login(server, json);
	}

	static User login(AppServer server, String json) {
		JsonObject user = JsonParser.parseString(json).getAsJsonObject();
		server.addUser(user);
		User current = new Gson().fromJson(user, User.class);
		YYApplication.getInstance().setCurrentUser(current);
		return current;
	}

	/** Has the app fetch its config from the stand-in, as the home screen does, and waits for it. */
	public void loadConfig() {
		GetConfigInfoResponse before = YYApplication.getInstance().getConfigInfo();
		RequestManager.getInstance().requestConfig(GetConfigInfoResponse.class);
		await(() -> YYApplication.getInstance().getConfigInfo() != before);
	}

	/** Runs the main looper for the given time, as answers arrive that no view shows. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		await(() -> System.currentTimeMillis() > end);
	}

	/** Runs the main looper until the condition holds, as the server's answers arrive. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits until the screen shows its dialog (tag "dialog") and returns the dialog's view. */
	public static View dialogView(final FragmentActivity activity) {
		await(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
		return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
	}
}
