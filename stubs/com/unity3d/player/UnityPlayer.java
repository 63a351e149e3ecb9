/*
 * Stand-in for the Unity engine's player view (not Unity itself). UnitySendMessage logs what the
 * plug-in tells the game's scripts, so that a run can see it.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class UnityPlayer extends View {

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String argument) {
        Log.i("UnityPlayer", gameObject + "." + method + "(" + argument + ")");
    }
}
