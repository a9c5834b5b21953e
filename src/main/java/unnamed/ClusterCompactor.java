/*
 * Pulls cluster members toward their cluster's center and writes each moved node back into both
 * the shared point list and the cluster. runTask looks clusters up by Integer keys 0 to size-1, so
 * a key outside that range yields null and that cluster is skipped. For each member farther than
 * 10 units from the center, the mode picks a factor that blends the point with the center.
 * Progress is reported per cluster and forced to 100 at the end.
 */
package unnamed;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.TreeMap;

public final class ClusterCompactor extends ProgressTask {
	public TreeMap clusters;
	private ArrayList points;
	private int mode;

    public ClusterCompactor(int i, TreeMap clusterMap, ArrayList pointsList) {
        mode = i;
        clusters = clusterMap;
        points = pointsList;
    }

    // This method pulls the members of each cluster toward the cluster center
	// using a transformation function chosen by the mode.
    @Override
    public final Void runTask() {
        long startTime = System.currentTimeMillis();
        setProgress(0);
		int totalClusters = clusters.size();
        // Stays 1.0 for any mode other than 0, 1 or 2, so the blend below then leaves x and y
        // unchanged.
        double factor = 1.0;

		for(int index = 0; index < totalClusters; index++) {
			ClusterInfo info;
			// Fetch the member list from the cluster.
			if((info = (ClusterInfo)clusters.get(index)) != null) {
				ArrayList members = info.members;

				Point2D.Double dubPoint = info.center;
				double center_x = dubPoint.getX();
				double center_y = dubPoint.getY();

				int totalMembers = members.size(); int intX, i;
				double distance, x, y;
				GraphNode temp;
				ArrayList newMembers = new ArrayList(members);

				for(i = 0; i < totalMembers; i++) {
					// The node id must parse as an integer; it is the node's index in points, and
					// a non-numeric id throws out of the task.
					intX = Integer.parseInt(
						(temp = (GraphNode)members.get(i)).id);

					x = temp.x;
					y = temp.y;
					distance = dubPoint.distance(x, y);

					// Members within 10 units of the center are left in place.
					if(distance <= 10.0d)
						continue;

					switch(mode) {
                    case 0:
                        // Mode 0 moves each point 10% of the way to the center: x=100 with center
                        // 0 gives 90.
                        factor = 0.9d;
                        break;
					case 1:
                        // Mode 1 skips points from 10 to 25 units away; at distance 625 the factor
                        // is log 25 / log 625 = 0.5, so the point moves halfway.
                        if(distance > 25.0d)
                            factor = Math.log(25) / Math.log(distance);
                        else
                            continue;
                        break;

                    case 2:
                        // Mode 2 uses 1/log10(distance): at 100 the factor is 0.5, at 1000 it is
                        // about 0.33, so far points are pulled harder.
                        if(distance > 10.0d)
                            factor = 1 / Math.log10(distance);
                        else
                            continue;
                        break;

                    } // switch

                    // A factor of 1 keeps the point and 0 puts it on the center.
                    x = factor * x + (1 - factor) * center_x;
                    y = factor * y + (1 - factor) * center_y;

					temp.x = (int) x; temp.y = (int) y;
					points.set(intX, temp);
					newMembers.set(i, temp);
				} // For each member in the cluster.

				info.setMembers(newMembers);
				clusters.put(index, info);
                setProgress(Math.min(index * 100 / totalClusters, 100));
			}
		} // For each cluster.

        setProgress(100);
        float time = (System.currentTimeMillis() - startTime) / 1000f;
        String cTime = time + " seconds";
        System.err.println("Compact Clusters: Time Taken: " + cTime);
        return null;
    }

    @Override
    public final Object doInBackground() {
        return this.runTask();
    }
}
