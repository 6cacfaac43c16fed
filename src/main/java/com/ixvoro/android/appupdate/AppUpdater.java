/*
 * Checks a remote service for a newer build of the running app and downloads it into app-private
 * storage, either as a binary patch applied to the installed apk or as a full apk. One shared
 * instance runs initialize, checkUpdate and downloadUpdate one at a time on a single background
 * thread. initInBackground has to be queued before startCheck, and startDownload only acts once a
 * check has stored an UpdateInfo with hasUpdate set. A downloaded apk is kept only if it matches
 * the server's md5 and has the same signing certificates as the installed app. Results reach the
 * UpdateCallback on the main thread, and the state field blocks overlapping checks and downloads.
 */
package com.ixvoro.android.appupdate;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.ixvoro.android.bsdiff.BsDiffJNI;
import com.ixvoro.android.bsdiff.Md5Util;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AppUpdater {
	/**
	 * Path of the installed apk, set by initialize; it is hashed for apkMd5 and is the old file
	 * that bspatch patches.
	 */
	private String sourceDir;
	private String packageName;
	private int versionCode;

	private Context context;
	/**
	 * apkMd5 is the md5 of the installed apk, sent to the server so it can choose a patch base;
	 * apiUrl is joined directly with checkPath and downloadPath, so it needs its trailing slash.
	 */
	private String apkMd5, apiUrl = "http://www.auto-update-apk.com/check/", siteCode;
	private String checkPath = "v1/ApkCheckUpdateService/ApkCheckUpdate";
	private String downloadPath = "v1/ApkCheckUpdateService/ApkDownloadUpdateFile";
	//-1:init 1:checking 2:check done 3:checked error 4: download start 5: download complete 6: download errror
	private int state = -1;
	private UpdateCallback listener;
	private UpdateInfo updateInfo;
	/**
	 * deviceId holds the CRC32 of the Android id, or 0 when that id is unavailable.
	 */
	private int subRevision, deviceId;
	/**
	 * Connect timeout for the check request only, in seconds.
	 */
	private long checkTimeout = 60;

	private Handler handler;
	private Executor executor;
	/**
	 * cancelled is read by the copyStream loop and reset to false at each new check; initialized
	 * turns true only after every step of initialize succeeded.
	 */
	private boolean cancelled, initialized;
	private static volatile AppUpdater instance;
	private boolean patchEnabled = true;

	/**
	 * The single-thread executor makes initialization, checks and downloads run one after another
	 * in the order they are queued.
	 */
	AppUpdater() {
		new ArrayList<>();
		this.executor = Executors.newSingleThreadExecutor();
	}

	/**
	 * Double-checked locking; the volatile field keeps other threads from seeing a partly built
	 * instance.
	 */
	public static AppUpdater getInstance() {
		if (instance == null) {
			synchronized (AppUpdater.class) {
				if (instance == null) {
					instance = new AppUpdater();
				}
			}
		}
		return instance;
	}

	/**
	 * Appends ".apk" only when the server's file name lacks it, so "app" and "app.apk" both map to
	 * "app.apk".
	 */
	private String getApkFileName() {
		return updateInfo.apkFileName.endsWith(".apk")?updateInfo.apkFileName:updateInfo.apkFileName+".apk";
	}

	/**
	 * With versionCode 42 and subRevision 5 this gives 42 + 5/10000.0 = "42.0005"; a subRevision
	 * of zero or less gives just "42".
	 */
	private String getRevision() {
		return subRevision <= 0 ? String.valueOf(versionCode) : String.valueOf(versionCode + (subRevision / 10000.0D));
	}

	/**
	 * The CRC32 value is cast to int and may be negative; callers format it with %08x, so -1
	 * becomes "ffffffff".
	 */
	private int getDeviceIdCrc(Context context) {
		try {
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (androidId != null && androidId.length() > 0) {
				byte[] buffer = androidId.getBytes(Charset.defaultCharset());
				Checksum checksum = new CRC32();
				checksum.update(buffer, 0, buffer.length);
				return (int) checksum.getValue();
			}
		} catch (Exception ex) {
			logDebug(ex, "device id exception ");
		}
		return 0;
	}

	/**
	 * Wraps the value in literal double quotes, e.g. 29 becomes "\"29\"", while null becomes an
	 * empty string without quotes.
	 */
	private String quote(Object value) {
		return value == null ? "" : "\"" + value + "\"";
	}

	/**
	 * Only values below 100 are sent here; notifyDownloadComplete reports 100 together with
	 * onFinish.
	 */
	private void notifyDownloadProgress(final long progress) {
		if (listener != null && progress < 100) {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onProgress(progress);
					}
				}
			});
		}
	}

	private void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Throwable ignored) {
				;
			}
		}

	}

	/**
	 * handler is created in initialize, so a call from a worker thread needs initialize to have
	 * run first.
	 */
	private final void runOnMainThread(Runnable runnable) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			handler.post(runnable);
		} else {
			runnable.run();
		}
	}

	/**
	 * Sets state 3, the check error, which lets startCheck run again.
	 */
	private void notifyError(final String message, final Throwable exception) {
		logDebug(exception, message);
		state = 3;
		if (listener != null) {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onError(message, exception);
					}
				}
			});
		}
	}

	/**
	 * The tag is the first stack frame that is not native, not Thread and not this class, i.e. the
	 * code that called into the updater; nothing is logged unless setDebug(true) was called.
	 */
	private void logDebug(Throwable t, Object... args) {
		if (!debug) {
			return;
		}
		StackTraceElement[] elements = Thread.currentThread().getStackTrace();
		for (StackTraceElement element : elements) {
			if (!element.isNativeMethod() && !element.getClassName().equals(Thread.class.getName()) && !element.getClassName().equals(AppUpdater.class.getName())) {
				Log.i(element.toString(), Log.getStackTraceString(t) + Arrays.toString(args));
				break;
			}
		}
	}

	/**
	 * Passes a null throwable, so only the arguments are logged.
	 */
	private void logMessage(Object... args) {
		logDebug(null, args);
	}

	/**
	 * Reads the certificates of the archive and of the installed package and compares them as
	 * sets, so order and duplicates do not matter; a different package name, no certificates or
	 * any exception all give false.
	 */
	private boolean isSignedLikeInstalledApp(File apkFile) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || !packageName.equals(archive.packageName) || archive.signatures == null || archive.signatures.length == 0) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(installed.signatures)).equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (Exception ex) {
			logDebug(ex, "apk signature exception ");
		}
		return false;
	}

	/**
	 * Writes the response to the private apk file and then checks md5 and signature. It also makes
	 * the file world readable and executable. Any failed step deletes the file and returns false.
	 */
	private boolean downloadApk(Response httpResponse) throws IOException, NoSuchAlgorithmException {
		logMessage("start download apk file");
		if (copyStream(httpResponse.body(), context.openFileOutput(getApkFileName(), Context.MODE_PRIVATE))) {
			File targetFile = context.getFileStreamPath(getApkFileName());
			String md5 = Md5Util.computeFileMd5Hex(targetFile.getAbsolutePath());
			if (!updateInfo.apkMd5.equalsIgnoreCase(md5)) {
				context.deleteFile(getApkFileName());
				logMessage("check  apk file md5 fail", updateInfo.apkMd5, md5);
				return false;
			}
			if (!isSignedLikeInstalledApp(targetFile)) {
				context.deleteFile(getApkFileName());
				logMessage("check apk file signature fail");
				return false;
			}
			if (!targetFile.setExecutable(true, false) || !targetFile.setReadable(true, false)) {
				context.deleteFile(getApkFileName());
				logMessage("set apk file executable or readable fail");
				return false;
			}
			return true;
		}
		logMessage("download apk file fail");
		return false;
	}

	/**
	 * Copies in 8 KB chunks and reports whole percentages only when they change. With total 200000
	 * and 50000 bytes read, the percentage is 100*50000/200000 = 25. The loop ends at end of
	 * stream or when cancelled is set. Both streams are closed whatever happens.
	 */
	private boolean copyStream(ResponseBody body, FileOutputStream fos) throws IOException {
		InputStream is = body.byteStream();
		BufferedOutputStream bufferedOutput = null;
		try {
			int readBytes;
			bufferedOutput = new BufferedOutputStream(fos);
			byte[] buffer = new byte[8192];
			long total = body.contentLength();
			long progress = 0, lastProgressNotifyProgress = 0;
			while (!cancelled && (readBytes = is.read(buffer)) > 0) {
				bufferedOutput.write(buffer, 0, readBytes);
				progress += readBytes;
				// Integer percentage of the declared content length; the cast drops the fraction,
				// so 25.9 is reported as 25.
				long latestProgress = (long) (100 * ((double) progress) / total);
				if (lastProgressNotifyProgress != latestProgress) {
					notifyDownloadProgress(latestProgress);
					lastProgressNotifyProgress = latestProgress;
				}
			}
			bufferedOutput.flush();
			// an unknown length is accepted, otherwise every byte must have arrived
			if (total <= 0 || progress != 0 && progress == total) {
				return true;
			}
			context.deleteFile(getApkFileName());
			return false;
		} finally {
			closeQuietly(is);
			closeQuietly(bufferedOutput);
		}
	}

	/**
	 * Sets state 4 before any network work, so startCheck and startDownload ignore new calls while
	 * this runs. Completion or failure later sets state 5 or 6.
	 */
	private boolean downloadUpdate() {
		try {
			notifyDownloadStart();
			OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
			clientBuilder.connectTimeout(60, TimeUnit.SECONDS);
			clientBuilder.readTimeout(300, TimeUnit.SECONDS);
			clientBuilder.writeTimeout(300, TimeUnit.SECONDS);
			OkHttpClient client = clientBuilder.build();
			Request.Builder requestBuilder;
			Response downloadResp;
			Uri uri = Uri.parse(apiUrl + downloadPath);
			Uri.Builder uriBuilder = uri.buildUpon();
			uriBuilder.appendQueryParameter("pkgname", packageName);
			uriBuilder.appendQueryParameter("revision", getRevision());
			uriBuilder.appendQueryParameter("md5", apkMd5);
			// Same eight-digit hex form of the device CRC as the check request sends.
			uriBuilder.appendQueryParameter("id", String.format("%08x", deviceId));
			uriBuilder.appendQueryParameter("apkmd5", apkMd5);
			uriBuilder.appendQueryParameter("SystemVersion", Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE);
            uriBuilder.appendQueryParameter("siteCode", siteCode == null? "" : siteCode);
			// try a binary patch first, fall back to the full apk below
			if (patchEnabled) {
				// Each attempt builds from the same uriBuilder, so the request carries ver=2 here
				// and ver=1 below, never both. Any throw here, including a body without a content
				// type, is swallowed and the code falls through to the full download.
				try {
					Uri tempUri = uriBuilder.build();
					tempUri = tempUri.buildUpon().appendQueryParameter("ver", String.valueOf(2)).build();
					requestBuilder = new Request.Builder();
					requestBuilder.url(tempUri.toString());
					downloadResp = FirebasePerfOkHttpClient.execute(client.newCall(requestBuilder.build()));
					String contentType = downloadResp.body().contentType().toString();
					logMessage("ver:2 ", contentType);
					// The content type picks the handler: a patch is applied to the installed apk,
					// while a package archive is stored as is. Any other type or a failed handler
					// falls through.
					if (("application/x-patch".equalsIgnoreCase(contentType) && downloadPatch(downloadResp)) || ("application/vnd.android.package-archive".equalsIgnoreCase(contentType) && downloadApk(downloadResp))) {
						notifyDownloadComplete();
						return true;
					}
				} catch (Throwable ex) {
					ex.printStackTrace();
				}
			}
			Uri tempUri = uriBuilder.build();
			tempUri = tempUri.buildUpon().appendQueryParameter("ver", String.valueOf(1)).build();
			requestBuilder = new Request.Builder();
			requestBuilder.url(tempUri.toString());
			downloadResp = FirebasePerfOkHttpClient.execute(client.newCall(requestBuilder.build()));
			// The ver=1 response is always treated as a full apk, whatever its content type.
			if (downloadApk(downloadResp)) {
				notifyDownloadComplete();
				return true;
			} else {
				notifyDownloadError("App download fail  ", null);
			}
		} catch (Throwable ex2) {
			ex2.printStackTrace();
			notifyDownloadError("App download exception ", ex2);
		}
		return false;
	}

	/**
	 * Uses the application context so no Activity is held by the singleton. If any step throws,
	 * initialized stays false and checkUpdate keeps returning false with state -1.
	 */
	private void initialize(Context context) {
		try {
			this.context = context.getApplicationContext();
			deviceId = getDeviceIdCrc(this.context);
			packageName = this.context.getPackageName();
			versionCode = this.context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
			ApplicationInfo app = this.context.getApplicationInfo();
			int iconRes = app.icon != 0 ? app.icon : 0;
			int nameRes = app.labelRes;
			String name = nameRes > 0 ? this.context.getString(nameRes) : null;
			this.sourceDir = app.sourceDir;
			apkMd5 = Md5Util.computeFileMd5Hex(this.sourceDir);
			handler = new Handler(this.context.getMainLooper());
			initialized = true;
		} catch (Exception ex) {
			logDebug(ex, "init exception ");
		}
	}

	/**
	 * Sets state 1 and clears cancelled so a new download is not stopped by an earlier cancel;
	 * listeners get the same onStart that notifyDownloadStart sends.
	 */
	private void notifyChecking() {
		this.state = 1;
        cancelled = false;
		if (listener != null) {
			runOnMainThread(new Runnable() {

				@Override
				public void run() {
					if (listener != null) {
						listener.onStart();
					}
				}
			});
		}
	}
    /**
     * Queues initialize on the same single-thread executor, so a check queued later always runs
     * after initialization has finished.
     */
    protected static void initInBackground(final Context context){
        AppUpdater.getInstance().executor().execute(new Runnable() {
            @Override
            public void run() {
                AppUpdater.getInstance().initialize(context);
            }
        });
    }
	/**
	 * Sets state 6, after which startDownload may queue another attempt.
	 */
	private void notifyDownloadError(final String message, final Throwable exception) {
		logDebug(exception, message);
		state = 6;
		if (listener != null) {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onFailure(message, exception);
					}
				}
			});
		}
	}

	/**
	 * Sets state 2 and reports hasUpdate through onDownloadComplete.
	 */
	private void notifyCheckDone(final boolean hasUpdate) {
		state = 2;
		if (listener != null) {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onDownloadComplete(hasUpdate);
					}
				}
			});
		}
	}

	/**
	 * Order: check the patch md5, run bspatch from sourceDir into the apk file, then check the
	 * result's md5 against apkMd5 and its signature. A nonzero bspatch result is a failure. The
	 * patch file is deleted once it has been used or rejected. Any throw returns false, which
	 * makes downloadUpdate fall back to the full apk.
	 */
	private boolean downloadPatch(Response response) {
		try {
			logMessage("start download patch file");
			if (copyStream(response.body(), this.context.openFileOutput(this.updateInfo.patchFileName, Context.MODE_PRIVATE))) {
				File patchFile = this.context.getFileStreamPath(this.updateInfo.patchFileName);
				String localFileMd5 = Md5Util.computeFileMd5Hex(patchFile.getAbsolutePath());
				if (this.updateInfo.patchMd5.equalsIgnoreCase(localFileMd5)) {
					BsDiffJNI diffJni = new BsDiffJNI();
					File newApkFile = this.context.getFileStreamPath(this.getApkFileName());
					int bRet = diffJni.bspatch(this.sourceDir, newApkFile.getAbsolutePath(), patchFile.getAbsolutePath());
					if (bRet != 0) {
						logMessage("patch origion apk fail:" + bRet);
						if (!patchFile.delete()) {
							logMessage("patch file delete fail");
						}
						return false;
					}
					localFileMd5 = Md5Util.computeFileMd5Hex(newApkFile.getAbsolutePath());
					if (!localFileMd5.equalsIgnoreCase(this.updateInfo.apkMd5)) {
						logMessage("check new apk  file md5 fail", this.updateInfo.apkMd5, localFileMd5);
						if (!patchFile.delete()) {
							logMessage("patch file delete fail");
						}
						if (!newApkFile.delete()) {
							logMessage("patch file delete fail");
						}
						return false;
					}
					if (!isSignedLikeInstalledApp(newApkFile)) {
						logMessage("check new apk file signature fail");
						if (!patchFile.delete()) {
							logMessage("patch file delete fail");
						}
						if (!newApkFile.delete()) {
							logMessage("patch file delete fail");
						}
						return false;
					}
					if (!patchFile.delete()) {
						logMessage("patch file delete fail");
					}
					if (newApkFile.setExecutable(true, false) && newApkFile.setReadable(true, false)) {
						return true;
					} else {
						context.deleteFile(getApkFileName());
						logMessage("set apk file executable or readable fail");
						return false;
					}

				} else {
					logMessage("check patch file md5 fail", this.updateInfo.patchMd5, localFileMd5);
					if (!patchFile.delete()) {
						logMessage("patch file delete fail");
					}
					return false;
				}
			} else {
				logMessage("download patch file fail");
				return false;
			}
		} catch (Throwable ex) {
			logDebug(ex, "download diff apk fail ");
		}
		return false;
	}

	/**
	 * Returns false without a request until initialize has completed. The form values go through
	 * quote, so parameters is sent as an empty string.
	 */
	private boolean checkUpdate() {
		try {
			if (!initialized) {
				logMessage("app update  is initializing");
				state = -1;
				return false;
			}
			notifyChecking();
			OkHttpClient.Builder clientB = new OkHttpClient.Builder();
			clientB.connectTimeout(checkTimeout, TimeUnit.SECONDS);
			OkHttpClient client = clientB.build();
			FormBody entity;
			entity = new FormBody.Builder()
					.add("packageName", quote(packageName))
					.add("revision", quote(getRevision()))
					.add("sdkint", quote(Build.VERSION.SDK_INT))
					.add("clientApkMd5", quote(apkMd5))
					.add("deviceId", quote(String.format("%08x", deviceId)))
					.add("parameters", quote(null))
                    .add("siteCode", quote(siteCode))
					.build();

			Request.Builder requestB = new Request.Builder();
			requestB.url(apiUrl + checkPath).post(entity);
			Request request = requestB.build();
			Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
			String respStr = response.body().string();
			logMessage(respStr);
			// The parsed result replaces updateInfo even when it is null, so a bad response also
			// makes startDownload and getApkUri do nothing.
			UpdateInfo updateInfo = UpdateInfo.parse(respStr);
			this.updateInfo = updateInfo;
			if (updateInfo != null) {
				notifyCheckDone(updateInfo.hasUpdate);
				return true;
			}
			this.notifyError("App update check response data error " + respStr, null);
		} catch (Throwable ex) {
			this.notifyError("App update check exception", ex);
		}
		return false;
	}

	/**
	 * Sets state 4, the value that makes startCheck and startDownload return early.
	 */
	private void notifyDownloadStart() {
		state = 4;
		if (listener != null) {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onStart();
					}
				}
			});
		}
	}

	private void notifyDownloadComplete() {
		state = 5;
		if (listener != null) {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onProgress(100);
						listener.onFinish();
					}
				}
			});
		}
	}

	/**
	 * Runs on the executor thread, since checkUpdate makes a blocking network call.
	 */
	final Runnable checkRunnable = new Runnable() {
		@Override
		public void run() {
            checkUpdate();
		}
	};

	final Runnable downloadRunnable = new Runnable() {

		@Override
		public void run() {
            downloadUpdate();
		}
	};

	public AppUpdater setListener(UpdateCallback l) {
		this.listener = l;
		return this;
	}

	public AppUpdater setApiUrl(String url) {
		this.apiUrl = url;
		return this;
	}

	private boolean debug;

	public AppUpdater setDebug(boolean b) {
		this.debug = b;
		return this;
	}

	/**
	 * Throws NullPointerException when apiUrl is null or empty. It returns without queueing while
	 * a check (state 1) or a download (state 4) is in progress.
	 */
	public void startCheck() {
		if (TextUtils.isEmpty(apiUrl)) {
			throw new NullPointerException("The ApiUrl can not  be  null! ");
		}
		if (state == 1 || state == 4) {
			return;
		}
		executor.execute(checkRunnable);
	}

	public UpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	/**
	 * Returns null when no check has stored info, the context is not set, or the apk file is
	 * absent; otherwise the Uri comes from FileProviderUtil for that file.
	 */
	public Uri getApkUri() {
		if (updateInfo != null && context != null) {
			File file = context.getFileStreamPath(getApkFileName());
			if (!file.exists()) {
				return null;
			}
			return FileProviderUtil.getUriForFile(context, file);
		}
		return null;
	}

    public AppUpdater setSiteCode(String siteCode){
       this.siteCode = siteCode;
        return this;
    }

	protected Executor executor() {
		return executor;
	}

	/**
	 * Counts only a file whose md5 equals the one from the last check, so a stale or partial file
	 * gives false.
	 */
	public boolean isAppDownloaded() {
		try {
			if (updateInfo == null)
				return false;
			File appFile = context.getFileStreamPath(getApkFileName());
			if (appFile.exists()) {
				String curMd5=Md5Util.computeFileMd5Hex( appFile.getAbsolutePath());
				if(updateInfo.apkMd5.equalsIgnoreCase(curMd5)){
					return true;
				}else{
                    return false;
				}
			}
		} catch (Throwable ex) {
			logDebug(ex, "is app downloaded exception");
		}
		return false;
	}

	/**
	 * Queues nothing without a check result that reports an update, or while a download is in
	 * state 4.
	 */
	public void startDownload() {
		if (updateInfo != null && updateInfo.hasUpdate) {
			if (state == 4) {
				return;
			}
			executor.execute(downloadRunnable);
		}
	}
}
