/*
 * A node that passes a stored value and bit count to the writer's appendBits, ignoring the data
 * array, and prints those bits as a bracketed binary string.
 */
package bitstream;

import bitwriter.BitWriter;

public final class BitsEdge extends Node {
  public final short value;
  public final short bitCount;

  public BitsEdge(Node parent, int value, int bitCount) {
    super(parent);
    // Both arguments are narrowed to short, keeping only their low 16 bits.
    this.value = (short) value;
    this.bitCount = (short) bitCount;
  }

  @Override
  public void write(BitWriter writer, byte[] data) {
    writer.appendBits(value, bitCount);
  }

  @Override
  public String toString() {
    short value = this.value;
    short bitCount = this.bitCount;
    // Binary digits of value, zero-padded to bitCount digits.
    String result =
        Integer.toBinaryString(value & ((1 << bitCount) - 1) | (1 << bitCount) | (1 << this.bitCount))
            .substring(1);
    // For example, value 5 with bitCount 4 gives 5 & 15 = 5, OR 16 makes 10101, and dropping the
    // leading 1 leaves <0101>; with bitCount 0 the result is <>.
    return "<" + result + ">";
  }
}
