/*
 * Small static helpers: now() reads the current instant through the clock supplier set to
 * Instant::now, streamOf turns an Optional into a stream of zero or one element, and valueOrEmpty
 * maps null to an empty string and anything else to String.valueOf.
 */
package unnamed;

import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Stream;

final class DateUtil {

	private static DateTimeFormatter dateFormat;

	static {
		dateFormat = DateTimeFormatter.ofPattern("EEE, dd-MMM-yyyy HH:mm:ss zzz");
		final DateTimeFormatter dateFormat1 = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss zzz");
		Arrays.asList(dateFormat, dateFormat1);
	}

	private  static Supplier clock;

	static {
		clock = Instant::now;
	}

	static Instant now() {
		return (Instant) clock.get();
	}


	static Stream streamOf(final Optional obj) {
		return (Stream) obj.map(Stream::of).orElseGet(Stream::empty);
	}


	static String valueOrEmpty(final Object obj) {

		if (obj == null) {
			return "";
		}

		return String.valueOf(obj);
	}

}
