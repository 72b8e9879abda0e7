/*
 * Three HTTPS base URLs, each a different ApiDomains host followed by /api/sdk/v3, fixed once when
 * the class initializes.
 */
package app.network;

import app.network2.ApiDomains;

public abstract class ApiUrls {
    public static final String primaryApiUrl = "https://" + ApiDomains.getInstabugDomain() + "/api/sdk/v3";
    public static final String secondaryApiUrl = "https://" + ApiDomains.getApmDomain() + "/api/sdk/v3";
    public static final String tertiaryApiUrl = "https://" + ApiDomains.getMonitoringDomain() + "/api/sdk/v3";
}
