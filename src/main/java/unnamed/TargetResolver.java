/*
 * Factory that ignores the call info and returns the one listener it was given, for every call.
 */
package unnamed;

class TargetResolver implements CallEventListenerFactory {

    final CallEventListener target;

    TargetResolver(CallEventListener listener) {
        this.target = listener;
    }

    @Override
    public CallEventListener resolve(CallInfo code) {
        return target;
    }
}
