package unnamed;

import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Pushes clusters apart in list order so that each one is moved off the clusters before it. Runs
 * as a progress task.
 */
public final class ClusterSeparator extends ProgressTask{
    public TreeMap itemsById;
    private ArrayList items;

    public ClusterSeparator(TreeMap itemsById, ArrayList items) {
        this.itemsById = itemsById;
        this.items = items;
    }

        @Override
        public final Void runTask(){
            int numItems = items.size();

            long start = System.currentTimeMillis();

            setProgress(0);
            
            // Ensure that no clusters overlap
            ArrayList itemsAreas = new ArrayList();
            // The first cluster never moves, and its center is the origin for push directions. An
            // empty list throws here.
            itemsAreas.add(((ClusterInfo) items.get(0)).getArea());

            Point2D zeroLocation = ((ClusterInfo) items.get(0)).center;
            
            // Check for overlaps
            for (int i = 1; i < numItems; i++) {
                ClusterInfo origCluster = (ClusterInfo) items.get(i);
               
                // Get current Item Details
                Point2D currPointLocation = origCluster.center;
                Area itemArea = origCluster.getArea();
                itemsAreas.add(itemArea);

                // For each previous Area
                for (int j = 0; j < i; j++){

                    // Get the Item Area at current location
                    Area areaAtJ = (Area) itemsAreas.get(j);
                    
                    // Check if current Item Area overlaps any previous Item Area
                    if (overlaps(itemArea, areaAtJ)){
                        
                        // Get Difference between points
                        double xDiff = currPointLocation.getX() - zeroLocation.getX();
                        // Clusters are pushed away from the first cluster's center.
                        double yDiff = currPointLocation.getY() - zeroLocation.getY();
                        // Get Difference length
                        double length = Math.sqrt((xDiff * xDiff) + (yDiff * yDiff));
                        // Get unit vector for difference
                        Point2D unitVector = (length == 0) ? new Point2D.Double(1, 0) : new Point2D.Double(xDiff/length, yDiff/length);
                        
                        // Set step size to 10 pixels
                        double step = 10; 
                        // Get a new direction vector which is step * unit
                        double xStep = unitVector.getX() * step;
                        // For example, an offset of (30, 40) has length 50 and gives 10-pixel
                        // steps of (6, 8).
                        double yStep = unitVector.getY() * step;
                        
                        // Only cluster i moves. Areas already passed in the j loop are not tested
                        // again after this shift.
                        while (overlaps(itemArea, areaAtJ)){
                            // Translate the current Item's Area and the cluster by xStep and yStep
                            itemArea.transform(AffineTransform.getTranslateInstance(xStep, yStep));
						    origCluster.shift(xStep, yStep);
                            // The map and the list both get the shifted cluster, so either one
                            // sees the new position.
                            this.itemsById.put(origCluster.clusterId, origCluster);
                            this.items.set(i, origCluster);
						    itemsAreas.set(i, origCluster.getArea());
                        }
                    }
                }
                // Percent of clusters done, e.g. i = 50 of 200 gives 25.
                setProgress(Math.min((i * 100 / numItems), 100));
            }
            
            // Cleanup
            setProgress(100);
            long end = System.currentTimeMillis();
            // The division is in long integers, so whole seconds only: 2700 ms prints "2.0
            // seconds".
            String timeTaken = ((float) ((end - start) / 1000)) + " seconds";
            System.err.println("Separate Clusters: Time Taken: " + timeTaken);

            return null;
        }

	/**
	 * Test whether the bounding boxes of two Areas intersect.
	 * Useful because Area.intersect is expensive.
	 *
	 * @return false means the two Areas do not intersect. True means
	 * not known. Call overlaps to find out for sure.
	 * @param a1 the Area to be tested
	 * @param a2 the Area to be tested against
	 */
	private static boolean intersects2 (final Area a1, final Area a2) {

		// Areas whose bounding boxes are disjoint cannot overlap, so the costly intersect can be
		// skipped.
		return (a1.getBounds2D().intersects(a2.getBounds2D()));

	}

	
	/**
	 *
	 * Test whether two Areas overlap.
	 *
	 * @return true if the two Areas overlap
	 * @param a1 the Area to be tested
	 * @param a2 the Area to be tested against

	 */
	private static boolean overlaps (final Area a1, final Area a2) {
		if (! intersects2(a1, a2))
			return false;

		// Area.intersect changes its receiver, so a copy keeps a1 intact.
		final Area copy = new Area(a1);
		copy.intersect(a2);
		return !copy.isEmpty();
	}

    @Override
    public final Object doInBackground(){
        // The task's background work is runTask.
        return runTask();
    }


}
