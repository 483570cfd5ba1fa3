/*
 * Stand-in for China Telecom's exit listener (the carrier's billing service cannot be had here).
 */
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
	void exit();

	void cancel();
}
