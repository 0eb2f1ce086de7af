package com.norvevo.helper;

/**
 * Callers still build their message strings, even though log discards them.
 */
public class DebugLog {

	// Logging is disabled in this build.
	static public void log(String tag, String text) {
	}
	
}
