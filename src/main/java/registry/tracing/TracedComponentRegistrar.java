/*
 * Rewrites the component list of a Firebase ComponentRegistrar. Each component whose i() is
 * non-null is replaced by the result of t(), given a lambda that calls traceComponentFactory. That
 * factory runs component.h().a(container) between ComponentTrace.push(name) and
 * ComponentTrace.pop(). Other components pass through unchanged, and list order is kept.
 */
package registry.tracing;

import R1.c_2;
import R1.e_2;
import R1.j_2;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

public class TracedComponentRegistrar implements j_2 {
    private static Object traceComponentFactory(String name, c_2 component, e_2 container) {
        try {
            ComponentTrace.push(name);
            return component.h().a(container);
        } finally {
            ComponentTrace.pop();
        }
    }

    @Override // R1.j_2
    public List a(ComponentRegistrar registrar) {
        List<c_2> components = registrar.getComponents();
        List<c_2> result = new ArrayList<>();
        for (c_2 component : components) {
            final String name = component.i();
            if (name != null) {
                // Named components get a factory that traces their creation.
                final c_2 original = component;
                // The lambda refers to original, not to the component t() returns, so it calls the
                // unreplaced component's h().
                component = original.t(container -> traceComponentFactory(name, original, container));
            }
            result.add(component);
        }
        return result;
    }
}
