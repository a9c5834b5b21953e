/*
 * A string key whose equality ignores ASCII letter case and also requires the same runtime class
 * and the same type object. equals packs keys of up to ten characters into a long, six bits per
 * character, caches it on the key, and compares those packings; it falls back to equalsIgnoreCase
 * for longer keys or characters outside the packable range. hashCode folds each character to lower
 * case on top of the type's hash. clone copies text and type but not the cached packing, which is
 * recomputed on the next equals.
 */
package unnamed;

import java.io.Serializable;

public class CaseInsensitiveKey implements Serializable, Cloneable {

	public static final Class bytesClass = (new byte[0]).getClass();

	/**
	 * Compared by identity in equals and mixed into hashCode; it defaults to the byte[] class.
	 */
	public Class type = bytesClass;
	public String text = null;

	private Class ownerClass = getClass();
	/**
	 * Packed form of text, filled lazily by equals: 0 means not yet computed (or packed to zero),
	 * -1 means unpackable, and a positive value is the packing itself.
	 */
	private long zipped = 0L;

	static {
		(new int[0]).getClass();
		(new short[0]).getClass();
		(new CaseInsensitiveKey[0]).getClass();
	}

	public CaseInsensitiveKey(String key) {
		text = key;
	}

	@Override
	public boolean equals(Object obj) {

		if (!(obj instanceof CaseInsensitiveKey) || (this.ownerClass != ((CaseInsensitiveKey) obj).ownerClass)) {
			return false;
		}

		String sourceText = null;
		Class sourceType = null;
		sourceText = ((CaseInsensitiveKey) obj).text;
		sourceType = ((CaseInsensitiveKey) obj).type;

		if (this.type != sourceType) {
			return false;
		}

		if (this.text == sourceText) {
			return true;
		}

		if ((this.text == null) || (sourceText == null)) {
			return false;
		}

		CaseInsensitiveKey source = (CaseInsensitiveKey) obj;

		CaseInsensitiveKey target = this;
		boolean result = false;

		while (true) {

			if ((target.text != null) && (source != null) && (source.text != null)) {

				if (target.text == source.text) {
					result = true;
					break;
				}

				// When both sides already hold a positive packing, the packings and lengths decide
				// the result; the length check keeps "A" and " A" apart, since a leading space
				// packs to 0 and both give 33.
				if ((target.zipped > 0) && (source.zipped > 0)) {
					result = (target.zipped == source.zipped) && (target.text.length() == source.text.length());
					break;
				}

				// Past ten characters the six-bit packing would need more than 64 bits (11 × 6 =
				// 66), so the plain case-insensitive compare is used instead.
				if (target.text.length() > 10) {
					result = target.text.equalsIgnoreCase(source.text);
					break;
				}

				if (target.zipped == 0) {

					CaseInsensitiveKey delegate = target;

					String str = delegate.text;
					byte[] data = str.getBytes();

					long checksum = 0;
					int i = 0;
					loop:
					while (true) {
						
                        while (i < str.length()) {
                            byte chr;
                            // Lowercase ASCII letters (97–122) are raised to uppercase, then each
                            // byte is offset by 32 so space through '_' land in 0..63; for example
                            // "ab" packs to 33<<6 | 34 = 2146.
                            if ((chr = data[i]) > 96 && chr < 123) {
                                chr -= 32;
                            }

                            byte code;
                            if ((code = (byte) (chr - 32)) <= 63) {
                                checksum = (checksum << 6) | code;
                                i++;
                            } else {
                                // A byte that maps above 63, such as '{' (123 becomes 91), marks
                                // the key unpackable with -1.
                                checksum = -1;
                                break loop;
                            }
                        }
                        
                        break loop;
					}

					delegate.zipped = checksum;
				}

				// If only this side is packed, the keys swap and the loop runs again so the other
				// key gets packed too; a zero or -1 packing ends in equalsIgnoreCase.
				if (target.zipped > 0) {

					if (source.zipped != 0) {
						result = target.zipped == source.zipped && target.text.length() == source.text.length();
						break;
					}

					CaseInsensitiveKey swap = source;
					source = target;
					target = swap;

				} else {
					result = target.text.equalsIgnoreCase(source.text);
					break;
				}
			} else {
				result = false;
				break;
			}
		}

		if (result) {
			return true;
		} else {
			return false;
		}
	}

	public void copyFrom(CaseInsensitiveKey source) {
		this.type = source.type;
	}

	@Override
	public int hashCode() {
		int h = (type == null) ? 0 : type.hashCode();
		if (text != null) {
			for (int i = 0; i < text.length(); i++) {
				h = 31 * h + Character.toLowerCase(Character.toUpperCase(text.charAt(i)));
			}
		}
		return h;
	}

	@Override
	public Object clone() {
		CaseInsensitiveKey k = new CaseInsensitiveKey(this.text);
		k.copyFrom(this);
		return k;
	}

	@Override
	public String toString() {
		return text;
	}
}
