/*
 * A plain holder for a single integer count.
 */
package cz.mivovik.pivovary.model;

public class Count {
  public int count;
}
