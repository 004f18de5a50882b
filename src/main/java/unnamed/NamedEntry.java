/*
 * Holds a named numeric value with a display order and flags; toString returns only the name, so
 * anything that renders an entry as text shows that name.
 */
package unnamed;

public class NamedEntry {
	public String name;
	public long value;
	public int order;
	public boolean hidden=false;
	public int level=0;
	public boolean enabled=true;
	public String description="";
	public short status;
	
	public long getValue() { return (value); }
	
	@Override
	public String toString() { return (name); }
	
	public NamedEntry(String name,String description,long value,int order) {
        this(name,value,order);
		this.description=description;
	}
    public NamedEntry(String name,long value,int order) {
        this.name=name;
        this.value=value;
        this.order=order;
    }
	

}
