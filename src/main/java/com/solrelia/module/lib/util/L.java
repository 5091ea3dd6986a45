/*
 * Gates every logging call on two public flags, which a numeric level read once from a file on
 * external storage at class load can switch on. Each logging method reapplies that level before
 * checking its flag. The flags can also be set directly by other code, but setDebugFlags never
 * turns them off.
 */
package com.solrelia.module.lib.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * 日志输出
 * 
 */
public class L {
	public static boolean debug = false;
	public static boolean debug_Develop = false;
	/**
	 * Bit 1 enables debug and bit 2 enables debug_Develop. The default of 0, kept when the file is
	 * missing or unreadable, leaves both flags as they are.
	 */
	private static int logLevel = 0;

	static {
		try {
			// 获取文件里面等级
			File file = new File("/sdcard/Mogo/log.mogo");
			if (file.exists()) {

				// 读文件
				StringBuffer textMsg = new StringBuffer();
				BufferedReader reader = new BufferedReader(new FileReader(file));
				String strReader = null;
				// Lines are joined with no separator, so a file holding "1" then "2" parses as 12,
				// not as two levels.
				while ((strReader = reader.readLine()) != null) {
					textMsg.append(strReader);
				}
				reader.close();
				String sdStr = textMsg.toString();
				try {
					logLevel = Integer.parseInt(sdStr);
				} catch (Exception e) {
					// Non-numeric text, including an empty file, falls back to level 0.
					logLevel = 0;
				}

				Log.e("sd_value", logLevel + "");

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the other methods, this one also logs when only debug is set, so level 1 shows these
	 * messages but not v, d, i, w or e.
	 */
	public static void d_developer(Object tag, Object msg) {
		setDebugFlags(logLevel);
		if (debug_Develop || debug) {
			if (tag == null || msg == null) {
				return;
			}
			Log.d(tag.toString(), msg.toString());
		}

	}

	public static void v(Object tag, Object msg) {
		setDebugFlags(logLevel);
		if (debug_Develop) {
			// A null tag or message drops the call without logging anything, here and in every
			// other method.
			if (tag == null || msg == null) {
				return;
			}
			Log.v(tag.toString(), msg.toString());
		}
	}

	public static void d(Object tag, Object msg) {
		setDebugFlags(logLevel);
		if (debug_Develop) {
			if (tag == null || msg == null) {
				return;
			}
			Log.d(tag.toString(), msg.toString());
		}
	}

	public static void i(Object tag, Object msg) {
		setDebugFlags(logLevel);
		if (debug_Develop) {
			if (tag == null || msg == null) {
				return;
			}
			Log.i(tag.toString(), msg.toString());
		}
	}

	public static void w(Object tag, Object msg) {
		setDebugFlags(logLevel);
		if (debug_Develop) {
			if (tag == null || msg == null) {
				return;
			}
			Log.w(tag.toString(), msg.toString());
		}
	}

	public static void e(Object tag, Object msg) {
		setDebugFlags(logLevel);
		if (debug_Develop) {
			if (tag == null || msg == null) {
				return;
			}
			Log.e(tag.toString(), msg.toString());
		}
	}

	public static void v(Object tag, Object msg, Throwable tr) {
		setDebugFlags(logLevel);
		if (debug_Develop) {
			if (tag == null || msg == null) {
				return;
			}
			Log.v(tag.toString(), msg.toString(), tr);
		}
	}

	public static void i(Object tag, Object msg, Throwable tr) {
		setDebugFlags(logLevel);
		if (debug_Develop) {
			if (tag == null || msg == null) {
				return;
			}
			Log.i(tag.toString(), msg.toString(), tr);
		}
	}

	public static void d(Object tag, Object msg, Throwable tr) {
		setDebugFlags(logLevel);
		if (debug_Develop) {
			if (tag == null || msg == null) {
				return;
			}
			Log.d(tag.toString(), msg.toString(), tr);
		}
	}

	public static void w(Object tag, Object msg, Throwable tr) {
		setDebugFlags(logLevel);
		if (debug_Develop) {
			if (tag == null || msg == null) {
				return;
			}
			Log.w(tag.toString(), msg.toString(), tr);
		}
	}

	public static void e(Object tag, Object msg, Throwable tr) {
		setDebugFlags(logLevel);
		if (debug_Develop) {
			if (tag == null || msg == null) {
				return;
			}
			Log.e(tag.toString(), msg.toString(), tr);
		}
	}

	private static void setDebugFlags(int logLevel) {
		if (logLevel == 0)
			return;

		// Bit 2 implies bit 1, so level 2 becomes 3 and both flags end up true; the change only
		// touches the parameter, which shadows the field.
		if ((logLevel & 2) > 0 && (logLevel & 1) <= 0) {
			logLevel |= 1;
		}
		if ((logLevel & 1) > 0) {
			debug = true;
		}
		if ((logLevel & 2) > 0) {
			debug_Develop = true;
		}
	}
}
