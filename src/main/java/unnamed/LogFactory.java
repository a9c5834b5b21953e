/*
 * Hands out a Log for a given class or package name.
 */
package unnamed;

public interface LogFactory {

    public Log getLog(String classOrPackage);
}
