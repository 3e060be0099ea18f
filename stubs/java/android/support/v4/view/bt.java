// Stand-in for the support library's page-change listener, which can't be had here: only the
// members the app calls.
package android.support.v4.view;

public interface bt {
	/** The page scrolled to position with offset. */
	void a(int position, float offset);

	/** The page at position was selected. */
	void a(int position);

	/** The scroll state changed. */
	void b(int state);
}
