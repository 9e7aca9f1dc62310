/*
 * Each node points to its parent, so a chain that ends at END records one encoding path from the
 * last node back to the first. addEdge and addBlock create a new child node and leave the existing
 * chain unchanged.
 */
package bitstream;

import bitwriter.BitWriter;

public abstract class Node {
  /**
   * END has a null parent, which is what stops the parent walk in ParseState.encode.
   */
  public static final Node END = new BitsEdge(null, 0, 0);

  public final Node parent;

  public Node(Node parent) {
    this.parent = parent;
  }

  public final Node addEdge(int value, int bitCount) {
    return new BitsEdge(this, value, bitCount);
  }

  public final Node addBlock(int start, int count) {
    return new BlockEdge(this, start, count);
  }

  public abstract void write(BitWriter writer, byte[] data);

  public final Node getParent() {
    return parent;
  }
}
