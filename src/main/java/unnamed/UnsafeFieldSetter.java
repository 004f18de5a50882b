/*
 * Implements FieldSetter by forwarding each put to one AccessibilityRecordHelper setter, with the
 * same target and value. Which setter runs depends on the method called, not on the value's Java
 * type.
 */
package unnamed;

class UnsafeFieldSetter extends FieldSetter {

    @Override
    public void putBoolean(Object target, boolean value) {
        // Only the boolean put takes a boolean; every other put passes an int through unchanged.
        AccessibilityRecordHelper.setScrollable2(target, value);
    }

    @Override
    public void putInt(Object target, int value) {
        AccessibilityRecordHelper.setFromIndex2(target, value);
    }

    @Override
    public void putByte(Object target, int value) {
        AccessibilityRecordHelper.setItemCount2(target, value);
    }

    @Override
    public void putShort(Object target, int value) {
        AccessibilityRecordHelper.setScrollY2(target, value);
    }

    @Override
    public void putChar(Object target, int value) {
        AccessibilityRecordHelper.setScrollX2(target, value);
    }

    @Override
    public void putFloat(Object aObject, int value) {
        AccessibilityRecordHelper.setToIndex2(aObject, value);
    }

}
