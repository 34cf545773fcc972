/*
 * Tests the Youme IM features reached through info command 40; the call helper joins a subcommand
 * and its arguments with ';__;'. Setup mounts external storage, resets YoumeConfig.IM_isInit,
 * enables IM with '0;__;1' and initialises with '1'. A result comes back either as the call's
 * return string, '-1' when fields are missing, or as a Unity message starting '34;_;_;' whose next
 * field names the event. YIMService, AudioPlayer and ShadowAudioRecord are inspected directly to
 * see what the plug-in did.
 */
package com.talvilin.Youme;

import static org.junit.Assert.*;

import android.os.Environment;

import com.talvilin.TalvilinTestBase;
import com.talvilin.configuration.TalvilinConfig;
import com.unity3d.player.UnityPlayer;
import com.youme.imsdk.*;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class YoumeIMTest extends TalvilinTestBase {

	private final YIMService ims = YIMService.getInstance();
	private final byte[] bytes = { 1, 2, 3 };

	@Before
	public void initIM() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// IM_isInit is static, so it is reset here to let every test initialise again.
		YoumeConfig.IM_isInit = false;
		call("0", "1");
		call("1");
	}

	@Test
	public void setUpInitsOnlyWhenEnabledAndOnce() throws Exception {
		YoumeConfig.IM_isInit = false;
		// Volume records whether init ran: init sets it to 1, so a 0.5 that survives means no init
		// happened.
		ims.SetVolume(0.5f);
		call("0", "0");
		call("0", "2");
		call("1");
		assertEquals(0.5f, ims.getVolume(), 0);
		// After '0;__;1' enables IM, a following '0;__;2' does not disable it, because init then
		// runs.
		call("0", "1");
		call("0", "2");
		call("1");
		assertEquals(1f, ims.getVolume(), 0);
		ims.SetVolume(0.5f);
		// A second init is skipped once IM is initialised, so the 0.5 set just before stays.
		call("1");
		assertEquals(0.5f, ims.getVolume(), 0);

		// Subcommands 2 and 4 answer events 0 and 1 with status 1. After 5 and 3, the same
		// subcommand 4 answers status 0.
		call("2", "ann");
		assertEquals("34;_;_;0;__;1", await("34;_;_;0;"));
		call("4", "hall");
		assertEquals("34;_;_;1;__;1", await("34;_;_;1;"));
		call("5", "hall");
		call("3");
		settle();
		// Clearing after settle drops the earlier event-1 answer, so await sees only the new one.
		UnityPlayer.clearMessages();
		call("4", "hall");
		assertEquals("34;_;_;1;__;0", await("34;_;_;1;"));

		// Every subcommand given too few fields answers '-1', and so does the config call with an
		// empty string.
		assertEquals("-1", YouMeInterface.getInstance().Youme_getSDKconfig(""));
		assertEquals("-1", call("0"));
		assertEquals("-1", call("6", "0"));
		assertEquals("-1", call("2"));
		assertEquals("-1", call("4"));
		assertEquals("-1", call("5"));
	}

	@Test
	public void voiceMessageIsSentOnlyAfterASecondWithWhatWasSaid() throws Exception {
		TalvilinConfig.Game_RoleID = "r7";
		// These four quick calls yield only one event-5 message with empty fields and no event-2
		// message, because no recording was held for a second.
		call("6", "0", "1", "bob");
		call("6", "1", "1", "bob");
		call("6", "0", "0", "bob");
		call("6", "2", "0", "bob");
		settle();
		assertEquals(Arrays.asList("34;_;_;5;__;0;__;;__;"), UnityPlayer.getMessages());
		Thread.sleep(500);

		call("6", "0", "1", "bob");
		Thread.sleep(1100);
		// The recording was held 1.1 s, so event 2 carries a WAV path, role id r7 and a numeric
		// field. The file-size bounds are a 44-byte header plus 1 to 1.5 times 16000 bytes.
		call("6", "2", "1", "bob");
		String[] f = await("34;_;_;2;").split(";__;", -1);
		assertEquals(Arrays.asList("1", "bob", "r7", ""), Arrays.asList(f[1], f[3], f[5], f[6]));
		assertTrue(f[4].matches("\\d+"));
		File wav = new File(f[2]);
		assertTrue(wav.length() > 44 + 16000 && wav.length() < 44 + 16000 * 1.5);
		// Subcommand 6 with only two fields answers '-1'.
		assertEquals("-1", call("6", "0", "1"));
	}

	@Test
	public void playsExistingFilesAndClearsTheCache() throws Exception {
		File cached = new File(ims.GetAudioCachePath(), "a.wav");
		Files.write(cached.toPath(), bytes);
		// Subcommand 7 plays an existing file and answers 1; subcommand 20 stops playback.
		assertEquals("1", call("7", cached.getPath()));
		assertTrue(AudioPlayer.GetInstance().IsPlaying());
		call("20");
		assertFalse(AudioPlayer.GetInstance().IsPlaying());
		String missing = cached.getParent() + "/none.wav";
		// A missing file answers 0 and also sends event 6 with the path.
		assertEquals("0", call("7", missing));
		assertEquals(Arrays.asList("34;_;_;6;__;" + missing), UnityPlayer.getMessages());
		// Subcommand 8 clears the audio cache directory, which deletes the file in it.
		assertEquals("1", call("8"));
		assertFalse(cached.exists());
	}

	@Test
	public void downloadsReceivedAudioAndFilesOnlyIntoStorage() throws Exception {
		// Received audio is saved to the path sent in event 2, byte for byte as received.
		ims.receiveMessage(new YIMMessage(41, "bob", "hall", 5, new YIMMessageBodyAudio(bytes, "123")));
		String[] f = await("34;_;_;2;").split(";__;", -1);
		assertEquals(Arrays.asList("1", "hall", "123", "0", ""), Arrays.asList(f[1], f[3], f[4], f[5], f[6]));
		assertArrayEquals(bytes, Files.readAllBytes(new File(f[2]).toPath()));

		File storage = Environment.getExternalStorageDirectory();
		// A name containing '../' must not produce a file above the storage directory, while a
		// plain name is written directly into it.
		ims.receiveMessage(new YIMMessage(42, "bob", "ann", 7, new YIMMessageBodyFile(bytes, "../x")));
		assertFalse(new File(storage.getParentFile(), "x").exists());
		ims.receiveMessage(new YIMMessage(43, "bob", "ann", 7, new YIMMessageBodyFile(bytes, "ok.txt")));
		assertArrayEquals(bytes, Files.readAllBytes(new File(storage, "ok.txt").toPath()));
	}

	@Test
	public void translatesFromSourceToTarget() throws Exception {
		// Codes CN and EN become the LANG_ZH and LANG_EN ordinals, passed in that order; this
		// translation returns the text unchanged in event 3.
		call("9", "hello", "CN", "EN");
		assertEquals("34;_;_;3;__;1;__;hello", await("34;_;_;3;"));
		int[] languages = { YIMService.LanguageCode.LANG_ZH.ordinal(), YIMService.LanguageCode.LANG_EN.ordinal() };
		assertArrayEquals(languages, ims.getLastTranslateLanguages());
		assertEquals("-1", call("9", "hello", "CN"));
	}

	@Test
	public void reportsMicrophoneLevelUntilStopped() throws Exception {
		// A constant sample value of 1000 must be reported as level 60 in event 7.
		ShadowAudioRecord.setSource(microphone(1000));
		call("21", "1");
		assertEquals("34;_;_;7;__;60", await("34;_;_;7;"));
		call("21", "0");
		Thread.sleep(300);
		// Clearing after 300 ms and then waiting another 300 ms shows that no level message
		// arrives once measuring has stopped.
		UnityPlayer.clearMessages();
		Thread.sleep(300);
		assertEquals(Arrays.asList(), UnityPlayer.getMessages());

		// A start right after a stop gets a recorder of its own: no measuring thread dies.
		List<Throwable> died = Collections.synchronizedList(new ArrayList<Throwable>());
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// This default handler collects exceptions from any thread, so a measuring thread that
		// dies is caught here.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> died.add(e));
		try {
			call("21", "1");
			call("21", "0");
			call("21", "1");
			Thread.sleep(300);
			call("21", "0");
			Thread.sleep(300);
			assertEquals(Arrays.asList(), died);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
	}

	@Test
	public void microphoneLevelStartsAgainAfterAFailedRead() throws Exception {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
				throw new IllegalStateException("microphone gone");
			}
		});
		// The first start fails in a background read, and the second start must still report
		// levels, so the failure leaves no stale started state behind.
		call("21", "1");
		Thread.sleep(300);
		ShadowAudioRecord.setSource(microphone(1000));
		call("21", "1");
		assertEquals("34;_;_;7;__;60", await("34;_;_;7;"));
		call("21", "0");
		Thread.sleep(300);
	}

	/**
	 * Fills each read buffer with the same level and reports a full read.
	 */
	private static ShadowAudioRecord.AudioRecordSource microphone(final int level) {
		return new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
				Arrays.fill(buffer, offset, offset + size, (short) level);
				return size;
			}
		};
	}

	private static String call(String... fields) {
		return access.getSDKConfigInfo("40;_;_;" + String.join(";__;", fields));
	}
}
