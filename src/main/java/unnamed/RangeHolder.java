/*
 * Public start and end fields, plus a fixed owning PaymentsAdapter.
 */
package unnamed;

public class RangeHolder {
   public int start;
   public int end;

 final PaymentsAdapter owner;

 public RangeHolder(PaymentsAdapter owner){
     this.owner = owner;
 }

}
