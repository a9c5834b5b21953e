/*
 * A logging contract with five levels: trace, debug, info, warn and error. Each level has an
 * enabled check so callers can skip building messages, and only debug, warn and error have
 * variants that also take a cause.
 */
package unnamed;

public interface Log {

    public String getName();

    public boolean isTraceEnabled();

    public void trace(String message);

    public boolean isDebugEnabled();

    public void debug(String message);

    public void debugWithCause(String message, Throwable cause);

    public boolean isInfoEnabled();

    public void info(String message);

    public boolean isWarnEnabled();

    public void warn(String message);

    public void warnWithCause(String message, Throwable cause);

    public boolean isErrorEnabled();

    public void error(String message);

    public void errorWithCause(String message, Throwable cause);
}
