package unnamed;

/**
 * One Derwent class of a patent record (DC field): the class code and its description.
 */
final class PatentDescriptor {

    private final String code;
    private final String description;

    PatentDescriptor(String code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * "A01 (text)", or the code alone when there is no description.
     */
    @Override
    public String toString() {
        return description.isEmpty() ? code : code + " (" + description + ")";
    }
}
