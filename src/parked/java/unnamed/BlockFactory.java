/*
 * Single-method factory that builds an AitTable from a TableInput.
 */
package unnamed;

public interface BlockFactory {
  AitTable create(TableInput input);
}
