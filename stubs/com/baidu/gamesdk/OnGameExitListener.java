// Stand-in for the Baidu game SDK exit-confirmed callback.
package com.baidu.gamesdk;

public interface OnGameExitListener {
	void onGameExit();
}
