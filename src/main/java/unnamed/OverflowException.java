/*
 * Final AppError subtype that declares no members of its own.
 */
package unnamed;

public final class OverflowException extends AppError {}
