/*
 * Provides logging, dialogs and device, storage and file helpers that reach the app through
 * TalvilinActivity.getInstance(), so they need the activity to exist. Dialog code is posted with
 * runOnUiThread and can be called from any thread. The loading dialog is one shared instance,
 * rebuilt whenever the activity changes. The copy helpers all end in copyStream, which moves bytes
 * in 8 KB chunks and closes both streams. The readers of /proc and /sys files return "0" or -1
 * when a value cannot be read.
 */
package com.talvilin.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Base64;
import android.widget.ProgressBar;

import com.talvilin.activity.TalvilinActivity;
import com.talvilin.configuration.TalvilinConfig;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Logs, dialogs and device helpers of the plug-in. Everything that touches the UI runs on the UI
 * thread of TalvilinActivity.
 */
public class TalvilinUtils {

	private static final String TAG = "Talvilin";
	private static TalvilinUtils instance = null;
	private Dialog loadingDialog = null;
	/**
	 * Time of the previous isFastDoubleClick call in milliseconds; it starts at 0, so the first
	 * call never counts as fast.
	 */
	private long lastClickTime = 0;

	public static TalvilinUtils getInstance() {
		if (instance == null)
			instance = new TalvilinUtils();
		return instance;
	}

	public void Log(String msg) {
		// Debug output is controlled by Game_Is_UnityDebug, while LogError below always writes.
		if (TalvilinConfig.Game_Is_UnityDebug)
			android.util.Log.d(TAG, msg);
	}

	public void LogError(String msg) {
		android.util.Log.e(TAG, msg);
	}

	// 显示或隐藏游戏加载框
	public void ShowGameLoading(final boolean isShow) {
		final Activity activity = TalvilinActivity.getInstance();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A dialog owned by an older activity is replaced, so a recreated activity gets
				// its own dialog. Hiding before anything was shown creates the dialog only to
				// dismiss it.
				if (loadingDialog == null || loadingDialog.getOwnerActivity() != activity) {
					loadingDialog = new Dialog(activity);
					loadingDialog.setOwnerActivity(activity);
					loadingDialog.setContentView(new ProgressBar(activity));
					loadingDialog.setCancelable(false);
				}
				if (isShow)
					loadingDialog.show();
				else
					loadingDialog.dismiss();
			}
		});
	}

	// 一秒内再次调用视为快速双击
	public synchronized boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		// Every call resets the reference time, fast or not. Calls 800 ms apart give false for the
		// first, then true, then true again.
		boolean isFast = time - lastClickTime < 1000;
		lastClickTime = time;
		return isFast;
	}

	// 设备唯一ID：ANDROID_ID，为空时使用保存下来的随机UUID
	public String getOpenUDID() {
		Context context = TalvilinActivity.getInstance();
		// ANDROID_ID is used first. Only when it is null or empty is a random UUID created once
		// and kept in the "talvilin" preferences, so the id stays the same across launches.
		String udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (udid != null && udid.length() > 0)
			return udid;
		SharedPreferences preferences = context.getSharedPreferences("talvilin", Context.MODE_PRIVATE);
		udid = preferences.getString("open_udid", "");
		if (udid.equals("")) {
			udid = UUID.randomUUID().toString();
			// commit writes synchronously, so the id is stored before it is returned.
			preferences.edit().putString("open_udid", udid).commit();
		}
		return udid;
	}

	public long GetAvailableInternalMemorySize() {
		return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
	}

	public long GetAvailableExternalMemorySize() {
		// Returns -1 when external storage is not mounted; otherwise the value is in bytes, unlike
		// GetTargetPathMemorySize, which returns KB.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return -1;
		return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
	}

	// 指定路径的剩余空间（KB），无法测量时返回-1
	public long GetTargetPathMemorySize(String path) {
		if (path == null || !new File(path).exists())
			return -1;
		try {
			// Integer division rounds down, so 1536000 bytes gives 1500. A path that StatFs
			// rejects also gives -1.
			return new StatFs(path).getAvailableBytes() / 1024;
		} catch (IllegalArgumentException e) {
			return -1;
		}
	}

	public void alert(String message) {
		// A null title shows the message with no title line.
		alert(null, message);
	}

	public void alert(final String title, final String message) {
		final Activity activity = TalvilinActivity.getInstance();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The only button is OK, which closes the dialog; nothing is reported back to the
				// caller.
				new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
						.setPositiveButton(android.R.string.ok, null).show();
			}
		});
	}

	// 主扩展文件（OBB）的路径，不存在时返回""
	public String GetOBBFilePath() {
		Activity activity = TalvilinActivity.getInstance();
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			// Looks in the app's OBB directory for main.<versionCode>.<package>.obb, for the
			// currently installed version code only.
			File obb = new File(activity.getObbDir(),
					"main." + info.versionCode + "." + activity.getPackageName() + ".obb");
			if (obb.exists())
				return obb.getAbsolutePath();
		} catch (PackageManager.NameNotFoundException e) {
			LogError("GetOBBFilePath " + e);
		}
		return "";
	}

	// 签名证书的MD5，没有签名时返回""
	public String getSign() {
		Activity activity = TalvilinActivity.getInstance();
		try {
			Signature[] signatures = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			if (signatures == null || signatures.length == 0)
				return "";
			// Only the first signature is hashed. Each digest byte becomes two lowercase hex
			// digits, so the result is 32 characters long.
			byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
			StringBuilder sign = new StringBuilder();
			for (byte b : digest)
				sign.append(String.format("%02x", b));
			return sign.toString();
		} catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
			LogError("getSign " + e);
			return "";
		}
	}

	public String getDeviceInfo() {
		// The fields use the same ;_;_; separator as the messages sent to Unity.
		return Build.MANUFACTURER + ";_;_;" + Build.MODEL + ";_;_;" + Build.VERSION.RELEASE;
	}

	// 从APK资源中拷贝文件夹（或文件）到目标文件夹
	public void copyAssetFolder(AssetManager assetManager, String fromAssetPath, String toPath) throws IOException {
		// An asset path with no listed children is treated as a file and copied into toPath under
		// its own name.
		String[] files = assetManager.list(fromAssetPath);
		if (files == null || files.length == 0) {
			InputStream in = assetManager.open(fromAssetPath);
			copyStream(in, new File(toPath, new File(fromAssetPath).getName()));
			return;
		}
		new File(toPath).mkdirs();
		for (String file : files) {
			String from = fromAssetPath + "/" + file;
			// Each child is listed to tell folders from files. Folders are copied recursively into
			// the matching nested target path.
			String[] children = assetManager.list(from);
			if (children != null && children.length > 0)
				copyAssetFolder(assetManager, from, toPath + "/" + file);
			else
				copyStream(assetManager.open(from), new File(toPath, file));
		}
	}

	// 拷贝文件夹（或文件）到目标文件夹
	public void copyFolder(String oldPath, String newPath) throws IOException {
		File from = new File(oldPath);
		if (from.isFile()) {
			// A single file goes into newPath under its own name; directories are copied
			// recursively, and mkdirs creates any missing target folders.
			copyStream(new FileInputStream(from), new File(newPath, from.getName()));
			return;
		}
		File[] files = from.listFiles();
		// listFiles returns null for a missing or unreadable path, and that is reported as an
		// IOException.
		if (files == null)
			throw new IOException("无法读取 " + oldPath);
		new File(newPath).mkdirs();
		for (File file : files) {
			if (file.isDirectory())
				copyFolder(file.getPath(), newPath + "/" + file.getName());
			else
				copyStream(new FileInputStream(file), new File(newPath, file.getName()));
		}
	}

	private void copyStream(InputStream in, File to) throws IOException {
		// Creates any missing parent folders before opening the file, and FileOutputStream
		// overwrites an existing file.
		to.getParentFile().mkdirs();
		copyStream(in, new FileOutputStream(to));
	}

	// 拷贝流的全部内容，完成后关闭两个流
	public void copyStream(InputStream in, OutputStream out) throws IOException {
		// The finally block closes both streams even when a read or write fails, so callers must
		// not use either stream afterwards.
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1)
				out.write(buffer, 0, len);
		} finally {
			in.close();
			out.close();
		}
	}

	// 总内存（/proc/meminfo 的 MemTotal，单位KB）
	public String GetTotalMemory() {
		String line = readFirstLine("/proc/meminfo");
		// Only the first line is read, which in /proc/meminfo is MemTotal, and every non-digit is
		// removed. For example, "MemTotal: 3882912 kB" gives "3882912".
		return line == null ? "0" : line.replaceAll("[^0-9]", "");
	}

	public int getNumCores() {
		// Counts only entries named cpu followed by digits, so entries such as cpufreq or cpuidle
		// are skipped. When none are found, the JVM's processor count is used instead.
		File[] cpus = new File("/sys/devices/system/cpu/").listFiles();
		int cores = 0;
		if (cpus != null)
			for (File cpu : cpus)
				if (cpu.getName().matches("cpu[0-9]+"))
					cores++;
		return cores > 0 ? cores : Runtime.getRuntime().availableProcessors();
	}

	public String getCpuFrequence() {
		String freq = readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
		// The kernel's cpufreq value in kHz, with surrounding whitespace trimmed; "0" when the
		// file cannot be read.
		return freq == null ? "0" : freq.trim();
	}

	public String getMinCpuFreq() {
		String freq = readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
		return freq == null ? "0" : freq.trim();
	}

	/**
	 * Returns null both when the file cannot be opened and when it is empty, so callers fall back
	 * to their defaults.
	 */
	private String readFirstLine(String path) {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(path));
			try {
				return reader.readLine();
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	public void copyText(String text) {
		ClipboardManager clipboard = (ClipboardManager) TalvilinActivity.getInstance()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Replaces the primary clip with plain text labelled "text".
		clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
	}

	// 获取Dll数据：文件内容原样以Base64返回，folder为空时从APK资源读取
	public String GetDllBytes(String name, String folder) {
		try {
			// An empty folder reads name from the APK's assets; otherwise the file is read from
			// folder/name on disk. The bytes come back as Base64 with no line breaks, and any read
			// error gives "".
			InputStream in = folder.equals("") ? TalvilinActivity.getInstance().getAssets().open(name)
					: new FileInputStream(new File(folder, name));
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			copyStream(in, bytes);
			return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			LogError("GetDllBytes " + name + " " + e);
			return "";
		}
	}
}
