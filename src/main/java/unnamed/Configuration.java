package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Configuration defaults. The default method implementations can be
 * overridden if other behaviors are warranted.
 *
 */
public interface Configuration {

	/**
	 * Gets the default charset
	 *
	 * @return the {@link Charset} that is used as a default, defaults to
	 *         <strong>UTF-8</strong>
	 */
	default Charset defaultCharset() {
		// Override to change the charset used by default.
		return StandardCharsets.UTF_8;
	}

	
	/**
	 * Gets the default encoder.
	 *
	 * @return the {@link Encoder} that is used as a default, defaults to
	 *         <strong>null</strong>
	 */
	default Encoder getEncoder() {
		// Callers must handle null unless an implementation overrides this.
		return null;
	}

	/**
	 * Gets the default decoder.
	 *
	 * @return the {@link Decoder} that is used as a default, defaults to
	 *         <strong>null</strong>
	 */
	default Decoder getDecoder() {
		// Callers must handle null unless an implementation overrides this.
		return null;
	}

}
