// Stand-in for the YouMe voice engine callback interface.
package com.youme.voiceengine;

public interface YouMeCallBackInterface {
	void onInitEvent(int eventType, int iErrorCode);
	void onCallEvent(int eventType, int iErrorCode);
	void OnMemberChangeMsg(String[] userIDs);
	void OnCommonEventStatus(int iEventType, String sUserID, int iValue);
	void OnRequestRestApi(String strCommand);
}
