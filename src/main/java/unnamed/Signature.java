/*
 * Holds the parameters used to build and display one project's network, together with the result
 * metrics modularity Q and silhouette. Values come from constructor defaults, from a configuration
 * panel through loadFrom, or from JSON through fromJson or load. toJson encodes the fields under
 * fixed keys, and save writes that encoding to citespace.signature.json in a given directory. load
 * reads the same file name from projectHomePath and expects the same keys, so any key renamed in
 * toJson must also be renamed in fromJson and load. exportParameters writes a tab-separated
 * summary file, and drawLegend paints the values as rows of text onto a Graphics2D.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import citespace.main.CiteSpace;

/**
 * Persistent storage of networking parameters for display.
 */
  public final class Signature {

    // Describing the environment.
    public String version;  // Version of the program.
    public String dataSource;  // WoS, CSSCI etc.

    /**
     * Private and read only inside this class; it is filled from the project or from JSON and
     * written into the exported summary.
     */
    private String language;  // e.g., English
    public String projectHomePath;
    public String dataHomePath;
    public String projectTitle;

    /**
     * Package-private and set only by setTimeStamp or read back as text from JSON; after fromJson
     * or load it can describe a different moment than createdDate.
     */
    String timeStamp;  // Time of creation as a formatted string

    /**
     * drawLegend casts every entry to String, so entries are expected to be JSON strings; fromJson
     * and load replace the whole array with the stored one.
     */
    public JSONArray excludedJson;
    public JSONObject aliasJson;
    // When this signature was last stamped.
    private Date createdDate;
    
    // Timespan
    public int beginYear;
    /**
     * Both are calendar years and are read together with beginMonth and endMonth, which use 0 for
     * the first month and 11 for the last.
     */
    public int endYear;
    
    public int beginMonth;
    public int endMonth;
    
    /**
     * Drawn in the legend followed by a percent sign; the default of 1.0 shows as "Nodes Labeled:
     * 1.0%".
     */
    public float nodeLabelPercent;

    /**
     * loadFrom never sets this, so it keeps the constructor's 0 unless JSON supplies
     * "burstWeight".
     */
    public double burstWeight;
    public boolean burstDetection;
    public boolean nodeDegreeWeighted;
    public int retainTopK;  // Retain top k connections.

    /**
     * Each array holds three groups: group i is (thresholdC[i], thresholdCc[i], thresholdCcv[i]).
     * None of the three arrays is written by toJson, so after fromJson they always hold the
     * constructor defaults.
     */
    public int[] thresholdC;
    public int[] thresholdCc;
    public int[] thresholdCcv;
    /**
     * Copied from the panel's minLevel and shown in the legend as "Slice Length".
     */
    public int sliceLength;
    
    /**
     * These four flags are written to JSON and to the exported summary; the legend shows
     * pruningType instead of them.
     */
    public boolean pruneWithPf; // Prune with Pathfinder?
    public boolean pruneWithMst; // Prune with Maximum spanning tree?
    public boolean pruneSlice;
    public boolean pruneMerged;

    /**
     * loadFrom maps these from the panel's titleOn, authorKeywordsOn, keywordsPlusOn and
     * abstractOn flags.
     */
    public boolean wordsTi;
    public boolean wordsDe;
    public boolean wordsId;
    public boolean wordsAb;
    
    /**
     * Text of the form year-monthname; it is replaced by slice labels when the time slicer does
     * not slice by years, and drawLegend uses it only in that case.
     */
    private String beginTime;
    private String endTime;
    
    // Pruning type
    public String pruningType;
    
    /**
     * Shown at the end of the legend's selection row as "e=".
     */
    public float minimumThreshold;
    
    // Metrics
    public float modularityQ;
    /**
     * The legend draws Q and this value only when they are positive, and draws their harmonic mean
     * when their sum is positive.
     */
    public float silhouette;
    
    // g-index option
	public static int gIndexK = 5;
	
    // TC filtering
    public boolean tcFilter;
    /**
     * Shown as " TC=[lower, upper]" after the selection criteria, and only when tcFilter is true.
     */
    public int tcLowerBound;
    public int tcUpperBound;
    
    // 0 = g-index (default), 1 = top N, 2 = top N%,
    // 4 = top N by usage in past 180 days, 5 = top N by usage since 2013,
    // otherwise thresholds (c, cc, ccv)
    public int selectionMode;
    
    // topN option
    public int topN;
    
    // topN% option
    public float topNpct; 
    /**
     * Shown in the legend as "up to" after the percentage in mode 2.
     */
    public int topNpctCap;
    
    // top N by usage over the past 180 days
    public int usage180;
    
    // top N by usage from 2013 to now.
    public int usage2013;
    
    // "LCC" (largest connected component)
    // or "kLCC"
    public int lcc;
    
    /**
     * drawLegend prints this as a count and as a percentage of the node count n, and omits the row
     * when it is 0 or less.
     */
    public int kLcc;
    
    /**
     * Used only for the legend label "Largest k CCs", and only when kLcc is above 1.
     */
    public int largestCcsToShow;
    
    /**
     * Not assigned by the constructor or loadFrom, so it stays 0 unless JSON supplies "LBY"; the
     * legend prints it as LBY.
     */
    public int lby;
    
    /**
     * Same as lby: it is 0 unless JSON supplies "LRF", and it is printed in the legend as LRF.
     */
    public float lrf;
    
    // MaxLinksPerNode = the maximum of links to be shown for a node
    public int maxLinksPerNode;
    
    /**
     * Defaults to 1.0e-06 and is stored under "linkWeightModificationRate".
     */
    public float linkWeightRate;
    /**
     * Defaults to true; isFilterByIntrinsic exposes it.
     */
    public boolean filterByIntrinsic;
    
    public Signature() {
        // Preset with default values.
        version = "";
        // setTimeStamp below overwrites createdDate with its own argument, so this first Date is
        // used only to seed the Calendar that supplies the current year.
        createdDate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(createdDate);
        setTimeStamp(new Date());
        this.projectTitle = "Default";
        this.projectHomePath = "";
        this.dataHomePath = "";
        this.dataSource = "WoS"; // Default in this system.
        this.language = "English";

        beginMonth = 0;
        // In current year Y the window runs from Y-10 to Y, eleven years inclusive, from month 0
        // of the first year to month 11 of the last.
        endYear = cal.get(Calendar.YEAR);  // default current year.
        beginYear = endYear - 10;
        endMonth = 11;

        sliceLength = 1;
        burstDetection = false;
        burstWeight = 0.;
        pruneWithPf = false;
        pruneWithMst = false;
        pruneSlice = false;
        pruneMerged = false;
        pruningType = "None";
        // Default terms.
        wordsTi = true;
        wordsDe = true;
        wordsId = true;
        wordsAb = true;
        // Default
        thresholdC = new int[3];
        thresholdCc = new int[3];
        thresholdCcv = new int[3];
        thresholdC[0] = 2;
        thresholdC[1] = 4;
        thresholdC[2] = 4;
        thresholdCc[0] = 2;
        thresholdCc[1] = 3;
        thresholdCc[2] = 3;
        thresholdCcv[0] = 20;
        thresholdCcv[1] = 20;
        thresholdCcv[2] = 20;
        // TC filtering
        tcFilter = false;

        nodeDegreeWeighted = false;
        retainTopK = 5;
        // gIndexK is static, so it is shared by all signatures. Its default of 5 is set once at
        // its declaration, and loadFrom sets it for all instances.
        
        
        lcc = 0;
        kLcc = 5;
        largestCcsToShow = 30;
        nodeLabelPercent = 1.0f;
        linkWeightRate = 1.0e-06f;
        filterByIntrinsic = true;
            // The labels are built from the default years and the MonthCodec names for months 0
            // and 11; the later year assignments in loadFrom or fromJson do not rebuild them.
            MonthCodec mCodec=new MonthCodec();
			beginTime = beginYear+"-"+mCodec.getMonthName(beginMonth);
			endTime = endYear+"-"+mCodec.getMonthName(endMonth);
			
        modularityQ = 0f;
        silhouette = 0f;

        // Starting with empty collections lets toJson and drawLegend run before anything has been
        // loaded.
        excludedJson = new JSONArray();
        aliasJson = new JSONObject();
    }

        /**
         *
         * @param p NetworkConfigPanel
         */
        public final void loadFrom( NetworkConfigPanel p ) 
        {
        // Populate fields with values from the panel.
        
        
		(this.version)=CiteSpace.versionName;

		// Each load from the panel restamps the signature with the current time.
		this.setTimeStamp(new Date());

        TimeSlicerPanel timeSlice;
        
        // The panel must have a current project; its fields are read directly, and a null project
        // would throw NullPointerException.
        Project project = p.networkPanel.currentProject;
        this.projectTitle = project.title;
        (this.projectHomePath) = project.projectHome;
        // Null paths become empty strings, so the JSON and the exported summary never hold a Java
        // null for them.
        if (this.projectHomePath==null) 
        	(this.projectHomePath) = "";
        (this.dataHomePath) = project.dataHome;
        if (this.dataHomePath==null) 
        	(this.dataHomePath) = "";
        (this.dataSource) = project.dataSource;
        (this.language) = project.language;
            
    	(this.beginYear) = p.getStartYear();
        (this.endYear) = p.getEndYear();
        // This branch requires the slicer to return at least one interval, because get(0) on an
        // empty list throws. When slicing by years, beginTime, endTime, beginMonth and endMonth
        // keep whatever values they held before.
        if(!TimeSlicerPanel.sliceByYears){
            // timeSlicer
            
            timeSlice=p.timeSliceView;            
            ArrayList <Interval> intervalList=timeSlice.getSlices();
            Interval startInterval=intervalList.get(0);
            Interval endInterval=intervalList.get(intervalList.size()-1);
            this.beginTime = startInterval.label;
            this.endTime=endInterval.label;
            
            this.beginMonth=startInterval.beginMonth;
            this.endMonth=endInterval.endMonth;
        }
        
    	(this.sliceLength) = p.minLevel;
        (this.burstDetection) = p.burstOn;
        (this.pruneWithPf) = p.pathfinderOn;
        (this.pruneWithMst) = p.mstOn;
        (this.pruneSlice) = p.slicedPruningOn;
        (this.pruneMerged) = p.mergedPruningOn;
        // Term types
        (this.wordsAb) = p.abstractOn;
        
        (this.wordsDe) = p.authorKeywordsOn;
        (this.wordsId) = p.keywordsPlusOn;
        (this.wordsTi) = p.titleOn;

		// These assignments share the panel's arrays rather than copying them, so later edits in
		// the panel show up here and in the legend.
		this.thresholdC=p.citationThresholds;
		this.thresholdCc=p.cocitationThresholds;
		this.thresholdCcv=p.cocitationCoefThresholds;

		(this.topN) = p.getTopNLevels();
		(this.topNpct) = p.getTopPercent();
		(this.topNpctCap) = p.getMaxSliceItems();
		(this.usage180) = p.getUsage180Top();
		(this.usage2013) = p.getUsage2013Top();

		(this.tcLowerBound) = p.getTcMin();
		(this.tcUpperBound) = p.getTcMax();
        
        (this.retainTopK) = p.linkPanel.defaultScope;
        
        (this.nodeLabelPercent) = p.slicedThreshold;
        
        (this.gIndexK) = p.getGIndex();
        
        // Every load from the panel rewrites citespace.signature.json in the project home.
        save(this.projectHomePath);
    } // end loadFrom
 

 /**
  * Starts from a freshly constructed signature, so timestamps and createdDate reflect construction
  * time unless overridden. beginTime and endTime keep labels built from the constructor's default
  * years unless the JSON holds them.
  */
 public static Signature fromJson( JSONObject jo ) {
        // Populate its fields with values from a JSONObject encoding.
     Signature s = new Signature();
        try {

            // Each missing or mistyped key keeps the constructor default, and the remaining keys
            // are still read.
            s.tcFilter = jo.optBoolean("TC_Filter", s.tcFilter);
            s.selectionMode = jo.optInt("selectionMode", s.selectionMode);
            
            s.topN = jo.optInt("topN", s.topN);
            
            // optDouble returns a double, and the cast to float can drop precision, so a stored
            // value may not round-trip exactly.
            s.topNpct = (float) jo.optDouble("topNpct", s.topNpct);
            s.topNpctCap = jo.optInt("topNpctCap", s.topNpctCap);
            
            s.usage180 = jo.optInt("usage180", s.usage180);
            s.usage2013 = jo.optInt("usage2013", s.usage2013);
            
            s.tcLowerBound = jo.optInt("tc_lower_bound", s.tcLowerBound);
            s.tcUpperBound = jo.optInt("tc_upper_bound", s.tcUpperBound);
            
            s.lcc = jo.optInt("LCC", s.lcc);
            s.kLcc = jo.optInt("kLCC", s.kLcc);
            s.largestCcsToShow = jo.optInt("LargestCCsToShow", s.largestCcsToShow);
            s.lby = jo.optInt("LBY", s.lby);
            s.lrf = (float) jo.optDouble("LRF", s.lrf);
            s.maxLinksPerNode = jo.optInt("MaxLinksPerNode", s.maxLinksPerNode);
            
            s.version = jo.optString("version", s.version);
            
            // The stored stamp is kept as text only; createdDate is not reparsed, so a later
            // toJson writes "date" as the time this object was built.
            s.timeStamp = jo.optString("timeStamp", s.timeStamp);
            
            s.projectTitle = jo.optString("projectTitle", s.projectTitle);
            s.projectHomePath = jo.optString("projectHomePath", s.projectHomePath);
            s.dataHomePath = jo.optString("dataHomePath", s.dataHomePath);
            s.dataSource = jo.optString("dataSource", s.dataSource);
            s.language = jo.optString("language", s.language);
            
            s.beginYear = jo.optInt("begin_year", s.beginYear);
            s.beginMonth = jo.optInt("begin_month", s.beginMonth);
            s.endYear = jo.optInt("end_year", s.endYear);
            s.endMonth = jo.optInt("end_month", s.endMonth);
            
            s.sliceLength = jo.optInt("slicelength", s.sliceLength);            
            s.retainTopK = jo.optInt("retainTopKconnections", s.retainTopK);            
            s.burstWeight = jo.optDouble("burstWeight", s.burstWeight);            
            s.nodeLabelPercent = (float) jo.optDouble("percentageNodeToLabel", s.nodeLabelPercent);
                
            s.pruneWithPf = jo.optBoolean("pruneWithPF", s.pruneWithPf);
            s.pruneWithMst = jo.optBoolean("pruneWithMST", s.pruneWithMst);
            s.pruneSlice = jo.optBoolean("pruneSlice", s.pruneSlice);
            s.pruneMerged = jo.optBoolean("pruneMerged", s.pruneMerged);
            
            s.wordsTi = jo.optBoolean("wordsTI", s.wordsTi);
            s.wordsDe = jo.optBoolean("wordsDE", s.wordsDe);
            s.wordsId = jo.optBoolean("wordsID", s.wordsId);
            s.wordsAb = jo.optBoolean("wordsAB", s.wordsAb);            
            s.burstDetection = jo.optBoolean("burstDetection", s.burstDetection);            
            s.nodeDegreeWeighted = jo.optBoolean("nodeDegreeWeighted", s.nodeDegreeWeighted);
            
            // has() only checks that the key is present; getJSONArray and getJSONObject still
            // throw JSONException when the value has another type.
            if (jo.has("excludedJSON")) s.excludedJson = jo.getJSONArray("excludedJSON");
            if (jo.has("aliasJSON")) s.aliasJson = jo.getJSONObject("aliasJSON");

            s.pruningType = jo.optString("pruningType", s.pruningType);
            s.minimumThreshold = (float) jo.optDouble("minimumThresholdValue", s.minimumThreshold);
            s.linkWeightRate = (float) jo.optDouble("linkWeightModificationRate", s.linkWeightRate);
            s.filterByIntrinsic = jo.optBoolean("FilterByIntrinsicCitations", s.filterByIntrinsic);
            

            s.beginTime = jo.optString("beginTime", s.beginTime);
            s.endTime = jo.optString("endTime", s.endTime);
            
            s.modularityQ = (float) jo.optDouble("Q", s.modularityQ);
            s.silhouette = (float) jo.optDouble("weightedSilhouette", s.silhouette);
            
        } catch ( JSONException jx ) {
            // Only a mistyped excludedJSON or aliasJSON reaches here; the keys after it are not
            // attempted.
            System.err.println("Signature(353): " + jx.getMessage() );
        }    
        // Even after an exception, the signature is returned with every field read up to that
        // point.
        return s;
    } // end fromJson
    

    
            
    /**
     * Unlike fromJson, every key is required: the first missing or mistyped key throws, a message
     * is printed, and the fields assigned before it keep their new values while the rest keep
     * their old ones. The file is found through the current projectHomePath, so that field must be
     * set before calling.
     */
    public final void load() {
        String jsonFileName = projectHomePath + File.separator + "citespace.signature.json";        
        try {
        	// The whole file is decoded as UTF-8, the same charset save writes with.
        	String lineContent = new String(Files.readAllBytes(Paths.get(jsonFileName)), StandardCharsets.UTF_8);        	
            JSONObject jo = new JSONObject(lineContent);
        
            tcFilter = jo.getBoolean("TC_Filter");
            selectionMode = jo.getInt("selectionMode");            
            topN= jo.getInt("topN");           
            topNpct = (float) jo.getDouble("topNpct");
            topNpctCap = jo.getInt("topNpctCap");
            usage180 = jo.getInt("usage180");
            usage2013 = jo.getInt("usage2013");
            tcLowerBound = jo.getInt("tc_lower_bound");
            tcUpperBound = jo.getInt("tc_upper_bound");
            lcc = jo.getInt("LCC");
            kLcc = jo.getInt("kLCC");
            largestCcsToShow = jo.getInt("LargestCCsToShow");
            lby = jo.getInt("LBY");
            lrf = (float) jo.getDouble("LRF");
            maxLinksPerNode = jo.getInt("MaxLinksPerNode");
            
            version = jo.getString("version");
            
            timeStamp = jo.getString("timeStamp");
            
            projectTitle = jo.getString("projectTitle");
            // This replaces the path the file was just read from with the stored one, which a
            // later save will use.
            projectHomePath = jo.getString("projectHomePath");
            dataHomePath = jo.getString("dataHomePath");
            dataSource = jo.getString("dataSource");
            language = jo.getString("language");
            
            beginYear = jo.getInt("begin_year");
            beginMonth = jo.getInt("begin_month");
            endYear = jo.getInt("end_year");
            endMonth = jo.getInt("end_month");

            sliceLength = jo.getInt("slicelength");            
            retainTopK = jo.getInt("retainTopKconnections");            
            burstWeight = jo.getDouble("burstWeight");            
            nodeLabelPercent = (float) jo.getDouble("percentageNodeToLabel");
                
            pruneWithPf = jo.getBoolean("pruneWithPF");
            pruneWithMst = jo.getBoolean("pruneWithMST");
            pruneSlice = jo.getBoolean("pruneSlice");
            pruneMerged = jo.getBoolean("pruneMerged");
            
            wordsTi = jo.getBoolean("wordsTI");
            wordsDe = jo.getBoolean("wordsDE");
            wordsId = jo.getBoolean("wordsID");
            wordsAb = jo.getBoolean("wordsAB");
            
            burstDetection = jo.getBoolean("burstDetection");
            
            nodeDegreeWeighted = jo.getBoolean("nodeDegreeWeighted");            
            excludedJson = jo.getJSONArray("excludedJSON");
            aliasJson = jo.getJSONObject("aliasJSON");            
            pruningType = jo.getString("pruningType");            
            minimumThreshold = (float) jo.getDouble("minimumThresholdValue");

            linkWeightRate = (float) jo.getDouble("linkWeightModificationRate");
            filterByIntrinsic = jo.getBoolean("FilterByIntrinsicCitations");
            
            beginTime = jo.getString("beginTime");
            endTime = jo.getString("endTime");
            
            modularityQ = (float) jo.getDouble("Q");
            silhouette = (float) jo.getDouble("weightedSilhouette");
            
        } catch ( Exception ex ) {
            System.err.println("Signature(367): " + ex.getMessage() );
        }    
    } // end load()
    
    // Convert data to JSONObject.
    public final JSONObject toJson() {
        // Convert all fields to a JSONObject encoding.
        JSONObject jo = null;
        try {
            jo = new JSONObject();
            jo.put("TC_Filter", tcFilter); 
            jo.put("selectionMode", selectionMode);            
            jo.put("topN", topN);            

            jo.put("topNpct", topNpct);
            jo.put("topNpctCap", topNpctCap);            
            jo.put("usage180", usage180);
            jo.put("usage2013", usage2013);            
            jo.put("tc_lower_bound", tcLowerBound);
            jo.put("tc_upper_bound", tcUpperBound);
            
            jo.put("LCC", lcc);
            jo.put("kLCC", kLcc);

            jo.put("LargestCCsToShow", largestCcsToShow);
            jo.put("LBY", lby);
            jo.put("LRF", lrf);
            jo.put("MaxLinksPerNode", maxLinksPerNode);
            
            jo.put("version", version);

            // "date" holds createdDate with milliseconds and a numeric zone offset; neither
            // fromJson nor load reads this key back.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            jo.put("date", dateFormat.format( createdDate ));

            jo.put("timeStamp", timeStamp);
            
            jo.put("projectTitle", projectTitle);
            jo.put("projectHomePath", projectHomePath);
            jo.put("dataHomePath", dataHomePath);
            jo.put("dataSource", dataSource);
            jo.put("language", language);

            jo.put("begin_year", beginYear);
            jo.put("begin_month", beginMonth);
            jo.put("end_year", endYear);
            jo.put("end_month", endMonth);
            
            jo.put("slicelength", sliceLength);
            jo.put("retainTopKconnections", retainTopK);
            jo.put("burstWeight", burstWeight);            
            jo.put("percentageNodeToLabel", nodeLabelPercent);
            
            jo.put("pruneWithPF", pruneWithPf);
            jo.put("pruneWithMST", pruneWithMst);
            jo.put("pruneSlice", pruneSlice);
            jo.put("pruneMerged", pruneMerged);
            // Term types
            jo.put("wordsTI", wordsTi);
            jo.put("wordsDE", wordsDe);
            jo.put("wordsID", wordsId);
            jo.put("wordsAB", wordsAb);           

            jo.put("burstDetection", burstDetection);           
            jo.put("nodeDegreeWeighted", nodeDegreeWeighted);
            
            // The live array and object are placed into the encoding, and toString(2) later
            // serialises their current contents.
            jo.put("excludedJSON", excludedJson);
            jo.put("aliasJSON", aliasJson);
            
            jo.put("pruningType", pruningType);
            jo.put("minimumThresholdValue", minimumThreshold);
            
            jo.put("linkWeightModificationRate", linkWeightRate);
            jo.put("FilterByIntrinsicCitations", filterByIntrinsic);
            
            jo.put("beginTime", beginTime);
            jo.put("endTime", endTime);
            
            jo.put("Q", modularityQ);
            jo.put("weightedSilhouette", silhouette);
       
        } catch ( JSONException jx ) {
            System.err.println("Signature(521): " + jx.getMessage() );
            // Callers receive null when any put fails.
            return null;
        }        
        return jo;
    } // end toJson()
    
    /**
     * Files.write with no options creates the file or truncates an existing one, so each save
     * replaces the whole previous encoding. The JSON is indented by two spaces.
     */
    public final void save( String homePath ) {
        try {
            String fileName = "citespace.signature.json";
            String aJsonString = toJson().toString(2);
            // The path is the given directory joined to the fixed file name with the platform
            // separator.
            Files.write( Paths.get( homePath + File.separator + fileName ), aJsonString.getBytes(StandardCharsets.UTF_8));
                    
        } catch ( IOException ioe ) {
            System.err.println("Signature(534): " + ioe.getMessage() );
        } catch ( JSONException jx ) {
            System.err.println("Signature(534): " + jx.getMessage() );
        }
    }

    /**
     * Returns the current date and time in long style and default locale, not the signature's
     * fields or its timeStamp.
     */
    @Override
    public final String toString() {
        DateFormat dateFormatter = DateFormat.getDateTimeInstance(
                DateFormat.LONG,
                DateFormat.LONG);
        Date aDate = new Date();  // assume now
        return dateFormatter.format(aDate);
    }

    /**
     * The directory comes from the panel's data-home text field, not from projectHomePath, and
     * both the JSON and the text summary are written there. The term flags and thresholds in the
     * summary are read from the panel, not from this signature.
     */
    public final void exportParameters(final NetworkConfigPanel n ) {
        
    	// Whatever the field holds is used as typed, including an empty string.
    	String homePath = n.networkPanel.dataHomeField.getText();
    	save(homePath);
    	File file = new File( homePath + File.separator + "citespace.parameters" );
        FileWriter fileWriter = null;
        BufferedWriter writer=null;
    	new TimeStamp();
    	
    	try {
            fileWriter = new FileWriter(file);
            // Lines are encoded as UTF-8, one key and value per line, separated by a tab.
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8") );
            
            writer.write( "Date\t" + this.timeStamp + "\n" );
            writer.write( "Project Home\t" + this.projectHomePath  + "\n" );
            writer.write( "Data Home\t" + this.dataHomePath  + "\n" );
            writer.write( "Data Source\t" + this.dataSource  + "\n" );
            writer.write( "Language\t" + this.language  + "\n" );
            // This is a string value and not a date-structure.
			writer.write( "From\t" + this.beginTime + "\n");
			writer.write( "To\t" + this.endTime + "\n");
            
            writer.write( "Slice Length\t" + this.sliceLength  + "\n" );

            writer.write( "Title\t" + n.titleOn  + "\n" );
            writer.write( "Abstract\t" + n.abstractOn  + "\n" );

            writer.write( "Descriptor\t" + n.authorKeywordsOn  + "\n" );
            writer.write( "Identifier\t" + n.keywordsPlusOn  + "\n" );

            writer.write( "Prune with PF\t" + pruneWithPf + "\n" );
            writer.write( "Prune with MST\t" + pruneWithMst + "\n" );
            writer.write( "Prune Slices\t" + pruneSlice + "\n" );
            writer.write( "Prune Merged\t" + pruneMerged  + "\n" );

            // One line per group, indexed by the citation array's length, so the other two arrays
            // must be at least as long. With the constructor defaults the first line is "Threshold
            // Group 0" followed by a tab and "2, 2, 20".
            for(int i=0;i<n.citationThresholds.length;i++) {
            	writer.write("Threshold Group " +i+"\t"+n.citationThresholds[i]+", "+n.cocitationThresholds[i]+", "+n.cocitationCoefThresholds[i] + "\n");
            }            

            writer.flush();
            fileWriter.flush();

            writer.close();
            fileWriter.close();
            
        } catch (IOException ioe) {
            // Write errors are reported.
            System.err.println("Signature(637): " + ioe.getMessage() );
        } finally {
            // Closing again is harmless: closing an already closed Java stream has no effect, and
            // these calls also cover the path where an exception skipped the earlier closes.
            try { if (writer != null) writer.close(); } catch (IOException ignored) { }
            try { if (fileWriter != null) fileWriter.close(); } catch (IOException ignored) { }
        }
    } // end export

    /**
     * createdDate and timeStamp are set together here, so they describe the same moment until
     * fromJson or load replaces timeStamp alone.
     */
    private void setTimeStamp( Date whenCreated ) {
        this.createdDate = whenCreated;
        DateFormat dateFormatter = DateFormat.getDateTimeInstance(
                DateFormat.LONG,
                DateFormat.LONG);
        // Long date and long time style in the default locale, so the text depends on the
        // machine's locale settings.
        timeStamp = dateFormatter.format(this.createdDate);
    }

	public final void setVersion(String version) {
		this.version = version;
	}


	/**
	 * Draws rows of text at left inset 10*scale, starting at y = 10*scale and spaced 10*scale
	 * apart; with scale 2 the rows sit 20 pixels apart in a 20-point bold font. Rows 0 to 5 are
	 * always drawn: version, stamp, data source, timespan, selection criteria and network counts.
	 * The rows after them depend on the data. n and e are the node and edge counts shown in the
	 * counts row.
	 */
	public final void drawLegend(Graphics2D g,Color c, float scale, int n, int e) {
		
		// Overlays the key legend parameters.
		int offsetTop = (int)(10 * scale);
		int offsetInset = (int)(10 * scale);
		int rowHeight = (int)(10 * scale);
		
		if(this==null){
			System.err.println("Signature(790): incomplete signature.");
			return;
		}
		
		g.setColor(c);
		Font font = new Font("Arial Unicode",Font.BOLD, (int)(10 * scale));
        g.setFont(font);
		if (this!=null){
			String dataRoot;
			// A null data home is shown as "Undefined" rather than "null".
			if (dataHomePath == null) {
                dataRoot="Undefined";
            } else {
            	dataRoot=dataHomePath;
            }
			g.drawString( "CiteSpace, v. " + version, offsetInset, offsetTop );
			g.drawString( timeStamp, offsetInset, offsetTop + rowHeight );
			g.drawString( dataSource + ": " + dataRoot, offsetInset, offsetTop
	                + 2 * rowHeight );
	        String selectionCriteria;
	        String timeSpan;
		
			// The static slicing flag decides whether the timespan comes from the year fields or
			// from the slice labels.
			if(TimeSlicerPanel.sliceByYears) {
				timeSpan = beginYear+"-"+endYear;
			}
			else{
				timeSpan = beginTime+"-"+endTime;
			}			
			g.drawString( "Timespan: " + timeSpan
	                + " (Slice Length=" + sliceLength + ")", offsetInset, offsetTop
	                + 3 * rowHeight );
	            
			// The TC range is appended in every mode except g-index.
			String tcInfo="";
	        if ( tcFilter ) {
	            tcInfo = " TC=["
	                    + tcLowerBound + ", "
	                    + tcUpperBound + "]";
	        }
	                
	        StringBuilder sb;
	        
			
			// Modes 0, 1, 2, 4 and 5 each have a branch; every other value, including 3, shows the
			// three threshold groups.
			if (selectionMode==0) {
	            // by g-index
	            sb = new StringBuilder();
	            sb.append("Selection Criteria:" + " g-index (k="+gIndexK+")");
	            selectionCriteria = sb.toString();
	        } else if(selectionMode==1) {
	            // topN
	            sb = new StringBuilder();
	            sb.append("Selection Criteria: "
	            		+ "Top " + topN + " per slice"
	            		+ tcInfo);
	            selectionCriteria = sb.toString();
	        } else if(selectionMode==2) {
	            // topN by percentage.
	            sb = new StringBuilder();
	            sb.append("Selection Criteria: "
	            		+ "Top "+topNpct+"% per slice"
	            		+", up to "+topNpctCap
	            		+ tcInfo);
	            selectionCriteria = sb.toString();
	        } else if(selectionMode==4) {
	            // top usage 180
	            sb = new StringBuilder();
	            sb.append("Selection Criteria: "
	            		+ "Top "+usage180+" by usage in past 180 days "
	            		+ tcInfo);
	            selectionCriteria = sb.toString();
	        } else if(selectionMode==5) {
	            // top usage 2013
	            sb = new StringBuilder();
	            sb.append("Selection Criteria: "
	            		+ "Top "+usage2013+" by usage since 2013 "
	            		+ tcInfo);
	            selectionCriteria = sb.toString();
	        } else {
	            // Indexes 0 to 2 are read, so each threshold array must hold at least three
	            // entries.
	            int[] thresholdC = this.thresholdC;
	            int[] thresholdCc = this.thresholdCc;
	            int[] thresholdCcv = this.thresholdCcv;
	            sb = new StringBuilder();
	            sb.append("Selection Criteria (c, cc, ccv): "
	                    + thresholdC[0] + ", "
	            		+ thresholdCc[0] + ", "
	            		+ thresholdCcv[0] + "; "
	          
	                    + thresholdC[1] + ", "
	            		+ thresholdCc[1] + ", "
	            		+ thresholdCcv[1] + "; "
	            		
	                    + thresholdC[2] + ", "
	            		+ thresholdCc[2] + ", "
	            		+ thresholdCcv[2]
	            		+ tcInfo);
	            selectionCriteria = sb.toString();
	        }
			// These four values follow the criteria in every mode.
			selectionCriteria = selectionCriteria
	        		+", LRF="+lrf
	        		+", L/N="+maxLinksPerNode
	        		+", LBY="+lby
	        		+", e="+minimumThreshold;
			g.drawString(selectionCriteria, offsetInset, offsetTop
	                + 4 * rowHeight );
			
			DecimalFormat df = new DecimalFormat("#.####");
			// Density is 2E divided by N(N-1), formatted to at most four decimals; for N=10 and
			// E=9 it is 18/90, shown as "0.2".
			String countInfo = "Network: N="+n
	        		+", E="+e
	        		+ " (Density="+df.format(2.0f*e/(n*(n-1f)))+")"
	        		;
			g.drawString( countInfo, offsetInset, offsetTop
	                + 5 * rowHeight );
			int offset =6;    
			// The label is "Largest CC: " when kLcc is 1 and "Largest 30 CCs: " when kLcc is above
			// 1 and largestCcsToShow is 30. The percentage uses integer arithmetic: kLcc=5 and
			// n=200 give 500/200 = 2, shown as "2%".
			int maxLCC = kLcc;
	        if ( maxLCC > 0 ) {
	            String maxLCCInfo = "Largest CC: ";
	            if (maxLCC > 1) {
	                maxLCCInfo = "Largest " + largestCcsToShow + " CCs: ";
	            }
	            if ( n > 0 ) {
	                maxLCCInfo += maxLCC;
	                maxLCCInfo +=" (" + df.format( 100 * maxLCC / n ) + "%)";
	                g.drawString(maxLCCInfo, offsetInset, offsetTop + rowHeight * offset );
	                offset++;
	            }
	        }
	    	// offset tracks the next free row, so every optional row that is drawn pushes the
	    	// later ones down.
	    	g.drawString("Nodes Labeled: " + this.nodeLabelPercent
	    			+ "%", offsetInset, offsetTop + offset * rowHeight );
	    	offset++;
	    	g.drawString("Pruning: " + pruningType,
	    			offsetInset, offsetTop + offset * rowHeight);
	    	offset++;
	    	
	    	if(this.modularityQ>0f){
	    		g.drawString("Modularity Q="
	    				+  df.format( this.modularityQ),
	    				offsetInset, offsetTop + offset * rowHeight);
		    	offset++;
		    }
		    if(this.silhouette>0f){
		    	g.drawString("Weighted Mean Silhouette S="
		    			+ df.format( this.silhouette )
		    			, offsetInset, offsetTop + offset * rowHeight);
		    	offset++;
		    }
		    // Harmonic mean 2QS/(Q+S); for Q=0.6 and S=0.8 it is 0.96/1.4, shown as "0.6857".
		    if(this.modularityQ+this.silhouette>0f){
		    	g.drawString("Harmonic Mean(Q, S)="
		    		+ df.format( 2f*this.modularityQ*this.silhouette/(this.modularityQ+this.silhouette) )
		    		, offsetInset, offsetTop + offset * rowHeight);
		    	offset++;
		    }
			// The entries are drawn with a further indent of 15*scale. The local k advances for
			// each row, while offset does not, so nothing drawn after this block would account for
			// these rows.
			if ( excludedJson != null ) {
		    	g.drawString("Excluded: ", offsetInset, offsetTop + offset * rowHeight);
		    	offset++;
			    
			    // Four excluded entries per row.
                int k = offset;
	          	try {
                // Each row takes up to four entries, each followed by "; "; six entries give one
                // row of four and one row of two.
                for(int i=0; i<excludedJson.length(); i=i+4){
                    sb = new StringBuilder();
                    for(int j=0; j<4; j++){
                        if(i+j<excludedJson.length()){
                            sb.append( (String) excludedJson.get(i+j) + "; ");
                        } else{
                            break;
                        }
                    }
                    g.drawString("\t" + sb.toString(), (int)(offsetInset + 15 * scale),
                            offsetTop + k * rowHeight );
                    k++;
                    
                }
                
	          	} catch ( JSONException jx ) {
	          	    System.err.println("Signature(985): " + jx.getMessage() );
                }
			}
		}
	}

	/**
	 * Plain accessor for the intrinsic-citation filter flag, which defaults to true.
	 */
	public final boolean isFilterByIntrinsic() {
		return filterByIntrinsic;
	}
}
