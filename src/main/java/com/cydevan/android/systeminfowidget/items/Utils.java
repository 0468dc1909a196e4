package com.cydevan.android.systeminfowidget.items;

/**
 * Utils class 
 */
public class Utils {
	
	/**
	 * Return a human readable text representation of a number of bytes
	 * @param size the number of bytes to be represented
	 * @param round whether to round the value to a whole number
	 * @return a string representation of the byte count
	 */
	public static String getSizeText(long size, boolean round) {
		double val = size;
		String unit = "B";
		
		// Each step divides by 1024 only when the value is strictly above 1024, so exactly 1024
		// bytes stays "1024B" and GB is the largest unit.
		if(val > 1024) {
			val = val / 1024;
			unit = "KB";
		}
		if(val > 1024) {
			val = val / 1024;
			unit = "MB";
		}
		if(val > 1024) {
			val = val / 1024;
			unit = "GB";
		}
		
		String valText ;
		
		// Byte counts are always whole numbers; otherwise two decimals in a six-wide field, e.g.
		// 1536 gives "  1.50KB".
		if( round || "B".equals(unit)) {
			valText = Long.toString(Math.round(val)) + unit;
		} else {
			valText = String.format("%6.2f", val) + unit;
		}

		return valText;
	}
}
