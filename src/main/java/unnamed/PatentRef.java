/*
 * Holds one cited patent parsed from a CP string: its number, its assignee, optionally its
 * authors, and a year. The year defaults to "1000" and can be replaced by extractYear or
 * resolveYear, and toString formats these fields as a reference string.
 */
package unnamed;

import java.util.ArrayList;

/**
 * PatentRef represents a patent reference.
 */
public final class PatentRef
{
	String patentNumber;
	private String year = "1000";
	private ArrayList authors;
	private String assignee;
	
	/**
	 * the default constructor.
	 */
	public PatentRef()
	{
	
	}
	/**
	 * Creates a PatentRef from a (CP ...) field.
	 * 
	 * @param citation
	 *            a (CP ...) string.
	 */
	public PatentRef(String citation)
	{
		// Pieces are separated by three spaces. Four pieces keep the first as the number and strip
		// semicolons from the assignee; three pieces also parse comma-separated authors from the
		// third piece; one piece leaves the number null; any other count is logged and leaves
		// every field unset.
		String[] pieces = citation.split("   ");
		switch(pieces.length)
		{
			case 4:
				patentNumber = pieces[0];
				assignee = pieces[1].replace(";", "");
				break;
			case 3:
				int p = pieces[0].indexOf('-');
				patentNumber = pieces[0];
				try
				{
					// The number is the text from index 2 up to the first '-', so "XX1234567-A"
					// gives "1234567". A '-' at index 1 makes the substring throw, and the catch
					// keeps the whole piece instead.
					if(p > 0)
						patentNumber = pieces[0].substring(2, p);
				}
				catch(StringIndexOutOfBoundsException ee)
				{
					System.err.println("PatentRef(55): " + pieces[0] + ": " + ee.getMessage());
					patentNumber = pieces[0];
				}
				assignee = pieces[1];
				authors = new ArrayList();
				String[] splits = pieces[2].split(",");
				for(String a : splits)
				{
					Author au = new Author(a);
					authors.add(au);
				}
				break;
			case 2:
				p = pieces[0].indexOf('-');
				patentNumber = pieces[0];
				try
				{
					if(p > 0)
						patentNumber = pieces[0].substring(2, p);
				}
				catch(StringIndexOutOfBoundsException ee)
				{
					System.err.println("PatentRef(42): " + pieces[0] + ": " + ee.getMessage());
					patentNumber = pieces[0];
				}
				assignee = pieces[1];
				break;
			case 1:
				patentNumber = null;
				break;
			default:
				System.err.println("PatentRef(74): Irregular CP entry skipped: " + citation + "\n");
				break;
		}
	}
	
	public final boolean extractYear()
	{
		if(this.patentNumber == null)
			return false;
		// Only 10-character numbers yield a year, taken from their first four characters; the
		// return value says whether the year was set.
		if(patentNumber.length() == 10)
		{
			this.year = patentNumber.substring(0, 4);
			return true;
		}
		return false;
	}
	
	public final void resolveYear(MySqlDatabase db)
	{
		if(this.patentNumber == null)
			return;
		String resolved = db.getPatentYear(this.patentNumber);
		// A null lookup result keeps the existing year.
		if(resolved != null)
			this.year = resolved;
	}
	
	public final String toString()
	{
		String repr = this.patentNumber + ", ";
		// With authors present, the first author replaces the number as the leading field;
		// 7-character numbers get a "US" prefix, followed by the year and the fixed "V0, P1"
		// fields.
		if(authors != null && authors.size() > 0)
			repr = ((Author) authors.get(0)).toString();
		
		if(this.patentNumber != null && this.patentNumber.length() == 7)
			repr = repr + ", " + this.year + ", US" + this.patentNumber + ", V0, P1";
		else
			repr = repr + ", " + this.year + ", " + this.patentNumber + ", V0, P1";
		
		return repr;
	}
}
