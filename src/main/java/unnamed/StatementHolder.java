package unnamed;

import java.sql.PreparedStatement;

/**
 * JDBC statement holder. A container for a {@link PreparedStatement}.
 */
public final class StatementHolder {

	/** JDBC stored statement */
	private PreparedStatement stmt = null;

}
