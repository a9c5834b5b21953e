package unnamed;

/**
 * Provides a selected key and the available keys.
 */
public interface Choice2 {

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
