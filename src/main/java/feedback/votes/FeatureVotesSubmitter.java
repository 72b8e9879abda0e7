/*
 * Uploads locally cached feature votes to the server as a background job. start queues a task that
 * reads every cached vote, maps up-votes to POST and withdrawn votes to DELETE, and passes each
 * one to VoteApiClient with its own callback. Only a successful response deletes that vote from
 * the cache, so votes that fail stay cached for a later run; failures are only logged.
 */
package feedback.votes;

import cache.VotesCache;
import app.config2.InstabugLog;
import model.FeatureVote;
import app.network.FutureCallbacks;
import app.network.NetworkRequest;
import com.instabug.library.SdkAppContext;
import com.instabug.library.NetworkJob;

import org.json.JSONObject;

public class FeatureVotesSubmitter extends NetworkJob {

    /**
     * Lazily created single instance; getInstance is synchronized so concurrent first calls still
     * create only one.
     */
    private static FeatureVotesSubmitter instance;

    private FeatureVotesSubmitter() {
    }

    private static void sendVote(final FeatureVote featureVote, final String method) {
        // Nothing is sent while SdkAppContext.getApplicationContext() is null, and the vote stays cached for a later run.
        if (SdkAppContext.getApplicationContext() == null) return;
        VoteApiClient.getInstance().submit(featureVote.getId(), method, new NetworkRequest.RequestCallback() {
            @Override
            public void onException(Throwable e) {
                // Exceptions go to FutureCallbacks and bypass onError, so they are not logged here
                // and the vote stays cached.
                FutureCallbacks.notifyError(this, e);
            }

            @Override
            public void onFinished() {
                FutureCallbacks.notifyFinish(this);
            }

            @Override
            public void onSucceeded(Object value) {
                // Assumes the client delivers a JSONObject; any other type throws
                // ClassCastException.
                onSuccess((JSONObject) value);
            }

            @Override
            public void onFailed(Object value) {
                onError((Throwable) value);
            }

            public void onError(Throwable t) {
                // Errors with a null message are dropped without any log entry.
                if (t.getMessage() != null)
                    InstabugLog.c("IBG-FR", t.getMessage(), t);
            }

            // A submitted vote no longer needs to be kept locally
            public void onSuccess(JSONObject response) {
                // The id is joined with "" to form the string key the cache uses.
                VotesCache.deleteVote(featureVote.getId() + "");
            }
        });
    }

    public static synchronized FeatureVotesSubmitter getInstance() {
        if (instance == null)
            instance = new FeatureVotesSubmitter();
        return instance;
    }

    private static void submitVotes() {
        // Set on every iteration that reaches sendVote; the default branch continues before the
        // value is read.
        String method;
        InstabugLog.a("IBG-FR", "submitVotes started");
        for (FeatureVote featureVote : VotesCache.getVotes()) {
            // Only up-votes and withdrawn votes are sent; other states are skipped
            switch (featureVote.getVoteType()) {
                case USER_VOTED_UP:
                    method = "POST";
                    break;
                case USER_UN_VOTED:
                    method = "DELETE";
                    break;
                default:
                    continue;
            }
            sendVote(featureVote, method);
        }
    }

    static void submitPendingVotes() {
        submitVotes();
    }

    @Override
    public void start() {

        enqueueJob("IBG-FR", new Runnable() {
            @Override
            public void run() {
                try {
                    submitPendingVotes();
                } catch (Exception e) {
                    // Catching here stops one failing pass from escaping the queued task.
                    InstabugLog.c("IBG-FR", "Error " + e.getMessage() + "occurred while voting for feature", e);
                }
            }
        });
    }
}
