/*
 * Same builder flow as LockDialog but with its own layout. setMessage stores the text, create
 * builds the dialog and sets tv_message, and the caller still has to show it.
 */
package com.zalvanor.idea.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zalvanor.idea.R;

/**
 * Success notice: the success icon over a message, from R.layout.dialog_locks. Built by Builder.
 */
public class LockDialogs extends Dialog {

    private LockDialogs(Context context) {
        super(context, R.style.Dialog);
    }

    public static class Builder {
        private Context context;
        /**
         * Used only by create. Changing it afterwards does not affect a dialog that is already
         * built.
         */
        private String message;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public LockDialogs create() {
            LockDialogs dialog = new LockDialogs(context);
            dialog.setContentView(R.layout.dialog_locks);
            ((TextView) dialog.findViewById(R.id.tv_message)).setText(message);
            return dialog;
        }
    }
}
