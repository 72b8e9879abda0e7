/*
 * The sessions URL is ApiUrls.secondaryApiUrl followed by /apm/v1, then /sessions.
 */
package app.endpoints;

import app.network.ApiUrls;

public interface ApiEndpoints {

    String sessionsUrl = ApmEndpoints.apmBaseUrl + "/sessions";

    interface ApmEndpoints{
        String apmBaseUrl = ApiUrls.secondaryApiUrl + "/apm/v1";
    }

}
