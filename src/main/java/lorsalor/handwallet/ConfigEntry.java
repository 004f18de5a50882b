/*
 * Plain holder that pairs a display label with an integer index; they default to an empty string
 * and zero.
 */
package lorsalor.handwallet;

public class ConfigEntry {
  String label = "";
  int index = 0;
}
