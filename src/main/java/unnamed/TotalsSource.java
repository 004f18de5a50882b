/*
 * Declares an interface that reads counts, status and a TotalsRow from an untyped source object.
 */
package unnamed;

interface TotalsSource {
    int getCount(Object source);
    TotalsRow getTotalsRow(Object source, int filterType, int windowType, int reportType, int reportRows);
    int getIndex(Object source);
    int getTypeCount(Object source);
    int getStatus(Object source);
    boolean isEnabled(Object source);
}
