/*
 * Pairs an invited-agents response with a visitor response in one holder.
 */
package com.melrerex.openhouse.data.model;

public class CombineVisitorData {

    public InvitedAgentsApiResponse invitedAgentsApiResponse;
    public VisitorResponse visitorResponse;
}
