/*
 * Single-method condition that reports whether a given Object matches.
 */
package unnamed;

/** 选取条件。 */
public interface Predicate {
    boolean test(Object ship);
}
