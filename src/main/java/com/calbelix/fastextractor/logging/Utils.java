package com.calbelix.fastextractor.logging;

import com.calbelix.fastextractor.FastExtractor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Utility class - contains routine tasks.
 */
final public class Utils {
	// Open a calendar object
	private static Calendar calendar = Calendar.getInstance();
	/**
	 * For logging the errors
	 */
	public static void logError(Exception exception, String code, FastExtractor fastExtractor) {
		// Appends one timestamped line per error to ErrorLog.log in the working directory. Any
		// failure while logging is swallowed, so calling this from a handler never throws.
		PrintWriter writer = null;
		File file = new File("ErrorLog.log");
		try {
			// Open the log file for appending
			writer = new PrintWriter(new FileOutputStream(file, true), true);
			// Save into a file
			writer.println("["+Utils.timestamp()+"]["+code+"] "+exception.getMessage());
			// Close writer object
			Utils.closeWriter(writer);
			// Show error message
			fastExtractor.showError("See error log: "+file.getAbsolutePath());
		} catch(Exception e) {
		} finally {
			// Close writer object
			Utils.closeWriter(writer);
		}
	}
	/**
	 * For closing the reader object
	 */
	public static void closeReader(Reader reader) {
		// A null reader or a failing close is ignored, so callers can pass whatever they hold from
		// a finally block.
		try{ reader.close();
		} catch(Exception exception) { }
	}
	/**
	 * For closing Writer object
	 */
	public static void closeWriter(Writer writer) {
		try{ writer.close();
		} catch(Exception exception) { }
	}
	/**
	 * For getting timestamp
	 */
	public static String timestamp() {
		// The shared calendar is reset to now on each call. Calendar months are zero-based, hence
		// the +1, and the result has the form YYYY-MM-DD HH:MM:SS.
		calendar.setTimeInMillis(System.currentTimeMillis());
		return (
				calendar.get(Calendar.YEAR)+"-"+
						Utils.twoDigits(calendar.get(Calendar.MONTH)+1)+"-"+
						Utils.twoDigits(calendar.get(Calendar.DAY_OF_MONTH))+" "+
						Utils.twoDigits(calendar.get(Calendar.HOUR_OF_DAY))+":"+
						Utils.twoDigits(calendar.get(Calendar.MINUTE))+":"+
						Utils.twoDigits(calendar.get(Calendar.SECOND))
		);
	}
	/**
	 * For formatting elapsed time
	 */
	public static String formatElapsed(long startTime) {
		// Whole days are split off and each smaller unit keeps only its remainder. For example,
		// 90061000 ms gives 1 day, 25 hours, 1501 minutes and 90061 seconds, which formats as
		// "01Day 01:01:01". Under one day the day part is left out.
		final long timeBetween = (System.currentTimeMillis() - startTime);
		final long days =  TimeUnit.MILLISECONDS.toDays(timeBetween);
		final long Hours = TimeUnit.MILLISECONDS.toHours(timeBetween);
		final long Minutes = TimeUnit.MILLISECONDS.toMinutes(timeBetween);
		final long Seconds = TimeUnit.MILLISECONDS.toSeconds(timeBetween);
		final long    insideHours = Hours - TimeUnit.DAYS.toHours(days);
		final long    insideMinutes = Minutes - TimeUnit.HOURS.toMinutes(Hours);
		final long    insideSeconds = Seconds - TimeUnit.MINUTES.toSeconds(Minutes);
		if(days == 0L)
			return String.format("%02d:%02d:%02d", insideHours, insideMinutes, insideSeconds);
		else
			return String.format("%02dDay %02d:%02d:%02d", days, insideHours, insideMinutes, insideSeconds);
	}
	/**
	 * For converting single digits to two digits
	 */
	private static String twoDigits(int value) {
		StringBuilder builder = new StringBuilder();
		// Only values below 10 get a leading zero, so 7 becomes "07" and 12 stays "12".
		if(value < 10)
			builder.append("0");
		builder.append(value);
		return builder.toString();
	}
	/**
	 * Runs garbage collector
	 */
	public static void collectGarbage() {
		// The collection is only a request to the JVM; any exception is ignored.
		try{ Runtime.getRuntime().gc();
		} catch(Exception exception) { }
	}
}
