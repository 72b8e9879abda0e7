package app.featureflags2;

import java.util.List;
import app.session4.FeatureData;

/**
 * Abstraction over a feature-flag store; implementations may run the work off the calling thread.
 */
public interface FeatureFlagService {
    void refresh();

    void clear();

    List<FeatureData> getFeatures(float type2);
}
