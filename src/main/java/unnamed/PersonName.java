/*
 * Parses a person's name into last name, first name and initials, and formats lists of such names
 * as text. The parsing constructor accepts either Last, First Middle or First Middle Last, while
 * the other constructors set the parts directly. formatNames renders each name through
 * toFullString, which chooses between the full first name and the initials.
 */
package unnamed;

import java.util.ArrayList;

public final class PersonName {

    private String lastName, firstName, initials;

    public PersonName( final String name ) {
        // Comma form: Doe, Jane Ann gives last Doe, first Jane and initials JA from every word
        // after the comma. A leading comma sends the name to the space form. If fewer than two
        // comma parts remain, all three fields stay null.
        if ( name.indexOf( "," ) > 0 ) {
            final String elements[] = name.split( "," );
            if ( elements.length >= 2 ) {
                lastName = elements[0].trim();
                final String fi[] = elements[1].trim().split( "\\s+" );
                firstName = fi[0];
                initials = initialsOf( fi, fi.length );
            }
        }
        else {
            // Space form: Jane Ann Doe gives first Jane, last Doe and initials JA from every word
            // but the last. A single word leaves all fields null.
            final String elements[] = name.trim().split( "\\s+" );
            if ( elements.length >= 2 ) {
                firstName = elements[0];
                lastName = elements[elements.length - 1];
                initials = initialsOf( elements, elements.length - 1 );
            }
        }
    }

    public PersonName( final String firstName, final String lastName ) {
        this.firstName = firstName;
        this.lastName = lastName;
        // Takes the first character as typed, without upper-casing it. An empty firstName throws
        // StringIndexOutOfBoundsException.
        initials = firstName.substring( 0, 1 );
    }

    public PersonName( final String firstName, final String lastName, final String initials ) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.initials = initials;
    }

    private static String initialOf( final String firstName ) {
        return firstName.substring( 0, 1 ).toUpperCase();
    }

    private static String initialsOf( final String elements[], final int count ) {
        final StringBuilder initials = new StringBuilder();

        // Caps count at the array length and skips empty words, which would otherwise make
        // substring throw.
        int max = count;
        if ( max > elements.length )
            max = elements.length;

        for ( int i = 0; i < max; ++i )
            if ( elements[i].length() > 0 )
                initials.append( initialOf( elements[i] ) );

        return new String( initials );
    }

    public final static String formatNames( final ArrayList aNames, final boolean firstName ) {
        final StringBuilder s = new StringBuilder();

        // The three-space separator depends only on the index, so it goes before every entry after
        // position 0, even when earlier entries were null and skipped. Each entry ends with a
        // newline.
        for ( int numNames = aNames.size(), i = 0; i < numNames; ++i ) {
            final PersonName name = (PersonName) aNames.get( i );
            if ( name == null )
                continue;
            if ( i > 0 )
                s.append( "   " );
            s.append( toFullString( name, firstName ) + "\n" );
        }

        return s.toString();
    }

    private static String toFullString( final PersonName n, final boolean second ) {
        if ( n.firstName == null )
            return null;
        final StringBuilder s = new StringBuilder();

        // Uses the full first name only when requested and longer than one character, giving Doe,
        // Jane. Otherwise it uses the stored initials, giving Doe, JA.
        if ( second && n.firstName.length() > 1 )
            s.append( n.lastName + ", " + n.firstName );
        else
            s.append( n.lastName + ", " + n.initials );

        return s.toString();
    }

}
