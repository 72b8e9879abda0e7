/*
 * Decides whether a request report is excluded from capture. A report whose class name begins with
 * one of several network package prefixes is always excluded. Otherwise it is excluded only if at
 * least one pattern in a given set matches it.
 */
package diagnostics.requests;

import java.util.Set;
import network.model.Report;

public abstract class NetworkRequestFilter {
    // The class name must match exactly; the other fields match anything when the exclusion leaves them null
    private static boolean matchesRequest(Report excludeRequest, Report request) {
        String urlFrag = excludeRequest.getUrlFrag();
        String method = excludeRequest.getMethod();
        String dateFrag = excludeRequest.getDateFrag();
        String stringStatusCode = excludeRequest.getClassName();
        // An exclusion with a null class name can never match. For example, {class "A", method
        // "GET", others null} matches any request with class "A" and method "GET".
        boolean isSameType = stringStatusCode != null && stringStatusCode.equals(request.getClassName());
        boolean urlMatches = method == null || method.equals(request.getMethod());
        boolean methodMatches = urlFrag == null || urlFrag.equals(request.getUrlFrag());
        boolean respDateMatches = dateFrag == null || dateFrag.equals(request.getDateFrag());
        return isSameType && urlMatches && methodMatches && respDateMatches;
    }

    public static boolean isExcluded(Report request, Set excludeRequests) {
        // A null request or a null class name yields false before the set is looked at.
        if (request != null && request.getClassName() != null) {
            // The prefix check runs before the set, so these reports are excluded even when the
            // set is null.
            if (isNetworkPackage(request.getClassName())) {
                return true;
            }

            if (excludeRequests != null) {
                var excludedRequestsIterator = excludeRequests.iterator();

                boolean matches;
                // Returns true at the first match. If nothing matches, or the set is empty, it
                // returns false.
                do {
                    if (!excludedRequestsIterator.hasNext()) {
                        return false;
                    }

                    // The set is raw, so an element that is not a Report throws
                    // ClassCastException.
                    Report exclusion = (Report) excludedRequestsIterator.next();
                    matches = matchesRequest(exclusion, request);
                } while (!matches);

                return true;
            }
        }

        return false;
    }

    static boolean isNetworkPackage(String fullyQualifiedName) {
        // This is plain prefix matching, so "java.netx.Foo" also counts as a network class.
        return fullyQualifiedName.startsWith("java.net")
                || fullyQualifiedName.startsWith("javax.net")
                || fullyQualifiedName.startsWith("com.instabug.library.networkv2");
    }
}
