/*
 * Immutable state of a bit-cost search over a byte array. It holds the last node of the path
 * taken, the current mode, the count of literal bytes still waiting, and the bits spent so far.
 * Each add method returns a new state whose node chain extends this one, so states share their
 * common prefixes. encode flushes any waiting literals, walks the chain back to Node.END and
 * writes it front to back.
 */
package bitstream;

import bitwriter.BitWriter;

import java.util.Deque;
import java.util.LinkedList;

public final class ParseState {
  /**
   * Starts at END in mode 0 with nothing pending and zero cost.
   */
  public static final ParseState INITIAL = new ParseState(Node.END, 0, 0, 0);

  public final Node lastNode;
  public final int mode;
  public final int pendingLiterals;
  public final int cost;

  public ParseState(Node lastNode, int mode, int pendingLiterals, int cost) {
    this.lastNode = lastNode;
    this.mode = mode;
    this.pendingLiterals = pendingLiterals;
    this.cost = cost;
  }

  public ParseState addLiteral(int end) {
    Node node = lastNode;
    int activeMode = mode;
    int bitCount = cost;
    // Modes 2 and 4 switch back to mode 0 before literals are added.
    if (activeMode == 4 || activeMode == 2) {
      // Each transitions entry packs the bit count in its high 16 bits and the code in its low 16;
      // for example, 0x00030005 is code 5 written in 3 bits.
      int transition = SymbolTables.transitions[activeMode][0];
      int transitionBits = transition >> 16;
      node = node.addEdge(transition & 0xffff, transitionBits);
      bitCount += transitionBits;
      activeMode = 0;
    }
    int literalCount = pendingLiterals;
    int lengthBits;
    // The cost depends on the run length so far: the 1st and 32nd literal add 18 bits, the 63rd
    // adds 9, and every other literal adds 8.
    if (literalCount == 0 || literalCount == 31) {
      lengthBits = 18;
    } else if (literalCount == 62) {
      lengthBits = 9;
    } else {
      lengthBits = 8;
    }
    ParseState next = new ParseState(
        node,
        activeMode,
        literalCount + 1,
        bitCount + lengthBits);
    // A run of 2078 literals is flushed at once.
    if (next.pendingLiterals == 2078) {
      // end + 1 makes the block cover the 2078 bytes that end at index end.
      return next.flushLiterals(end + 1);
    }
    return next;
  }

  public ParseState flushLiterals(int end) {
    int count = pendingLiterals;
    if (count == 0) {
      // Nothing is waiting, so no block node is added.
      return this;
    }
    // end is exclusive: with 3 waiting literals and end 10, the block covers bytes 7 to 9.
    Node node = lastNode.addBlock(end - count, count);
    // Cost is unchanged because the literal bits were counted as each literal was added.
    return new ParseState(node, mode, 0, cost);
  }

  public int getPendingLiterals() {
    return pendingLiterals;
  }

  public int getCost() {
    return cost;
  }

  public int getMode() {
    return mode;
  }

  public boolean canReach(ParseState target) {
    // True when this state, after switching to the target's mode, costs no more than target. Ten
    // bits are added when target has waiting literals and this state has none, or more than
    // target.
    int totalCost = cost + (SymbolTables.transitions[mode][target.mode] >> 16);
    int targetLiterals = target.pendingLiterals;
    if (targetLiterals > 0 && (pendingLiterals == 0 || pendingLiterals > targetLiterals)) {
      totalCost += 10;
    }
    return totalCost <= target.cost;
  }

  public ParseState addMatch(int targetMode, int value) {
    int bitCount = cost;
    Node node = lastNode;
    int activeMode = mode;
    if (targetMode != activeMode) {
      int transition = SymbolTables.transitions[activeMode][targetMode];
      int transitionBits = transition >> 16;
      node = node.addEdge(transition & 0xffff, transitionBits);
      bitCount += transitionBits;
    }
    // The value takes 4 bits in mode 2 and 5 otherwise; going from mode 0 to mode 2 therefore
    // costs the transition's bits plus 4.
    int flagBits = (targetMode == 2) ? 4 : 5;
    node = node.addEdge(value, flagBits);
    return new ParseState(node, targetMode, 0, bitCount + flagBits);
  }

  public ParseState addShortMatch(int index, int value) {
    // Stays in the current mode; in mode 0 this adds 5 + 5 = 10 bits, in mode 2 it adds 4 + 5 = 9.
    int flagBits = (mode == 2) ? 4 : 5;
    Node node = lastNode
        .addEdge(SymbolTables.shortMatchCodes[mode][index], flagBits)
        .addEdge(value, 5);
    return new ParseState(node, mode, 0, cost + flagBits + 5);
  }

  public BitWriter encode(byte[] data) {
    Deque<Node> nodes = new LinkedList<>();
    // Flushing up to data.length first turns any waiting literals into a final block.
    Node node = flushLiterals(data.length).lastNode;
    while (node != null) {
      // addFirst reverses the parent walk, so nodes are written from END forward.
      nodes.addFirst(node);
      node = node.getParent();
    }
    BitWriter writer = new BitWriter();
    for (Node current : nodes) {
      current.write(writer, data);
    }
    return writer;
  }

  @Override
  public String toString() {
    // Prints the mode name, the cost in bits and the waiting literal count, labelled bytes.
    return String.format(
        "%s bits=%d bytes=%d",
        SymbolTables.modeNames[mode],
        cost,
        pendingLiterals);
  }
}
