/*
 * Holds a network's label, path, mode and threshold; category always starts as "Default".
 */
package unnamed;

public final class NetworkParams {

    public String label;
    public String path;
    String category;
    String mode;
    private double threshold;

    public NetworkParams(String label, String path, String mode, double threshold) {
        this.label = label;
        this.path = path;
        this.category = "Default";
        this.mode = mode;
        this.threshold = threshold;
    }
}
