package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.app.R;
import com.app.ServerRule;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

/**
 * Works a screen's dialogs (shown with the tag "dialog") as a user does.
 */
public class Dialogs {

	static View open(FragmentActivity activity, int id) {
		return open(activity, activity.findViewById(id));
	}

	/** Taps the view, lets the dialog it opens come up and returns that dialog's view. */
	public static View open(FragmentActivity activity, View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
	}

	/** Shows the dialog on the screen under the tag "dialog", as its callers do, and returns its view. */
	public static View show(FragmentActivity activity, DialogFragment dialog) {
		dialog.show(activity.getSupportFragmentManager(), "dialog");
		return ServerRule.dialogView(activity);
	}

	/** Turns the device: the system makes the screen and its dialog again; returns the new dialog's view. */
	public static View rotate(ActivityController<? extends FragmentActivity> screen) {
		screen.recreate();
		return ServerRule.dialogView(screen.get());
	}

	/** Taps the dialog's button and checks that the dialog closed. */
	public static void close(FragmentActivity activity, View dialog, int id) {
		dialog.findViewById(id).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
	}

	/** Opens the dialog, picks the named item in each of its columns in turn, then OK. */
	static void pick(FragmentActivity activity, int id, String... names) {
		pick(activity, activity.findViewById(id), names);
	}

	public static void pick(FragmentActivity activity, View view, String... names) {
		View dialog = open(activity, view);
		ViewGroup columns = (ViewGroup) dialog.findViewById(R.id.dialog_columns);
		for (int i = 0; i < names.length; i++) {
			ListView column = (ListView) columns.getChildAt(i);
			for (int p = 0; p < column.getCount(); p++) {
				if (names[i].equals(column.getItemAtPosition(p))) {
					column.performItemClick(null, p, p);
				}
			}
		}
		ok(dialog);
	}

	/** Opens the dialog, types the text into its field, then OK. */
	static void type(FragmentActivity activity, int id, String text) {
		View dialog = open(activity, id);
		((EditText) dialog.findViewById(R.id.dialog_edit)).setText(text);
		ok(dialog);
	}

	static void ok(View dialog) {
		dialog.findViewById(R.id.btn_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the photo row, chooses the album in the picture dialog and picks a small image there. */
	static void pickPhoto(FragmentActivity activity, int id) throws IOException {
		activity.findViewById(id).performClick();
		pickPhoto(activity);
	}

	/** Chooses the album in the picture dialog that is showing and picks a small image there. */
	static void pickPhoto(FragmentActivity activity) throws IOException {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_album).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
	}

	/** A small PNG image file. */
	public static File photo() throws IOException {
		File photo = File.createTempFile("photo", ".png");
		Files.write(photo.toPath(), Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGNwav2CFTEMLQkAGc1uwRO7N3AAAAAASUVORK5CYII="));
		return photo;
	}

	/** In the open picture dialog, chooses the album and picks count small PNG images there at once. */
	static void pickPhotos(FragmentActivity activity, int count) throws IOException {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_album).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivity();
		ClipData clip = null;
		for (int i = 0; i < count; i++) {
			File photo = photo();
			if (clip == null) {
				clip = ClipData.newRawUri("photo", Uri.fromFile(photo));
			} else {
				clip.addItem(new ClipData.Item(Uri.fromFile(photo)));
			}
		}
		Intent result = new Intent();
		result.setClipData(clip);
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, result);
	}
}
