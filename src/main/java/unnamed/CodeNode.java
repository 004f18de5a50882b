package unnamed;

final class CodeNode {
    final CodeNode[] children; // null for leaf nodes
    final int value;
    final int length;

    CodeNode(int value, int length) {
        this.children = null;
        this.value = value;
        // The mask keeps the low three bits, so the result is 0 to 7 even for negative input. For
        // example, 11 gives 3 and 16 gives 0, which becomes 8.
        int actualLength = length & 0x7; // Cheap modulo
        this.length = actualLength == 0 ? 8 : actualLength; // A multiple of 8 counts as 8.
    }

    /**
     * An internal node has one child slot for each of the 256 byte values.
     */
    CodeNode() {
        this.children = new CodeNode[256];
        this.value = 0;
        this.length = 0;
    }
}
