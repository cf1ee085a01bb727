package com.pelnotia.callrec;

import android.content.DialogInterface;

// Handles the Ok button inside the Terms dialog
class TermsOkListener implements DialogInterface.OnClickListener {
    final TermsClickListener termsClickListener;

    TermsOkListener(TermsClickListener termsClickListener) {
        this.termsClickListener = termsClickListener;
    }

    /**
     * Does nothing; AlertDialog closes itself after a button click.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
