// Stand-in for Unity's UnityPlayer: only the field this plug-in reads. A game's build brings the real one.
package com.unity3d.player;

import android.app.Activity;

/**
 * Holds the activity that the Unity game runs in.
 */
public class UnityPlayer
{
    public static Activity currentActivity;
}
