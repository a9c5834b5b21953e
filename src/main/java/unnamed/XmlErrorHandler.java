package unnamed;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 * Document builder error handler for XML syntax errors. Warnings and fatal
 * error reports are ignored; recoverable errors are rethrown. You will use
 * this as the argument to the <em>setErrorHandler</em> method for an XML
 * parser.
 */
final class XmlErrorHandler implements ErrorHandler {

    /**
     * Fatal errors are not rethrown by this handler.
     */
    @Override
    public final void fatalError(SAXParseException ex) {
    }

    /**
     * Rethrowing makes a recoverable error abort the parse, which the caller sees as a
     * SAXException.
     */
    @Override
    public final void error(SAXParseException ex) throws SAXParseException {
        throw ex;
    }

    @Override
    public final void warning(SAXParseException ex) {
    }

}
