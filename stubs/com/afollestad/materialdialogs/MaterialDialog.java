// Working replacement for the material-dialogs library's MaterialDialog, built on the platform's
// AlertDialog, with only the members that this app calls.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

public class MaterialDialog extends AlertDialog {

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    MaterialDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final MaterialDialog dialog;
        private CharSequence positiveText, negativeText;
        private EditText input;
        private InputCallback inputCallback;
        private SingleButtonCallback onPositive, onNegative;

        public Builder(Context context) {
            dialog = new MaterialDialog(context);
        }

        /** Title. */
        public Builder a(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        /** Positive button text. */
        public Builder b(CharSequence text) {
            positiveText = text;
            return this;
        }

        /** Negative button text. */
        public Builder c(CharSequence text) {
            negativeText = text;
            return this;
        }

        /** A text field, prefilled, whose text reaches callback when the positive button is pressed. */
        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            input = new EditText(dialog.getContext());
            input.setHint(hint);
            input.setText(prefill);
            inputCallback = callback;
            dialog.setView(input);
            return this;
        }

        /** Positive button callback. */
        public Builder a(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        /** Negative button callback. */
        public Builder b(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        /** Builds and shows the dialog. */
        public MaterialDialog c() {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (which == BUTTON_POSITIVE && inputCallback != null) {
                        inputCallback.onInput(dialog, input.getText());
                    }
                    SingleButtonCallback callback = which == BUTTON_POSITIVE ? onPositive : onNegative;
                    if (callback != null) {
                        callback.onClick(dialog, which == BUTTON_POSITIVE ? DialogAction.POSITIVE : DialogAction.NEGATIVE);
                    }
                }
            };
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, listener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, listener);
            }
            dialog.show();
            return dialog;
        }
    }
}
