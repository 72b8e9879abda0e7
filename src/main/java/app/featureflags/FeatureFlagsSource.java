/*
 * Contract for a feature flag store that can be cleared, trimmed to a size and read.
 */
package app.featureflags;

import java.util.List;

public interface FeatureFlagsSource {

    void clear();

    int trimFeatureFlags(int trimToSize);

    List getFeatureFlags(float coldTrafficRatio);

}
