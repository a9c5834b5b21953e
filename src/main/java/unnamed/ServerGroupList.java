/*
 * Extends the connection URL with public masters and slaves lists and returns them as read-only
 * views chosen by role; any other role gets the superclass's full host list.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Server groups list
 *
 */
public class ServerGroupList extends com.mysql.cj.conf.ConnectionUrl {

    public List masters;

    public List slaves;

    /**
     * Returns the servers for the given role.
     */
    @Override
    public final List getHostsList(com.mysql.cj.conf.HostsListView role) {
        // The views reflect later changes to the lists in the fields; each list must be non-null
        // before it is asked for.
        switch (role) {
            case SOURCES:
                return Collections.unmodifiableList(this.masters);
            case REPLICAS:
                return Collections.unmodifiableList(this.slaves);
            case ALL:
            default:
                return super.getHostsList(com.mysql.cj.conf.HostsListView.ALL);
        }
    }
}
