/*
 * Action whose perform method does nothing at all.
 */
package unnamed;

final class NoOpAction implements Action {

	NoOpAction(FarmScreen screen) {
	}

	public final void perform() {
	}

}
