package com.melrerex.openhouse.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melrerex.openhouse.OpenHouseApplication;
import com.melrerex.openhouse.R;
import com.melrerex.openhouse.data.model.AgentDetailResponse;
import com.melrerex.openhouse.data.model.ApiNotificationResponse;
import com.melrerex.openhouse.data.model.ClaimOpenHouseDetailResponse;
import com.melrerex.openhouse.data.model.Contacts;
import com.melrerex.openhouse.data.model.InviteDetailApiResponse;
import com.melrerex.openhouse.data.model.InvitedAgentsApiResponse;
import com.melrerex.openhouse.data.model.MessageException;
import com.melrerex.openhouse.data.model.OfficeAgentsApiResponse;
import com.melrerex.openhouse.data.model.OpenHouseDetailResponse;
import com.melrerex.openhouse.data.model.OpenHouseListing;
import com.melrerex.openhouse.data.model.OpenHouseListingResponse;
import com.melrerex.openhouse.data.model.OpenHouseRequestedListingResponse;
import com.melrerex.openhouse.data.model.OpenHouseResponse;
import com.melrerex.openhouse.data.model.SignIn;
import com.melrerex.openhouse.data.model.UserDetailModel;
import com.melrerex.openhouse.data.model.VisitorDetailResponse;
import com.melrerex.openhouse.data.model.VisitorResponse;

import java.io.File;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import okhttp3.OkHttpClient;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's data layer: the signed-in user kept on the device, the app's REST API and the voice
 * notes in S3. The API's and S3's addresses are settings (default shared preferences
 * {@link #KEY_API_BASE_URL}, {@link #KEY_S3_ENDPOINT}, {@link #KEY_S3_BUCKET}), read when first
 * needed.
 */
public class DataManager {

    /**
     * These settings live in the default shared preferences, not in the private "openhouse_data"
     * store. They are read only when a client is first built, so a changed value reaches the API
     * or S3 only after this DataManager is built again.
     */
    public static final String KEY_API_BASE_URL = "api_base_url";
    public static final String KEY_S3_ENDPOINT = "s3_endpoint";
    public static final String KEY_S3_BUCKET = "s3_bucket";

    /**
     * Keys in the private "openhouse_data" store. The user and open house are kept as Gson JSON;
     * the token is the raw header value.
     */
    private static final String KEY_USER = "user";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_OPEN_HOUSE = "open_house";

    /**
     * Set by init(). getInstance() builds it from the Application if init() has not run yet.
     */
    private static DataManager instance;

    private final Context context;
    private final SharedPreferences store;
    private final Gson gson = new Gson();
    private OpenHouseApi api;
    private AmazonS3Client s3;

    private DataManager(Context context) {
        // Keeps the application context, so this process-wide object never holds on to an
        // Activity.
        this.context = context.getApplicationContext();
        this.store = this.context.getSharedPreferences("openhouse_data", Context.MODE_PRIVATE);
    }

    /** Starts the data layer for the app's process; called by the Application. */
    public static void init(Context context) {
        // Calling this again replaces the instance and its built clients. Stored data stays, since
        // it lives in shared preferences.
        instance = new DataManager(context);
    }

    public static DataManager getInstance() {
        if (instance == null) {
            init(OpenHouseApplication.getInstance());
        }
        return instance;
    }

    // ---- The signed-in user, kept on the device ----

    /** The signed-in user, or null when nobody is signed in. */
    public UserDetailModel getCurrentUser() {
        // Null when no user was saved, or after logout removed it.
        return read(KEY_USER, UserDetailModel.class);
    }

    /** The signed-in user, or {@link UserDetailModel#EMPTY} when nobody is signed in. */
    public UserDetailModel getUser() {
        UserDetailModel user = getCurrentUser();
        // For callers that cannot handle null.
        return user != null ? user : UserDetailModel.EMPTY;
    }

    public UserDetailModel getAgent() {
        return getUser();
    }

    public UserDetailModel getMember() {
        return getUser();
    }

    public UserDetailModel getUserDetail() {
        return getUser();
    }

    public void saveUser(UserDetailModel user) {
        // apply() writes to disk in the background, but getCurrentUser() sees the new value at
        // once.
        store.edit().putString(KEY_USER, gson.toJson(user)).apply();
    }

    public void saveUserDetail(UserDetailModel user) {
        saveUser(user);
    }

    /** Keeps the open house that the visitor sign-in mode is locked to. */
    public void saveOpenHouse(OpenHouseDetailResponse openHouse) {
        // Replaces any earlier open house; logout removes it.
        store.edit().putString(KEY_OPEN_HOUSE, gson.toJson(openHouse)).apply();
    }

    /** The open house that the visitor sign-in mode was locked to, or null. */
    public OpenHouseDetailResponse getOpenHouse() {
        return read(KEY_OPEN_HOUSE, OpenHouseDetailResponse.class);
    }

    private <T> T read(String key, Class<T> type) {
        // A missing key gives null. A stored value that is not valid JSON makes Gson throw.
        String json = store.getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    // ---- The account ----

    /** Signs in and keeps the user and the session token; a refused sign-in fails with the server's message. */
    public Single<UserDetailModel> login(String username, String password) {
        // The API returns the raw Response here, so a refused sign-in arrives as a value rather
        // than an error and must be checked by hand.
        return api().login(username, password)
                .map(response -> {
                    // A non-2xx reply or an empty body becomes an HttpException, so
                    // withServerMessage can pull out the server's message.
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new HttpException(response);
                    }
                    // Storing a null token (no header in the reply) removes the key, so later
                    // calls go out without a token.
                    store.edit().putString(KEY_TOKEN, response.headers().get(OpenHouseApi.TOKEN_HEADER)).apply();
                    saveUser(response.body());
                    return response.body();
                })
                .onErrorResumeNext(e -> Single.error(withServerMessage(e)));
    }

    /** Ends this device's session; the user and token are forgotten once the server has ended it. */
    public Completable logout() {
        // Local data is cleared only when the server call succeeds; if it fails, the user stays
        // signed in on this device.
        return api().logout().doOnComplete(() -> store.edit().remove(KEY_USER).remove(KEY_TOKEN)
                .remove(KEY_OPEN_HOUSE).apply());
    }

    public Completable logoutAllOtherDevices() {
        return api().logoutOtherDevices();
    }

    public Completable addPushToken(String token) {
        return api().addPushToken(token);
    }

    public Observable<Integer> getUnreadNotificationCount() {
        // The count arrives as text; a non-numeric value fails the stream with
        // NumberFormatException.
        return api().getUnreadNotificationCount().map(count -> Integer.parseInt(count.newNotificationCount));
    }

    /** The user's notifications, newest first; the server marks them read once listed. */
    public Observable<List<ApiNotificationResponse>> getNotifications() {
        return api().getNotifications();
    }

    // ---- Lists and details ----

    public Observable<OpenHouseListingResponse> getOpenHouseListings(String agentkey, String page) {
        return api().getOpenHouseListings(agentkey, page);
    }

    /** The archived (past) open houses. */
    public Observable<OpenHouseListingResponse> getListings(String agentkey, String page) {
        return api().getArchivedListings(agentkey, page);
    }

    /** The user's requests to host. */
    public Observable<OpenHouseRequestedListingResponse> getOpenHouses() {
        return api().getHostingRequests();
    }

    /** The member's page for adding an open house. */
    public Observable<OpenHouseResponse> getOpenHouseContent(int memberNumber) {
        return api().getOpenHouseContent(memberNumber);
    }

    public Observable<OpenHouseDetailResponse> getOpenHouseDetail(String listingid) {
        return api().getOpenHouseDetail(listingid);
    }

    public Observable<List<Contacts>> getContacts(String listingid) {
        return api().getContacts(listingid);
    }

    public Observable<InviteDetailApiResponse> getInviteDetail(String inviteid) {
        return api().getInviteDetail(inviteid);
    }

    /** Accepts an invitation to host, or another agent's request to host. */
    public Observable<OpenHouseResponse> acceptInvite(String inviteid, String openhouseid) {
        return api().acceptInvite(inviteid, openhouseid);
    }

    public Observable<OpenHouseResponse> declineInvite(String inviteid, String openhouseid) {
        return api().declineInvite(inviteid, openhouseid);
    }

    /** Other agents' listings with open houses the user may ask to host. */
    public Observable<List<OpenHouseListing>> fetchSearchListings() {
        // Only the list reaches the caller; the rest of the response is dropped.
        return api().getListingsToHost().map(response -> response.listings);
    }

    public Observable<ClaimOpenHouseDetailResponse> fetchOpenHouseDetail(String listingId) {
        return api().getOpenHouseSlots(listingId);
    }

    public Observable<OpenHouseResponse> claimOpenHouse(String listingid, String oid) {
        // The API takes oid first, then listingid.
        return api().claimOpenHouse(oid, listingid);
    }

    // ---- Visitors and agents ----

    public Observable<VisitorResponse> getVisitors(String oid) {
        return api().getVisitors(oid);
    }

    public Observable<InvitedAgentsApiResponse> getInvitedAgents(String oid) {
        return api().getInvitedAgents(oid);
    }

    public Observable<OpenHouseResponse> removeVisitor(String oid, String visitorId, String memberNumber) {
        return api().removeVisitor(oid, visitorId, memberNumber);
    }

    public Observable<OpenHouseResponse> cancelInvite(String inviteId, String oid) {
        return api().cancelInvite(inviteId, oid);
    }

    public Observable<OpenHouseResponse> revokeHostingAccess(String oid) {
        return api().revokeHostingAccess(oid);
    }

    public Observable<OfficeAgentsApiResponse> searchAgents(String oid, String query) {
        return api().searchAgents(oid, query);
    }

    public Observable<OpenHouseResponse> inviteAgent(String listingid, String oid, String agentkey) {
        // The API takes oid first, then listingid and agentkey.
        return api().inviteAgent(oid, listingid, agentkey);
    }

    public Observable<VisitorDetailResponse> fetchVisitorDetail(String id) {
        return api().getVisitorDetail(id);
    }

    public Observable<VisitorDetailResponse> getVisitorDetail(String id) {
        return api().getVisitorDetail(id);
    }

    /** Saves the host's review of a visitor with the voice note's file name and the buyer's answers. */
    public Observable<OpenHouseResponse> saveReview(String id, String review, String audioFile, String loan,
                                                    String buyingPlans, String workWithAgent) {
        return api().saveReview(id, review, audioFile, loan, buyingPlans, workWithAgent);
    }

    public Observable<OpenHouseResponse> updateVisitorFeedback(String id, String review, String audioFile, String loan,
                                                               String buyingPlans, String workWithAgent) {
        return saveReview(id, review, audioFile, loan, buyingPlans, workWithAgent);
    }

    /** Asks the visitor for feedback by "sms" or "email". */
    public Observable<OpenHouseResponse> sendFeedback(String type, String visitorId) {
        // The API takes visitorId first, then type.
        return api().sendFeedback(visitorId, type);
    }

    public Observable<AgentDetailResponse> getAgentDetail(String memberNumber) {
        return api().getAgentDetail(memberNumber);
    }

    /** Signs an agent visitor in to the open house. */
    public Observable<OpenHouseResponse> submitSignIn(SignIn signIn) {
        // The oid is sent both in the path and inside the body.
        return api().signIn(signIn.oid, signIn);
    }

    /** Signs a buyer visitor in to the open house. */
    public Observable<OpenHouseResponse> postSignIn(SignIn signIn) {
        // Same request as submitSignIn.
        return api().signIn(signIn.oid, signIn);
    }

    // ---- Voice notes in S3, stored under the local file's name ----

    public Single<PutObjectResult> uploadAudio(String path) {
        // The S3 key is the file name without its folders, so same-named files in different
        // folders share one object.
        File file = new File(path);
        // Nothing runs until subscription, and the network call runs on the subscribing thread, so
        // subscribe off the main thread.
        return Single.fromCallable(() -> s3().putObject(setting(KEY_S3_BUCKET, R.string.s3_bucket), file.getName(), file));
    }

    public Single<ObjectMetadata> downloadAudio(String path) {
        File file = new File(path);
        // Writes the object into the given path, replacing what is there, and emits its metadata.
        return Single.fromCallable(() -> s3().getObject(
                new GetObjectRequest(setting(KEY_S3_BUCKET, R.string.s3_bucket), file.getName()), file));
    }

    /** Deletes the voice note from S3 and from the device. */
    public Single<Boolean> deleteAudio(String path) {
        File file = new File(path);
        return Single.fromCallable(() -> {
            // If the S3 delete throws, the callable ends there and the local file is kept.
            s3().deleteObject(setting(KEY_S3_BUCKET, R.string.s3_bucket), file.getName());
            file.delete();
            return true;
        });
    }

    // ---- Clients ----

    private String setting(String key, int defaultValue) {
        // A value in the default preferences wins; a missing key falls back to the built-in string
        // resource.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, context.getString(defaultValue));
    }

    /**
     * Synchronized so two threads never build two clients. The base URL is read only here.
     */
    private synchronized OpenHouseApi api() {
        if (api == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        // The token is read on every request, so a login or logout after the
                        // client was built applies to the calls that follow.
                        String token = store.getString(KEY_TOKEN, null);
                        return chain.proceed(token == null ? chain.request()
                                : chain.request().newBuilder().header(OpenHouseApi.TOKEN_HEADER, token).build());
                    })
                    .build();
            api = new Retrofit.Builder()
                    .baseUrl(setting(KEY_API_BASE_URL, R.string.api_base_url))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(OpenHouseApi.class);
        }
        return api;
    }

    private synchronized AmazonS3Client s3() {
        if (s3 == null) {
            // With anonymous credentials, requests go to S3 unsigned.
            s3 = new AmazonS3Client(new AnonymousAWSCredentials());
            s3.setEndpoint(setting(KEY_S3_ENDPOINT, R.string.s3_endpoint));
            // Path-style puts the bucket in the path (endpoint/bucket/key), so the endpoint's host
            // name is used as set.
            s3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        }
        return s3;
    }

    /** An HTTP error whose body carries a message becomes a {@link MessageException} with it. */
    private Throwable withServerMessage(Throwable e) {
        // The error body can be read only once; reading it here consumes it.
        if (e instanceof HttpException && ((HttpException) e).response().errorBody() != null) {
            try {
                JsonObject body = gson.fromJson(((HttpException) e).response().errorBody().string(), JsonObject.class);
                if (body != null && body.has("message")) {
                    // A "message" that is not a plain value throws here; the catch then returns
                    // the original error.
                    return new MessageException(body.get("message").getAsString());
                }
            } catch (Exception ignored) {
                // Not a JSON body: the HTTP error itself is reported.
            }
        }
        return e;
    }
}
