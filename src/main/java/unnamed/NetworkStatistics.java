/*
 * Holds float counts and scores for a citing and a cited network. toString prints them one per
 * line in a fixed order, with the per-layer counts listed in between.
 */
package unnamed;

import java.util.ArrayList;

public final class NetworkStatistics {

    float jcrJournalsCiting;
    float jcrJournalsCited;

    float blondelClustersCiting;
    float blondelClustersCited;

    float overlayLayers;

    /**
     * Per-layer counts whose elements are printed through their own toString, indexed from 0.
     */
    ArrayList citersPerOverlay;
    ArrayList citedPerOverlay;

    private float overlayCitingJournals = 0;
    private float overlayCitedJournals = 0;

    float overlayCitingClusters = 0; 
    private float overlayCitedClusters = 0;


    private float btwClusterLinks=0; 
    private float wthnClusterLinks=0;

    private float modularityOnClusters=0;

    private float modularityOnJournals=0;

    private float divergenceOverClusters=0;
    private float divergenceOverJournals=0;

    public final String toString(){
        StringBuilder sb = new StringBuilder();

        // Float fields print with a decimal point, so a count of 12 appears as 12.0.
        sb.append("numOfJCRjournals_Citing: " + this.jcrJournalsCiting +"\n");
        sb.append("numOfJCRjournals_Cited: " + this.jcrJournalsCited +"\n");

        sb.append("numOfBlondelClusters_Citing: " + this.blondelClustersCiting +"\n");
        sb.append("numOfBlondelClusters_Cited: " + this.blondelClustersCited +"\n");

        sb.append("numOfOverlayLayers: " + this.overlayLayers +"\n");

        // Without per-layer counts, the text ends after the first five lines with "abort!".
        if( this.citersPerOverlay==null ){
            sb.append( "abort!\n" );
            return sb.toString();
        }

        // Each layer gets a tab-indented line, such as numOfCitersInOverlay(0): followed by the
        // element.
        for( int i=0; i<this.citersPerOverlay.size(); i++ ){
            sb.append( "\tnumOfCitersInOverlay(" + i + "):" + this.citersPerOverlay.get(i) + "\n" );
        }

        for( int i=0; i<this.citedPerOverlay.size(); i++ ){
            sb.append( "\tnumOfCitedInOverlay(" + i + "):" + this.citedPerOverlay.get(i) + "\n" );
        }

        sb.append( "Overlay: numOfCitingJournals: " + this.overlayCitingJournals + "\n" );
        sb.append( "Overlay: numOfCitedJournalsL" + this.overlayCitedJournals + "\n" );

        sb.append( "Overlay: numOfCitingClusters:" + this.overlayCitingClusters + "\n" );
        sb.append( "Overlay: numOfCitedClusters:" + this.overlayCitedClusters + "\n" );

        // These labels have no separator, so a zero value prints as numOfBtwClusterLinks0.0.
        sb.append( "numOfBtwClusterLinks" + this.btwClusterLinks + "\n" );
        sb.append( "numOfWthnClusterLinks" + this.wthnClusterLinks + "\n" );

        sb.append( "modularityOnClusters" + this.modularityOnClusters + "\n" );
        sb.append( "modularityOnJournals" + this.modularityOnJournals + "\n" );

        sb.append( "divergenceOverClusters" + this.divergenceOverClusters + "\n" );
        sb.append( "divergenceOverJournals" + this.divergenceOverJournals + "\n" );

        return sb.toString();
    }
}
