/*
 * Final application exception subtype that declares no members of its own.
 */
package unnamed;

public final class EmptyInputException extends AppException {
}
