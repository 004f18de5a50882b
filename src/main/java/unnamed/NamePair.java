/*
 * Two strings, first and second, both starting empty rather than null.
 */
package unnamed;

public class NamePair
{
    public String first = "";
    public String second = "";
}
