/*
 * File helpers for the startup flow. getDownCacheDir gives the private plugin directory, which the
 * first-run seeding writes into and which the activity passes to the plugin download; getPublicDir
 * gives a folder for the app APK. firstCopyAssetsApk seeds the saved plugin list and the bundled
 * APKs from assets. checkDataBase and copyDataBase put the bundled address database in place on a
 * background task. Two doCopyFile variants do the byte copying: one from a stream with a
 * byte-count check, one between files over channels.
 */
package com.lanvirel.sibuhome_v3.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.util.IOUtils;

import core.bean.PluginBean;
import core.dl.utils.DL;
import core.util.SPUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
	private static final String TAG = FileUtil.class.getSimpleName();
	private static final String INSTALL_PATH = "sibuplugin";// 插件apk安装目录
	private static final String PUBLIC_PATH = "sibuPublicPath";
	/**
	 * chunk size of a single channel transfer
	 */
	private static final long FILE_COPY_BUFFER_SIZE = 1024 * 1024 * 10;
	public static final int ONE_KB = 1024;
	public static final long ONE_MB = ONE_KB * ONE_KB;
	static String DATABASE_NAME="address.db";
	

	/**
	 * 验证地址数据库
	 * @param context
	 */
	public static void checkDataBase(final Context context)
	{
		String path = context.getDatabasePath(DATABASE_NAME).getAbsolutePath();
		Log.w(TAG, "checkDataBase");
		File databaseFile = context.getDatabasePath(DATABASE_NAME);
		if (!databaseFile.exists())
		{
			try {
				// mkdirs on the database file path creates that path as a directory along with its
				// parents. The directory is then removed and an empty file created in its place,
				// which leaves the parent folder in existence.
				if (databaseFile.mkdirs())
				{
					if (databaseFile.isDirectory())
					{
						databaseFile.delete();
					}
					databaseFile.createNewFile();
				}
				// The empty file created above has length 0, which copyDataBase still treats as
				// missing, so the asset is copied into it.
				copyDataBase(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			DL.e(TAG, "数据库文件存在："+context.getDatabasePath(DATABASE_NAME).length());
		}
	}

	/**
	 * 拷贝数据库
	 * @param context
	 */
	public static void  copyDataBase(final Context context) {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params1) {
				DL.e(TAG, "开始拷贝地址数据库");
				File haozuDataBase = context.getDatabasePath(DATABASE_NAME);
				// A zero-length file counts as missing, so an empty placeholder is filled rather
				// than skipped.
				if ((!haozuDataBase.exists()) || (haozuDataBase.exists() && haozuDataBase.length() == 0)) {
					AssetManager am = context.getAssets();
					try {
						// doCopyFile closes the asset stream itself.
						doCopyFile(am.open(DATABASE_NAME), haozuDataBase);
						DL.e(TAG, "拷贝数据文件完成:" + haozuDataBase.length());

					}
					catch(Exception e)
					{
						DL.e(TAG, "拷贝数据文件失败:" + haozuDataBase.isFile()+"  message="+e.getMessage());

						e.printStackTrace();
					}
					
				}else {
					DL.e("数据库文件已存在："+haozuDataBase.isFile() + "  size="+haozuDataBase.length());
				}
				return null;
			}

		}.execute((Void) null, (Void) null, (Void) null);
	}

	/**
	 * SD公共目录
	 * @return
	 */
	public static File getPublicDir(Context context) {
		File file;
		// Uses an "apks" folder on external storage when it is mounted, otherwise the system
		// download cache directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/apks/";// 保存路径
			file = new File(path);
		} else {
			file = Environment.getDownloadCacheDirectory();
		}
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * 获取已经安装的插件的Files
	 *
	 * @return
	 */
	public static File[] getInstallPluginFiles(Context context) {
		File dexInternalStoragePath = getDownCacheDir(context);
		// Lists only .apk and .dex files; File.listFiles returns null if the directory cannot be
		// read.
		return dexInternalStoragePath.listFiles(new ApkAndDexFileFilter());
	}

	/**
	 * 获取本地缓存文件
	 * @param context
	 * @return
	 */
	public static File getDownCacheDir(Context context) {
		File dexInternalStoragePath = context.getDir(INSTALL_PATH, Context.MODE_PRIVATE);
		if (!dexInternalStoragePath.exists()) {
			dexInternalStoragePath.mkdirs();
		}
		return dexInternalStoragePath;
	}



	public static void deleteCacheFile(Context context, String cacheFileName) {
		File cacheFile = new File(getDownCacheDir(context), cacheFileName);
		if (cacheFile.exists()) {
			cacheFile.delete();
		}
	}

	static class ApkAndDexFileFilter implements FileFilter {

		@Override
		public boolean accept(File pathname) {
			// Only the name suffix is checked, and case-sensitively: "a.APK" is not accepted.
			return pathname.getName().endsWith(".apk") || pathname.getName().endsWith(".dex");
		}

	}

	/**
	 * 仅第一次拷贝assets下面的apk文件
	 * @param context
	 */
	public static void firstCopyAssetsApk(Context context) throws Exception {

		//获取插件列表
		String localpluginListJson=SPUtil.getString(context, "sibu_pluginList", null);//手机中保存的
		List<PluginBean> localPluginList = new ArrayList<PluginBean>();
		// Runs only while no list is saved; once the list is saved below, later calls do nothing.
		// If pluginList.txt parses to null, nothing is saved and the next call tries again. A
		// failure to open pluginList.txt propagates to the caller.
		if (localpluginListJson==null) {
			InputStream pluginlistIS = context.getAssets().open("pluginList.txt");
			try {
				localpluginListJson = getStrFromInputSteam(pluginlistIS);
			} finally {
				IOUtils.closeQuietly(pluginlistIS);
			}
			DL.e("pluginListJson="+localpluginListJson);
			localPluginList =JSON.parseObject(localpluginListJson, new TypeReference<List<PluginBean>>(){});
			//获取assets下面的文件列表
			if (localPluginList!=null) {
				String[] assetsList = null;
				try {
					// list("") returns only the names at the root of the assets folder.
					assetsList = context.getAssets().list("");
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (assetsList!=null) {
					// A failed copy is logged and skipped, leaving the matching bean's pluginPath
					// as parsed.
					for (String fileName : assetsList) {
						if (fileName.endsWith(".apk")) {
							try {
								InputStream apkFileStream = context.getAssets().open(fileName);
								File cacheDir= FileUtil.getDownCacheDir(context);
								File dest=new File(cacheDir.getAbsolutePath(), fileName);
								boolean success=doCopyFile(apkFileStream, dest);
								if (success) {
									for (PluginBean pluginBean : localPluginList) {
										// Every bean whose apkName equals the asset file name
										// receives the copied path.
										if (fileName.equals(pluginBean.apkName)) {
											pluginBean.pluginPath=dest.getAbsolutePath();//赋值路径
										}
									}
									DL.e("拷贝成功！");
								}else {
									DL.e("拷贝失败！");
								}
							} catch (Exception e) {
								e.printStackTrace();
								DL.e("拷贝失败！");
							}
							
						}
					}
				}
				SPUtil.saveString(context, "sibu_pluginList", JSON.toJSONString(localPluginList));
			}
			
		}
		
		
	}
	/**
	 * 读取字符串流
	 *
	 * @param in
	 * @return
	 * @throws Exception
	 */
	public static String getStrFromInputSteam(InputStream in)
			throws Exception {
		
		BufferedReader bf = new BufferedReader(new InputStreamReader(in,
				"UTF-8"));
		StringBuffer buffer = new StringBuffer();
		String line = "";
		// Each line is trimmed and joined without separators: lines "  [{" and "  \"a\":1}]"
		// become "[{\"a\":1}]". The reader is not closed here, so the caller must close the
		// stream.
		while ((line = bf.readLine()) != null) {
			buffer.append(line.trim());
		}
		return buffer.toString();
	}

	/**
	 * Copies bytes from the InputStream <code>source</code> to the file <code>destination</code>,
	 * overwriting it if it already exists. Both streams are closed afterwards.
	 *
	 * @param source      the <code>InputStream</code> to copy bytes from; if {@code null}, nothing is copied
	 * @param destination the <code>File</code> to write bytes to
	 * @return whether the number of bytes read equals the length of the written file
	 * @throws IOException if an IO error occurs during copying
	 */
	public static boolean doCopyFile(InputStream source, File destination) throws IOException {
		boolean success = false;
		if (source != null) {
			if (!destination.exists()) {
				destination.createNewFile();
			}
			FileOutputStream output = null;
			int count = 0;
			try {
				output = new FileOutputStream(destination);
				byte[] buffer = new byte[2048];
				int nread = 0;
				while ((nread = source.read(buffer)) != -1) {
					output.write(buffer, 0, nread);
					count += nread;
				}
				source.close();
				output.close();
			} finally {
				IOUtils.closeQuietly(source);
				IOUtils.closeQuietly(output);
			}
			DL.e("length="+destination.length());
			// 4096 bytes read into a 4096-byte file gives true; a null source returns false and
			// leaves destination untouched.
			if (count == destination.length()) {
				success = true;
			}
		} else {
			DL.e("is is null!");
		}
		return success;
	}

	public static void doCopyFile(File srcFile, File destFile, boolean preserveFileDate) throws IOException {
		// Rejects a directory destination before any stream is opened.
		if (destFile.exists() && destFile.isDirectory()) {
			throw new IOException("Destination '" + destFile + "' exists but is a directory");
		}

		FileInputStream fis = null;
		FileOutputStream fos = null;
		FileChannel input = null;
		FileChannel output = null;
		try {
			fis = new FileInputStream(srcFile);
			fos = new FileOutputStream(destFile);
			input = fis.getChannel();
			output = fos.getChannel();
			long size = input.size();
			long pos = 0;
			long count = 0;
			while (pos < size) {
				// Copies in chunks of at most 10 MB, so a 25 MB file goes as 10, 10 and 5 MB. pos
				// advances by what transferFrom actually moved, so a short transfer continues from
				// the new position.
				count = size - pos > FILE_COPY_BUFFER_SIZE
						? FILE_COPY_BUFFER_SIZE : size
						- pos;
				pos += output.transferFrom(input, pos, count);
			}
		} finally {
			IOUtils.closeQuietly(output);
			IOUtils.closeQuietly(fos);
			IOUtils.closeQuietly(input);
			IOUtils.closeQuietly(fis);
		}

		// A length mismatch after copying is reported as an IOException rather than as a return
		// value.
		if (srcFile.length() != destFile.length()) {
			throw new IOException("Failed to copy full contents from '"
					+ srcFile + "' to '" + destFile + "'");
		}
		if (preserveFileDate) {
			destFile.setLastModified(srcFile.lastModified());
		}
	}

}
