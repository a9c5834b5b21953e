package unnamed;

import java.awt.Color;

/**
 * Block that represents an instance information plot inside a chart.
 */
public final class PlotModel {

    /**
     * Chart data
     */
    protected ChartData dataset = null;

    //=========
    // Plotting
    //=========

    /**
     * Plot's name.
     */
    private String name = "new plot";

    /**
     * True if this plot is hidden, false otherwise.
     */
    public boolean hidden = false;

    /**
     * Assigned color.
     */
    private Color color = null;

    /**
     * True if this plot shows instance labels, false otherwise.
     */
    public boolean showLabels = false;

    /**
     * Extents for all instances.
     */
    protected double[][] extents;
    protected int[] dimensions;
    protected int[] clusters;
    protected boolean[] marked;

    /**
     * Numbers of the axes that this plot represents.
     */
    public int xIndex, yIndex, zIndex;

    /**
     * Maximums and minimums for each axis.
     */
    protected double maxX, minX;
    protected double maxY, minY;
    protected double maxZ, minZ;

    /**
     * The dataset must be non-null here because its instance count sizes every per-instance array.
     * All three axes start at attribute 0.
     */
    public PlotModel(ChartData dataset) {
        this.dataset = dataset;
        this.zIndex = this.xIndex = this.yIndex = 0;

        // Each instance gets four extent values. All of these arrays are indexed by the instance's
        // position in the dataset.
        extents = new double[this.dataset.instances.size][4];
        dimensions = new int[this.dataset.instances.size];
        clusters = new int[this.dataset.instances.size];
        marked = new boolean[this.dataset.instances.size];
        for(int i = 0; i < this.dataset.instances.size; i++) {
            this.dimensions[i] = 2;
            // No cluster yet
            this.clusters[i] = -1;
        }
        // Update maximum and minimum values
        this.updateRanges();
    }

    //===============
    // Util functions
    //===============
    /**
     * Updates allowed ranges.
     */
    public final void updateRanges() {
        // With no dataset, attributes or instances, the earlier ranges are kept. Before any
        // successful call they are all 0.
        if (dataset == null
                || dataset.attributes.size <= 0
                || dataset.instances.size <= 0)
            return;

        // Starting at opposite infinities lets the first non-missing value set both bounds.
        double min, max;
        min = Double.POSITIVE_INFINITY;
        max = Double.NEGATIVE_INFINITY;

        // If X-axis is nominal, set maxX and minX to 0 and number of values -1
        if(dataset.attribute(xIndex).isNominal()) {
            // A nominal axis spans its value indices regardless of the data, e.g. three values
            // give 0 to 2.
            minX = 0; maxX = dataset.attribute(xIndex).numValues() - 1;
        } else {
            for(int i = 0; i < dataset.instances.size; i++) {
                if(!dataset.instance(i).isMissing(xIndex)) {
                    double value = dataset.instance(i).value(xIndex);
                    if(value < min) {
                        min = value;
                    }
                    if(value > max) {
                        max = value;
                    }
                }
            }
            // If the bound is still infinite, every value on this axis is missing, so the range
            // collapses to 0 before widening.
            if(min == Double.POSITIVE_INFINITY) {
                min = max = 0;
            }
            minX = min; maxX = max;
            // A single distinct value is widened by 0.05 on each side, e.g. all 4.0 gives 3.95 to
            // 4.05, so the X span is never zero.
            if(min == max) {
                maxX += 0.05;
                minX -= 0.05;
            }
        }

        min = Double.POSITIVE_INFINITY;
        max = Double.NEGATIVE_INFINITY;
        // If Y-axis is nominal, set maxY and minY to 0 and number of values -1
        if(dataset.attribute(yIndex).isNominal()) {
            minY = 0; maxY = dataset.attribute(yIndex).numValues() - 1;
        } else {
            for(int i = 0; i < dataset.instances.size; i++) {
                if(!dataset.instance(i).isMissing(yIndex)) {
                    double value = dataset.instance(i).value(yIndex);
                    if(value < min) {
                        min = value;
                    }
                    if(value > max) {
                        max = value;
                    }
                }
            }
            if(min == Double.POSITIVE_INFINITY) {
                min = max = 0;
            }
            minY = min; maxY = max;
            if(min == max) {
                maxY += 0.05;
                minY -= 0.05;
            }
        }

        min = Double.POSITIVE_INFINITY;
        max = Double.NEGATIVE_INFINITY;
        // Unlike X and Y, Z has no nominal case and no widening, so minZ can equal maxZ.
        for(int i = 0; i < dataset.instances.size; i++) {
            if(!dataset.instance(i).isMissing(zIndex)) {
                double value = dataset.instance(i).value(zIndex);
                if(value < min) {
                    min = value;
                }
                if(value > max) {
                    max = value;
                }
            }
        }
        if(min == Double.POSITIVE_INFINITY) {
            min = max = 0;
        }
        minZ = min; maxZ = max;
    }
}
