/*
 * Looks up every address for a host name through InetAddress.getAllByName and returns them as a
 * list; a null host name becomes an UnknownHostException.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * 
 * Resolves host names with the system's default resolver
 * through InetAddress.getAllByName.
 *
 */
class SystemDnsResolver implements  db {
	@Override
	public List lookup(String hostname) throws UnknownHostException {
		if (hostname == null) {
			throw new UnknownHostException("hostname == null");
		}
		try {
			return Arrays.asList(InetAddress.getAllByName(hostname));
		} catch (NullPointerException e) {
			UnknownHostException unknownHostException =
					new UnknownHostException("Broken system behaviour for dns lookup of " + hostname);
			unknownHostException.initCause(e);
			throw unknownHostException;
		}
	}
}
