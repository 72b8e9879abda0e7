/*
 * Declares the server's endpoints as Retrofit methods, whose relative paths resolve against the
 * base URL that DataManager reads from settings. DataManager builds one implementation on first
 * use and wraps each method, so screens reach the API only through it. Login returns a raw
 * Response so the token header and error body can be read; the other calls emit parsed bodies as
 * Observables, or Completables where no body is used. @Path values fill URL segments, @Query
 * values form the query string, and @Field values make a form body on @FormUrlEncoded calls.
 */
package com.melrerex.openhouse.data;

import com.melrerex.openhouse.data.model.AgentDetailResponse;
import com.melrerex.openhouse.data.model.ApiNotificationResponse;
import com.melrerex.openhouse.data.model.ClaimOpenHouseDetailResponse;
import com.melrerex.openhouse.data.model.Contacts;
import com.melrerex.openhouse.data.model.InviteDetailApiResponse;
import com.melrerex.openhouse.data.model.InvitedAgentsApiResponse;
import com.melrerex.openhouse.data.model.ListingsToHostResponse;
import com.melrerex.openhouse.data.model.NotificationCount;
import com.melrerex.openhouse.data.model.OfficeAgentsApiResponse;
import com.melrerex.openhouse.data.model.OpenHouseDetailResponse;
import com.melrerex.openhouse.data.model.OpenHouseListingResponse;
import com.melrerex.openhouse.data.model.OpenHouseRequestedListingResponse;
import com.melrerex.openhouse.data.model.OpenHouseResponse;
import com.melrerex.openhouse.data.model.SignIn;
import com.melrerex.openhouse.data.model.UserDetailModel;
import com.melrerex.openhouse.data.model.VisitorDetailResponse;
import com.melrerex.openhouse.data.model.VisitorResponse;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The app's REST API. Every call but login carries the session token that login returned, in the
 * {@link #TOKEN_HEADER} header.
 */
public interface OpenHouseApi {

    /**
     * DataManager stores this header's value after a successful login, and its OkHttp interceptor
     * adds it to every later request while a token is stored.
     */
    String TOKEN_HEADER = "X-Auth-Token";

    /**
     * A bare Response keeps a non-2xx answer from failing the Single here; DataManager checks
     * isSuccessful and throws an HttpException whose error body may carry the server's message.
     */
    @FormUrlEncoded
    @POST("login")
    Single<Response<UserDetailModel>> login(@Field("username") String username, @Field("password") String password);

    @POST("logout")
    Completable logout();

    @POST("logout-other-devices")
    Completable logoutOtherDevices();

    @FormUrlEncoded
    @POST("push-tokens")
    Completable addPushToken(@Field("token") String token);

    /**
     * The count arrives as a string, and DataManager parses it with Integer.parseInt, so a
     * non-numeric value fails the stream with NumberFormatException.
     */
    @GET("notifications/unread-count")
    Observable<NotificationCount> getUnreadNotificationCount();

    @GET("notifications")
    Observable<List<ApiNotificationResponse>> getNotifications();

    @GET("openhouses/current")
    Observable<OpenHouseListingResponse> getOpenHouseListings(@Query("agentkey") String agentkey, @Query("page") String page);

    @GET("openhouses/archive")
    Observable<OpenHouseListingResponse> getArchivedListings(@Query("agentkey") String agentkey, @Query("page") String page);

    @GET("openhouses/requests")
    Observable<OpenHouseRequestedListingResponse> getHostingRequests();

    @GET("members/{memberNumber}/add-open-house-link")
    Observable<OpenHouseResponse> getOpenHouseContent(@Path("memberNumber") int memberNumber);

    @GET("listings/{listingid}")
    Observable<OpenHouseDetailResponse> getOpenHouseDetail(@Path("listingid") String listingid);

    @GET("listings/{listingid}/contacts")
    Observable<List<Contacts>> getContacts(@Path("listingid") String listingid);

    @GET("invites/{inviteid}")
    Observable<InviteDetailApiResponse> getInviteDetail(@Path("inviteid") String inviteid);

    /**
     * Utils also uses this endpoint to answer another agent's request to host, passing that
     * member's invite_id.
     */
    @FormUrlEncoded
    @POST("invites/{inviteid}/accept")
    Observable<OpenHouseResponse> acceptInvite(@Path("inviteid") String inviteid, @Field("openhouseid") String openhouseid);

    @FormUrlEncoded
    @POST("invites/{inviteid}/decline")
    Observable<OpenHouseResponse> declineInvite(@Path("inviteid") String inviteid, @Field("openhouseid") String openhouseid);

    @FormUrlEncoded
    @POST("invites/{inviteid}/cancel")
    Observable<OpenHouseResponse> cancelInvite(@Path("inviteid") String inviteid, @Field("oid") String oid);

    /**
     * DataManager passes on only this response's listings field.
     */
    @GET("listings-to-host")
    Observable<ListingsToHostResponse> getListingsToHost();

    @GET("listings-to-host/{listingId}/slots")
    Observable<ClaimOpenHouseDetailResponse> getOpenHouseSlots(@Path("listingId") String listingId);

    /**
     * The open house id comes first here, while DataManager.claimOpenHouse takes the listing id
     * first and swaps them on the call.
     */
    @FormUrlEncoded
    @POST("openhouses/{oid}/claim")
    Observable<OpenHouseResponse> claimOpenHouse(@Path("oid") String oid, @Field("listingid") String listingid);

    @GET("openhouses/{oid}/visitors")
    Observable<VisitorResponse> getVisitors(@Path("oid") String oid);

    @GET("openhouses/{oid}/invited-agents")
    Observable<InvitedAgentsApiResponse> getInvitedAgents(@Path("oid") String oid);

    @FormUrlEncoded
    @POST("openhouses/{oid}/visitors/{visitorId}/remove")
    Observable<OpenHouseResponse> removeVisitor(@Path("oid") String oid, @Path("visitorId") String visitorId,
                                                @Field("member_number") String memberNumber);

    @POST("openhouses/{oid}/revoke")
    Observable<OpenHouseResponse> revokeHostingAccess(@Path("oid") String oid);

    @GET("openhouses/{oid}/agents")
    Observable<OfficeAgentsApiResponse> searchAgents(@Path("oid") String oid, @Query("q") String query);

    /**
     * As with claim, DataManager.inviteAgent takes listingid before oid and reorders them here.
     */
    @FormUrlEncoded
    @POST("openhouses/{oid}/invite")
    Observable<OpenHouseResponse> inviteAgent(@Path("oid") String oid, @Field("listingid") String listingid,
                                              @Field("agentkey") String agentkey);

    @GET("visitors/{id}")
    Observable<VisitorDetailResponse> getVisitorDetail(@Path("id") String id);

    /**
     * A null field is left out of the form rather than sent empty; audio carries the voice note's
     * file name, which is also its key in S3.
     */
    @FormUrlEncoded
    @POST("visitors/{id}/review")
    Observable<OpenHouseResponse> saveReview(@Path("id") String id, @Field("review") String review,
                                             @Field("audio") String audio, @Field("loan_pre_approved") String loan,
                                             @Field("buying_plans") String buyingPlans,
                                             @Field("work_with_agent") String workWithAgent);

    /**
     * DataManager documents type as "sms" or "email".
     */
    @FormUrlEncoded
    @POST("visitors/{id}/feedback-request")
    Observable<OpenHouseResponse> sendFeedback(@Path("id") String id, @Field("type") String type);

    @GET("agents/{memberNumber}")
    Observable<AgentDetailResponse> getAgentDetail(@Path("memberNumber") String memberNumber);

    /**
     * Agent and buyer sign-ins both use this endpoint; DataManager takes the path's oid from the
     * SignIn itself, and the whole object goes as a JSON body through the Gson converter.
     */
    @POST("openhouses/{oid}/sign-ins")
    Observable<OpenHouseResponse> signIn(@Path("oid") String oid, @Body SignIn signIn);
}
