/*
 * Holds the backend endpoint that the async request tasks post their form parameters to.
 */
package pl.ixdebex.async;

public class Urls {
	public static final String MainApi = "http://backend.example/index.php?";
}
