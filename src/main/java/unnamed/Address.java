/*
 * Holds a numbered date and renders it as the number, a tab, then day, month and year.
 */
package unnamed;

public final class Address {
    String number;
    String year;
    String month;
    String day;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append(number + "\t" + day + " " + month + " " + year);

        return sb.toString();
    }
}
