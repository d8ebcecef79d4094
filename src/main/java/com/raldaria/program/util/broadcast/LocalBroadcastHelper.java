/*
 * Sends and receives in-process broadcasts whose action names all share a fixed prefix. It records
 * registered receivers so that a single unregisterAll call can detach them.
 */
package com.raldaria.program.util.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.util.HashSet;

public class LocalBroadcastHelper {
	/**
	 * The suffix is appended with no separator, so senders and receivers must pass the same
	 * suffix: "Foo" becomes "com.raldaria.broadcastFoo".
	 */
	private final String actionPrefix = "com.raldaria.broadcast";
	private LocalBroadcastManager manager;
	private IntentFilter filter;

    /**
     * A set keeps one entry per receiver even when it is registered for several actions.
     * LocalBroadcastManager.unregisterReceiver removes all of that receiver's filters at once.
     */
    private HashSet<BroadcastReceiver> receivers;


	public LocalBroadcastHelper(Context context) {
        receivers = new HashSet<>();
		manager = LocalBroadcastManager.getInstance(context);
	}

    public void unregisterAll() {
        // Iterates the set without changing it, and clears it only after the loop, so no
        // concurrent modification occurs.
        for(BroadcastReceiver receiver:receivers){
            unregister(receiver);
        }

        receivers.clear();
    }

    public void unregister(BroadcastReceiver receiver) {
        try {
            // Failures are printed, not thrown. The receiver stays in the set, so a later
            // unregisterAll calls this again for it.
            manager.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

     public void register(BroadcastReceiver receiver, String action) {

         filter = new IntentFilter(actionPrefix + action);
		 manager.registerReceiver(receiver, filter);
         receivers.add(receiver);
	}

	public void sendAction(String action) {
		Intent intent = new Intent(actionPrefix + action);
		manager.sendBroadcast(intent);
	}

	public void sendIntent(String action, Intent intent) {
		if (!TextUtils.isEmpty(action) && intent != null) {
			// The intent's own action is overwritten by the prefixed one. An empty action or a
			// null intent sends nothing.
			intent.setAction(actionPrefix + action);
			manager.sendBroadcast(intent);
		}
	}
}
