// Stand-in for the Unity player activity: a plain Activity base class for the project's activity.
package com.unity3d.player;

/**
 * Empty body, unlike Unity's UnityPlayerActivity, which creates the player and shows its view.
 */
public class UnityPlayerActivity extends android.app.Activity {
}
