package com.zenrivio.apps.easmail.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.calendar.helper.CalendarConstant;
import com.zenrivio.apps.easmail.email.activesync.ActiveSyncManager;
import com.zenrivio.apps.easmail.email.mail.EASConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class EASLogWriter {

	// / < Stores errorMessage When SdCard has no Space headed .
	public static String errorMessageMemoryFull;

	public static File mLogfile;
	public static File mAppStatefile;

	// /< Names of log files
	public static String mfirstLogFile = "/secure_Container_log1.txt";
	public static String mSecondLogFiles = "/secure_Container_log2.txt";
	public static String mAppStateFile = "/secure_Container_app.txt";

	// /< Flags to handles state for the two log files
	private static boolean mIsAvailable = true;

	protected static FileWriter aLogWriter = null;
	protected static FileWriter appStateWriter = null;

	// /< Maximum size of each log file in bytes

	private static long mFILESIZELIMIT = 153600L;

	// /< Holds app version
	private static String mAppversion = "";

	// /< Handles new file generation behaviour
	private static boolean mIsNewFile = true;
	public static boolean mApplicationLogging = true;
	static SharedPreferences.Editor prefEdit = K9.app
					.getSharedPreferences("STORAGE_STATUS", Context.MODE_PRIVATE)
					.edit();

	/**
	 * Write the throwable exception thrown to the exceptionlog file. If the
	 * file exceeds its max size, the other log file will be used.
	 * 
	 * @param e
	 *            Throwable exception catched by the application
	 * @param errorMessage
	 *            custom error message to be appended with stacktrace
	 * @param methodName
	 *            name of the method that logs
	 * @param sourceFile
	 *            name of the file that logs
	 */

	public static void write(Throwable e, String errorMessage, String methodName, String sourceFile) {

		if (K9.applicationLogging()) {
			if (K9.isSdPresent()) {
				try {
					writeFile(e, errorMessage, methodName, sourceFile);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			} else {
				K9.ShowLoggingToast();
			}
		}
	}
	
	/**
	 * Write the throwable exception thrown to the exceptionlog file, prefixed
	 * with a tag. If the file exceeds its max size, the other log file will
	 * be used.
	 * 
	 * @param tag
	 *            tag written in front of the entry
	 * @param e
	 *            Throwable exception catched by the application
	 * @param errorMessage
	 *            custom error message to be appended with stacktrace
	 * @param methodName
	 *            name of the method that logs
	 * @param sourceFile
	 *            name of the file that logs
	 */

	public static void writeWithTag(String tag, Throwable e,
			String errorMessage, String methodName, String sourceFile) {

		if (K9.applicationLogging()) {
			if (K9.isSdPresent()) {
				try {
					writeFileWithTag(tag, e, errorMessage, methodName, sourceFile);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			} else {
				K9.ShowLoggingToast();
			}
		}
	}
	
	
	/**
	 * handles writing tagged data to the custom file
	 * 
	 * @param tag
	 *            tag written in front of the entry
	 * @param e
	 *            Throwable exception catched by the application
	 * @param errorMessage
	 *            custom error message to be appended with stacktrace
	 * @param methodName
	 *            name of the method that logs
	 * @param sourceFile
	 *            name of the file that logs
	 * @throws IOException
	 */
	private static synchronized void writeFileWithTag(String tag, Throwable e,
			String errorMessage, String methodName, String sourceFile)
					throws IOException {
		try {
			/* Getting device Time Zone */
			TimeZone timeZone = CalendarConstant.DEVICE_TIMEZONE;

			/* Preparing current time stamp for log message */
			Date date = new Date();
			SimpleDateFormat dateformat = new SimpleDateFormat("MMM dd HH:mm:ss");

			/* Setting DeviceTimeZone */

			dateformat.setTimeZone(timeZone);
			String dateStr = dateformat.format(date);

			if (mLogfile != null && mLogfile.length() >= mFILESIZELIMIT) {
				if (mIsAvailable) {
					mIsAvailable = false;

				} else {
					mIsAvailable = true;

				}
			}

			if (mIsAvailable) {
				mLogfile = new File(Environment.getExternalStorageDirectory()
						.getAbsoluteFile() + mfirstLogFile);
				makeFileReady();

			} else {
				mLogfile = new File(Environment.getExternalStorageDirectory()
						.getAbsoluteFile() + mSecondLogFiles);
				makeFileReady();
			}

			aLogWriter = new FileWriter(mLogfile, true);

			// // add header if file is new
			if (mIsNewFile) {
				try {

					/* Setting Device time zone for date */
					SimpleDateFormat dateNdTime = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					dateNdTime.setTimeZone(timeZone);
					String dateT = dateNdTime.format(date);

					mAppversion = K9.app.getPackageManager()
							.getPackageInfo(K9.app.getPackageName(), 0).versionName;

					mIsNewFile = false;

					if (e == null) {
						aLogWriter.write("Northwind Secure Container \r\n"
								+ "Version:" + mAppversion + "\r\nCreated date:"
								+ dateT + "\r\n");

						logDeviceInfo(aLogWriter);
						ActiveSyncManager.logServerInfo();

						aLogWriter
						.write("\r\n==============================================================================="
								+ "\r\n");

					}
				} catch (PackageManager.NameNotFoundException ne) {
					ne.printStackTrace();
					write(ne, "Exception during getting application version", "getPackageName",
							"EASLogWriter");
				}

			}
			if (e != null) {
				// append details of exception

				aLogWriter.write("\r\n" + dateStr +" "+ tag  + " Exception Type :"
						+ e.getMessage() + "   Log Message:" + errorMessage
						+ "   In the method:" + methodName + "   Of file:"
						+ sourceFile + "\r\n");

				logStactTrace(e);

				aLogWriter.write("\r\n");

			} else {
				if (errorMessage.length() != 0) {
					aLogWriter.write("\r\n" + dateStr +" "+ tag +" "
							+ errorMessage + "\r\n");
				}
			}
			aLogWriter.flush();
			aLogWriter.close();

			/* Resetting file generation check flag */
			if (mLogfile.exists()
					&& mLogfile.getName().contains("secure_Container_log1.txt")) {
				EASConstants.isFirstLogFileGenerated = false;
				
			}

			if (mLogfile.exists()
					&& mLogfile.getName().contains("secure_Container_log2.txt")) {
				EASConstants.isSecondLogFileGenerated = false;
			}


		} catch (Exception e1) {

			if (aLogWriter != null) {
				try {
					aLogWriter.close();
				} catch (IOException closeEx) {
					closeEx.printStackTrace();
				}
			}

			e1.getMessage();

			errorMessageMemoryFull = e1.getMessage();

			if (e1.getMessage() != null && e1.getMessage().contains("No space left on device")) {
				prefEdit.putBoolean("memoryFull", true).commit();
			} else {
				prefEdit.putBoolean("memoryFull", false).commit();
			}

		}// end of catch

	}

	/**
	 * Store exception, thread state and running services in the app state
	 * log file.
	 * 
	 * @param e
	 *            Throwable exception catched by the application
	 * @param type
	 *            the thread state
	 * @param threadName
	 *            the thread name
	 * @param appServices
	 *            running services
	 */

	public static void writeForAppState(Throwable e, Thread.State type,
			String threadName, List<ActivityManager.RunningServiceInfo> appServices) {

		if (K9.applicationLogging()) {
			if (K9.isSdPresent()) {
				try {
					writeAppStateFile(e, type, threadName, appServices);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			} else {
				K9.ShowLoggingToast();
			}
		}
	}

	/**
	 * handles writing data to the custom file
	 * 
	 * @param e
	 *            Throwable exception catched by the application
	 * @param errorMessage
	 *            custom error message to be appended with stacktrace
	 * @param methodName
	 *            name of the method that logs
	 * @param sourceFile
	 *            name of the file that logs
	 * @throws IOException
	 */
	private static synchronized void writeFile(Throwable e,
			String errorMessage, String methodName, String sourceFile)
					throws IOException {
		try {
			/* Getting device Time Zone */
			TimeZone timeZone = CalendarConstant.DEVICE_TIMEZONE;

			/* Preparing current time stamp for log message */
			Date date = new Date();
			SimpleDateFormat dateformat = new SimpleDateFormat("MMM dd HH:mm:ss");

			/* Setting DeviceTimeZone */

			dateformat.setTimeZone(timeZone);
			String dateStr = dateformat.format(date);

			if (mLogfile != null && mLogfile.length() >= mFILESIZELIMIT) {
				if (mIsAvailable) {
					mIsAvailable = false;

				} else {
					mIsAvailable = true;

				}
			}

			if (mIsAvailable) {
				mLogfile = new File(Environment.getExternalStorageDirectory()
						.getAbsoluteFile() + mfirstLogFile);
				makeFileReady();

			} else {
				mLogfile = new File(Environment.getExternalStorageDirectory()
						.getAbsoluteFile() + mSecondLogFiles);
				makeFileReady();
			}

			aLogWriter = new FileWriter(mLogfile, true);

			// // add header if file is new
			if (mIsNewFile) {
				try {

					/* Setting Device time zone for date */
					SimpleDateFormat dateNdTime = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					dateNdTime.setTimeZone(timeZone);
					String dateT = dateNdTime.format(date);

					mAppversion = K9.app.getPackageManager()
							.getPackageInfo(K9.app.getPackageName(), 0).versionName;

					mIsNewFile = false;

					if (e == null) {
						aLogWriter.write("Northwind Secure Container \r\n"
								+ "Version:" + mAppversion + "\r\nCreated date:"
								+ dateT + "\r\n");

						logDeviceInfo(aLogWriter);
						ActiveSyncManager.logServerInfo();

						aLogWriter
						.write("\r\n==============================================================================="
								+ "\r\n");

					}
				} catch (PackageManager.NameNotFoundException ne) {
					ne.printStackTrace();
					write(ne, "Exception during getting application version", "getPackageName",
							"EASLogWriter");
				}

			}
			if (e != null) {
				// append details of exception

				aLogWriter.write("\r\n" + dateStr + " Exception Type :"
						+ e.getMessage() + "   Log Message:" + errorMessage
						+ "   In the method:" + methodName + "   Of file:"
						+ sourceFile + "\r\n");

				logStactTrace(e);

				aLogWriter.write("\r\n");

			} else {
				if (errorMessage.length() != 0) {
					aLogWriter.write("\r\n" + dateStr + " " + errorMessage
							+ "\r\n");
				}
			}
			aLogWriter.flush();
			aLogWriter.close();

			/* Resetting file generation check flag */
			if (mLogfile.exists()
					&& mLogfile.getName().contains("secure_Container_log1.txt")) {
				EASConstants.isFirstLogFileGenerated = false;
			}

			if (mLogfile.exists()
					&& mLogfile.getName().contains("secure_Container_log2.txt")) {
				EASConstants.isSecondLogFileGenerated = false;
			}
		} catch (Exception e1) {

			if (aLogWriter != null) {
				try {
					aLogWriter.close();
				} catch (IOException closeEx) {
					closeEx.printStackTrace();
				}
			}

			e1.getMessage();

			errorMessageMemoryFull = e1.getMessage();

			if (e1.getMessage() != null && e1.getMessage().contains("No space left on device")) {
				prefEdit.putBoolean("memoryFull", true).commit();
			} else {
				prefEdit.putBoolean("memoryFull", false).commit();
			}

		}// end of catch

	}

	/**
	 * Writes exception, thread state and running services to the app state
	 * file.
	 * 
	 * @param throwable
	 *            Throwable exception catched by the application
	 * @param threadState
	 *            the thread state
	 * @param threadName
	 *            the thread name
	 * @param appServices
	 *            running services
	 * @throws IOException
	 */
	private static synchronized void writeAppStateFile(Throwable throwable,
			Thread.State threadState, String threadName,
			List<ActivityManager.RunningServiceInfo> appServices) throws IOException {
		try {
			/* Getting device Time Zone */
			TimeZone timeZone = CalendarConstant.DEVICE_TIMEZONE;

			/* Preparing current time stamp for log message */
			Date date = new Date();
			SimpleDateFormat dateNtimeformat = new SimpleDateFormat(
					"MMM dd HH:mm:ss");

			/* Setting DeviceTimeZone */
			dateNtimeformat.setTimeZone(timeZone);
			String dateNdTime = dateNtimeformat.format(date);

			/* Preparing current date-time in Device TimeZone */
			SimpleDateFormat dateNdTimeformat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");

			/* Setting DeviceTimeZone */
			dateNdTimeformat.setTimeZone(timeZone);
			String DeviceTime = dateNdTimeformat.format(date);

			/* Reading app version for the AppState header */
			try {
				mAppversion = K9.app.getPackageManager()
						.getPackageInfo(K9.app.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException ne) {
				ne.printStackTrace();
			}

			/* Creating AppState file */
			mAppStatefile = new File(Environment.getExternalStorageDirectory()
					.getAbsoluteFile() + mAppStateFile);

			/* AppStateFile writer */
			appStateWriter = new FileWriter(mAppStatefile, true);

			/* Making AppState file ready for next runtime state */
			refreshAppStateFile();

			try {

				/* Writing state and exception details to AppState file */
				appStateWriter.write("Northwind Secure Container \r\n"
						+ "Version:" + mAppversion + "\r\nGenerated date:"
						+ DeviceTime + "\r\nGenerated Time:" + dateNdTime
						+ "\r\n");

				logAppState(throwable, threadState, threadName, appServices);

				appStateWriter
				.write("\r\n==============================================================================="
						+ "\r\n");
				if (throwable == null) {

					appStateWriter.write("Northwind Secure Container \r\n"
							+ "Version:" + mAppversion + "\r\nCreated date:"
							+ DeviceTime + "\r\n");

					logDeviceInfo(appStateWriter);
					ActiveSyncManager.logServerInfo();

					appStateWriter
					.write("\r\n==============================================================================="
							+ "\r\n");

				}

			} catch (IOException e1) {
				e1.printStackTrace();
			} finally {

				/* Writer to be closed */
				appStateWriter.flush();
				appStateWriter.close();
			}
			/* Resetting file generation check flag */
			if (mAppStatefile.exists()
					&& mAppStatefile.getName().contains("secure_Container_app.txt")) {
				EASConstants.isAppStateFileGenerated = false;
			}
		} catch (Exception e1) {

			e1.getMessage();

			errorMessageMemoryFull = e1.getMessage();

			if (e1.getMessage() != null && e1.getMessage().contains("No space left on device")) {
				prefEdit.putBoolean("memoryFull", true).commit();
			} else {
				prefEdit.putBoolean("memoryFull", false).commit();
			}

		}// end of catch
	}

	/**
	 * Print some device info -- included in the header of a new log file and of the app state file.
	 * 
	 * @throws IOException
	 */
	private static void logDeviceInfo(FileWriter writer) throws IOException {

		writer.write("\r\nManufacturer: " + Build.MANUFACTURER + "\r\n"
				+ "Product: " + Build.PRODUCT + "\r\n" + "Model: "
				+ Build.MODEL + "\r\n" + "Android Version: "
				+ Build.VERSION.RELEASE);
	}

	/**
	 * makes file ready for next file creation
	 */
	private static void makeFileReady() {
		if (mLogfile.length() >= mFILESIZELIMIT || mLogfile.length() == 0) {

			mLogfile.delete();

			mIsNewFile = true;

		}
	}

	/**
	 * log a stack trace for provided throwable.
	 * 
	 * @param e
	 *            Throwable being captured.
	 */

	public static synchronized void logStactTrace(Throwable e) {
		if (aLogWriter != null) {
			PrintWriter pw = new PrintWriter(aLogWriter, true);
			e.printStackTrace(pw);
			pw.flush();
		}

	}

	/**
	 * makes appState file ready for next file creation
	 */
	private static void refreshAppStateFile() {
		if (mAppStatefile.length() > mFILESIZELIMIT) {
			if (mAppStatefile.exists()) {
				try {
					PrintWriter pw = new PrintWriter(mAppStatefile);
					pw.print("");
					pw.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Enter App state details in app state log file.
	 * 
	 * @param aThrowable
	 *            Throwable being captured.
	 * @param state
	 *            Thread state
	 * @param name
	 *            Thread name
	 * @param serviceState
	 *            Running service List
	 * @throws IOException
	 */
	public static synchronized void logAppState(Throwable aThrowable,
			Thread.State state, String name, List<ActivityManager.RunningServiceInfo> serviceState)
					throws IOException {
		if (appStateWriter != null) {

			/* Prepare string log from Throwable */
			String stackTrace = Log.getStackTraceString(aThrowable);

			/* Write stacktrace to app state file */
			appStateWriter.write(stackTrace + "\r\n");

			/* Write Thread state and services to app state file */
			appStateWriter.write("Thread Name:" + name + "Thread State:"
					+ state.toString() + "\r\n" + "Services getting executed:");

			for (int index = 0; index < serviceState.size(); index++) {

				ActivityManager.RunningServiceInfo info = serviceState.get(index);
				if (info.service.getClassName().contains(
				/* Registered app name */
				"com.zenrivio.apps")) {

					appStateWriter.write("\r\n"
							+ info.service.getClassName());
				}
			}
		}
	}
}
