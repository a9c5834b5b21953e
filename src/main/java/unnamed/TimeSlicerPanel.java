/*
 * Lets the user pick a start year and month, an end year and month, and a slice length, then cuts
 * that range into a list of Interval objects. The chosen values live in static fields, so every
 * instance and every caller of the static getters share one current range. actionPerformed keeps
 * the start from passing the end as boxes change, and rebuilds the slices when the slice length
 * changes; rebuildSlices reads all five boxes afresh, so it can also be called directly after the
 * setters. A slice length of zero means one slice per month, and any higher value means blocks of
 * that many years.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public final class TimeSlicerPanel extends JPanel implements ActionListener {
  /**
   * Bounds of the year list, set by the constructor; a year box index is the year minus minYear.
   */
  private static int minYear;
  private static int maxYear;
  private static int startYear;
  private static int endYear;
  private static int startMonth;
  private static int endMonth;
  /**
   * Equals the selected index of sliceLengthBox, because sliceLengths[i] holds i; 0 selects
   * monthly slices.
   */
  private static int sliceLength;
  private JComboBox startYearBox, endYearBox, sliceLengthBox, startMonthBox, endMonthBox;
  private String[] years;
  /**
   * Maps a month abbreviation to the fraction parseMonthTime adds to the year.
   */
  private Map monthWeights;
  private String[] months;
  private String[] sliceLengths;
  private JLabel fromLabel, toLabel, yearsPerSliceLabel;
  public static boolean sliceByYears = true;
  /**
   * Built by rebuildSlices; while still null, getSlices supplies an empty list.
   */
  private ArrayList slices;
  private boolean changed = false;
  /**
   * Results of parseMonthTime, keyed by the exact input string.
   */
  private HashMap weightCache;

  public final ArrayList getSlices() {
    if (slices == null) {
      slices = new ArrayList();
    }

    return slices;
  }

  /**
   * Replaces the slice list rather than adding to it; month indexes run from 0 for JAN to 11 for
   * DEC.
   */
  public final void rebuildSlices() {
    TimeSlicerPanel.startYear = Integer.parseInt(years[startYearBox.getSelectedIndex()]);
    TimeSlicerPanel.endYear = Integer.parseInt(years[endYearBox.getSelectedIndex()]);
    TimeSlicerPanel.startMonth = startMonthBox.getSelectedIndex();
    TimeSlicerPanel.endMonth = endMonthBox.getSelectedIndex();
    // The index of the slice-length box is used directly as the number of years per slice.
    if ((sliceLength = sliceLengthBox.getSelectedIndex()) > 0) {
      sliceByYears = true;
    }
    else {
      sliceByYears = false;
    }

    int firstYear = TimeSlicerPanel.startYear;
    int lastYear = TimeSlicerPanel.endYear;
    int firstMonth = TimeSlicerPanel.startMonth;
    int lastMonth = TimeSlicerPanel.endMonth;
    slices = new ArrayList();
    Interval interval;

    if (sliceByYears) {
      int year = firstYear;
      // assume sliceLength > 0
      int slice = 0;

      while (year <= lastYear) {
        int endYearSlice;
        // The last block is clipped to lastYear: years Y to Y+4 with length 2 give Y to Y+1, Y+2
        // to Y+3 and Y+4 to Y+4, with ids 0 to 2.
        if ((endYearSlice = year + sliceLength - 1) > lastYear) {
          endYearSlice = lastYear;
        }

        interval = new Interval(year, endYearSlice);
        interval.id = slice;
        interval.byYear = sliceByYears;
        this.slices.add(interval);
        year = endYearSlice + 1;
        slice++;
      }
    }
    else {
      // Monthly mode makes one single-month Interval for each month from firstMonth of firstYear
      // through lastMonth of lastYear, labeled as the year, a dash and the abbreviation, with ids
      // counting up from 0.
      int slice = 0;
      // handle the case when the range is within one calendar year
      if (firstYear == lastYear) {
        // Within a single year, a firstMonth later than lastMonth yields no slices at all.
        for (int j = firstMonth; j <= lastMonth; j++) {
          interval = new Interval(firstYear, j, firstYear, j);
          interval.label = firstYear + "-" + months[j];
          interval.id = slice;
          interval.byYear = sliceByYears;
          this.slices.add(interval);
          slice++;
        }
      }
      // handle the case when the range is across two calendar year
      else if (firstYear + 1 == lastYear) {
        for (int k = firstMonth; k < 12; k++) {
          interval = new Interval(firstYear, k, firstYear, k);
          interval.label = firstYear + "-" + months[k];
          interval.id = slice;
          interval.byYear = sliceByYears;
          this.slices.add(interval);
          slice++;
        }

        // Example: NOV of year Y to FEB of Y+1 gives NOV and DEC of Y, then JAN and FEB of Y+1,
        // four slices with ids 0 to 3.
        for (int k1 = 0; k1 <= lastMonth; k1++) {
          interval = new Interval(lastYear, k1, lastYear, k1);
          interval.label = lastYear + "-" + months[k1];
          interval.id = slice;
          interval.byYear = sliceByYears;
          this.slices.add(interval);
          slice++;
        }
      }
      // the regular mode, where lastYear > 1 + firstYear
      else {
        // Example: NOV of Y to FEB of Y+2 gives 2 + 12 + 2 = 16 slices with ids 0 to 15.
        for (int l = firstMonth; l < 12; l++) {
          interval = new Interval(firstYear, l, firstYear, l);
          interval.label = firstYear + "-" + months[l];
          interval.id = slice;
          interval.byYear = sliceByYears;
          this.slices.add(interval);
          slice++;
        }

        // Each full middle year adds twelve slices.
        for (int i = firstYear + 1; i < lastYear; i++)
          for (int j1 = 0; j1 < 12; j1++) {
            interval = new Interval(i, j1, i, j1);
            interval.label = i + "-" + months[j1];
            interval.id = slice;
            interval.byYear = sliceByYears;
            this.slices.add(interval);
            slice++;
          }
          
        for (int m = 0; m <= lastMonth; m++) {
          interval = new Interval(lastYear, m, lastYear, m);
          interval.label = lastYear + "-" + months[m];
          interval.id = slice;
          interval.byYear = sliceByYears;
          this.slices.add(interval);
          slice++;
        }
      }
    }
  }

  public static int getStartYear() {
    return startYear;
  }

  public static int getEndYear() {
    return endYear;
  }

  public static int getStartMonth() {
    return startMonth;
  }

  public static int getEndMonth() {
    return endMonth;
  }

  /**
   * Stores the box index as the length, the same reading rebuildSlices makes.
   */
  public final int readSliceLength() {
    return sliceLength = sliceLengthBox.getSelectedIndex();
  }

  /**
   * Linear, case-sensitive match against the twelve abbreviations; returns -1 when none matches.
   */
  public final int indexOfMonth(String month) {
    for (int i = 0; i < 12; i++) {
      if (months[i].equals(month)) {
        return i;
      }
    }

    return -1;
  }

  /**
   * Changing a box's selection fires its action event, so each setter also runs actionPerformed,
   * which reads the value back from the box.
   */
  public final void setStartYear(int startYear) {
    TimeSlicerPanel.startYear = startYear;
    int yearIndex;

    // A year before minYear becomes minYear at index 0; the year must not be past maxYear, since
    // the index goes to the box unchecked.
    if ((yearIndex = startYear - TimeSlicerPanel.minYear) < 0) {
      TimeSlicerPanel.startYear = minYear;
      yearIndex = 0;
    }

    startYearBox.setSelectedIndex(yearIndex);
    repaint();
  }

  /**
   * The month is a box index from 0 to 11.
   */
  public final void setEndMonth(int endMonth) {
    TimeSlicerPanel.endMonth = endMonth;
    endMonthBox.setSelectedIndex(TimeSlicerPanel.endMonth);
    repaint();
  }

  public final void setStartMonth(int startMonth) {
    TimeSlicerPanel.startMonth = startMonth;
    startMonthBox.setSelectedIndex(TimeSlicerPanel.startMonth);
    repaint();
  }

  public final void setEndYear(int endYear) {
    TimeSlicerPanel.endYear = endYear;
    int yearIndex;

    // The index is endYear minus minYear, and a negative result is replaced by 0.
    if ((yearIndex = endYear - TimeSlicerPanel.minYear) < 0) {
      TimeSlicerPanel.endYear = TimeSlicerPanel.maxYear;
      yearIndex = 0;
    }

    endYearBox.setSelectedIndex(yearIndex);
    repaint();
  }

  /**
   * "Y-MAR" gives Y + 0.17 and a plain "Y" gives Y; the month part must be a key of monthWeights,
   * and a string with two or more dashes takes the else branch, which reads only the year.
   */
  public final float parseMonthTime(String time) {
    if (weightCache.containsKey(time)) {
      return ((Float) weightCache.get(time)).floatValue();
    }

    String[] split;
    float weight;

    if ((split = time.split("-")).length == 2) {
      weight = Float.parseFloat(split[0]);
      Float monthlyWeight = (Float) monthWeights.get(split[1]);
      weight += monthlyWeight.floatValue();
    }
    else {
      weight = Float.parseFloat(split[0]);
    }

    weightCache.put(time, weight);
    return weight;
  }

  /**
   * The length is passed as a box index, which equals the length in years.
   */
  public final void setSliceLength(int sliceLength) {
    TimeSlicerPanel.sliceLength = sliceLength;
    sliceLengthBox.setSelectedIndex(TimeSlicerPanel.sliceLength);
    repaint();
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    Object source = e.getSource();

    try {
      // Each branch copies the changed box into its static field; only the slice-length branch
      // rebuilds the slices, so other changes reach the list at the next rebuildSlices call.
      if (source.equals(startYearBox)) {
        int currentYear = ((JComboBox) source).getSelectedIndex();
        TimeSlicerPanel.startYear = Integer.parseInt(years[currentYear]);

        // Moving the start past the end moves the end box too, which fires a further event through
        // the endYearBox branch.
        if (TimeSlicerPanel.startYear > endYear) {
          setEndYear(TimeSlicerPanel.startYear);
        }
      }
      else if (source.equals(startMonthBox)) {
        TimeSlicerPanel.startMonth = ((JComboBox) source).getSelectedIndex();

        // Start and end months are compared on their own, whatever the years.
        if (TimeSlicerPanel.startMonth > endMonth) {
          setEndMonth(TimeSlicerPanel.startMonth);
        }
      }
      else if (source.equals(endYearBox)) {
        int currentYear = ((JComboBox) source).getSelectedIndex();
        TimeSlicerPanel.endYear = Integer.parseInt(years[currentYear]);

        if (startYear > TimeSlicerPanel.endYear) {
          setStartYear(TimeSlicerPanel.endYear);
        }
      }
      else if (source.equals(endMonthBox)) {
        TimeSlicerPanel.endMonth = ((JComboBox) source).getSelectedIndex();

        if (TimeSlicerPanel.endMonth < startMonth) {
          setStartMonth(TimeSlicerPanel.endMonth);
        }
      }
      else if (source.equals(sliceLengthBox)) {
        int i = ((JComboBox) source).getSelectedIndex();
        int newLength = Integer.parseInt(sliceLengths[i]);

        // A length longer than the year span is refused: with a three-year span, choosing 4 shows
        // the message and puts the box back to the old length; 0 always passes and selects monthly
        // slices.
        if (newLength > endYear - startYear + 1) {
          JOptionPane
              .showMessageDialog(null,
                  "Invalid selection. The length of a slice cannot be longer than the entire selected ranage. Try again");
          // Resetting the box re-enters this method with the old length, which passes the check.
          sliceLengthBox.setSelectedIndex(sliceLength);
        }
        else {
          sliceLength = newLength;
        }

        // rebuildSlices reads every box again, including the slice length.
        rebuildSlices();
      }
    }
    catch (Exception ex) {
      // A failure in any branch is printed and otherwise dropped, leaving the fields as far as
      // they had been set.
      System.err.println("TimeSlicer(401): " + ex.getMessage());
      ex.printStackTrace();
    }
  }

  /**
   * The year list runs from 30 years ago to now when AppSettings.fastMode is set, and otherwise from
   * 1900 to two years ahead. The default selection is five years back to now, JAN to DEC, with
   * length 1.
   */
  public TimeSlicerPanel() {
    setBorder(BorderFactory.createRaisedBevelBorder());
    Calendar calendar = Calendar.getInstance();
    int currentYear = calendar.get(Calendar.YEAR);

    if (AppSettings.fastMode) {
      TimeSlicerPanel.minYear = currentYear - 30;
      TimeSlicerPanel.maxYear = currentYear;
    }
    else {
      TimeSlicerPanel.minYear = 1900;
      TimeSlicerPanel.maxYear = currentYear + 2;
    }

    TimeSlicerPanel.startYear = currentYear - 5;
    TimeSlicerPanel.endYear = currentYear;
    TimeSlicerPanel.startMonth = 0;
    TimeSlicerPanel.endMonth = 11;

    weightCache = new HashMap();
    sliceLength = 1;

    // One entry for each year from minYear to maxYear inclusive; with minYear 1900, index i holds
    // 1900 + i.
    years = new String[(TimeSlicerPanel.maxYear - TimeSlicerPanel.minYear) + 1];
    for (int i = 0; i < (TimeSlicerPanel.maxYear - TimeSlicerPanel.minYear) + 1; i++) {
      years[i] = String.valueOf(i + TimeSlicerPanel.minYear);
    }

    monthWeights = new HashMap();
    monthWeights.put("JAN", 0.0F);
    monthWeights.put("FEB", 0.08F);
    monthWeights.put("MAR", 0.17F);
    monthWeights.put("APR", 0.25F);
    monthWeights.put("MAY", 0.33F);
    monthWeights.put("JUN", 0.42F);
    monthWeights.put("JUL", 0.50F);
    monthWeights.put("AUG", 0.58F);
    monthWeights.put("SEP", 0.67F);
    monthWeights.put("OCT", 0.75F);
    monthWeights.put("NOV", 0.83F);
    monthWeights.put("DEC", 0.92F);

    months = new String[12];
    months[0] = "JAN";
    months[1] = "FEB";
    months[2] = "MAR";
    months[3] = "APR";
    months[4] = "MAY";
    months[5] = "JUN";
    months[6] = "JUL";
    months[7] = "AUG";
    months[8] = "SEP";
    months[9] = "OCT";
    months[10] = "NOV";
    months[11] = "DEC";

    startYearBox = new JComboBox(years);
    // Listeners are attached only after the initial selection, so setting the defaults does not
    // run actionPerformed.
    startYearBox.setSelectedIndex(TimeSlicerPanel.startYear - TimeSlicerPanel.minYear);
    startYearBox.addActionListener(this);

    TimeSlicerPanel.startMonth = 0;
    startMonthBox = new JComboBox(months);
    startMonthBox.setSelectedIndex(TimeSlicerPanel.startMonth);
    startMonthBox.addActionListener(this);

    endYearBox = new JComboBox(years);
    endYearBox.setSelectedIndex(TimeSlicerPanel.endYear - TimeSlicerPanel.minYear);
    endYearBox.addActionListener(this);

    TimeSlicerPanel.endMonth = 11;
    endMonthBox = new JComboBox(months);
    endMonthBox.setSelectedIndex(TimeSlicerPanel.endMonth);
    endMonthBox.addActionListener(this);

    // Holds "0" up to one more than the number of years, so each index equals the length it shows.
    sliceLengths = new String[((TimeSlicerPanel.maxYear - TimeSlicerPanel.minYear) + 1) + 1];
    for (int i = 0; i <= (TimeSlicerPanel.maxYear - TimeSlicerPanel.minYear) + 1; i++) {
      sliceLengths[i] = String.valueOf(i);
    }

    sliceLengthBox = new JComboBox(sliceLengths);
    sliceLengthBox.setSelectedIndex(TimeSlicerPanel.sliceLength);
    sliceLengthBox.addActionListener(this);

    String fromText = " From ";
    String toText = "  To ";
    String yearsText = "  #Years Per Slice ";

    // AppSettings.strictChecks switches the three labels to alternative text.
    if (AppSettings.strictChecks) {
      fromText = " \u8d77 ";
      toText = " \u6b62 ";
      yearsText = " \u65f6\u95f4\u6bb5/\u5e74\uff08\u6708\uff09 ";
    }

    fromLabel = new JLabel(fromText);
    toLabel = new JLabel(toText);
    yearsPerSliceLabel = new JLabel(yearsText);
    Box box;
    (box = Box.createHorizontalBox()).add(fromLabel);
    box.add(startYearBox);
    box.add(startMonthBox);

    box.add(toLabel);
    box.add(endYearBox);
    box.add(endMonthBox);

    box.add(yearsPerSliceLabel);
    box.add(sliceLengthBox);

    add(box);
  }

  /**
   * monthId must be from 0 to 11.
   */
  public final String getMonthName(int monthId) {
    if (months != null) {
      return months[monthId];
    }

    return "JUN";
  }
}
