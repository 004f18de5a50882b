package unnamed;

/** A server of the server list (type 1197): its id and the name shown. */
public class ServerInfo {
	public int id;
	public String name = "";
}
