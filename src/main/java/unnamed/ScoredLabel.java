/*
 * Pairs a text label with a float score, printed as "(score) label"; the constructor leaves note
 * null.
 */
package unnamed;

public final class ScoredLabel {

    String label;
    float score;
    String note;

    public ScoredLabel(String text, float value) {
        label = text;
        score = value;
    }

    @Override
    public final String toString() {
        return "(" + score + ") " + label;
    }

}
