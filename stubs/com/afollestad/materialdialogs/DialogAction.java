// Working replacement for the material-dialogs library's DialogAction, built on the platform's AlertDialog.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEGATIVE
}
