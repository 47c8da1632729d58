/*
 * Declares an empty public class that holds no state and defines no behaviour.
 */
package pl.ixdebex;

public class DatabaseDialog {
}
