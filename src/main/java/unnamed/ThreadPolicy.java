package unnamed;

/**
 * Holds the policy in effect for each thread.
 */
public class ThreadPolicy {

    public static final Policy defaultPolicy = new DefaultPolicy();


    private static ThreadLocal threadPolicy = new DefaultThreadLocal();

    /**
     * @return The currently set policy.
     */
    public static Policy getPolicy() {
        return (Policy) threadPolicy.get();
    }

    /**
     * Set the current policy for this thread.
     */
    public static void setPolicy(Policy policy) {
        // A null policy is only logged; the thread keeps whatever policy it had before.
        if (policy != null) {
            threadPolicy.set(policy);
        }else{
            DebugLog.log("policy == null");
        }
    }
}
