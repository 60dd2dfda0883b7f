/*
 * A ThreadLocal whose initialValue gives each thread, on its first get, its own Calendar in the
 * default time zone and locale.
 */
package com.calreria.wejumppro.widget.pulltorefresh;

import java.util.Calendar;

/** One Calendar per thread for formatting update times (ListCalendarHolder, ScrollCalendarHolder, LocalState). */
class CalendarHolder extends ThreadLocal<Calendar> {
	@Override
	protected Calendar initialValue() {
		return Calendar.getInstance();
	}
}
