package com.velsarix.china.util;

/**
 * A wrapper class for {@link android.util.Log} with a logging flag.
 * 
 */
public class Log {

	/**
	 * Logging flag
	 */
	private static boolean LOGGING = true;

	/**
	 * Send a verbose log message
	 * 
	 * @param m_sTag
	 *            Used to identify the source of a log message. It usually
	 *            identifies the class or activity where the log call occurs.
	 * @param m_sMessage
	 *            The message you would like logged.
	 */
	public static void v(String m_sTag, String m_sMessage) {
		// LOGGING is a private static that nothing in this class changes, so every call here
		// reaches android.util.Log.
		if (LOGGING) {
			android.util.Log.v(m_sTag, m_sMessage);
		}
	}

	/**
	 * Each level below follows the same rule: one flag test, then the matching platform call with
	 * the same arguments.
	 */
	public static void d(String m_sTag, String m_sMessage) {
		if (LOGGING) {
			android.util.Log.d(m_sTag, m_sMessage);
		}
	}

	public static void i(String m_sTag, String m_sMessage) {
		if (LOGGING) {
			android.util.Log.i(m_sTag, m_sMessage);
		}
	}

	public static void w(String m_sTag, String m_sMessage) {
		if (LOGGING) {
			android.util.Log.w(m_sTag, m_sMessage);
		}
	}

	public static void e(String m_sTag, String m_sMessage) {
		if (LOGGING) {
			android.util.Log.e(m_sTag, m_sMessage);
		}
	}

	/**
	 * This overload also passes the exception, so the platform log gets its stack trace.
	 */
	public static void e(String m_sTag, String m_sMessage, Exception e) {
		if (LOGGING) {
			android.util.Log.e(m_sTag, m_sMessage, e);
		}
	}

	public static void wtf(String m_sTag, String m_sMessage) {
		if (LOGGING) {
			android.util.Log.wtf(m_sTag, m_sMessage);
		}
	}

}
