/*
 * Static IO helpers: one opens an HTTP GET stream, one reads a stream into a single string, and
 * two read and write strings in the app's private files through a Context. returnInputStream feeds
 * openFileInput into inputStreamOrStr, so both the file and network paths share one decoding rule.
 */
package com.lanvirel.mobilesibu.j_homepage;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 关于IO工具类
 */
public class HomeFileUtils {

	/**
	 * 
	 * 私有化构造器HomeFileUtils
	 */
	private HomeFileUtils() {
	}

	/**
	 * 
	 * @ conectionOrInputStram
	 * @根据路径获取到一个输入流
	 * @需要放在子线程中执行，最后再回到主线程
	 * @param urlPath
	 * @return InputStream
	 */
	public static InputStream conectionOrInputStram(String urlPath) {

		// Returns null when the response code is not 200 or an exception occurs.
		InputStream is = null;
		HttpURLConnection httpURLConnection = null;
		try {
			URL url = new URL(urlPath);
			httpURLConnection = (HttpURLConnection) url.openConnection();

			httpURLConnection.setRequestMethod("GET");
			httpURLConnection.setConnectTimeout(5 * 1000);

			// 判断返回码
			if (httpURLConnection.getResponseCode() == 200) {

				is = httpURLConnection.getInputStream();

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The connection is disconnected only when no stream is returned; on success it stays
			// open for the caller, who must close the stream.
			if (is == null && httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
		return is;

	}
	
	/**
	 * 
	 * @ inputStreamOrStr
	 * @根据输入流返回数据,别忘返回数据后关闭输入流
	 * @param is
	 * @return  
	 * String
	 */
	public static String inputStreamOrStr(InputStream is) {

		// 没有输入流时直接返回null
		if (is == null) {
			return null;
		}
		String json = null;
		BufferedReader reader = null;
		try {
			// readLine drops line terminators and the lines are appended with no separator, so
			// "a\nb" comes back as "ab".
			reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
			StringBuffer buffer = new StringBuffer();
			String line = "";
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}
			json = buffer.toString();
		} catch (IOException e) {
			// 读取失败时返回null
		} finally {
			// The reader and the caller's stream are both closed here, whether reading succeeded
			// or failed, so the stream cannot be used again.
			if (is != null) {

				try {
					reader.close();
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
		return json;

	}
	
	/**
	 * 
	 * @ returnInputStream
	 * @读取保存在内存中的数据
	 * @param name
	 * @param context
	 * @return  
	 * String
	 */
	public static String returnInputStream( String name,Context context) {

		FileInputStream inputStream;
		String str = null;
		try {
			Log.e("HomeActivity", "读取内存中的数据");
			// A missing file throws FileNotFoundException and the method returns null; other read
			// errors also come back as null through inputStreamOrStr.
			inputStream = context.openFileInput(name);
			str = HomeFileUtils.inputStreamOrStr(inputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} 
		return str;
	}
	
	
	/**
	 * 
	 * @ writeSaveString
	 * @将一个json串，保存到内存中
	 * @param jsonStr ：保存的json串
	 * @param name ：保存json的文件名
	 * @return  
	 * boolean
	 */
	public static boolean  writeSaveString(String jsonStr, String name,Context context){
		
		boolean writeSuccess=false;
		FileOutputStream outStream;
		try {
			Log.e("HomeActivity", "HomeJsonUtilstrue");
			// MODE_PRIVATE truncates an existing file, so each call replaces its whole content.
			outStream = context.openFileOutput(name, Context.MODE_PRIVATE);
			// getBytes() uses the platform default charset, UTF-8 on Android, which matches the
			// UTF-8 decoding in inputStreamOrStr.
			outStream.write(jsonStr.getBytes());
			outStream.flush();// 刷新该流的缓冲
			outStream.close();// 关闭当前流，并释放资源
			// Returns true only after the write, flush and close all succeed; a null jsonStr
			// throws and returns false.
			writeSuccess=true;
			
		} catch (Exception e) {
			Log.e("HomeActivity", "HomeJsonUtilselse");
			e.printStackTrace();
		}

		return writeSuccess;

		
		
	};
}
