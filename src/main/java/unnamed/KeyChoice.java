package unnamed;

/**
 * Provides a selected key and the available keys.
 */
public interface KeyChoice {

    /**
     * Gets the current selection mapping.
     *
     * @return selected option.
     */
    CaseInsensitiveKey getSelected();

    /**
     * Gets the available options.
     *
     * @return an array of mapping options.
     */
    CaseInsensitiveKey[] getOptions();
}
