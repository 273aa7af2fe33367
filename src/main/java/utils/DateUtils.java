/*
 * Converts between unit names used in XML and Calendar field constants, in both directions. The
 * two arrays are parallel: index i pairs a name with its field, so they must stay the same length
 * and in the same order.
 */
package utils;

import java.util.Calendar;

public class DateUtils {
	
	private static final String[] unitNames = {"day", "week", "month", "year"};
	private static final int[] unitFields = {Calendar.DAY_OF_MONTH, Calendar.WEEK_OF_YEAR, Calendar.MONTH, Calendar.YEAR};
	
	/** The Calendar field of a unit name, or -1 when the name is unknown. */
	public static int stupidConversion(String unit){
		// Matching is exact and case-sensitive, so "Day" gives -1.
		for(int i = 0; i < unitNames.length; i++){
			if(unitNames[i].equals(unit)){
				return unitFields[i];
			}
		}
		return -1;
	}
	
	/** The unit name of a Calendar field, or null when the field has none. */
	public static String unitName(int field){
		for(int i = 0; i < unitFields.length; i++){
			if(unitFields[i] == field){
				return unitNames[i];
			}
		}
		return null;
	}
}
