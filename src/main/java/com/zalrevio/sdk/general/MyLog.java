/*
 * Wraps android.util.Log so that every log call is silent until setDebug(true) is called. When
 * logging is on, each message is prefixed with the file, line and method of the code that called
 * the logger. The level methods share one path: createMessage asks getFunctionName to walk the
 * current stack trace and then passes the combined text to the matching Log call, while error()
 * writes the exception followed by one file:line entry for each of its frames.
 */
package com.zalrevio.sdk.general;

import android.util.Log;

public class MyLog {

	/**
	 * This flag is off by default and is shared by all callers, so one setDebug call switches
	 * logging for the whole process.
	 */
	private static boolean debug  = false;
	
	private MyLog(){
		
	}
	
	private static String getFunctionName() {
		StackTraceElement[] stackstrace = Thread.currentThread().getStackTrace();

		if (stackstrace == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		// The loop starts at index 2 to pass the leading frames of the trace call itself. It then
		// skips native frames and every frame whose class matches frame 2 of a fresh trace, which
		// is this logging class, so the first frame left is the outside caller, formatted as
		// "[(File.java:12) #method]".
		for (int i = 2; i < stackstrace.length; i++) {
			StackTraceElement st = stackstrace[i];

			if (!st.isNativeMethod()
					&& !st.getClassName().equals(
							Thread.currentThread().getStackTrace()[2]
									.getClassName())) {
				sb.append("[(").append(st.getFileName()).append(":").append(
						st.getLineNumber()).append(")").append(" ").append(
						"#").append(st.getMethodName()).append("]");
				
				return sb.toString();
			}
		}
		// Returns null when every frame was skipped, and callers then log the bare message.
		return null;
	}
	
	private static String createMessage(String msg)
	{
		String functionName = getFunctionName();
		if (functionName == null)
		{
			return msg;
		}else{
			return functionName + " - " + msg;
			
		}
	}
	
	public static void i(String TAG, String msg)
	{	
		if(debug){
			msg = createMessage(msg);
			Log.i(TAG, msg);
		}
	}
	
	public static void v(String TAG, String msg)
	{	
		if(debug){
			msg = createMessage(msg);
			Log.v(TAG, msg);
		}
	}
	
	public static void d(String TAG, String msg)
	{	
		if(debug){
			msg = createMessage(msg);
			Log.d(TAG, msg);
		}
	}

	public static void e(String TAG, String msg)
	{	
		if(debug){
			msg = createMessage(msg);
			Log.e(TAG, msg);
		}
	}
	
	/**
	 * Logs at error level the exception's string form, prefixed by the caller location when one is
	 * found, followed by one "[ File:line ]" entry for each non-null frame, each ending in CRLF.
	 */
	public static void error(String TAG, Exception e)
	{
		if(debug){
			StringBuffer sb = new StringBuffer();
			String functionName = getFunctionName();

			StackTraceElement[] sts = e.getStackTrace();

			if (functionName != null) {
				sb.append(functionName + " - " + e + "\r\n");
			} else {
				sb.append(e + "\r\n");
			}
			if (sts != null && sts.length > 0) {
				for (StackTraceElement st : sts) {
					if (st != null) {
						sb.append("[ " + st.getFileName() + ":"
								+ st.getLineNumber() + " ]\r\n");
					}
				}
			}

			Log.e(TAG, sb.toString());
		}
	}
	
	public static void w(String TAG, String msg)
	{	
		if(debug){
			msg = createMessage(msg);
			Log.w(TAG, msg);
		}
	}
	
	/**
	 * Turns logging on or off for every caller at once.
	 */
	public static void setDebug(boolean debug) {
		MyLog.debug = debug;
	}

	
}
