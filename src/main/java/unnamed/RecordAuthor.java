package unnamed;

import java.util.ArrayList;

/**
 *  This class represents a single author.
 *
 */
public final class RecordAuthor {
	/**
	 * Stores the last name in a name.
	 */
	public String lastName;

	/**
	 * Stores the first name(s) in a name.
	 */
	public String firstName;

	/**
	 * Stores the initials in a name. This field is included for when only an
	 * author's initials are known, but not their complete name
	 */
	public String initials;

	/** Stores the suffix to a name. E.g., "Jr.", "III", etc. */
	private String suffix;

	/**
	 * Stores the author's nickname or an alternate first name.
	 */
	private String nickname;

	/**
	 * Stores the author's honorific, like "Dr.", "Mr.", etc.
	 */
	private String honorific;

	/**
	 * Stores any relevant extra info for the author, such as professional
	 * titles, etc.
	 */
	private String note;

	/**
	 * ArrayList of extra authors associated with this author.
	 */
	public ArrayList extras;

	/**
	 * Stores this author's index in the author list.
	 */
	public int index;

	/** Stores any custom-specified name for the author */
	public String customName;

	/** Stores any custom-specified format for the author */
	public String customFormat;

	/**
	 * Creates a new author object with all fields blank.
	 */
	public RecordAuthor() {
		// Every name field starts empty rather than null so the format methods can call isBlank()
		// on them; note is the one field left null.
		lastName = "";
		firstName = "";
		initials = "";
		suffix = "";
		nickname = "";
		honorific = "";
		note = null;
		customName = "";
		customFormat = "";
	}

	/**
	 * Accepts the complete name of an author as a string, in any one of a
	 * variety of formats, and parses it into its constituent parts. Formats
	 * accepted for names are as follows:
	 * 
	 * <UL>
	 * <LI>John A. Smith</>
	 * <LI>John Alex Smith</>
	 * <LI>Smith John</>
	 * <LI>Smith John Jr.</>
	 * <LI>Smith J. A.</>
	 * <LI>J. A. Smith</>
	 * <LI>J. Smith</>
	 * <LI>Smith J. A. Jr.</>
	 * <LI>Smith, J. A.</>
	 * <LI>Smith, J.A.</>
	 * <LI>Smith, John</>
	 * <LI>Smith, John Alex</>
	 * <LI>Smith, J. A., Jr.</>
	 * </UL>
	 * 
	 * @param text
	 *            The full name of a single author.
	 */
	public RecordAuthor(String text) {
		// Only the fields read by the format methods are set here; suffix, nickname, honorific and
		// note stay null unless a suffix is recognised below.
		lastName = "";
		firstName = "";
		initials = "";
		customName = "";
		customFormat = "";

		// Check to see whether an author name was actually passed with the text.
		if (text.trim().isBlank()) {
			// A blank name leaves every name field empty; a null text throws NullPointerException
			// from trim().
			return;
		}

		String[] parts;

		// First, split the text on commas.
		if ((parts = text.split("\\,(\\s)*")).length == 2) {
			// In this form, the last name comes first, followed by a comma,
			// and then the first names.
			lastName = parts[0];
			firstName = parts[1];
			// This form returns before any normalisation, so "Smith, John" keeps its parts as
			// given, with no capitalisation and empty initials.
			return;
		} else if (parts.length == 3) {
			// Only the exact suffixes "III", "II" and "Jr." are kept; any other third part is
			// dropped when the first two are rejoined below.
			if (parts[2].equals("III")) {
				suffix = "III";
			}
			if (parts[2].equals("II")) {
				suffix = "II";
			}
			if (parts[2].equals("Jr.")) {
				suffix = "Jr.";
			}

			// Rejoining with ", " sends the remaining name through the comma branch below.
			text = parts[0] + ", " + parts[1];
		}

		// Drop a trailing comma.
		if (text.endsWith(",")) {
			text = text.substring(0, text.length() - 1);
		}

		/*
		 * If here, the last name only is contained within the text. Note that
		 * this might be the case if "et. al." was in the author list.
		 */
		if (parts.length == 1) {
			lastName = parts[0];
		}

		// Replace apostrophes with a typographic apostrophe and put a space
		// after each period.
		text = text.replaceAll("'", "\u2019");
		// Spacing the periods splits packed initials: "J.A. Smith" becomes "J. A.  Smith", which
		// the word split reads as three words.
		text = text.replaceAll("\\.", ". ");

		/*
		 * Choose the parsing depending on whether the name contains a comma
		 * after its first character.
		 */
		int index = text.indexOf(",");
		// A comma at position 0 does not count, so such text is parsed as words.
		if (index > 0) {
			/*
			 * If here, the author name is in the format: "Family Name, Given
			 * Names"
			 */

			if ((parts = text.split("\\,\\s*")).length == 2) {
				// In this form, the last name comes first, followed by a comma, and then the first names.
				setLastName(parts[0].trim());
				// Example: "Smith, J. A." arrives as "Smith, J.  A. ", giving last name "Smith",
				// first name "J." (its period is removed below) and initials "JA".
				String[] firstNames = parts[1].trim().split("\\s+");

				// The first word after the comma is the first name.
				setFirstName(firstNames[0]);

				// Now concatenate the remaining non-zero length, parts as the initials.
				initials = "";
				// A single given name is also used whole as the initials, e.g. "John".
				if (firstNames.length == 1) {
					initials = firstNames[0];
				} else {
					for (String part : firstNames) {
						if (part.trim().length() > 0) {
							initials += part.substring(0, 1);
						}
					}
				}
			}
		} else {
			// Now split the text on one or more spaces.
			parts = text.split("\\s+");
			switch (parts.length) {
			case 1:
				setLastName(parts[0]);
				setFirstName("");
				break;
			case 2:
				// Two words for the author name. First word should be the
				// first name and the second should be the last name. Proper
				// capitalization should be put in place.
				setLastName(parts[1].substring(0, 1).toUpperCase() + parts[1].substring(1));
				setFirstName(parts[0].substring(0, 1).toUpperCase() + parts[0].substring(1));
				setInitials(parts[0].substring(0, 1).toUpperCase());
				break;
			case 3:
				// Either "First Last Suffix" or "First Middle Last".
				if (parts[2].equals("Jr.") || parts[2].equals("II") || parts[2].equals("III")
						|| parts[2].toUpperCase().equals("DR.") || parts[2].toUpperCase().equals("MR.")) {
					setLastName(parts[1]);
					setFirstName(parts[0]);
					setInitials(parts[0].substring(0, 1));
					suffix = parts[2];
				} else {
					setLastName(parts[2].substring(0, 1).toUpperCase() + parts[2].substring(1));

					// The first word is the first name when it is at least as long as the middle
					// word, as in "John A. Smith".
					if (parts[0].length() >= parts[1].length()) {
						setFirstName(parts[0].substring(0, 1).toUpperCase() + parts[0].substring(1));
					} else {
						setFirstName(parts[1].substring(0, 1).toUpperCase());
					}
					setInitials(parts[0].substring(0, 1).toUpperCase() + parts[1].substring(0, 1).toUpperCase());

					// A middle word "van" or "von" belongs to the last name.
					if (parts[1].equalsIgnoreCase("van") || parts[1].equalsIgnoreCase("von")) {
						// The prefix joins the last name and leaves the initials, so "Ludwig van
						// Beethoven" gets initials "L".
						setLastName(parts[1] + " " + lastName);
						setInitials(parts[0].substring(0, 1).toUpperCase());
					}
				}
				break;
			case 4:
				/*
				 * Four words: the last word is the last name, unless it is a
				 * suffix such as "Jr." or "III", in which case the third word
				 * is the last name.
				 */
				int finish = 3;
				// Unlike the three-word case, these suffixes match in any case, and "Mr." is not
				// among them.
				if (parts[3].equalsIgnoreCase("Jr.") || parts[3].equalsIgnoreCase("II")
						|| parts[3].equalsIgnoreCase("III") || parts[3].equalsIgnoreCase("DR.")) {
					setLastName(parts[2]);
					finish = 2;
				} else {
					setLastName(parts[3].substring(0, 1).toUpperCase() + parts[3].substring(1));
				}

				/*
				 * For each part before the last name, add an initial and set
				 * firstName to the longest part seen so far.
				 */
				for (int i = 0; i < finish; i++) {
					if (firstName == null || parts[i].length() > firstName.length()) {
						firstName = parts[i].substring(0, 1).toUpperCase() + parts[i].substring(1);
					}
					initials += parts[i].substring(0, 1).toUpperCase();
				}
				break;
			default:
			}

			// Since some people put more than 4 words in a name, capture this state now.
			if (parts.length > 4) {
				setLastName(parts[parts.length - 1]);
				setFirstName(parts[0]);
				setInitials(parts[0].substring(0, 1));
			}
		}

		// Remove periods from the first name.
		if (firstName != null) {
			// "J." becomes "J".
			firstName = firstName.replaceAll("\\.", "");
		} else {
			firstName = "-";
		}

		// Make sure that the names start with upper case, with the rest in lower case.
		if ((lastName != null) && lastName.length() > 1) {
			// This runs on every path except the early two-part return and lowercases everything
			// after the first letter, including later words of a compound last name.
			lastName = lastName.substring(0, 1).toUpperCase() + lastName.substring(1).toLowerCase();
		}

		if ((firstName != null) && (firstName.length() > 1)) {
			firstName = firstName.substring(0, 1).toUpperCase() + firstName.substring(1).toLowerCase();
		}
	} // Author

	/**
	 * Creates an author from a separate last name and first name(s). If the
	 * last name consists of a single character, the two entries are swapped.
	 * 
	 * @param aLastName
	 *            The last name of the author.
	 * @param firstNameEntry
	 *            The first name(s) of the author.
	 */
		public RecordAuthor(String aLastName, String firstNameEntry) {
		// Both arguments must be non-null. Suffix, nickname, honorific and note stay null.
		lastName = aLastName.trim();
		firstName = firstNameEntry.trim();

		if (lastName.length() == 1) {
			// In this case, the entry is really a first name so just switch the fields.
			String temp = lastName;
			lastName = firstName;
			firstName = temp;
		}

		customName = "";
		customFormat = "";
		if (lastName.length() > 1) {
			// Only the tail is lowercased; the first character keeps the case it was given.
			lastName = lastName.charAt(0) + lastName.substring(1).toLowerCase();
		}

		if (!firstName.isBlank() && firstName.length() > 1) {
			firstName = firstName.charAt(0) + firstName.substring(1).toLowerCase();
		}

		initials = "";
	} // Author

	/**
	 * Takes as input a list of authors separated by the string "sepString".
	 * Each of those authors then gets parsed.
	 * 
	 * @param text
	 *            The string of authors concatenated together with the separator
	 *            sepString.
	 * @param docString
	 *            Identifier of the document, used in error messages.
	 * @param sepString
	 *            Any string or character which separates each of the authors in
	 *            the stream.
	 * @return A list of Author objects created from the input string.
	 */
	public static ArrayList parseAuthors(String text, String docString, String sepString) {
		ArrayList authorList = new ArrayList();
		RecordAuthor author;

		// sepString is a regular expression, so separators such as "." or "|" must be escaped.
		for (String name : text.split(sepString)) {
			String trimmedName = name.trim();

			try {
				// Then split the name on the commas
				author = new RecordAuthor();
				// Names are split on a comma followed by exactly one whitespace character. "Smith,
				// J.A." gives last name "Smith", with "JA" as both initials and first name; three
				// parts such as "van, Beethoven, L." join the first two into the last name.
				String[] parts = trimmedName.split(",\\s");

				if (parts.length == 2) {
					// If here, the correct format has been found.
					author.setLastName(parts[0]);
					String cleanInitials = parts[1].replaceAll("\\.", "");
					author.setInitials(cleanInitials);
					author.setFirstName(cleanInitials);
					authorList.add(author);
				} else if (parts.length == 3) {
					// If here, the correct format has been found.
					author.setLastName(parts[0] + " " + parts[1]);
					String cleanInitials = parts[2].replaceAll("\\.", "");
					author.setInitials(cleanInitials);
					author.setFirstName(cleanInitials);
					authorList.add(author);
				} else {
					// Entries of any other shape are reported and skipped, so the list can be
					// shorter than the number of names; an empty text yields an empty list and one
					// message.
					System.err.println("Author(336): Invalid author format. DOI: " + docString + "\tAuthor: " + trimmedName);
				}
			} catch (ArrayIndexOutOfBoundsException ex) {
				// We have got an a weird format that can't be deciphered. Just ignore it.
				System.err.println("Author(340): " + ex.getMessage() + "\tDOI: " + docString + "\tAuthor: " + text);
			}
		}

		return authorList;
	} // parseAuthors

	/**
	 * Sets the last name, capitalizing the first letter of each word.
	 * 
	 * @param t
	 *            String containing the last name of the author.
	 */
	public final void setLastName(String t) {
		// t must be non-null. Each word keeps its first character as given and lowercases the
		// rest, so "VAN BEETHOVEN" becomes "Van Beethoven" and "smith" stays lower case.
		lastName = t.trim();

		if (lastName.length() > 0) {
			if (lastName.contains(" ")) {
				// In this case, we have a compound last name, so capitalize the
				// first letter of both words
				String[] parts = lastName.split("\\s+");
				StringBuilder names = new StringBuilder();
				for (int i = 0; i < parts.length; ++i) {
					if (!names.isEmpty()) {
						names.append(" ");
					}

					names.append(parts[i].charAt(0));
					if (parts[i].length() > 1) {
						names.append(parts[i].substring(1).toLowerCase());
					}
				}
				lastName = names.toString();
			} else {
				lastName = lastName.charAt(0) + lastName.substring(1).toLowerCase();
			}
		}
	} // setLastName

	/**
	 * Sets the first names of the author; names longer than four characters
	 * keep their first letter and get the rest in lower case.
	 * 
	 * @param t
	 *            First names of the author
	 */
	public final void setFirstName(String t) {
		firstName = t.trim();
		// Strings of up to four characters keep their case, so initials such as "JA" stay upper
		// case while "JOHNNY" becomes "Johnny".
		if (firstName.length() > 4) {
			firstName = firstName.charAt(0) + firstName.substring(1).toLowerCase();
		}
	} // setFirstName

	/**
	 * Sets the initial string for the object.
	 * 
	 * @param t
	 *            The initial String used to compose the author's name.
	 */
	public final void setInitials(String t) {
		initials = t.trim();
	} // setInitials

	/**
	 * Formats the author's name as "Last, First", or just "Last" if the
	 * first name is blank.
	 * 
	 * @return A string containing the name of the author.
	 */
	@Override
	public final String toString() {
		// firstName is non-null after every constructor, so no null check is made here.
		if (!firstName.isBlank()) {
			return lastName + ", " + firstName;
		} else {
			return lastName;
		}
	} // toString

	/**
	 * Returns the formatted name for an author. If a custom name is set, it
	 * is returned. Otherwise, if the last name is not blank, it is returned
	 * together with the first name or, failing that, the initials, separated
	 * by a comma. If none of these criteria are fulfilled, an empty string is
	 * returned.
	 * 
	 * @return The custom name, the concatenated author name, or an empty
	 *         string.
	 */
	public final String toDisplayName() {
		if (!customName.isBlank()) {
			return customName;
		} else {
			StringBuilder text = new StringBuilder();

			// A last name alone, as in single-token names, is returned as it is.
			if (!lastName.isBlank()) {
				// Append the last name. Separate the two entries by a comma.
				text.append(lastName);

				if (!firstName.isBlank()) {
					// We have the first names, so append to the record.
					text.append(", ");
					text.append(firstName);
					return text.toString();
				} else if (!initials.isBlank()) {
					// The first names are missing but we have an initials
					// entry. Append that instead. Separate it with a comma.
					text.append(", ");
					text.append(initials);
					return text.toString();
				}
				return text.toString();
			}
		}

		// In this case, no name was specified. Return an empty string and allow
		// the calling method to handle it as needed.
		return "";
	} // toDisplayName

	/**
	 * Returns a short form of the author's name, which consists of the last
	 * name followed by the initials. If the initials are blank, they are
	 * built from the first names.
	 * 
	 * @return A string with the following format: <LName> <Initials>
	 */
	public final String toShortName() {
		String fname;
		String lname;

		if (lastName.isBlank() && firstName.isBlank()) {
			return "";
		}
		lname = lastName.isBlank() ? "" : lastName.charAt(0) + lastName.substring(1).toLowerCase();

		if (!initials.isBlank()) {
			fname = lname + " " + initials.toUpperCase();
		} else if (!firstName.isBlank()) {
			// Split the string up by any combination of "-" and " ".
			String parts[] = firstName.split("[\\s+\\-]");

			StringBuilder init = new StringBuilder();
			for (String part : parts) {
				if (part.length() > 0) {
					init.append(part.substring(0, 1));
				}
			}

			fname = lname + " " + init.toString().toUpperCase();
		} else {
			fname = lname;
		}

		// Now return the shortened name.
		return fname.trim();
	} // toShortName

	/**
	 * Returns a correctly-formatted string for use in sorting the list of
	 * authors. If a custom format for the author has been specified, return
	 * that format. Otherwise, return the standard format for an author,
	 * namely "Last, First".
	 * 
	 * @return String containing the lastName and firstName of the author,
	 *         separated by a comma, or the customFormat of the author.
	 */
	public final String toSortKey() {
		if (!customFormat.isBlank()) {
			return customFormat;
		} else if (lastName.isBlank() && firstName.isBlank()) {
			return "";
		} else {
			// A blank first name still leaves the separator, e.g. "Smith, ".
			return lastName + ", " + firstName;
		}
	}
} // Author
