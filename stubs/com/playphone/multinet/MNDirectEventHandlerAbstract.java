// Stand-in for the MultiNet event handler base: each event does nothing unless overridden.
package com.playphone.multinet;

public abstract class MNDirectEventHandlerAbstract {
	public void mnDirectDoStartGameWithParams(MNGameParams params) {
	}

	public void mnDirectDoFinishGame() {
	}

	public void mnDirectDidReceiveGameMessage(String message, MNUserInfo sender) {
	}
}
