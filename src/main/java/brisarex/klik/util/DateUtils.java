package brisarex.klik.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.Minutes;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import timber.log.Timber;

public class DateUtils implements Common {
	public static String now() {
		DateTime now = DateTime.now(DateTimeZone.UTC);

		// Each field is formatted separately from the same UTC instant, giving
		// yyyy-MM-ddTHH:mm:ss, then a fraction and an offset. The 'T' is quoted so it prints as a
		// literal.
		String dt = String.format("%s-%s-%s%s%s:%s:%s.%s%s", now.toString("yyyy"),
				now.toString("MM"), now.toString("dd"), now.toString("'T'"),
				now.toString("HH"), now.toString("mm"), now.toString("ss"),
				now.toString("SSSSSS"), now.toString("ZZ"));

		return dt;
	}

	/**
	 * Computes the offset of Manila time zone with respect to the given
	 * {@code dateTime}.
	 * 
	 * @param dateTime
	 *            String in the following date time format:
	 *            &#34yyyy-MM-dd'T'HH:mm:ss.SSSSSS&#34.
	 * @return the time adjusted to Manila's time zone.
	 */
	public static String computeOffset(String dateTime) {
		// Create local format in which you expect the date/time format. It stops at the seconds:
		// SimpleDateFormat would read the six fraction digits as milliseconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
				Locale.US);
		Date javaDate = null;

		// If parsing fails, javaDate stays null. Joda's DateTime treats a null instant as the
		// current time, so the method still returns a time instead of throwing.
		try {
			javaDate = sdf.parse(dateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		DateTime jodaDate = new DateTime(javaDate);

		DateTimeZone manilaTimeZone = DateTimeZone.forID("Asia/Manila");
		// The offset is in milliseconds for that instant. For example, Asia/Manila at +8h gives
		// 28,800,000 ms, which becomes 8 hours.
		int manilaTimeOffset = manilaTimeZone.getOffset(jodaDate);
		int offsetHours = manilaTimeOffset / 1000 / 60 / 60;
		int hour = jodaDate.getHourOfDay();
		int manilaHour = 0;

		String formattedTime;
		String meridiem;

		// The offset is added to every hour, past midnight too. For example, 03 + 8 = 11 gives AM,
		// 10 + 8 = 18 gives PM, and 20 + 8 = 28 becomes 04 and gives AM.
		manilaHour = (hour + offsetHours) % 24;

		if (manilaHour >= 12) {
			meridiem = "PM";
		} else {
			meridiem = "AM";
		}

		// This converts to a 12-hour clock: 18 becomes 6, and 0 or 12 prints as 12. Minutes are
		// taken unchanged because the offset is whole hours.
		int result = manilaHour % 12;

		if (result == 0) {
			result = 12;
		}

		formattedTime = String.format("%02d:%02d %s", result,
				jodaDate.getMinuteOfHour(), meridiem);

		return formattedTime;
	}

	/**
	 * Computes the time difference of the {@code datetimeStr} with the current
	 * time.
	 * 
	 * @param datetimeStr
	 *            A string of date time to be converted and compared to the
	 *            current time.
	 * @return a readable description of how long ago the given date time was.
	 */
	public static String getDateTime(String datetimeStr) {
		// The pattern expects seven fraction digits and an offset. Input that does not match makes
		// parseDateTime throw IllegalArgumentException, which is not caught here.
		DateTimeFormatter fmt = DateTimeFormat
				.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZZ");
		DateTime dt = fmt.parseDateTime(datetimeStr).toDateTime(DateTimeZone.UTC);
		// The instant is moved into the device zone so that "today" is judged on the local
		// calendar.
		DateTime givenDateTime = dt.withZone(DateTimeZone.getDefault());
		DateTime currentDateTime = new DateTime(DateTimeZone.getDefault());

		String lastActiveDateTime = "";
		Timber.i("datetime (utc): ", fmt.print(dt));
		Timber.i("datetime (tz): ", givenDateTime);

		// if the given date is today, display minutes difference. otherwise, display the days difference or the date.
		if (givenDateTime.toLocalDate().isEqual(currentDateTime.toLocalDate())) {
			// get the minutes first. if it is less than 60, display minutes.
			// else, display hours;
			int minutesPast = Minutes.minutesBetween(givenDateTime, currentDateTime).getMinutes();

			// The bands are: up to 5 is Now, 6–10 is "5 mins", 11–20 is "15 mins", 21–59 is the
			// exact count, 60–120 is an hour, then 2 and 3 hours, and beyond 240 is Today.
			// Negative values land in Now.
			if (minutesPast <= 5) {
				Timber.i("diff in minutes: ", minutesPast);
				lastActiveDateTime = "Now";
			} else if (minutesPast > 5 && minutesPast <= 10) {
				Timber.i("diff in minutes: ", minutesPast);
				lastActiveDateTime = "5 mins ago";
			} else if (minutesPast > 10 && minutesPast <= 20) {
				lastActiveDateTime = "15 mins ago";
			} else if (minutesPast > 20 && minutesPast <= 59) {
				lastActiveDateTime = minutesPast + " mins";
			} else if (minutesPast >= 60 && minutesPast <= 120) {
				lastActiveDateTime = "an hour ago";
			} else if (minutesPast > 120 && minutesPast <= 180) {
				lastActiveDateTime = "2 hours ago";
			} else if (minutesPast > 180 && minutesPast <= 240) {
				lastActiveDateTime = "3 hours ago";
			} else {
				lastActiveDateTime = "Today";
			}
		} else {
			currentDateTime = currentDateTime.withTimeAtStartOfDay();
			int daysPast = Days.daysBetween(givenDateTime.withTimeAtStartOfDay(), currentDateTime).getDays();

			// Both ends are taken at the start of their day, so calendar days are counted: any time
			// yesterday gives 1 and two days ago gives 2. Eight or more days, or a negative count,
			// prints month, day, 12-hour time and AM/PM.
			switch (daysPast) {
			case 0:
			case 1:
				lastActiveDateTime = "Yesterday";
				break;
			case 2:
				lastActiveDateTime = "2 days ago";
				break;
			case 3:
				lastActiveDateTime = "3 days ago";
				break;
			case 4:
				lastActiveDateTime = "4 days ago";
				break;
			case 5:
				lastActiveDateTime = "5 days ago";
				break;
			case 6:
				lastActiveDateTime = "6 days ago";
				break;
			case 7:
				lastActiveDateTime = "a week ago";
				break;
			default:
				lastActiveDateTime = String.format("%s %s %s:%s %s",
						givenDateTime.toString("MMM"), givenDateTime.toString("dd"),
						givenDateTime.toString("hh"), givenDateTime.toString("mm"),
						givenDateTime.toString("a"));

				Timber.i("datetime (readable)", lastActiveDateTime);
				break;
			}
		}
		return lastActiveDateTime;
	}

}
