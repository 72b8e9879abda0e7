package repro;

/** Tells the repro-steps pipeline that a feature's settings changed. */
public interface ReproEventSource {
    void update(Object configuration);
}
