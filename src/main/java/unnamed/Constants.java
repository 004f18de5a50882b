package unnamed;

/**
 * Fixed tables: ids, codes and the string ids of their names.
 */
public class Constants {
}
