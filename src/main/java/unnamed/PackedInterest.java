/*
 * Holds an interest type, a period type and a long date value, tied to the PaymentsAdapter that
 * created it.
 */
package unnamed;

public class   PackedInterest  {

    public short typeId;

    public short periodType;

    public long dateMillis;

    final PaymentsAdapter owner;
    public PackedInterest(PaymentsAdapter creator)
    {
        super();
        owner = creator;
    }
}
