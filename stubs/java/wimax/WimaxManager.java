/*
 * Stand-in for the device's hidden "wimax" system service, which the host does not have: it
 * only holds the radio's state. WidgetHost registers one instance under the name "wimax";
 * SwitchToggle4gService calls its two methods by reflection.
 */
package wimax;

public class WimaxManager {
	/**
	 * SettingsManager's codes: 1 is disabled, 3 is enabled.
	 */
	private int state = 1;

	public int getWimaxState() {
		return state;
	}

	public void setWimaxEnabled(boolean enable) {
		state = enable ? 3 : 1;
	}
}
