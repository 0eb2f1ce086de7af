package com.norvevo.helper;

import java.text.NumberFormat;

/**
 * Formats a total as the titles show it, with its digits grouped: "1234567" gives "1,234,567".
 */
public class ViewCountFormatter {

	static public String format(String total) {
		return NumberFormat.getIntegerInstance().format(Long.parseLong(total));
	}

}
