/*
 * Runnable task that calls ViewUtils2.g with the host's b field, then dismisses the dialog only if
 * it is still showing.
 */
package unnamed;

import android.app.Dialog;

public final class DismissDialogTask extends BaseTask {

        public final Host host;
        public final Dialog dialog;

        public DismissDialogTask(Host host, Dialog dialog) {
            super();
            this.host = host;
            this.dialog = dialog;
        }

        @Override
        public final void run() {
            ViewUtils2.g(host.b);
            if (dialog.isShowing()) dialog.dismiss();
        }

    }
