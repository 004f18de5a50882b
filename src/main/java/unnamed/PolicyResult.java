package unnamed;

/** What CreditCardPolicyAdapter.loadPolicies copied: the sync XML of each copied policy row. */
public class PolicyResult {
	public boolean success = true;
	public String xml = "";
}
