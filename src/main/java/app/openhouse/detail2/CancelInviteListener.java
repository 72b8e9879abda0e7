/*
 * Confirm handler for the cancel-invite prompt: on click it sends cancelInvite with the member's
 * invite_id and the open house's oid. On success it passes the response to a_2.f and has the
 * fragment reload through loadVisitorData. Failures go to OpenHouseUtils.reportError.
 */
package app.openhouse.detail2;

import app.openhouse.util.OpenHouseUtils;
import app.openhouse.util.RxSchedulers;

import android.content.DialogInterface;

import com.google.gson.g_2;
import com.melrerex.openhouse.data.OpenHouseRepository;
import com.melrerex.openhouse.data.model.Member;
import com.melrerex.openhouse.data.model.OpenHouse;

import nd.a_2;

class CancelInviteListener implements DialogInterface.OnClickListener {
    final OpenHouseDetailFragment fragment;
    final OpenHouse openHouse;
    final Member member;

    CancelInviteListener(OpenHouseDetailFragment fragment, Member member, OpenHouse openHouse) {
        this.fragment = fragment;
        this.member = member;
        this.openHouse = openHouse;
    }

    private void onCancelResponse(g_2 response) {
        a_2.f("response: %s", response.toString());
        // The reload rebuilds every section from freshly fetched data, so the list shows whatever
        // the server now returns for this open house.
        fragment.loadVisitorData();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        OpenHouseRepository.getInstance()
                .cancelInvite(member.invite_id, openHouse.oid)
                .compose(RxSchedulers.<g_2>getSchedulerTransformer())
                .compose(fragment.<g_2>withProgress())
                .compose(fragment.<g_2>bindToLifecycle())
                .subscribe(response -> onCancelResponse(response),
                        throwable -> OpenHouseUtils.reportError(throwable));
    }
}
