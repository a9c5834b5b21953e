/*
 * Holds one author name, split into a surname and run-together initials, built from a
 * whitespace-separated line.
 */
package unnamed;

public final class Author {
    String surname;
    String initials;

    public Author() {
    }

    public Author(String input) {
        String[] tokens = input.trim().split("\\s+");
        surname = tokens[0];
        initials = "";
        // E.g. "SMITH J K" gives surname SMITH and initials JK.
        for (int i = 1; i < tokens.length; i++) {
            initials += tokens[i];
        }
    }

    @Override
    public String toString() {
        return surname + " " + initials;
    }
}
