package app.experiments;

import java.util.List;

import org.json.JSONObject;

/**
 * Source of experiment settings and of the experiments picked for a sampling rate.
 */
public interface ExperimentsProvider {
    /**
     * Apply the experiments configuration.
     * @param json JSON object containing the experiments configuration
     */
    void applyConfig(JSONObject json);

    /**
     * Select experiments for the given value.
     * @return List of selected experiments
     */
    List selectExperiments(float samplingRate);
}
