/*
 * Turns a list of yearly summary records into two JFreeChart interval series and draws them as a
 * line chart with a shaded band. Both builders walk the records in order and keep five-entry
 * sliding sums of each record's max and min. They plot the ratio of those sums as a moving
 * average, with a spread band, beside each record's mean. The builders differ only in where
 * records come from (a predicate search or a data file) and in how the year label is parsed, and
 * createChartPanel styles whichever collection they return.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.DeviationRenderer;
import org.jfree.data.xy.YIntervalSeries;
import org.jfree.data.xy.YIntervalSeriesCollection;

public final class DeviationChart {
    /**
     * Sets both the moving-window length and the number shown in the series and axis names, so
     * changing it changes labels and values together.
     */
    private static int windowSize = 5;

    /**
     * Builds the moving-average uncertainty and paper-count series.
     * @param query the query to collect the yearly statistics for
     * @return the series collection
     */
    public static YIntervalSeriesCollection buildDeviationChart(String query) {

        YIntervalSeries shannonMA5 = new YIntervalSeries("MA" + windowSize + "(100 x Epestemic Uncertainty)");
        YIntervalSeries logTripleCount = new YIntervalSeries("log10(Papers)");

        ArrayList yearStatsList;

        SemmedPredicationSearch queryProcessor = new SemmedPredicationSearch();
        yearStatsList = queryProcessor.getYearStatistics(query);

        System.err.println("DeviationChart(57): #papers: " + yearStatsList.size());

        // Leading records whose mean is not positive are left off the chart, but once one positive
        // mean is seen every later record is plotted, zero or not. Skipped records still enter the
        // sliding sums.
        boolean RECORDS_STARTED = false;
        int count = yearStatsList.size();

        double eSum = 0;
        double eWin = 0;
        double sumERing = 0;
        // Holds each record's squared deviation from the window average as computed when that
        // record was added, so the same amount can be subtracted once the record leaves the
        // window.
        double[] eRing = new double[count];

        for (int i = 0; i < count; i++) {

            SummaryStats ys = (SummaryStats) yearStatsList.get(i);
            String year = ys.label;
            double info = ys.mean;
            double eU = ys.max;
            double numer = ys.min;

            // After the first five records, the record five back drops out of all three sums
            // before the current one is added, so at i = 6 the window covers records 2 to 6.
            if (i >= windowSize) {
                eSum -= ((SummaryStats) yearStatsList.get(i - windowSize)).max;
                eWin -= ((SummaryStats) yearStatsList.get(i - windowSize)).min;
                sumERing -= eRing[i - windowSize];
            }

            eSum += eU;
            eWin += numer;
            // The average is a ratio of sums, not a mean of ratios: window maxes summing to 10
            // over mins summing to 4 give 2.5. A window whose mins sum to zero yields infinity or
            // NaN, since double division does not throw.
            double meanSM = eSum / eWin;
            eRing[i] = (eU - meanSM) * (eU - meanSM);

            sumERing += eRing[i];
            // The spread divides the summed squared deviations by the same min sum, and the band
            // is meanSM plus or minus this value.
            double std = Math.sqrt(sumERing / eWin);

            if (info > 0) RECORDS_STARTED = true;

            if (RECORDS_STARTED) {
                // Integer.parseInt throws NumberFormatException for any label that is not a whole
                // number.
                shannonMA5.add(Integer.parseInt(year), meanSM, meanSM - std, meanSM + std);
                // The paper series gets a zero-width interval, so only its line shows and it has
                // no band.
                logTripleCount.add(Integer.parseInt(year), info, info, info);
            }
        }

        YIntervalSeriesCollection dataset = new YIntervalSeriesCollection();
        dataset.addSeries(shannonMA5);
        dataset.addSeries(logTripleCount);

        return dataset;
    }

    /**
     * Builds the moving-average uncertainty and paper-count series.
     * @param query the query to collect the yearly statistics for
     * @param fileName the data source
     * @return the series collection
     */
    public static YIntervalSeriesCollection buildDeviationChartFromFile(String query, final String fileName) {

        YIntervalSeries shannonMA5 = new YIntervalSeries("MA" + windowSize + "(100 x Epestemic Uncertainty)");
        YIntervalSeries logTripleCount = new YIntervalSeries("log10(Papers)");

        DataAccess dataAccess = new DataAccess(fileName);

        ArrayList yearStatsList = dataAccess.getYearlyStats(query);

        System.err.println("DeviationChart(147): #papers: " + yearStatsList.size());

        boolean RECORDS_STARTED = false;
        int count = yearStatsList.size();

        double eSum = 0;
        double eWin = 0;
        double sumERing = 0;

        double[] eRing = new double[count];

        for (int i = 0; i < count; i++) {

            SummaryStats ys = (SummaryStats) yearStatsList.get(i);
            String year = ys.label;
            double info = ys.mean;
            double eU = ys.max;
            double numer = ys.min;

            if (i >= windowSize) {
                eSum -= ((SummaryStats) yearStatsList.get(i - windowSize)).max;
                eWin -= ((SummaryStats) yearStatsList.get(i - windowSize)).min;
                sumERing -= eRing[i - windowSize];
            }

            eSum += eU;
            eWin += numer;
            double meanSM = eSum / eWin;
            eRing[i] = (eU - meanSM) * (eU - meanSM);

            sumERing += eRing[i];
            double std = Math.sqrt(sumERing / eWin);

            if (info > 0) RECORDS_STARTED = true;

            if (RECORDS_STARTED) {
                // Unlike buildDeviationChart, the year is read with Float.parseFloat instead of
                // Integer.parseInt.
                float x = Float.parseFloat(year);
                shannonMA5.add(x, meanSM, meanSM - std, meanSM + std);
                logTripleCount.add(x, info, info, info);
            }
        }

        YIntervalSeriesCollection dataset = new YIntervalSeriesCollection();
        dataset.addSeries(shannonMA5);
        dataset.addSeries(logTripleCount);

        return dataset;
    }

    /**
     * Creates a chart with the provided data.
     * @param dataset  the dataset
     * @param graphID  the chart title
     * @return the chart
     */
    public static JFreeChart createChartPanel(YIntervalSeriesCollection dataset,
                                            final String graphID) {
        JFreeChart chart = ChartFactory.createXYLineChart(graphID,
                "Year", "Red: MA" + windowSize + "(100xE); Blue: log10(Papers)",
                dataset);
        chart.setBackgroundPaint(Color.white);
        XYPlot plot = chart.getXYPlot();

        plot.setBackgroundPaint(Color.white);
        plot.setDomainGridlinePaint(new Color(56, 254, 59));
        plot.setRangeGridlinePaint(new Color(56, 254, 59));

        //the region paints
        DeviationRenderer paints = new DeviationRenderer(true, false);
        paints.setSeriesStroke(0, new BasicStroke(3.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        paints.setSeriesStroke(0, new BasicStroke(3.0F));
        paints.setSeriesStroke(1, new BasicStroke(1.0F));
        paints.setSeriesFillPaint(0, new Color(255, 200, 200));
        paints.setSeriesFillPaint(1, new Color(200, 255, 200));
        plot.setRenderer(paints);

        // whole years on the year axis, written without grouping
        NumberAxis years = (NumberAxis) plot.getDomainAxis();
        years.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        years.setNumberFormatOverride(new DecimalFormat("0"));
        return chart;
    }


}
