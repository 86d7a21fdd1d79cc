/*
 * Builder collects a message, then create inflates the layout and fills tv_message. The returned
 * dialog is not shown yet, so the caller must call show().
 */
package com.zalvanor.idea.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zalvanor.idea.R;

/**
 * "Locked" notice: the lock icon over a message, from R.layout.dialog_lock. Built by Builder.
 */
public class LockDialog extends Dialog {

    private LockDialog(Context context) {
        super(context, R.style.Dialog);
    }

    public static class Builder {
        private Context context;
        /**
         * Read only inside create, so setMessage must be called before it. A null message leaves
         * tv_message empty.
         */
        private String message;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public LockDialog create() {
            LockDialog dialog = new LockDialog(context);
            dialog.setContentView(R.layout.dialog_lock);
            ((TextView) dialog.findViewById(R.id.tv_message)).setText(message);
            return dialog;
        }
    }
}
