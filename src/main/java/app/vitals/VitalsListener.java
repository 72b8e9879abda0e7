package app.vitals;

/**
 * Vitals event interface
 */
public interface VitalsListener {

    /**
     * The CLS metric.
     * @param cls - the vitals score for CLS.
     */
    void onCls(double cls);

    /**
     * The FID metric.
     * @param fid - the vitals score for FID.
     */
    void onFid(double fid);

    /**
     * The LCP metric.
     * @param lcp - the vitals score for LCP.
     */
    void onLCP(double lcp);

}
