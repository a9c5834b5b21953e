/*
 * Declares four named fill-rule constants with no fields or behaviour.
 */
package unnamed;

/**
 * Fill rules
 */
public enum FillRule {
    EVEN_ODD,
    NON_ZERO,
    POSITIVE,
    NEGATIVE
}
