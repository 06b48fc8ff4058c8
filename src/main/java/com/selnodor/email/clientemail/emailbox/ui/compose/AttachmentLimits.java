/*
 * Maps the current account's type to an attachment cap: type 2 allows 34 MB, while type 1 and any
 * other type allow 25 MB. One method gives the label and the other tests a byte count against the
 * same cap.
 */
package com.selnodor.email.clientemail.emailbox.ui.compose;

import app.core.FileUtils;

import app.data.AccountManager;

public class AttachmentLimits {

    public static String getAttachmentLimitText() {
        int accountType = AccountManager.getCurrentAccount().getAccountType();
        if (1 == accountType) {
            return "25 MB";
        } else if (2 == accountType) {
            return "34 MB";
        }
        return "25 MB"; // Default limit
    }

    public static boolean isWithinAttachmentLimit(long fileSize) {
        int accountType = AccountManager.getCurrentAccount().getAccountType();
        if (1 == accountType) {
            // The bound is inclusive, so a file of exactly 25 MB passes.
            return fileSize <= FileUtils.megabytesToBytes(25);
        } else if (2 == accountType) {
            return fileSize <= FileUtils.megabytesToBytes(34);
        }
        return fileSize <= FileUtils.megabytesToBytes(25);
    }
}
