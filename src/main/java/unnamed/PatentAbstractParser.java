/*
 * Splits a patent abstract into up to six fields by locating fixed section headers in their listed
 * order; toString joins the non-null fields back together. The constructor calls getSection for
 * each header paired with the nearest later header that is present, and each section keeps its own
 * header text.
 */
package unnamed;

/**
 * PatentAbstractParser splits the abstract field of a Derwent patent record
 * into its sections.
 */
public final class PatentAbstractParser
{
	String abstractText;
	String noveltyText;
	private String useText;
	private String advantageText;
	private String detailedDescription;
	private String drawingDescription;
	
	private String[] sectionHeaders = { "begin", "NOVELTY - ", "USE - ", "ADVANTAGE - ", "DETAILED DESCRIPTION - ", "DESCRIPTION OF DRAWING(S) - ", "end" };

	public PatentAbstractParser(String abstractField)
	{
		int n = this.sectionHeaders.length;
		String section = null;
		abstractText = abstractField;
		noveltyText = null;
		useText = null;
		advantageText = null;
		detailedDescription = null;
		drawingDescription = null;
		
		// A "USE/ADVANTAGE - " header after the start short-circuits parsing: the text before it
		// becomes abstractText, the rest becomes useText, and all other fields stay null.
		int p = abstractField.indexOf("USE/ADVANTAGE - ");
		if(p > 0)
		{
			abstractText = abstractField.substring(0, p);
			useText = abstractField.substring(p);
		}
		else
		{
			for(int i = 0; i < n - 1; i++)
			{
				for(int j = i + 1; j < n; j++)
				{
					section = getSection(sectionHeaders[i], sectionHeaders[j], abstractField);
					if(section != null)
					{
						// Once a section is found, the text is cut to start at the next header, so
						// later searches begin there. For "Intro NOVELTY - x USE - y" this gives
						// "Intro ", then "NOVELTY - x ", then "USE - y" (that last one ends at
						// "end"). With no headers at all, the whole text becomes abstractText.
						if(sectionHeaders[j].equals("end") == false)
							abstractField = abstractField.substring(abstractField.indexOf(sectionHeaders[j]));
						break;
					}
				}
				if(section != null)
				{
					switch(i)
					{
						case 0:
							abstractText = section;
							break;
						case 1:
							noveltyText = section;
							break;
						case 2:
							useText = section;
							break;
						case 3:
							advantageText = section;
							break;
						case 4:
							detailedDescription = section;
							break;
						case 5:
							drawingDescription = section;
							break;
					}
				}
			}
		}
	}

	/**
	 * Returns the text from the header's start up to the next header's start; "begin" means index
	 * 0 and "end" means the text length. Returns null when the header is missing or the next
	 * header does not come after it.
	 */
	private String getSection(String header, String nextHeader, String subject)
	{
		int p1 = 0;
		int p2 = 0;
		if(header.equals("begin"))
			p1 = 0;
		else
			p1 = subject.indexOf(header);
		if(nextHeader.equals("end"))
			p2 = subject.length();
		else
			p2 = subject.indexOf(nextHeader);
		if(p1 >= 0 && p2 > p1)
			return subject.substring(p1, p2);
		else
			return null;
	}

	public final String toString()
	{
		String text = "";
		
		if(abstractText != null)
			text = abstractText;
		if(noveltyText != null)
		{
			// The separator is added only after existing text, so the result never starts with a
			// line break.
			if(text.length() > 0)
				text += "\n   ";
			text += noveltyText;
		}
		if(useText != null)
		{
			if(text.length() > 0)
				text += "\n   ";
			text += useText;
		}
		if(advantageText != null)
		{
			if(text.length() > 0)
				text += "\n   ";
			text += advantageText;
		}
		if(detailedDescription != null)
		{
			if(text.length() > 0)
				text += "\n   ";
			text += detailedDescription;
		}
		if(drawingDescription != null)
		{
			if(text.length() > 0)
				text += "\n   ";
			text += drawingDescription;
		}
		return text;

	}
}
