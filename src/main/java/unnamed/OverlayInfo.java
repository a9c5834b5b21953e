package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeMap;

/**
 * Per-cluster data. Only the name and the three count maps are set by the constructor; every other
 * field starts null.
 */
public final class OverlayInfo {

    private String name;

    Set citingJournals;

    Set citedJournals;

    String clusterId;

    Color fillColor;

    HashMap edgeWeights;

    ArrayList members;

    ArrayList links;

    TreeMap yearCounts;
    TreeMap yearLinks;

    Color labelColor;
    Color borderColor;

    ArrayList articles;

    ArrayList keywords;

    String labelText;
    String shortName;
    String description;

    String summaryText;

    HashMap citedCounts;
    HashMap citingCounts;
    /**
     * Maps a keyword phrase to its Integer count, filled by countItem.
     */
    HashMap frequencies;
    
    public OverlayInfo( String name){
        this.name = name;

        this.citedCounts = new HashMap();
        this.citingCounts = new HashMap();
        this.frequencies = new HashMap();
    }

    /**
     * The first occurrence stores 1 and each repeat adds 1. A null phrase is counted like any
     * other key.
     */
    public final void countItem( String keywordPhrase ){
        if( frequencies.containsKey( keywordPhrase ) ){
            int f = ( ( Integer )frequencies.get( keywordPhrase ) ).intValue();
            frequencies.put( keywordPhrase, Integer.valueOf( f+1 ) );
        }else{
            frequencies.put( keywordPhrase, Integer.valueOf( 1 ) );
        }

    }

    /**
     * Tab-separated id, citing count, cited count and name. Both journal sets must be assigned
     * first, since the constructor leaves them null.
     */
    public final String summarize(){

        return clusterId + "\t" + citingJournals.size()
                + "\t" + citedJournals.size()  
                + "\t" + name;
    }
}
