/*
 * The MIDlet side of the full-screen ads: the ad view hands control back through these calls once
 * its ad is done.
 */
package unnamed;

public interface AdListener {

	public void constructorMainApp();

	public void startMainApp();

	public void resumeMainApp();
}
