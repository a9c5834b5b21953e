package unnamed;

import java.awt.HeadlessException;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.swing.JOptionPane;

/**
 * Reads a whitespace-separated file of term headers and per-word frequencies. It runs a
 * minimum-cost state chain over the terms for each word and keeps one formatted burst line per
 * word in results. The constructor does all the work, ends the process on help or too few
 * arguments, and prints stack traces on read errors.
 */
public final class DynamicBurstDetector {

    private static void printUsage() {
        System.out.println("Usage:\n");
        System.out.println("dynamicburst -in <inputfile> -out <outputfile> " +
            "-bin -eps -trans <gamma> -rel a b c [-help]\n");
        System.out.println("<inputfile> : Input file formatted as required " +
            "by this program.\n");
        System.out.println("<outputfile>: File to which burst output will be " +
            "written.\n");
        System.out.println("gamma       : State transition parameter gamma as " +
            "used in paper.\n");
        System.out.println("a           : Ratio of rate of second state to rate " +
            "of base state.\n");
        System.out.println("b           : Ratio of rate of each subsequent state " +
            "to rate of previous state.\n");
        System.out.println("c           : Number of states in automaton " +
            "minus 1.\n");
        System.out.println("-help       : Prints this help.\n");
    }
	
    
    private BufferedWriter writer;
    /**
     * Keys are words from the data lines and values are the formatted burst lines. As a TreeMap it
     * iterates keys in string order, so "10" comes before "9".
     */
    public Map results;	//<Entry Term, Entry Content> 
    
	private int maxLimit;
	private int defaultLength;
	private int largeLimit;
	private int mediumLimit;
	private int maxSpan;
	private int summaryLimit;
	private double infinity;
	private int expectedLimit;
	private int sizeLimit;
	private int startIndex;
	private int minCount;
	private int maxGap;
	private int minGap;
    
    private int mode;
    
    private TermCount[] terms;    
    private int termCount;
    private int burstIndex;
    private int[] counts;
    private int year;
    
    private int lastPosition;
    private int position;
    
    private char[] buffer;  
    
    private int traceFlag;
    
    private int[] monthStart;
    private int[] monthStartLeap;
    private char[][] monthNames;
    private char[][] dayNames;
    
	
    private int startFlag, startSecond, startFirst;
    private int endFlag, endSecond, endFirst;
    private int sliceFlag, sliceEnd, sliceStart, sliceStep;
    private int aOnlyMode, sOnlyMode, firstTerm, lastTerm;
    private int singleFlag;
    private int extraFlag;
    private char termChars[], wordChars[];
    private double threshold;
    private double lastRate;
    private int wordLength, spanLength, mingapValue;
    private int monthsFlag;
    private int daysFlag;
    private int epsFlag;
    private double pregap;
    private int powerFlag;
    private double power;
    private int gap;
    private double rate;
    private double expectedMinutes;
    private double scale;
    private double[] stateRates;
    private double[] scaledRates;
    private int fastStates;
    private int stateLimit;
    private int[] burstStarts;
    private int sharpFlag;
    private int relFlag;
    private int relStates;
    private double relRatio;
    private double relDivisor;
    private char[] wordFilter;
    private int wFlag;
    private int binFlag;
    private int[] occurrences;
    private double[] durations;
    private double[] intervals;
    private int[] firstIndices;
    private int[] lastIndices;
    private double gamma, delta, minStateCost;
    private StateArrays[] states; 
    private int keyFlag;
    private double mwThreshold;
    private int summLimit, dsummLimit, selectMode, topLimit;
    private int indexFlag, instigFlag, instig;
    private int absorbFlag, absorb, posetFlag;
    private int printAllFlag, printMode;
    private int mFlag, mValue;
    private double stretch;
    private int mergeFlag, smergeFlag, commonValue, weightValue, carrierValue;
    private int plengthValue;
    private String inputPath;
    public String outputPath;

	public DynamicBurstDetector(int year, String[] burstParameters) {


 		int length = 0;
 		maxLimit = 1000000;
 		defaultLength = 300;
 		largeLimit = 10000000;
 		mediumLimit = 500000;
 		maxSpan = 20;
 		summaryLimit = 1000;
 		infinity = 1000000.0;
 		expectedLimit = 15000;
 		sizeLimit = 1000 + 500;
 		startIndex = 0;
 		minCount = 1;
 		maxGap = 2;
 		minGap = 2;
 		
 		counts = new int[expectedLimit];
 		buffer = new char[defaultLength];
 		monthStart = new int[15];
 		monthStartLeap = new int[15];
 	 	monthNames = new char[15][10];
 	 	dayNames = new char[15][10];
 	 	
 		termChars = new char[defaultLength];
 		wordChars = new char[defaultLength];
 		
 	 	stateRates = new double[maxSpan];
 	 	scaledRates = new double[maxSpan];
 	 	
 	 	burstStarts = new int[maxSpan];
 	 	
 	 	wordFilter = new char[defaultLength];
 	 	
 	 	occurrences = new int[maxLimit];
 	 	durations = new double[maxLimit];
 	 	intervals = new double[maxLimit];
 	 	firstIndices = new int[maxLimit];
 	 	lastIndices = new int[maxLimit];
 	 	
 	 	
 	 	int i;
 	 	length = burstParameters.length;

 	 	int j;
 	 	int k;

	 	String word;
	 	String prevWord;
	 	String s2;
	 	
	 	results = new TreeMap<String, String>();
	 			
	 	BurstInterval interval = new BurstInterval();
	 	TermTally tally = new TermTally();
	 	new TermCount();
	 	
	 	char[] carr1;
	 	char[] carr2;
	 	
	 	this.traceFlag = 0;
	 	this.year = year;
     	this.startFlag = 0;
     	this.endFlag = 0;
     	this.firstTerm = -1;
     	this.lastTerm = -1;
     	this.aOnlyMode = 0;
     	this.sOnlyMode = 0;
     	this.expectedMinutes = 24*60;
      	this.scale = 2.0;
      	this.fastStates = 3;
      	this.relFlag = 0;
      	this.relRatio = 2.0;
      	this.relDivisor = 2.0;
      	this.relStates = 4;
      	this.gamma = 1.0;
      	this.delta = 1.0;
      	this.threshold = 0.5;
      	this.lastRate = 0.0;
      	this.spanLength = 0;
      	this.wordLength = 10;
      	this.mingapValue = 0;
      	this.monthsFlag = 1;
      	this.daysFlag = 0;
      	this.pregap = 0.0;
      	this.powerFlag = 0;
      	this.power = 0.0;
      	this.epsFlag = 0;
      	this.wFlag = 0;
      	this.singleFlag = 0;
      	this.commonValue = 7;
      	this.weightValue = 1;
      	this.mergeFlag = 0;
      	this.smergeFlag = 0;
      	// Copies spanLength while it is still 0, so a later -length does not change these.
      	this.carrierValue = spanLength;
      	this.plengthValue = spanLength;
      	this.keyFlag = 0;
       	this.mwThreshold = 10.0;
       	this.summLimit = 5;
       	this.dsummLimit = 5;
       	this.selectMode = 1;
       	this.topLimit = 20;
       	this.indexFlag = 0;
       	this.instigFlag = 0;
       	this.instig = 1;
       	this.absorbFlag = 0;
       	this.absorb = 1;
       	this.posetFlag = 0;
        this.printAllFlag = 0;
        this.printMode = 0;
        this.sharpFlag = 0;
        this.extraFlag = 0;
        this.mValue = 0;
        this.mFlag = 0;
        
       	this.stretch = 0.0;

     	this.mode = 0;
     	prevWord = "zzz";
     	this.burstIndex = -1;
     	
     	// Day of year before each month starts, with months 1-based and index 13 holding the year
     	// length. March starts at day 59, or 60 in a leap year through monthStartLeap.
     	this.monthStart[1] = 0;
     	this.monthStart[2] = 31;
     	this.monthStart[3] = 59;
     	this.monthStart[4] = 90;
     	this.monthStart[5] = 120;
     	this.monthStart[6] = 151;
     	this.monthStart[7] = 181;
     	this.monthStart[8] = 212;
     	this.monthStart[9] = 243;
     	this.monthStart[10] = 273;
     	this.monthStart[11] = 304;
     	this.monthStart[12] = 334;
     	this.monthStart[13] = 365;
     	
     	this.monthStartLeap[1] = 0;
     	this.monthStartLeap[2] = 31;
     	for(i=3; i<=13; i++) {
     		this.monthStartLeap[i] = this.monthStart[i] + 1;
     	}

     	this.monthNames[1] = "Jan".toCharArray(); 
     	this.monthNames[2] = "Feb".toCharArray(); 
     	this.monthNames[3] = "Mar".toCharArray(); 
     	this.monthNames[4] = "Apr".toCharArray(); 
     	this.monthNames[5] = "May".toCharArray(); 
     	this.monthNames[6] = "Jun".toCharArray(); 
     	this.monthNames[7] = "Jul".toCharArray(); 
     	this.monthNames[8] = "Aug".toCharArray(); 
     	this.monthNames[9] = "Sep".toCharArray(); 
     	this.monthNames[10] = "Oct".toCharArray(); 
     	this.monthNames[11] = "Nov".toCharArray(); 
     	this.monthNames[12] = "Dec".toCharArray(); 

     	this.dayNames[1] = "Sun".toCharArray();
     	this.dayNames[2] = "Mon".toCharArray();
     	this.dayNames[3] = "Tue".toCharArray();
     	this.dayNames[4] = "Wed".toCharArray();
     	this.dayNames[5] = "Thu".toCharArray();
     	this.dayNames[6] = "Fri".toCharArray();
     	this.dayNames[7] = "Sat".toCharArray();
     	     	
    	// Fewer than 12 arguments prints usage and ends the whole process.
    	if(burstParameters.length < 12) {
	        printUsage();
	        System.exit(0);
    	}
     	
     	// Each check below runs on the current i, even after an earlier handler has moved i onto
     	// its values. A value spelled like an option is therefore also taken as that option.
     	for (i = 0; i < length; i++) {
	     	if (burstParameters[i].equals("-help") || burstParameters[i].equals("?")) {
		        printUsage();
		        System.exit(0);
	      	}
	     	
 	      	if (burstParameters[i].equals("-in")) {
 	        	i++;
 	        	this.inputPath = burstParameters[i];
 	      	}
 	      	
 	      	if (burstParameters[i].equals("-out")) {
 	        	i++;
 	        	this.outputPath = burstParameters[i];
 	      	}
 	      	
 	      	
 	      	if(burstParameters[i].equals("-trace")) {
 	        	this.traceFlag = 1;
 	      	}
 	      	
 	      	if(burstParameters[i].equals("-months")) {
 	        	this.monthsFlag = 1;
 	      	}
 	      	
 	      	if(burstParameters[i].equals("-days")) {
 	        	this.daysFlag = 1;
 	      	}
 	      	
 	      	if(burstParameters[i].equals("-merge")) {
 	        	this.mergeFlag = 1;
 	      	}
 	      	
 	      	if(burstParameters[i].equals("-smerge")) {
 	        	this.smergeFlag = 1;
 	      	}
 	      	
 	      	if(burstParameters[i].equals("-key")) {
 	        	this.keyFlag = 1;
 	      	}	      	
 	      	
 	      	if(burstParameters[i].equals("-index")) {
 	        	this.indexFlag = 1;
 	      	}	      	
 	      	
 	      	if(burstParameters[i].equals("-poset")) {
 	        	this.posetFlag = 1;
 	      	}	      	
 	      	
 	      	if(burstParameters[i].equals("-a-only")) {
 	        	this.aOnlyMode = 1;
 	      	}
 	      	
 	      	if(burstParameters[i].equals("-a-omit")) {
 	        	this.aOnlyMode = 2;
 	      	}
 	      	
 	      	if(burstParameters[i].equals("-s-only")) {
 	        	this.sOnlyMode = 1;
 	      	}
 	      	
 	      	if(burstParameters[i].equals("-s-omit")) {
 	        	this.sOnlyMode = 2;
 	      	}
 	      	
 	      	if(burstParameters[i].equals("-print-full")) {
 	        	this.printMode = 1;
 	      	}
 	      	
 	      	if(burstParameters[i].equals("-sub-full")) {
 	        	this.printMode = 2;
 	      	}
 	      	
 	      	if(burstParameters[i].equals("-sharp")) {
 	        	this.sharpFlag = 1;
 	      	}
 	      	
 	      	if(burstParameters[i].equals("-eps")) {
 	        	this.epsFlag = 1;
 	      	}
 	      	
 	      	if(burstParameters[i].equals("-extra")) {
 	        	this.extraFlag = 1;
 	      	}
 	      	
 	      	if(burstParameters[i].equals("-print-all")) {
 	        	this.printAllFlag = 1;
 	        	this.topLimit = 0;
 	      	}
 	      	
 	      	if(burstParameters[i].equals("-bin")) {
 	        	this.binFlag = 1;
 	      	}
 	      	
 	      	if(burstParameters[i].equals("-single")) {
 	        	this.singleFlag = 1;
 	      	}
 	      	
 	      	if(burstParameters[i].equals("-start")) {
 	      		if (i < length - 2) {
 	      			this.startFlag = 1;
 	      			i++;
 	      			this.startFirst = Integer.parseInt(burstParameters[i]);
 	      			i++;
 	      			this.startSecond = Integer.parseInt(burstParameters[i]);
 	      		}
 	      	}
 	      	
 	      	if(burstParameters[i].equals("-end")) {
 	      		if(i < length - 2) {
 	      			this.endFlag = 1;
 	      			i++;
 	      			this.endFirst = Integer.parseInt(burstParameters[i]);
 	      			i++;
 	      			this.endSecond = Integer.parseInt(burstParameters[i]);
 	      		}
 	      	}
 	      	
 	      	if(burstParameters[i].equals("-slice")) {
 	      		if(i < length - 3) {
 	      			this.sliceFlag = 1;
 	      			i++;
 	      			this.sliceStart = Integer.parseInt(burstParameters[i]);
 	      			i++;
 	      			this.sliceStep = Integer.parseInt(burstParameters[i]);
 	      			i++;
 	      			this.sliceEnd = Integer.parseInt(burstParameters[i]);
 	      		}
 	      	}
	      	
 	      	if(burstParameters[i].equals("-m")) {
 	      		if(i < length - 1) {
 	      			i++;
 	      			this.mValue = Integer.parseInt(burstParameters[i]);
 	      			this.mFlag = 1;
 	      		}
 	      	}
 	      	
 	      	if(burstParameters[i].equals("-w")) {
 	      		if(i < length - 1) {
 	      			i++;
 	      			this.wordFilter = burstParameters[i].toCharArray();
 	      			this.wFlag = 1;
 	      		}
 	      	}
 	      	
 	      	if(burstParameters[i].equals("-first")) {
 	      		if(i < length - 1) {
 	      			i++;
 	      			this.firstTerm = Integer.parseInt(burstParameters[i]);
 	      		}
 	      	}
 	      	
 	      	if(burstParameters[i].equals("-last")) {
 	      		if(i < length - 1) {
 	      			i++;
 	      			this.lastTerm = Integer.parseInt(burstParameters[i]);
 	      		}
 	      	}
 	      	
 	      	if(burstParameters[i].equals("-stretch")) {
 	      		if(i < length - 1) {
 	      			i++;
 	      			this.stretch = Integer.parseInt(burstParameters[i]);
 	      		}
 	      	}
 	      	
 	      	if(burstParameters[i].equals("-mingap")) {
 	      		if(i < length - 1) {
 	      			i++;
 	      			this.mingapValue = Integer.parseInt(burstParameters[i]);
 	      		}
 	      	}
 	      	
 	      	if(burstParameters[i].equals("-pregap")) {
 	      		if(i < length - 1) {
 	      			i++;
 	      			this.pregap = Double.parseDouble(burstParameters[i]);
 	      		}
 	      	}
 	      	
 	      	if(burstParameters[i].equals("-instig")) {
 	      		if(i < length - 1) {
 	      			this.instigFlag = 1;
 	      			i++;
 	      			this.instig = Integer.parseInt(burstParameters[i]);
 	      		}
 	      	}
 	      	
 	      	if(burstParameters[i].equals("-absorb")) {
 	      		if(i < length - 1) {
 	      			this.absorbFlag = 1;
 	      			i++;
 	      			this.absorb = Integer.parseInt(burstParameters[i]);
 	      		}
 	      	}
 	      	
 	      	if(burstParameters[i].equals("-y")) {
 	      		if(i < length - 1) {
		      		i++;
		      		this.year = Integer.parseInt(burstParameters[i]);
 	      		}
 	      	}
 	      		
 	      	if(burstParameters[i].equals("-thresh")) {
 	      		if(i < length - 1) {
 	      			i++;
 	      			this.threshold = Double.parseDouble(burstParameters[i]);
 	      		}
 	      	}
 	    	      		
 	     	if(burstParameters[i].equals("-fast")) {
 	      		if(i < length - 3) {
 	      			i++;
 	      			this.expectedMinutes = Double.parseDouble(burstParameters[i]);
 	      			// -fast and -expect take hours and are stored in minutes. The default of 24*60
 	      			// is one day.
 	      			this.expectedMinutes = 60 * this.expectedMinutes;
 	      			i++;
 	      			this.scale = Double.parseDouble(burstParameters[i]);
 	      			i++;
 	      			this.fastStates = Integer.parseInt(burstParameters[i]);
 	      		}
 	      	}
 	    	      	
 	    	
 	    	if(burstParameters[i].equals("-rel")) {
 	      		if(i < length - 1) {
 	      			this.relFlag = 1;
 	      			i++;
 	      			this.relRatio = Double.parseDouble(burstParameters[i]);
 	      			i++;
 	      			this.relDivisor = Double.parseDouble(burstParameters[i]);
 	      			i++;
 	      			this.relStates = Integer.parseInt(burstParameters[i]);
 	      		}
 	      	}
 	    	      	
 	    	
 	    	if(burstParameters[i].equals("-trans")) {
 	      		if(i < length - 1) {
 	      			i++;
 	      			this.gamma = Double.parseDouble(burstParameters[i]);
 	      		}
 	      	}
 	    	      		
 	    	if(burstParameters[i].equals("-dtrans")) {
 	      		if(i < length - 1) {
 	      			i++;
 	      			this.delta = Double.parseDouble(burstParameters[i]);
 	      		}
 	      	}
 	  	      		
 	    	if(burstParameters[i].equals("-expect")) {
 	      		if(i < length - 1) {
 	      			i++;
 	      			this.expectedMinutes = Double.parseDouble(burstParameters[i]);
 	      			this.expectedMinutes = 60 * this.expectedMinutes;
 	      		}
 	      	}
 	    	      		
 	    	if(burstParameters[i].equals("-wlength")) {
 	      		if(i < length - 1) {
 	      			i++;
 	      			this.wordLength = Integer.parseInt(burstParameters[i]);
 	      		}
 	      	}
 	    	      		
 	    	if(burstParameters[i].equals("-slength") ||
 	    			burstParameters[i].equals("-length")) {
 	      		if(i < length - 1) {
 	      			i++;
 	      			this.spanLength = Integer.parseInt(burstParameters[i]);
 	      		}
 	      	}
 		      
 	    	if(burstParameters[i].equals("-power")) {
 	      		if(i < length - 1) {
 	      			i++;
 	      			this.powerFlag = 1;
 	      			this.power = Double.parseDouble(burstParameters[i]);
 	      		}
 	      	}
 		      
 	    	if(burstParameters[i].equals("-common")) {
 	      		if(i < length - 1) {
 	      			i++;
 	      			this.commonValue = Integer.parseInt(burstParameters[i]);
 	      		}
 	      	}
 		      
 	    	if(burstParameters[i].equals("-weight")) {
 	      		if(i < length - 1) {
 	      			i++;
 	      			this.weightValue = Integer.parseInt(burstParameters[i]);
 	      		}
 	      	}
 		      
 	    	if(burstParameters[i].equals("-carrier")) {
 	      		if(i < length - 1) {
 	      			i++;
 	      			this.carrierValue = Integer.parseInt(burstParameters[i]);
 	      		}
 	      	}
 		      
 	    	if(burstParameters[i].equals("-plength")) {
 	      		if(i < length - 1) {
 	      			i++;
 	      			this.plengthValue = Integer.parseInt(burstParameters[i]);
 	      		}
 	      	}
 		      
 	    	if(burstParameters[i].equals("-mwthresh")) {
 	      		if(i < length - 1) {
 	      			i++;
 	      			this.mwThreshold = Double.parseDouble(burstParameters[i]);
 	      		}
 	      	}
 		      
 	    	if(burstParameters[i].equals("-top")) {
 	      		if(i < length - 1) {
 	      			i++;
 	      			this.topLimit = Integer.parseInt(burstParameters[i]);
 	      		}
 	      	}
 		      
 	    	// summLimit is capped at 1000, and dsummLimit is pulled down to it. A -dsumm given
 	    	// before -summ is first capped by the default summLimit of 5.
 	    	if(burstParameters[i].equals("-summ")) {
 	      		if(i < length - 1) {
 	      			i++;
 	      			this.summLimit = Integer.parseInt(burstParameters[i]);
 	      			if(this.summLimit > summaryLimit) {
 	      				this.summLimit = summaryLimit;
 	      			}
 	      			if(this.dsummLimit > this.summLimit) {
 	      				this.dsummLimit = this.summLimit;
 	      			}
 	      		}
 	      	}
 		      
 	    	if(burstParameters[i].equals("-dsumm")) {
 	      		if(i < length - 1) {
 	      			i++;
 	      			this.dsummLimit = Integer.parseInt(burstParameters[i]);
 	      			if(this.dsummLimit > this.summLimit) {
 	      				this.dsummLimit = this.summLimit;
 	      			}
 	      		}
 	      	}
 		      
 	    	// Only the first character counts: l selects span, g or w the running total, anything
 	    	// else the weight.
 	    	if(burstParameters[i].equals("-wselect")) {
 	      		if(i < length - 1) {
 	      			i++;
 	      			carr1 = burstParameters[i].toCharArray();
 	      			if(carr1[0] == 'l') {
 	      				this.selectMode = 0;
 	      			} else if(carr1[0] == 'g') {
 	      				this.selectMode = 2;
 	      			} else if (carr1[0] == 'w') {
 	      				this.selectMode = 2;
 	      			} else {
 	      				this.selectMode = 1;
 	      			}
 	      		}
 	      	}
 		}
     	
    	this.termCount = 0;
    	this.terms = new TermCount[sizeLimit];
    	for(i=0; i<terms.length; i++)
    		this.terms[i] = new TermCount();
    		
    	FileInputStream fis = null;
    	BufferedReader br;    	
    	String strLine;
    	String[] strTemp;
      try {
    	fis = new FileInputStream(this.inputPath);
        br = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
        
        int wId; // term id
        int wFreq; // count of the word at that term
        boolean closed = false;
        while ((strLine = br.readLine()) != null || !closed)   {
            if(strLine == null) {
                // After the last line, a line with a new word has the last word evaluated too.
                strLine = "0 " + prevWord + "-end 0";
                closed = true;
            }
            if(this.mode == 0) {
            	// Read header lines.
                if(!strLine.startsWith("#")) {
                	this.mode = 1;
                } else {
                	// Header lines are "#tag label count": label is the term name printed in
                	// bursts and count is the term's total size. Their order defines the term ids
                	// used in data lines, and at most sizeLimit (1500) fit.
                	strTemp = strLine.split("\\s+");
                    strLine = strTemp[0];
	                
                    s2 = strTemp[1];
                    i = Integer.parseInt(strTemp[2]);

                    this.terms[this.termCount].word = String.valueOf(s2);
                    this.terms[this.termCount].count = i;
                    this.termCount ++;
	                
                }
            }
            
            if(this.mode == 1) {           	
            	// Read data lines.
            	strTemp = strLine.split("\\s+");
        		wId = Integer.parseInt(strTemp[0]);
        		word = strTemp[1];
        		wFreq = Integer.parseInt(strTemp[2]);
	        		        	
            	// A new word triggers evaluation of the tally collected for the previous word,
            	// then resets it. prevWord starts as "zzz", so the first data line evaluates a
            	// still empty tally unless its word is "zzz".
            	if(!word.equals(prevWord)) {

            		if(this.burstIndex >= 0) {
            			tally.lastSeries = -1;
            		}
            		// Find bursts
            		tally.total = 0.0;
            		
            		for(j=0; j<this.termCount; j++) {
            			// counts[j] becomes the word's frequency in term j and occurrences[j] the
            			// term's total from its header line. These are the x and n of the binomial
            			// cost.
            			this.counts[j] = tally.perTerm[j];
            			this.occurrences[j] = this.terms[j].count;
            		}

            		int N = this.termCount; // Total terms in document
           
            		double sum;	// Working variable for path cost calculations.
            		
            		carr1 = new char[defaultLength];
            		carr2 = new char[defaultLength];
            		int l = 0;	// best predecessor state
            		
	            	this.states = new StateArrays[N];
	            	for(j=0; j<N; j++) states[j] = new StateArrays(maxSpan);
            
	            	INTERVALS:
	            	{   
	            		/*
	            		 * Compute base rate.
	            		 * */
	            		if(this.binFlag == 0) {
		            		this.rate = 0.0 / (double)(N+1);
	            		} else {
	            			j = 0;
	            			k = 0;
	            			// rate is total term size over total word hits, so 1/rate is the
	            			// word's overall share. If either total is 0 there is no base rate and
	            			// the block is left; the columns created above then stay as
	            			// constructed.
	            			for(i=0; i<N; i++) {
		            			j += this.counts[i];
		            			k += this.occurrences[i];
	            			}
		            		if(k != 0 && j !=0) {
		            			this.rate = (double)k / (double)j;
		            		} else {
		            			break INTERVALS;
		            		}
	            		}
	            		
	                    /* Calculate the number of states */
	                    this.minStateCost = this.gamma * Math.log((double)(N+1)) - Math.log(this.delta);
	                    
	                    // minStateCost is gamma*ln(N+1) - ln(delta). With gamma 1, delta 1 and N 9
	                    // it is ln 10, about 2.30. If delta is large enough to make it negative,
	                    // it is clamped to 0 and every climb becomes free.
	                    if(this.minStateCost < 0.0) {
	                    	this.minStateCost = 0.0;
	                    }
	                    
	                    if(this.binFlag == 0 && this.rate < this.expectedMinutes) {
	                    	this.stateLimit = 0;
	                    } else {
	                    	if(this.relFlag != 1) {
	                    		this.stateRates[0] = this.expectedMinutes;    		
	                    		this.stateLimit = fastStates;
	                    		for(i=1; i<fastStates; i++) {
	                    			this.stateRates[i] = this.scale * this.stateRates[i-1];             		
	                    			if(this.stateRates[i] >= this.rate) {
	                    				this.stateLimit = i;
	                    				break;
	                    			}
	                    		}
	                    		// The base rate goes right after the last generated state. Take
	                    		// expectedMinutes 1440, scale 2, fastStates 3 and rate 3000: 5760
	                    		// reaches the rate at i=2, so the states become 1440, 2880, 3000
	                    		// and stateLimit is 3. If no generated rate reaches the rate, all
	                    		// fastStates are kept and the rate is appended as state
	                    		// fastStates. stateRates holds maxSpan (20) entries.
	                    		this.stateRates[this.stateLimit] = this.rate;
	                    		this.stateLimit++;
	                     	} else {
	                     		// Relative mode builds relStates+1 states downward from the base
	                     		// rate. The last is rate, the next is rate/relRatio, and each
	                     		// earlier one divides by relDivisor. With rate 40, ratio 2,
	                     		// divisor 2 and 4 states this gives 2.5, 5, 10, 20, 40, which in
	                     		// bin mode become hit probabilities from 0.4 down to 0.025.
	                     		this.stateLimit = this.relStates+1;
	                     		this.stateRates[this.stateLimit-1] = this.rate;
	                     		this.stateRates[this.stateLimit-2] = this.stateRates[this.stateLimit-1]/this.relRatio;
	                     		for(i=this.stateLimit-3; i>=0; i--) {
	                     			this.stateRates[i] = this.stateRates[i+1]/this.relDivisor;
	                     		}
	                     	}	
                    	
	                    	// In bin mode the rates are used as they are. Otherwise minutes are
	                    	// divided by 60, and these scaled values are the rates printed.
	                    	for(i=0; i<this.stateLimit; i++) {
	                    		if(this.binFlag == 1) {
	                    			this.scaledRates[i] = this.stateRates[i];	                    			
	                    		} else {
	                    			this.scaledRates[i] = this.stateRates[i] / 60.0;
	                    		}  
	                    	}
	                    	
	                    	/* Initialize states and costs */
	                    	this.states = new StateArrays[N];
	                    	for(j=0; j<N; j++) {
	                    		this.states[j] = new StateArrays(maxSpan);
	                    		this.states[j].state = 0;
	                    		for(i=0; i<this.stateLimit; i++) {
	                    			this.states[j].burstStart[i] = false;
	                    			this.states[j].nested[i] = false;
	                    			this.states[j].burstFlag[i] = 0;
	                    			this.states[j].pathMarked[i] = false;
	                    			this.states[j].endLevel[i] = 0;
	                    			this.states[j].upwardGap[i] = 0.0;
	                    			this.states[j].downwardGap[i] = 0.0;
	                    			this.states[j].cost[i] = 0.0;
	                    			this.states[j].cumulativeCost[i] = 0.0;
	                    			this.states[j].predecessor[i] = 0;
	                    		}
	                    	}
		                    	// Compute costs for each state
		                    	for(j=0; j< N; j++) {
		                    		if(this.binFlag == 0) {
			  		            		// Find gap value for next index
			                    		if(j == N-1) {
			                    			this.gap = this.position - this.counts[j];
			                    		} else {
			                    			this.gap = this.counts[j+1] - this.counts[j];
			                    		}
			                    		
			                    		if(this.gap < this.mingapValue) {
			                    			this.gap = this.mingapValue;
			                    		}
			                    		
			                    		for(i=0; i<this.stateLimit; i++) {
			                    			double d = this.stateRates[i];
			                    			// Negative log of an exponential density with mean d.
			                    			// A gap of 30 with d 60 costs 0.5 + ln 60, about 4.59.
			                    			this.states[j].cost[i] = (double)this.gap / d + Math.log(d);
			                    		}
		                    		} else {
		                 			   for(i=0; i<this.stateLimit; i++) {
			    						    this.states[j].cost[i] = computeLn(
			    							occurrences[j],
			    							counts[j],
			    							1.0 / this.stateRates[i]);
			                 			   }
		                 		   	}
		                    	}
		
		                    // Second pass down the chain finds the best path costs
		                    for (i = 0; i < this.stateLimit; i++) {
		                    	// Column 0 is charged as if the chain began in the base state and
		                    	// climbed to i. With stateLimit 4 and minStateCost 2.3, starting
		                    	// in state 0 adds 3*2.3 = 6.9.
		                    	this.states[0].cumulativeCost[i] = this.states[0].cost[i] +
		                    		(double)(stateLimit-1-i) * this.minStateCost;
		                    }

		                    for (j = 1; j < N; j++) {
		                    	for (i = 0; i < this.stateLimit; i++) {
		                    		// One Viterbi step. The last index is the base state and lower
		                    		// indices are more intense. Arriving at state i from a higher
		                    		// index k pays (k-i)*minStateCost, while staying or moving to
		                    		// a higher index is free. The strict comparisons keep the
		                    		// lowest predecessor index on ties, starting from 0.
		                    		sum = this.states[j].cost[i] + this.states[j-1].cumulativeCost[0];
		                    		l = 0;
		                    		for(k = 1; k < this.stateLimit; k++) {
		                    			if((k > i) && 
			                  		    (this.states[j].cost[i] + this.states[j-1].cumulativeCost[k] +
			                  		    (double)(k-i) * this.minStateCost < sum)) {
			                  		    	sum = this.states[j].cost[i] + this.states[j-1].cumulativeCost[k] + 
					                    	(double)(k-i) * this.minStateCost;
					                    	l = k;
			                  		    }
		                    			if((k <= i) && 
		                    			(this.states[j].cost[i] + this.states[j-1].cumulativeCost[k] < sum)) {
	                  		    		sum = this.states[j].cost[i] + this.states[j-1].cumulativeCost[k];
	                  		    		l = k;
		                    			}
		                    		}
		                    		this.states[j].cumulativeCost[i] = sum;
		                    		this.states[j].predecessor[i] = l;
		                    	}
		                    }
		                    // At the end, find state with minimum cost
		                    sum = this.states[N-1].cumulativeCost[0];
		                    // Ties keep the lowest index.
		                    l = 0;
		                    for (i = 1; i < this.stateLimit; i++) {
		                    	if(this.states[N-1].cumulativeCost[i] < sum) {
		                    		sum = this.states[N-1].cumulativeCost[i];
		                    		l = i;
		                    	}
		                    }
		                    
		                    this.states[N-1].state = l;

		                    
			                    // Backtracks from the cheapest final state through the back
			                    // pointers.
			                    for (j = N - 2; j >= 0; j--) {
			                    	l = this.states[j+1].predecessor[this.states[j+1].state];
			                    	this.states[j].state = l;
			                    }
		
			                    // pathMarked[i] marks the levels entered at a column. Column 0 enters
			                    // every level from its state up to stateLimit-2, because the chain
			                    // counts as starting in the base state.
			                    for (i = this.states[0].state; i < this.stateLimit - 1; i++) {
			                    	this.states[0].pathMarked[i] = true;
			                    }
		
			                    // Moving from state 3 at j-1 to state 1 at j sets pathMarked[1] and
			                    // pathMarked[2] at j. Moving to a higher index sets nothing.
			                    for (j = 1; j < N; j++) {
			                    	for (i = this.states[j].state; i < this.states[j-1].state; i++) {
			                    		this.states[j].pathMarked[i] = true;
			                    	}
			                    }
		
			                    for (i = 0; i < this.stateLimit - 1; i++) {
			                    	this.burstStarts[i] = - 1;
			                    }
		
			                    // Openings are recorded before closings in each column. A level
			                    // opened at j has i at least states[j].state, while closing only
			                    // touches i below that, so no level is opened and closed in the
			                    // same column.
			                    for (j = 0; j < N; j++) {
			                    	for (i = 0; i < this.stateLimit - 1; i++) {
			                    		if(this.states[j].pathMarked[i]) {
			                    			this.burstStarts[i] = j;
			                    		}
			                    	}
		
			                    	// Levels below the current state have ended. The start column
			                    	// gets burstStart and endLevel j, the first column outside the
			                    	// burst, and column j gets burstFlag.
			                    	for (i = 0; i < this.states[j].state; i++) {
			                    		if(this.burstStarts[i] >= 0) {
			                     			this.states[this.burstStarts[i]].endLevel[i] = j;
			                     			this.states[this.burstStarts[i]].burstStart[i] = true;
			                     			this.states[j].burstFlag[i] = 1;
			                     			this.burstStarts[i] = -1;
			                     		}
			                    	}
		
			                    	// While level i stays open, each column adds to its start
			                    	// column. upwardGap is the cost of the next weaker level minus
			                    	// level i. downwardGap is the base-state cost minus level i, that is,
			                    	// how much cheaper level i explains the data.
			                    	for (i = this.states[j].state; i < this.stateLimit - 1; i++) {
			                    		if(this.burstStarts[i] >= 0) {
			                     			this.states[this.burstStarts[i]].upwardGap[i] +=
			                     				this.states[j].cost[i+1] - this.states[j].cost[i];
			                     			this.states[this.burstStarts[i]].downwardGap[i] +=
			                     				this.states[j].cost[this.stateLimit-1] - this.states[j].cost[i];
			                     		}
			                    	}
		                    	
 		                    }
		
			                    // Levels still open after the last column end at N-1.
			                    for (i = 0; i < this.stateLimit - 1; i++) {
			                    	if(this.burstStarts[i] >= 0) {
			                     		this.states[this.burstStarts[i]].endLevel[i] = N - 1;
			                     		this.states[this.burstStarts[i]].burstStart[i] = true;
			                     		this.states[N-1].burstFlag[i] = 1;
			                     		this.burstStarts[i] = -1;
			                     	}
			                    }
		                    
			                    // For each start column, ma is the weakest and mi the most intense
			                    // level beginning there, and mi becomes firstBurst. The upwardGaps of
			                    // the other levels starting there are added to downwardGap[ma] and those
			                    // levels are nested, so their weight stays out of tally.total.
			                    // Column N-1 is not examined.
			                    for (j = 0; j < N - 1; j++) {
			                    	int ma = - 1;
			                    	int mi = - 1;
			                    	for(i = 0; i < this.stateLimit - 1; i++) {
			                    		if(this.states[j].burstStart[i]) {
			                    			ma = i;
			                    			if(mi < 0) {
			                    				mi = i;
			                    			}
			                    		}
			                    	}
		
			                    	if(ma >= 0) {
			                    		this.states[j].firstBurst = mi;
			                    		
			                    		for (i = 0; i < ma; i++) {
			                    			if(this.states[j].burstStart[i]) {
			                    				this.states[j].downwardGap[ma] += this.states[j].upwardGap[i];
			                    				this.states[j].nested[i] = true;
			                    			}
			                    		}
			                    	}
			                    }
	                    }
	            	}
		             
		                    // Store the intervals in the results
		                    for (j = 0; j < N - 1; j++) {
		                    	// Levels are tried from weakest to most intense. A burst needs a
		                    	// boundary, at least spanLength columns counting both ends, a gain
		                    	// of at least power, and, with -sharp, a level other than the
		                    	// column's firstBurst.
		                    	for (i = this.stateLimit - 2; i >= 0; i--) {
		                            // Check span length
		                            if((this.states[j].burstStart[i])
		                            && (this.states[j].endLevel[i] - j + 1 >= this.spanLength)
		                            && (this.states[j].downwardGap[i] >= this.power) 
		                            && ((this.sharpFlag == 0) || (i != this.states[j].firstBurst))) {                
		
			                            // we found a burst
			          			      	interval.burst = this.burstIndex;
			          			      	interval.startTerm = j;
			          			      	
			          			      	// endIndex is the first column past the burst, so the last
			          			      	// column inside is endIndex-1.
			          			      	if(this.states[j].endLevel[i] < N - 1) {
				                            // We have an interval not hitting document end
				          			      	interval.endTerm = this.states[j].endLevel[i] - 1;
				          			      	
				          			      	interval.weight = this.states[j].downwardGap[i];
			          			      	}
			          			      	else {
				                            // Here, we have a burst hitting the end of doc
				          			      	interval.endTerm = this.states[j].endLevel[i];
				          			      	
				          			      	interval.weight = this.states[j].downwardGap[i];
			          			      	}
			                            
			          			      	interval.span = interval.endTerm - interval.startTerm + 1;
			                            interval.level = i;
			                            interval.parentLevel = this.states[j].firstBurst;
			                            interval.lowerFlag = 0;
			                            interval.upperFlag = 0;
			                            interval.fromPrior = this.states[j].nested[i] ? 1 : 0;
			                            interval.rate = this.scaledRates[i];
			                            interval.parentRate = this.scaledRates[this.states[j].firstBurst];
			                            
			                            // total adds up only unflagged weights over this word's
			                            // intervals. With -wselect g or w it becomes each
			                            // interval's report value.
			                            if(interval.fromPrior == 0) {
			                            	tally.total = tally.total + interval.weight;
			                            }
			                            
			                            if(interval.fromPrior == 1) {
			                              interval.reportValue = 0.0;
			                            }            
			                            else if (this.selectMode == 0) {
			                              interval.reportValue = (double)interval.span;
			                            }
			                            else if (this.selectMode == 2) {
			                              interval.reportValue = tally.total;
			                            }            
			                            else {
			                              interval.reportValue = interval.weight;
			                            }

			                            String str2;
			                            // The rate is printed alone when the level is its column's
			                            // firstBurst, otherwise as "rate/parentRate".
			                            if(interval.level == interval.parentLevel) {
			                              str2 = String.valueOf(interval.rate);
			                            } else {
			                              str2 = interval.rate + "/" + interval.parentRate; 
			                            }
			                            
			                            String startTerm = String.valueOf(this.terms[interval.startTerm].word);
			                            String endTerm = String.valueOf(this.terms[interval.endTerm].word);
	
			                            // Format burst values
			                            DecimalFormat df = new DecimalFormat("##.####");
			                            
			                            // Layout is "^ word : span weight rate total (startTerm -
			                            // endTerm)". Weight and total are rounded to at most four
			                            // decimals, so 2.718281 prints as 2.7183. The writers and
			                            // refreshTerms split on this exact layout.
			                            String str3 = new String("^ "+tally.term+" : "+interval.span + " "+ df.format(interval.weight)+ 
			                            		" "+str2+" "+df.format(tally.total) + " ("+""+ startTerm+
			                            		 " - "+endTerm+")");
			                    		
			                            // results is keyed by the word, so each accepted interval
			                            // replaces the earlier one. The one kept comes from the
			                            // largest start column and, within it, the most intense
			                            // level.
			                            results.put(tally.term, str3);
		                            }
		                    	}
		                    }
		
		                    this.burstIndex ++;
            		
            		prevWord = word;            		
	            	tally.term = String.valueOf(word);
	            	tally.count = 0;
	            	for(j=0; j<this.termCount; j++) {
	            		tally.perTerm[j] = 0;
	            	}
            	}
            	
            	// This assigns rather than adds, so a repeated line for the same word and term id
            	// keeps the last frequency. Only ids below termCount are copied into counts.
            	tally.perTerm[wId] = wFreq;
            }
            
        }
        
        // Once the file is read, only results is still needed.
        this.terms = null;
        this.states = null;
        
    } catch (IOException e)   {
      e.printStackTrace();
    } finally {
      if(fis != null) {
        try {
          fis.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }
  
  public final boolean isEmpty() {
	  if(this.results == null || this.results.size() == 0) {
		  return true;
	  } else {
		  return false;
	  }
  
  }
  
  /**
   * 
   * <p>
   * <u>Description</u>
   * </p>
   * write burst terms with each burst interval on a line.
   * 
   * @param _path output file path
   */
  public final void writeBurstLines(String _path) {

	if(_path != null) {
  		FileWriter writer_ = null;
		
  		try {
			writer_ = new FileWriter(_path, false ); // false: overwrite
			this.writer = new BufferedWriter( writer_ );
			
			// Lines go out in key order, each ending in "\n", and replace the file's contents.
			Iterator setIte = this.results.keySet().iterator();
			while( setIte.hasNext() ) {
				String key = (String) setIte.next();
				this.writer.write((String) results.get(key));
				this.writer.write("\n");
			}
			
			this.writer.flush();
			writer_.flush();
			
			this.writer.close();

		} catch (Exception e) {
			System.err.println("Burst(1210): "+e.getMessage());
		} finally {
			if(writer_ != null) {
				try {
					writer_.close();
				} catch (IOException e) {
					System.err.println("Burst(1210): "+e.getMessage());
				}
			}
		}
	}
  }
  
  /**
   * 
   * <p>
   * <u>Description</u>
   * </p>
   * write results as table form with each column separated by tab.
   * 
   * @param _path output file path
   */
  public final void writeTabSeparated(String _path) {
  	
	  if(this.results != null && this.results.size() > 0) {
		  
		if(_path != null) {
			
	  		FileWriter writer_ = null;
	  		
			try {
				
				writer_ = new FileWriter(_path, false ); // false: overwrite
				this.writer = new BufferedWriter( writer_ );
				
				Iterator setIte = this.results.keySet().iterator();
				while( setIte.hasNext() ) {
					String key = (String) setIte.next();
					// " : " and " - " are replaced before single spaces so each becomes one tab.
					// "^ 12 : 3 4.5 0.1 4.5 (2001 - 2003)" becomes
					// "12\t3\t4.5\t0.1\t4.5\t2001\t2003". A term label containing spaces splits
					// into extra columns.
					String line = ((String) this.results.get( key )).replaceAll(" : ", "\t").replaceAll(" - ", "\t").replaceAll("\\^ ", "").replaceAll("\\(", "").replaceAll("\\)", "").replaceAll(" ", "\t");
					this.writer.write( line );
					this.writer.write("\n");
				}

				this.writer.flush();
				
				writer_.flush();
				
				writer_.close();
				this.writer.close(); 
	
			} catch (Exception e) {
				System.err.println("Burst(1274): "+e.getMessage());
			}	
		}
	  }
  
  }

  	/**
  	 * 
     * <p><u>Description</u></p>
     * Generate a csv file from the burst results.
     *  
  	 * @param _path output file path
  	 * @param tagNames_ term records indexed by the result keys
  	 * @throws IOException if the file cannot be written
  	 */
  	public final void writeCsv(String _path, ArrayList tagNames_) throws IOException {
      	
  	  if(this.results != null && this.results.size() > 0) {
  		  
  		if(_path != null) {
  			
  			FileWriter writer_ = null;
  			writer_ = new FileWriter(_path, false ); // false: overwrite
			this.writer = new BufferedWriter( writer_ );
  			
  			// print a header line.   			
			StringBuilder sb = new StringBuilder();
			try {
  			
  			sb.append("term").append(',').append("id").append(',').append("span").append(',').append("weight").append(',').append("reciprocal").append(',').append("w").append(',').append("begin").append(',').append("end").append("\n");
  			this.writer.write(sb.toString());
  			
				Iterator setIte = this.results.keySet().iterator();
				sb = new StringBuilder();
				while( setIte.hasNext() ) {	
					String key = (String) setIte.next();
					
					// The class splits on whitespace and on each of + : ( ) - ^, and empty pieces
					// are skipped. For the layout above each row gets seven fields after the term
					// name, each followed by a comma, including a trailing one.
					String[] parts = ((String) results.get(key)).split("[\\s+\\:\\(\\)\\-\\^]");

					for(String part: parts) {
						if(part.length() > 0) {
							sb.append(part+",");
						}
					}
					
					// The result key must be a decimal index into tagNames_. The first csv column
					// is that record's term.
					TermRecord termRec = (TermRecord) tagNames_.get(Integer.parseInt(key));
  					
  					this.writer.write(termRec.term + "," + sb.toString() + "\n");  					
  					sb = new StringBuilder();
				}
				
				this.writer.flush();
				writer_.flush();
				this.writer.close();
				} finally {
					writer_.close();
				}
  		}
  	  }
  	}
  

	
  /**
   * 
   * <p>
   * <u>Description</u>
   * </p>
   * find the number of entries in the results.
   * 
   * @return result size
   */
  public final int resultCount() {
	  return this.results.size();
  }
  
  
  /**
   * 
   * <p> <u>Description</u></p>
   * Method to REFRESH burstTerm.
   * Get term information from word.list 
   * Get a burst interval (start time, end time) from burst.out
   * 
   * @param dirPath_ to directory where files exist.
   * @param settings_ is a parameter class to initialize when a term is opened.
   */
  public static void refreshTerms(String dirPath_, BurstSettings settings_) {
	  
	  File outFile = new File(dirPath_ + java.io.File.separator + "burst.out");	  
	  ArrayList termRecords = new ArrayList<TermRecord>();
	  
	  if(outFile.exists()) {
	    
	    try  {
		    // Get all term informations from a data file.    
			File wordFile = new File(dirPath_ + java.io.File.separator + "word.list");
			// Without word.list, nothing from burst.out is applied.
			if(wordFile.exists() == false) {
				JOptionPane.showMessageDialog(null, wordFile.getName()+" does not exist. Abort!");
				return;
			}
	    	FileInputStream fis = null;
	    	ObjectInputStream in = null;
	    	
			fis = new FileInputStream(wordFile);
			try {
			in = new ObjectInputStream(fis) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					// Each class named in the stream, and each proxy interface, must pass
					// isWordListClass before it is resolved. Otherwise reading stops with
					// InvalidClassException, which is caught below, and no records are loaded.
					if(!isWordListClass(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "unexpected class in word list");
					}
					return super.resolveClass(desc);
				}

				@Override
				protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
					for(String name: interfaces) {
						if(!isWordListClass(name)) {
							throw new InvalidClassException(name, "unexpected class in word list");
						}
					}
					return super.resolveProxyClass(interfaces);
				}
			};

			Object o = in.readObject();
			// Elements that are not TermRecord are skipped, so the ids in burst.out index this
			// filtered list. Any other root object leaves the list empty.
			if(o instanceof ArrayList) {
				for(Object object: ((ArrayList)o)) {
					if(object instanceof TermRecord) {
						termRecords.add((TermRecord)object);
					}
				}
			}
			
			in.close();
			} finally {
				fis.close();
			}
			
	    } catch (HeadlessException | IOException | ClassNotFoundException e) {
	      System.err.println("Burst(1405): "+e.getMessage());
	    }
	    
	    // Read a burst detector output file. It also stores burst term information.
	    try {
	    	FileReader fr = new FileReader(dirPath_ + java.io.File.separator + "burst.out");
		    BufferedReader br = new BufferedReader(fr);
		    try {
		    
		    String line;
		    
		    while ((line = br.readLine()) != null) {
		    	// Delimiters are single characters. ')' is not one of them, so the last token
		    	// keeps it, as in "2003)".
		    	StringTokenizer st = new StringTokenizer(line.substring(2), " :(-"); // skip the leading "^ " marker
		    	TermRecord termRecord = (TermRecord)termRecords.get(Integer.parseInt(st.nextToken()));
		    	
		    	int span = Integer.parseInt(st.nextToken());
		    	float weight = Float.parseFloat(st.nextToken());
		    	
		    	// we ignore 4th and 5th columns
		    	st.nextToken();
		    	st.nextToken();
		    	
		    	int startYear = Integer.parseInt(st.nextToken());
		    	int endYear;
		    	String termYear = st.nextToken();
		    	// The first four characters are taken as the end year. A shorter token falls back
		    	// to settings_.defaultLength.
		    	if(termYear.length() < 4 ) {
		    		endYear = settings_.defaultLength;
		    	} else {
		    		endYear = Integer.parseInt(termYear.substring(0,4));	    		
		    	}
		    	
		    	if(weight >= settings_.minRate) {	    	
			    	// Get a singular term from burst.out
			    	BurstRecord singularBurstRecord = new BurstRecord(termRecord.term, span, String.valueOf(startYear), String.valueOf(endYear), weight);
			    	settings_.entries.put(termRecord.term, singularBurstRecord);
			    	
			    	// Handle compound terms joined by "-".
			    	if(termRecord.term != null) {    	    					
	    				String[] tmpNames = termRecord.term.split("-");
	    				
	    				// remove the shorter terms contained in this compound term
	    				for(int i = 0;i<tmpNames.length;i++) {	    					
	    					// For "a-b-c-d" this removes a, b, c and d, the pairs a-b, b-c and
	    					// c-d, and the triples a-b-c and b-c-d, but never the compound itself.
	    					// Only entries already stored are removed; a shorter term read later
	    					// is still added.
	    					if(settings_.entries.containsKey(tmpNames[i]) && tmpNames.length > 1) 
	    						settings_.entries.remove(tmpNames[i]);
	    					
	    					if((i+1) < tmpNames.length && tmpNames.length > 2) {
	    						settings_.entries.remove(tmpNames[i]+"-"+tmpNames[i+1]);
	    					}
	    					
	    					if((i+2) < tmpNames.length && tmpNames.length > 3) {
	    						settings_.entries.remove(tmpNames[i]+"-"+tmpNames[i+1]+"-"+tmpNames[i+2]);
	    					}    					
	    				}
			    	}
		    	}
		    }
		    	    	
		    } finally {
		    	br.close();
		    }
		    fr.close();
		} catch (IndexOutOfBoundsException | IOException e) {
	      System.err.println("Error. REFRESH burst terms.");
	    }
	    
	  } else {
		JOptionPane.showMessageDialog(null, "Selecting terms based on burst rates.");
	  }
		
  }  

  
  /**
   * Tells whether a class named in the word list stream belongs to the
   * term record types: java.lang, java.util and the term record package.
   */
  private static boolean isWordListClass(String name) {
      int dims = 0;
      while(dims < name.length() && name.charAt(dims) == '[') {
          dims++;
      }
      String element = name.substring(dims);
      if(dims > 0) {
          // Any primitive array passes, such as "[[I".
          if(element.length() == 1) {
              return true; // array of a primitive type
          }
          // Object arrays are judged by their element class, so "[Ljava.lang.String;" is checked
          // as java.lang.String.
          if(element.startsWith("L") && element.endsWith(";")) {
              element = element.substring(1, element.length() - 1);
          }
      }
      String own = TermRecord.class.getName();
      String ownPackage = own.substring(0, own.lastIndexOf('.') + 1);
      // Only direct members of java.lang pass, so java.lang.reflect.Proxy does not. A nested class
      // such as java.lang.Character$UnicodeBlock does pass, since '$' is not '.'.
      if(element.startsWith("java.lang.")) {
          return element.indexOf('.', "java.lang.".length()) < 0;
      }
      // java.util and all its subpackages pass, as does anything under TermRecord's package. If
      // TermRecord has no package, only its own name passes.
      return element.startsWith("java.util.")
          || (ownPackage.length() > 0 && element.startsWith(ownPackage))
          || element.equals(own);
  }

  /**
   * Binomial cost of x hits among n trials with hit probability p,
   * as a negative log-likelihood.
   * 
   * @param n - occurrences[j]
   * @param x - counts[j]
   * @param p - 1.0 / stateRates[i]
   * @return the cost, or infinity when p is at least 1
   */
  private double computeLn(int n, int x, double p) {
      double logSum;

      // p is 1/stateRates[i], so any state whose rate is at or below 1 ends up here. It gets the
      // fixed infinity cost of 1000000.0 instead of a log of a non-positive number.
      if(p >= 1.0) {
          return infinity;
      }

      logSum = 0.0;

      // Sums ln i for i from n-x+1 up to n, then subtracts ln x!, which leaves ln C(n,x). For n=5
      // and x=2 that is ln 5 + ln 4 - ln 2 = ln 10. When x is 0 both loops are empty, so the cost
      // reduces to -n*ln(1-p).
      for(int i = n; i > n - x; i--) {	// from n-x+1 to n
          logSum += Math.log(i);
      }

      for(int i = 1; i <= x; i++) { // from 1 to x
          logSum -= Math.log(i);
      }

      // x * ln(p) + (n - x) * ln(1 - p)
      return -(logSum + x * Math.log(p) + (n - x) * Math.log(1.0 - p));
  }
  
  
}
