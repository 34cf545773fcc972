/*
 * Drives TalvilinPlatformAccess.getSDKConfig and getSDKConfigInfo with ';_;_;'-joined command
 * strings, then checks what each command did: Unity messages recorded by UnityPlayer, dialogs,
 * started intents, log lines, copied files, notifications and the clipboard. Each test starts from
 * the base class's fresh activity and emptied message list, so message indexes count from 0 within
 * a test. Copying finishes on another thread, so the copy helper clears the messages, sends
 * command 19 and waits for the '20;_;_;' answer.
 */
package com.talvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;

public class DeviceConfigTest extends TalvilinTestBase {

	@Test
	public void deviceIdStaysTheSameAndSdvpAnswers() {
		// The same request is sent twice so the two answers can be compared; a fresh id per call
		// would make them differ.
		access.getSDKConfig("2");
		access.getSDKConfig("2");
		access.getSDKConfig("4");
		List<String> messages = UnityPlayer.getMessages();
		assertTrue(messages.get(0).matches("8;_;_;.+"));
		assertEquals(messages.get(0), messages.get(1));
		assertEquals("10;_;_;1", messages.get(2));
	}

	@Test
	public void freeSpaceOfTheGivenPathElseTheLargerDefault() {
		File dir = activity.getFilesDir();
		// The arguments are total, free and available blocks. The expected value uses the
		// available count 40, so 40 * BLOCK_SIZE / 1024 is kilobytes, followed by a fixed ';_;_;0'
		// field.
		ShadowStatFs.registerStats(dir, 100, 50, 40);
		access.getSDKConfig("5;_;_;" + dir);
		assertEquals("11;_;_;" + 40 * ShadowStatFs.BLOCK_SIZE / 1024 + ";_;_;0", UnityPlayer.getMessages().get(0));

		// A path with no registered stats falls back to a default location. Data has 10 available
		// blocks and external storage has 64, and the expected 64 shows that the larger one is
		// chosen.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 20, 10);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 80, 64);
		access.getSDKConfig("5;_;_;/no/such/path");
		assertEquals("11;_;_;" + 64 * ShadowStatFs.BLOCK_SIZE / 1024 + ";_;_;0", UnityPlayer.getMessages().get(1));
		// A command with no path field takes the same fallback.
		access.getSDKConfig("5");
		assertEquals("11;_;_;" + 64 * ShadowStatFs.BLOCK_SIZE / 1024 + ";_;_;0", UnityPlayer.getMessages().get(2));
	}

	@Test
	public void alertNeedsTwoOrThreeFields() {
		// With one field, that field is the message and the dialog gets a single OK button; with
		// two fields, they are the title and the body.
		access.getSDKConfig("6;_;_;hello");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("hello", shadowOf(alert).getMessage().toString());
		assertEquals(activity.getString(android.R.string.ok), alert.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		access.getSDKConfig("6;_;_;Title;_;_;body");
		assertEquals("Title", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// The count of shown dialogs is taken before the three-field call, so an unchanged count
		// proves that three fields open no dialog.
		int shown = ShadowDialog.getShownDialogs().size();
		access.getSDKConfig("6;_;_;a;_;_;b;_;_;c");
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void urlOpensInAViewIntent() {
		access.getSDKConfig("10;_;_;http://news.example/today");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://news.example/today"), intent.getData());
	}

	@Test
	public void command12SwitchesDebugLines() {
		// Command 12 with 1 turns logging under tag Talvilin on. Command 4 is only a call that
		// logs when logging is on, and clearing the log after the switch keeps the switch's own
		// line out of the check.
		access.getSDKConfig("12;_;_;1");
		ShadowLog.clear();
		access.getSDKConfig("4");
		assertFalse(ShadowLog.getLogsForTag("Talvilin").isEmpty());
		access.getSDKConfig("12;_;_;0");
		ShadowLog.clear();
		access.getSDKConfig("4");
		assertTrue(ShadowLog.getLogsForTag("Talvilin").isEmpty());
	}

	@Test
	public void copyFromAssetsAndFolders() throws Exception {
		File fromAssets = new File(activity.getFilesDir(), "assets");
		// Kind 0 copies an asset folder, here 'copy', into the target, and subfolders come along,
		// as sub/b.txt shows. A successful copy answers 1.
		assertEquals("20;_;_;1", copy("0;_;_;copy;_;_;" + fromAssets));
		assertEquals("asset b\n", read(new File(fromAssets, "sub/b.txt")));
		File fromFolder = new File(activity.getFilesDir(), "folder");
		// Kind 1 copies a folder on disk, here the one filled by the previous step.
		assertEquals("20;_;_;1", copy("1;_;_;" + fromAssets + ";_;_;" + fromFolder));
		assertEquals("asset a\n", read(new File(fromFolder, "a.txt")));
		// Kind 2 copies one file into the given folder under its own name, and the folder 'one' is
		// created for it.
		assertEquals("20;_;_;1", copy("2;_;_;" + fromAssets + "/a.txt;_;_;" + fromFolder + "/one"));
		assertTrue(new File(fromFolder, "one/a.txt").exists());
		// A missing asset folder or a missing source path answers 0 instead of 1.
		assertEquals("20;_;_;0", copy("0;_;_;missing;_;_;" + fromFolder));
		assertEquals("20;_;_;0", copy("2;_;_;/no/such/folder;_;_;" + fromFolder));
	}

	@Test
	public void goodsAreStoredAndShowPriceReadsNull() {
		// Goods are 'id:price:n' entries joined by ';', with the malformed 'broken' entry between
		// two valid ones. The call must not throw, and the price query 21 still answers the text
		// 'null' for a stored id and with no id at all.
		access.getSDKConfig("22;_;_;g1:6:1;broken;g2:12.5:2");
		assertEquals("null", access.getSDKConfigInfo("21;_;_;g2"));
		assertEquals("null", access.getSDKConfigInfo("21"));
	}

	@Test
	public void localNotificationIsPosted() {
		// The notification's text is the given field, and its title is the fixed 'Talvilin'.
		access.getSDKConfig("25;_;_;体力已满");
		NotificationManager manager = activity.getSystemService(NotificationManager.class);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("体力已满", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("Talvilin", notification.extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void memoryCpuAndExitScreenInfo() throws Exception {
		// MemTotal is the first line of /proc/meminfo. Stripping the non-digits leaves the
		// kilobyte number that info command 17 must return unchanged.
		String memTotal = Files.readAllLines(Paths.get("/proc/meminfo")).get(0).replaceAll("[^0-9]", "");
		assertEquals(memTotal, access.getSDKConfigInfo("17"));
		// Info command 18 answers three fields, and the first must parse as a positive integer.
		String[] cpu = access.getSDKConfigInfo("18").split(";_;_;");
		assertEquals(3, cpu.length);
		assertTrue(Integer.parseInt(cpu[0]) > 0);
		assertEquals("1", access.getSDKConfigInfo("24"));
	}

	@Test
	public void clipboardAndDllBytes() throws Exception {
		access.getSDKConfigInfo("43;_;_;copied text");
		ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
		assertEquals("copied text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// Info command 44 returns a file's bytes as standard Base64. With one field, the path is
		// read from the assets (copy/a.txt); with a second field, the name is a file inside that
		// folder.
		assertEquals(Base64.getEncoder().encodeToString("asset a\n".getBytes()), access.getSDKConfigInfo("44;_;_;copy/a.txt"));
		// Bytes 0xfe and 0xff are not valid UTF-8, so a matching Base64 result proves the file is
		// read as raw bytes, not as text.
		byte[] dll = { 0, 1, (byte) 0xfe, (byte) 0xff };
		Files.write(new File(activity.getFilesDir(), "game.dll").toPath(), dll);
		assertEquals(Base64.getEncoder().encodeToString(dll), access.getSDKConfigInfo("44;_;_;game.dll;_;_;" + activity.getFilesDir()));
		// A file found in neither place gives an empty string, not an error.
		assertEquals("", access.getSDKConfigInfo("44;_;_;missing.dll"));
	}

	/**
	 * Clearing first makes await return this copy's answer rather than one left over from an
	 * earlier copy in the same test.
	 */
	private String copy(String fields) throws InterruptedException {
		UnityPlayer.clearMessages();
		access.getSDKConfig("19;_;_;" + fields);
		return await("20;_;_;");
	}

	private String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}
}
