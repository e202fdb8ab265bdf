package com.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.drawables.settings.ImageLoader;
import com.app.model.User;
import com.app.server.AppServer;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.time.Duration;
import java.util.List;

/**
 * The start: launches an activity under Robolectric as the system does, with the server
 * stand-in running, and prints what the screen shows. Run it with
 * {@code mvn test -Dtest=Start}; {@code -Dactivity=<class>} names another activity and
 * {@code -Dextras=key=value,key2=value2} its string extras (whole numbers go as int, true and
 * false as boolean);
 * {@code -Duser=<json>} signs that user in (stored on the stand-in and made the current user),
 * and an extra given as {@code @user} carries that user, as screens pass it on ("userBase");
 * an extra given as {@code @<class>} is that class read from the JSON in the system property of
 * the extra's name (e.g. {@code -Dextras=tweet=@com.app.model.Tweet '-Dtweet={"text":"…"}'}).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		AppServer server = new AppServer();
		ImageLoader.getInstance().putString("server_url", server.start());
		User user = System.getProperty("user", "").isEmpty() ? null : ServerRule.login(server, System.getProperty("user"));
		try {
			Intent intent = launchIntent();
			String extras = System.getProperty("extras", "");
			for (String pair : extras.split(",")) {
				if (pair.contains("=")) {
					String key = pair.substring(0, pair.indexOf('='));
					String value = pair.substring(pair.indexOf('=') + 1);
					if ("@user".equals(value)) {
						intent.putExtra(key, user);
					} else if (value.startsWith("@")) {
						intent.putExtra(key, (Serializable) new Gson().fromJson(System.getProperty(key), Class.forName(value.substring(1))));
					} else if (value.matches("-?\\d{1,9}")) {
						intent.putExtra(key, Integer.parseInt(value));
					} else if (value.matches("true|false")) {
						intent.putExtra(key, Boolean.parseBoolean(value));
					} else {
						intent.putExtra(key, value);
					}
				}
			}
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			for (int i = 0; i < 20; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
				Thread.sleep(25);
			}
			System.out.println("== " + type.getName() + (activity.isFinishing() ? " (finished)" : ""));
			print(activity.getWindow().getDecorView(), 1);
			Intent next = shadowOf(activity).peekNextStartedActivity();
			if (next != null) {
				System.out.println("== started " + next.getComponent().getClassName() + " " + next.getExtras());
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("== dialog");
				print(dialog.getWindow().getDecorView(), 1);
			}
			if (ShadowToast.getTextOfLatestToast() != null) {
				System.out.println("== toast " + ShadowToast.getTextOfLatestToast());
			}
		} finally {
			server.stop();
		}
	}

	private static Intent launchIntent() {
		String name = System.getProperty("activity");
		if (name != null && !name.isEmpty()) {
			return new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
		}
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.app");
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
		return intent.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
	}

	private static void print(View view, int depth) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String indent = " ".repeat(depth * 2);
		if (view instanceof EditText) {
			EditText edit = (EditText) view;
			System.out.println(indent + "[" + edit.getText() + "] (" + edit.getHint() + ")");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			System.out.println(indent + "ImageView");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), depth + 1);
			}
		}
	}
}
