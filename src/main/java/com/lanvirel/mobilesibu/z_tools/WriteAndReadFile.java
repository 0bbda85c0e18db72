/*
 * Writes strings to files and reads them back, either in the app's private internal storage via
 * the Context or at the root of external storage. Each method opens its own stream, copies the
 * whole content in one pass, and closes the stream in a finally block. IOExceptions are printed
 * and swallowed, never thrown to the caller. Text is encoded and decoded with the platform default
 * charset. read only logs what it finds, while readFromSD returns it.
 */
package com.lanvirel.mobilesibu.z_tools;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WriteAndReadFile {

	/**
	 * Used only by save and read; the external-storage methods build paths from Environment
	 * instead.
	 */
	private Context mContext;
	private static final String TAG = "WriteAndReadFile";

	public WriteAndReadFile(Context context) {
		this.mContext = context;
	}

	public void save(String fileName, String wordStr) {
		FileOutputStream outputStream = null;

		try {
			// MODE_PRIVATE truncates any existing file of that name, so each save replaces the old
			// content rather than appending.
			outputStream = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
			outputStream.write(wordStr.getBytes());
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		
		} catch (IOException e) {
			e.printStackTrace();
		
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void read(String fileName) {
		FileInputStream inputStream = null;

		try {
			inputStream = mContext.openFileInput(fileName);

			// Bytes are copied in 1024-byte chunks and only len bytes per pass, so a 2500-byte
			// file is copied as 1024, 1024 and 452.
			byte[] buffer = new byte[1024];
			int len = 0;
			ByteArrayOutputStream bab = new ByteArrayOutputStream();

			while ((len = inputStream.read(buffer)) != -1) {
				bab.write(buffer, 0, len);
			}

			// The content goes only to the debug log; callers get nothing back.
			String ret = new String(bab.toByteArray());
			Log.d(TAG, ret);
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		
		} catch (IOException e) {
			e.printStackTrace();
		
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public boolean saveToSDCard(String fileName, String wordStr) { 
		boolean state = false; 
		// When external storage is not mounted, nothing is written and false is returned.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sdDir = Environment.getExternalStorageDirectory();
			File file = new File(sdDir.getAbsolutePath() + File.separator + fileName);
			// A createNewFile failure is only printed; the FileOutputStream below opens or creates
			// the file again, and its own failure is caught there.
			if (!file.exists()) {
				try {
					file.createNewFile();
				
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				fos.write(wordStr.getBytes());
				// Set only after the write finishes without an exception; a failure while closing
				// does not reset it.
				state = true;
			
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			
			} catch (IOException e) {
				e.printStackTrace();
			
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}		
		return state;
	}

	
	public String readFromSD(String fileName) {
		// Stays null when storage is not mounted, the file is missing or the read fails; an
		// existing empty file yields an empty string.
		String ret = null;
		
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sdDir = Environment.getExternalStorageDirectory();
			File file = new File(sdDir.getAbsolutePath() + File.separator + fileName);
			
			FileInputStream inputStream = null;
			try {
				inputStream = new FileInputStream(file);
				byte[] buffer = new byte[1024];
				int len = 0;
				ByteArrayOutputStream bab = new ByteArrayOutputStream();
				
				while((len = inputStream.read(buffer)) != -1){
					bab.write(buffer, 0, len);
				}
				
				ret = new String(bab.toByteArray());				
			
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return ret;
	}
}
