/*
 * Produces an HTML summary of a duplicate-removal run and a plain-text log of duplicates. call
 * first loads the dataset's input directory. It then builds totals, per-source counts, the
 * dataset's document-type summary and a field table from buildFieldReport, and it can append a
 * result summary and save a DOI list. When duplicates were recorded it writes log.txt, and at the
 * end it puts the HTML into the dataset's result pane. Every value comes from the one
 * DuplicateRemoval instance given to the constructor.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

final class SummaryReportBuilder extends BackgroundTask {

    private DuplicateRemoval dataset;

    SummaryReportBuilder(DuplicateRemoval dataset) {
        this.dataset = dataset;
    }

    @Override
    public final Object call() {
        // Everything below is read after loadFile returns, so the report depends on the counters
        // and collections as that call leaves them.
        dataset.loadFile(dataset.inputDir.getAbsolutePath());

        StringBuilder sb = new StringBuilder();

        sb.append("<table>");
        // The totals table lists records found, unique records (the size of uniqueRecords),
        // duplicated records and invalid records, each value right-aligned.
        sb.append("<tr><th style=\"text-align:right\">Records Found in Total</th><td style=\"text-align:right\">" + dataset.recordCount + "</td></tr>");
        sb.append("<tr><th style=\"text-align:right\">Unique Records</th><td style=\"text-align:right\">" + dataset.uniqueRecords.size() + "</td></tr>");
        sb.append("<tr><th style=\"text-align:right\">Duplicated Records</th><td style=\"text-align:right\">" + dataset.duplicateCount + "</td></tr>");
        sb.append("<tr><th style=\"text-align:right\">Invalid Records</th><td style=\"text-align:right\">" + dataset.skippedCount + "</td></tr>");
        sb.append("</table>");

        // The source table is left out when prefixCounts is empty; each row shows a count followed
        // by its key, in the map's key iteration order.
        if (!dataset.prefixCounts.isEmpty()) {
            Iterator iter = dataset.prefixCounts.keySet().iterator();
            sb.append("<h2>Unique Records by Source</h2>");
            sb.append("<table>");
            while (iter.hasNext()) {
                String prefix = (String) iter.next();
                Integer countInt = (Integer) dataset.prefixCounts.get(prefix);
                sb.append("<tr><td>" + countInt.intValue() + "</td><td>" + prefix + "</td></tr>");
            }
            sb.append("</table>");
        }

        sb.append(dataset.buildDocTypeSummary());

        sb.append("<h2>Statistics of Fields</h2>");
        sb.append(this.buildFieldReport(dataset));

        // exportWos adds text to the report, while exportDoi only triggers saveDoiList and adds
        // nothing to it.
        if (dataset.exportWos) {
            sb.append(dataset.buildResultSummary());
        }
        if (dataset.exportDoi) {
            dataset.saveDoiList();
        }

        StringBuilder log = new StringBuilder();
        // The DOI section comes first; the keys header starts with a newline, so a blank line
        // separates the two sections when both are present.
        if (!dataset.duplicateLines.isEmpty()) {
            log.append("Duplicates by DOIs:\n");
            Iterator iter = dataset.duplicateLines.iterator();
            while (iter.hasNext()) {
                String line = (String) iter.next();
                log.append(line + "\n");
            }
        }
        if (!dataset.duplicateKeys.isEmpty()) {
            log.append("\nDuplicates by Keys:\n");
            Iterator iter = dataset.duplicateKeys.iterator();
            while (iter.hasNext()) {
                String line = (String) iter.next();
                log.append(line + "\n");
            }
        }

        // log.txt is written only if either duplicate list has entries; FileWriter truncates an
        // existing log.txt in outputDir rather than appending to it.
        if (!log.isEmpty()) {
            String logfile = dataset.outputDir.getAbsolutePath() + File.separator + "log.txt";
            File outputFile = new File(logfile);
            try (FileWriter fileWriter = new FileWriter(outputFile);
                    BufferedWriter buffer = new BufferedWriter(fileWriter)) {
                buffer.write(log.toString());
                buffer.flush();
                fileWriter.flush();
                buffer.close();
                fileWriter.close();
                // The link is added only after a successful write; an IOException skips it, and
                // the report is published without a log line.
                sb.append("<p>Log file: " + outputFile.getAbsolutePath() + "</p>");
            } catch (IOException e) {

            }
        }

        // Publishing the report and disabling startButton are the last steps, after all files have
        // been written.
        dataset.resultPane.setText(sb.toString());
        dataset.startButton.setEnabled(false);
        return null;
    }

    /**
     * Each row pairs a label with a dataset counter and that counter as a percentage of unique
     * records, computed in float without rounding: 37 of 200 gives 18.5%. With no unique records,
     * the float division yields NaN or Infinity instead of throwing.
     */
    private String buildFieldReport(DuplicateRemoval dataset) {
        int count = dataset.uniqueRecords.size();
        StringBuilder sb = new StringBuilder();
        sb.append("<table>");
        sb.append("<tr><th style=\"text-align:right\">AB</th><td style=\"text-align:right\">" + dataset.withTitleCount + "</td><td style=\"text-align:right\">" + (dataset.withTitleCount * 100.0f / count) + "%</td></tr>");
        sb.append("<tr><th style=\"text-align:right\">DOI</th><td style=\"text-align:right\">" + dataset.uniqueCount + "</td><td style=\"text-align:right\">" + (dataset.uniqueCount * 100.0f / count) + "%</td></tr>");
        sb.append("<tr><th style=\"text-align:right\">PMID</th><td style=\"text-align:right\">" + dataset.withAddressCount + "</td><td style=\"text-align:right\">" + (dataset.withAddressCount * 100.0f / count) + "%</td></tr>");
        sb.append("<tr><th style=\"text-align:right\">DE</th><td style=\"text-align:right\">" + dataset.withAuthorCount + "</td><td style=\"text-align:right\">" + (dataset.withAuthorCount * 100.0f / count) + "%</td></tr>");
        sb.append("<tr><th style=\"text-align:right\">WC</th><td style=\"text-align:right\">" + dataset.withIdCount + "</td><td style=\"text-align:right\">" + (dataset.withIdCount * 100.0f / count) + "%</td></tr>");
        sb.append("<tr><th style=\"text-align:right\">SC</th><td style=\"text-align:right\">" + dataset.withJournalIdCount + "</td><td style=\"text-align:right\">" + (dataset.withJournalIdCount * 100.0f / count) + "%</td></tr>");
        sb.append("<tr><th style=\"text-align:right\">CR</th><td style=\"text-align:right\">" + dataset.withRefCount + "</td><td style=\"text-align:right\">" + (dataset.withRefCount * 100.0f / count) + "%</td></tr>");
        // the last four rows always report a zero share
        sb.append("<tr><th style=\"text-align:right\">RR</th><td style=\"text-align:right\">" + dataset.withKeyCount + "</td><td style=\"text-align:right\">" + (dataset.withKeyCount * 0.0f / count) + "%</td></tr>");
        sb.append("<tr><th style=\"text-align:right\">XX</th><td style=\"text-align:right\">" + dataset.withPhraseCount + "</td><td style=\"text-align:right\">" + (dataset.withPhraseCount * 0.0f / count) + "%</td></tr>");
        sb.append("<tr><th style=\"text-align:right\">YY</th><td style=\"text-align:right\">" + dataset.withAbstractCount + "</td><td style=\"text-align:right\">" + (dataset.withAbstractCount * 0.0f / count) + "%</td></tr>");
        sb.append("<tr><th style=\"text-align:right\">ZZ</th><td style=\"text-align:right\">" + dataset.withStatusCount + "</td><td style=\"text-align:right\">" + (dataset.withStatusCount * 0.0f / count) + "%</td></tr>");
        sb.append("</table>");

        return sb.toString();
    }

}
