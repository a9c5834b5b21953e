/*
 * Describes a time span, either whole years or year and month, with a display label built at
 * construction, and converts it to and from a JSON attribute object. Span tests compare years
 * inclusively, or fold year and month into one month count. Static helpers search a raw list of
 * intervals by year and collect their labels. JSON errors are printed to standard error, not
 * thrown, so callers always get an object back, possibly only partly filled.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public final class Interval {

	public int beginYear;
	public int endYear;
	public int beginMonth;
	public int endMonth;
	public String label;
	public int id;
	/**
	 * True for spans built from years alone; the year-only constructor leaves the month fields at
	 * zero.
	 */
	public boolean byYear;
	/**
	 * Maps month numbers "0" to "11" to short names, so months are zero-based; null for year-only
	 * spans unless read from JSON.
	 */
	private JSONObject months;
	private Color color;
	
    public Interval(){}
    
    public Interval(int beginYear, int endYear){
            this.beginYear = beginYear;
            this.endYear = endYear;
            this.byYear = true;
            // The label is "2019" for a single year and "2019-2021" for a range.
            if(this.beginYear == this.endYear){
                    this.label = String.valueOf(this.beginYear);    
            }else{  
                    this.label = this.beginYear+"-"+this.endYear;
            }
    }
    
    public Interval(int beginYear, int beginMonth, int endYear, int endMonth){
            this.beginYear = beginYear;
            this.beginMonth = beginMonth;
            this.endYear = endYear;
            this.endMonth = endMonth;
            this.byYear = false;
        months = new JSONObject();
        try {
            months.put("0", "JAN");
            months.put("1", "FEB");
            months.put("2", "MAR");
            months.put("3", "APR");
            months.put("4", "MAY");
            months.put("5", "JUN");
            months.put("6", "JUL");
            months.put("7", "AUG");
            months.put("8", "SEP");
            months.put("9", "OCT");
            months.put("10", "NOV");
            months.put("11", "DEC");
        } catch (JSONException ex) {
            System.err.println("Interval(141): "+ex.getMessage());
        }
            try{
                    // A single month yields a label like "2019-NOV"; NOV 2019 to FEB 2020 yields
                    // "2019-NOV - 2020-FEB". A month outside 0 to 11 has no name, so the lookup
                    // throws and the label stays null.
                    if(this.beginYear == this.endYear && this.beginMonth == this.endMonth){
                            this.label = this.beginYear + "-" + months.getString(String.valueOf(this.beginMonth));	
                    }else{	
                            this.label = this.beginYear + "-" + months.getString(String.valueOf(this.beginMonth))+" - "+ 
                                                            this.endYear + "-" + months.getString(String.valueOf(this.endMonth));
                    }
            }catch(JSONException e){
                    System.err.println("Interval(70): "+e.getMessage()); 
            }
    }
    
    /**
     * Reads the keys toAttributes writes, including the capitalized "ByYear"; if one is missing,
     * fields read before it are kept and the rest keep their defaults. Color is present only when
     * it was set when written.
     */
    public static Interval fromAttributes(JSONObject obj){
        Interval i = new Interval();
        try {
            i.beginYear = obj.getInt("beginYear");
            i.endYear = obj.getInt("endYear");
            i.beginMonth = obj.getInt("beginMonth");
            i.endMonth = obj.getInt("endMonth");
            i.label = obj.getString("label");
            i.id = obj.getInt("id");
            i.byYear = obj.getBoolean("ByYear");
            if (obj.has("months")) {
                i.months = obj.getJSONObject("months");
            }
            if (obj.has("color")) {
                JSONObject color2 = obj.getJSONObject("color");
                i.color = new Color(color2.getInt("red"), color2.getInt("green"), 
                        color2.getInt("blue"), color2.getInt("alpha"));
            }
        } catch (JSONException ex) {
            System.err.println("Interval(95): " + ex.getMessage());
        }
        return i;
    }
    
    /**
     * Writes every field under the keys fromAttributes reads, splitting the color into red, green,
     * blue and alpha components.
     */
    public final JSONObject toAttributes(){
        JSONObject obj = new JSONObject();
        try {
            obj.put("beginYear", this.beginYear);
            obj.put("endYear", this.endYear);
            obj.put("beginMonth", this.beginMonth);
            obj.put("endMonth", this.endMonth);            
            obj.put("label", this.label);
            obj.put("id", this.id);
            obj.put("ByYear", this.byYear);
            obj.put("months", this.months);
            if (this.color != null) {
                JSONObject color2 = new JSONObject();
                color2.put("red", color.getRed());
                color2.put("green",color.getGreen());
                color2.put("blue",color.getBlue());
                color2.put("alpha", color.getAlpha());
                obj.put("color", color2);
            }
        } catch (JSONException ex) {
            System.err.println("Interval(120): "+ex.getMessage());
        }
        return obj;
    }
    
    public final String getLabel(){
            return this.label;
    }
    
    public final int getBeginYear(){
            return this.beginYear;
    }
    
    public final int getEndYear(){
            return this.endYear;
    }

    @Override
    public final String toString(){
            // Always year-only, such as "2019-2020", even for month spans.
            return String.valueOf(this.beginYear)+"-"+String.valueOf(this.endYear);
    }

    /**
     * Splits the query on hyphens: one part is read as a year and tested with containsYear, so
     * "2020" matches a 2019-2021 span; two parts must equal the label exactly, as with "2019-2021"
     * or "2019-NOV". Any other form, such as a month range, gives false. A single part that is not
     * a number, including the empty string, throws NumberFormatException.
     */
    public final boolean matchesLabel(String label){

            String[] splitLabel = label.split("-");

            if(splitLabel.length == 1){
                    return containsYear(Integer.parseInt(splitLabel[0]));
            }else if(splitLabel.length == 2 && label.equals(this.label)){
                    return true;
            } 
            return false;
    }

    public final boolean containsYear(int year){

            // Both ends are inclusive.
            return (this.beginYear <= year && year <= this.endYear);
    }
    
    public final boolean containsYearMonth(int year, int month){
            
            // Year and month are compared together, so a span such as NOV 2019 - FEB 2020 holds
            // DEC 2019 and JAN 2020.
            int yearMonth = year * 12 + month;
            // With zero-based months, NOV 2019 is 2019*12+10 = 24238 and FEB 2020 is 2020*12+1 =
            // 24241, so DEC 2019 at 24239 falls between them.
            return (this.beginYear * 12 + this.beginMonth <= yearMonth && yearMonth <= this.endYear * 12 + this.endMonth);
    }

    /**
     * Returns the index of the first interval containing the year, or -1 if none; every element
     * must be an Interval or the cast fails.
     */
    public static int indexOfYear(ArrayList intervals, int year){

            int nIntervals = intervals.size();		
            Interval interval;
            
            for(int i = 0; i < nIntervals; i++){
                    interval = (Interval) intervals.get(i);
                    if(interval.containsYear(year))return i;
            }

            return -1;
    }

    /**
     * One label per interval, in list order.
     */
    public static String[] labels(ArrayList intervals){

            String[] labels = new String[intervals.size()];		
                
            for(int i = 0; i < intervals.size(); i++){
                    labels[i] = ((Interval) intervals.get(i)).label;
            }

            return labels;
    }
}
