package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Server groups list
 *
 */
public class ServerGroupList extends ServerListBase {

    public List masters;

    private List slaves;

    /**
     * Returns the servers for the given role.
     */
    @Override
    public final List getServers(ServerRole role) {
        switch (role) {
            case MASTERS:
                return Collections.unmodifiableList(this.masters);
            case SLAVES:
                return Collections.unmodifiableList(this.slaves);
            case ALL:
            default:
                return super.getServers(ServerRole.ALL);
        }
    }
}
