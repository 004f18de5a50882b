/*
 * A plain holder pairing a count that starts at 0 with a label that starts empty.
 */
package lorsalor.handwallet;

public class ItemInfo 
{
	int count=0;
	String label="";
}
