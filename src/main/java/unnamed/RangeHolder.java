package unnamed;

public class RangeHolder {
   public int start;
   public int end;

 final ActionQueryStore owner;

 public RangeHolder(ActionQueryStore owner){
     this.owner = owner;
 }

}
