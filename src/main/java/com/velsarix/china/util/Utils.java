package com.velsarix.china.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaActionSound;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Small shared helpers: time stamps, checksum, alerts, shutter sound, image encoding and the
 * share dialog.
 */
public class Utils {

	private static final String TAG = "Utils";

	/**
	 * The open share dialog, kept so that the share result can close it. Null when none is open.
	 */
	private static AlertDialog shareDialog;

	/** Created on the first photo and reused. */
	private static MediaActionSound shutterSound;

	/**
	 * Current time in seconds since the epoch.
	 */
	public static long getCurrentTimestamp() {
		// Integer division truncates, so 12999 ms gives 12 s.
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * Same as getCurrentTimestamp, as a decimal string.
	 */
	public static String getCurrentTimestampString() {
		return Long.toString(getCurrentTimestamp());
	}

	/**
	 * MD5 of the UTF-8 bytes of the text, as 32 lower-case hex digits.
	 */
	public static String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// Taking the UTF-8 bytes makes the hash independent of the platform's default charset.
			// A null text throws NullPointerException here, which is not caught.
			byte[] hash = digest.digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : hash) {
				// b & 0xff turns the signed byte into 0..255, so -1 prints as "ff" rather than a
				// sign-extended value. %02x pads 10 to "0a".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			Log.e(TAG, "md5", e);
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "md5", e);
		}
		// Reached only when MD5 or UTF-8 is unavailable; callers then get "" rather than an
		// exception.
		return "";
	}

	/**
	 * Alert with one OK button; it cannot be cancelled, so the listener always runs.
	 */
	public static void showAlertOk(Context context, String title, String message,
			DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, okListener)
				.show();
	}

	/**
	 * Alert with Yes and Skip buttons; it cannot be cancelled, so one of the listeners always runs.
	 */
	public static void showAlertYesSkip(Context context, String title, String message,
			DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener skipListener) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("Yes", yesListener)
				.setNegativeButton("Skip", skipListener)
				.show();
	}

	/**
	 * Alert with no buttons; the user closes it with Back or a touch outside.
	 */
	public static void showAlertNoButtons(Context context, String title, String message) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.show();
	}

	/**
	 * Plays the camera shutter sound after a photo is taken.
	 */
	public static void shootSound(Context context) {
		if (null == shutterSound) {
			// Created once and kept in a static field. It is never released, so it lives as long
			// as the process.
			shutterSound = new MediaActionSound();
		}
		shutterSound.play(MediaActionSound.SHUTTER_CLICK);
	}

	/**
	 * The bitmap as a JPEG at full quality, in Base64 on one line.
	 */
	public static String bitMapToString(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Quality 100 is the JPEG maximum, so the resulting string can be large.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		// NO_WRAP leaves out the line breaks that Base64.DEFAULT inserts every 76 characters.
		return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * Shows Constants.SHARE_MESSAGE; Share hands it to the system chooser as plain text.
	 */
	public static void showShareDialog(final Context context) {
		// Kept so hideShareDialog can reach it. A second call replaces the reference, and only the
		// latest dialog can then be closed by hideShareDialog.
		shareDialog = new AlertDialog.Builder(context)
				.setTitle("Share")
				.setMessage(Constants.SHARE_MESSAGE)
				.setPositiveButton("Share", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.setType("text/plain");
						sendIntent.putExtra(Intent.EXTRA_TEXT, Constants.SHARE_MESSAGE);
						// The chooser asks for the target app each time instead of using a
						// remembered default.
						context.startActivity(Intent.createChooser(sendIntent, "Share"));
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	/**
	 * Closes the share dialog if it is still open.
	 */
	public static void hideShareDialog() {
		if (null != shareDialog && shareDialog.isShowing()) {
			shareDialog.dismiss();
		}
		// Cleared even when the dialog had already closed, so the dialog and its context are no
		// longer held.
		shareDialog = null;
	}
}
