/*
 * Renders a Report as lines joined by the platform line separator: the header title and stamp, one
 * key=value line per source entry, a row of equals signs, and, when an error is present, its
 * encoder's value.
 */
package unnamed;

import java.util.StringJoiner;
import java.util.function.Function;

final class ReportFormatter implements Function {

	@Override
	public final Object apply(final Object obj) {

        Report report = (Report) obj;

        final StringJoiner joiner;
        (joiner = new StringJoiner(System.lineSeparator())).add(report.getHeader().title + " " + report.getStamp());
        report.getSource().getEntries().forEach(f -> joiner.add(f.getKey() + "=" + f.getValue()));

        joiner.add("===================================");

        report.getError().ifPresent(e -> joiner.add(String.valueOf(((Configuration) e).getEncoder().value)));
        return joiner.toString();
    }
}
