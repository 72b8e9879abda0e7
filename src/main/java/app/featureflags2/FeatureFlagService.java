/*
 * Contract for refreshing, clearing and reading stored feature flags.
 */
package app.featureflags2;

import java.util.List;
import featureflags2.FeatureFlag;

public interface FeatureFlagService {
    void refresh();

    void clear();

    List<FeatureFlag> getFeatures(float type2);
}
