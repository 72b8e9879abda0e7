/*
 * Joins ReproEventSource and ReproSession without adding any members.
 */
package repro;

public interface ReproSessionListener extends ReproEventSource, ReproSession {
}
