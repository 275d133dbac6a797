/*
 * Pausable handler that shows ThemedInfoDialog instances sent as message objects, using the
 * attached activity's fragment manager. Every message that arrives while paused is held and then
 * delivered on resume.
 */
package com.fenleria.hueforkids.ui.handlers;

import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.fenleria.hueforkids.dialogs.ThemedInfoDialog;

public class DialogMessageHandler extends PausableHandler{

    protected FragmentActivity dialogManager;

    public final void setFragmentManager(FragmentActivity dialogManager) {
        this.dialogManager = dialogManager;
    }

    @Override
    protected boolean shouldQueue(Message message){
        return true;
    }
    @Override
    protected void processMessage(Message message){
        // Without an attached activity, the message is dropped. Only the one listed code is acted
        // on, and its obj must be a ThemedInfoDialog.
        if (dialogManager!= null) {
            switch (message.what) {
                case 100003:
                    ((ThemedInfoDialog)message.obj).show(dialogManager.getSupportFragmentManager(), "themedInfoDialog");
                    break;
                default:
                    break;
            }
        }
    }
}
