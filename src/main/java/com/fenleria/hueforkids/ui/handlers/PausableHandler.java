/*
 * Handler that can be paused. While paused, messages the subclass chooses to keep are stored and
 * the rest are dropped. On resume, the stored messages are re-sent in the order they arrived.
 */
package com.fenleria.hueforkids.ui.handlers;

import android.os.Handler;
import android.os.Message;

import java.util.Vector;

public abstract class PausableHandler extends Handler {
    final Vector<Message> pendingMessages = new Vector<>();
    private boolean paused;

    protected abstract boolean shouldQueue(Message message);

    protected abstract void processMessage(Message message);

    public final void pause() {
        paused = true;
    }

    public final void resume() {
        paused = false;
        while (pendingMessages.size() > 0) {
            final Message message = pendingMessages.elementAt(0);
            pendingMessages.removeElementAt(0);
            // Re-sent messages pass through handleMessage again, so pausing before they arrive
            // queues them once more.
            sendMessage(message);
        }
    }

    @Override
    public final void handleMessage(Message message) {
        if (paused) {
            if (shouldQueue(message)) {
                // A copy is stored because the looper recycles the original message once
                // handleMessage returns.
                Message copy = new Message();
                copy.copyFrom(message);
                pendingMessages.add(copy);
            }
        } else {
            processMessage(message);
        }
    }
}
