/*
 * Receives a ContentLoader once its ad content has loaded.
 */
package unnamed;

public interface ContentListener {

	public void onContentReady(Object content);
}
