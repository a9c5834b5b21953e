/*
 * Holds one funding award as strings and converts it into a WosRecord in two layouts. toRecord and
 * toCitationRecord each build a fresh record by mapping award fields onto record fields. Both rely
 * on extractYear and prefixOf to cut parts out of the start and end dates. The constructor fills
 * every string field with an empty string, so the conversions see no nulls unless a caller stores
 * one, but several steps still need well-formed dates and zip codes.
 */
package unnamed;

import java.util.ArrayList;

public final class NsfAward {
    public String programNumber = "";
    public String investigator, fundingCode, program, startDate, expDate;
    private String notes;
    public String subject, state, institution;
    public String name = "";
    public String programElementCode;
    public int estimatedTotalAmount;
    public String keywords, parameters, address, city, zip, phone, fax, email, contact, address2, url;

    public NsfAward() {
        expDate = notes = startDate = subject = keywords = parameters = investigator = url = institution = //
                address = city = state = zip = phone = fax = program = fundingCode = programElementCode = //
                email = contact = address2 = "";
        estimatedTotalAmount = 0;
    }

    public final WosRecord toRecord() {
        final WosRecord r = new WosRecord();
        r.setAccession( "NSF:" + programNumber );

        r.volume = investigator;
        if ( !program.equals( "" ) )
            r.authorKeywordsText = program;

        // extractYear takes the text after the first comma, or the third part of a dash or slash
        // date. Example: start 07/01/2001 and end 06/30/2004 give 2001 and 2004.
        final String firstPage = extractYear( startDate );
        final String lastPage = extractYear( expDate );

        r.year = firstPage;
        r.setPublicationInfo( prefixOf( startDate ) );
        r.setBeginPage( firstPage );
        r.setEndPage( lastPage );

        // Both year strings must parse as integers, or NumberFormatException is thrown. The
        // example above gives a count of 3.
        r.pageCount = String.valueOf( Integer.parseInt( lastPage ) - Integer.parseInt( firstPage ) );

        // The subject becomes the first author entry, and keyword pieces split at semicolons and
        // trimmed follow it.
        r.appendAuthor( new RecordAuthor( subject ) );

        r.documentType = name;

        // Joins the address parts with comma-space separators, and adds a space before zip and
        // before USA.
        r.affiliations = new StringBuilder().append( institution + ", " + address + ", " + city + ", " + state + " " //
                + zip + " USA" ).toString();

        r.setTimesCited( String.valueOf( estimatedTotalAmount ) );

        if ( keywords.length() > 0 ) {
            final String ss[] = keywords.split( "\\;" );
            final int length = ss.length;

            for ( int i = 0; i < length; ++i ) {
                final String s = ss[i];
                r.appendAuthor( new RecordAuthor( s.trim() ) );
            }
        }

        r.emailAddresses = parameters;

        r.issue = fundingCode;
        // Example: program X, funding code F and program number 123 give National Science
        // Foundation X [F123].
        r.funding = "National Science Foundation " + program + " [" + fundingCode + programNumber + "]";
        r.setDoi( url );

        return r;
    }

    public final WosRecord toCitationRecord() {
        final WosRecord r = new WosRecord();
        r.setAccession( programNumber );

        r.volume = investigator;
        if ( !program.equals( "" ) ) {
            r.addKeyword( program );
            r.scienceCategories = program;
        }

        final String calendarYear = extractYear( startDate );

        r.year = calendarYear;
        // For a three-part date, the middle part follows prefixOf's result, so 06/15/2004 gives 06
        // 15. Other forms repeat the whole date after the prefix.
        final String mdy[] = startDate.split( "[-/]" );
        r.setPublicationInfo( prefixOf( startDate ) + " " + ( mdy.length == 3 ? mdy[1] : startDate ) );

        final ArrayList authors = new ArrayList();

        authors.add( new RecordAuthor( subject ) );
        // Keywords are skipped when blank or starting with #. Otherwise each comma-separated
        // piece, trimmed, follows the subject as an author.
        if ( keywords.trim().length() > 0 && !keywords.startsWith( "#" ) ) {
            final String s[] = keywords.split( "," );
            final int length = s.length;

            for ( int i = 0; i < length; ++i ) {
                final String s0 = s[i];
                authors.add( new RecordAuthor( s0.trim() ) );
            }
        }

        r.authors = authors;
        r.documentType = name;
        r.pages = name;

        r.setBeginPage( startDate );
        r.setEndPage( expDate );

        r.setTimesCited( String.valueOf( estimatedTotalAmount ) );

        r.editors = new RecordAuthor( programElementCode ).toSortKey();

        final StringBuilder s = new StringBuilder();
        s.append( institution + "," );
        r.emailAddresses = parameters;
        s.append( address + "," );
        s.append( city + "," );
        // zip must have at least five characters, or substring throws
        // StringIndexOutOfBoundsException. Longer codes are cut to five.
        s.append( state + " " + zip.substring( 0, 5 ) + " USA" );

        r.affiliations = s.toString();

        r.issue = program;
        r.setDoi( url );

        return r;
    }

    /**
     * Returns the first part of a date split at "-" or "/", or else its first three
     * characters in upper case.
     *
     * @param date
     * @return the leading part of the date
     */
    private static String prefixOf( final String date ) {
        // Example: 06/15/2004 gives 06, and March 1, 2004 splits into one part and gives MAR. A
        // date without two separators and shorter than three characters makes substring throw.
        final String mdy[] = date.split( "[-/]" );
        return mdy.length == 3 ? mdy[0] : date.substring( 0, 3 ).toUpperCase();
    }

    private static String extractYear( final String date ) {
        // The > 0 test ignores a comma at position 0. Example: March 1, 2004 gives 2004. A date
        // with neither a comma nor two separators is returned whole.
        if ( date.indexOf( "," ) > 0 )
            return date.substring( date.indexOf( "," ) + 1 ).trim();

        final String mdy[] = date.split( "[-/]" );
        return mdy.length == 3 ? mdy[2] : date;
    }
}
