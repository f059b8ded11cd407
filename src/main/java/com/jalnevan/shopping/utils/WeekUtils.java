/*
 * Formats date strings as short Chinese labels. getWeek gives a weekday name, or a today or
 * yesterday word, for a yyyy-MM-dd date. getMonth gives the month number followed by 月 for a
 * yyyy-MM-dd HH:mm:ss timestamp.
 */
package com.jalnevan.shopping.utils;

import com.benefit.buy.library.utils.tools.ToolsDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WeekUtils {
	public static String getWeek(String pTime) {
		String Week = "周";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		// A null, empty or unparseable pTime leaves the calendar at the current time, so the label
		// falls back to today's weekday.
		try {
			if (pTime != null) {
				c.setTime(format.parse(pTime));
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Calendar numbers Sunday as 1 through Saturday as 7, so a Sunday date gives 周日.
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			Week += "日";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 2) {
			Week += "一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 3) {
			Week += "二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 4) {
			Week += "三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 5) {
			Week += "四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 6) {
			Week += "五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 7) {
			Week += "六";
		}
		if (pTime == null || pTime.equals("")) {

		} else {

			// Replaces the weekday with 今天 or 昨天 when ToolsDate.getNextDay of pTime with 0 or 1
			// equals ToolsDate.getCurrentDate.
			if (ToolsDate.getNextDay(pTime, 0).equals(
					ToolsDate.getCurrentDate())) {
				Week = "今天";
			} else if (ToolsDate.getNextDay(pTime, 1).equals(
					ToolsDate.getCurrentDate())) {
				Week = "昨天";
			}
		}

		return Week;
	}
	
	public static String getMonth(String dataStr) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String month=dataStr;
		try {
			Date date = format.parse(dataStr);
			// calculate year,month
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			int year = calendar.get(Calendar.YEAR); // 得到年
			int mon = calendar.get(Calendar.MONTH) + 1; // 得到月，因为从0开始的，所以要加1
			month=mon+"月";
		    } catch (ParseException e) {
		    	month=dataStr;
		    	e.printStackTrace();
		    }
		    return month;
		
	}
}
