/*
 * Confirm handler for the revoke-access prompt: on click it calls the fragment's loadOpenHouse,
 * which sends revokeAccess.
 */
package app.openhouse.detail2;

import android.content.DialogInterface;

class RetryLoadListener implements DialogInterface.OnClickListener {
    final OpenHouseDetailFragment fragment;

    RetryLoadListener(OpenHouseDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.loadOpenHouse();
    }
}
