/*
 * Validates flag words. normalizeFlags sets bit 1 when 0x40 or 0x80 is present and bit 2 when 0x10
 * or 0x20 is present. applyMutualExclusion clears whichever side of each group the mask excludes.
 */
package unnamed;

class BitFlagValidator implements FlagValidator {
  private static int applyMutualExclusion(int flags, int mask, int bitA, int bitB, int bitC) {
    // Determine flag availability
    boolean hasBitA = (mask & bitA) != 0;
    boolean hasBitBC = (mask & (bitB | bitC)) != 0;

    if (hasBitA) {
      if (!hasBitBC) {
        return flags & ~(bitB | bitC);
      } else {
        ArgumentCheck.fail("bad arguments");
        return 0;
      }
    } else if (hasBitBC) {
      return flags & ~bitA;
    }
    return flags;
  }

  @Override
  public boolean isValid(int flags) {
    return (normalizeFlags(flags) & 0xf7) == 0;
  }

  @Override
  public boolean isValidCombination(int candidate, int mask) {
    candidate = normalizeFlags(candidate) & 0xf7;
    candidate = applyMutualExclusion(candidate, mask, 1, 64, 128);
    candidate = applyMutualExclusion(candidate, mask, 2, 16, 32);
    return candidate == mask;
  }

  public int normalizeFlags(int flags) {
    if ((flags & 0xc0) != 0) {
      flags |= 1;
    }
    if ((flags & 0x30) != 0) {
      flags |= 2;
    }
    return flags & 0xf7;
  }
}
