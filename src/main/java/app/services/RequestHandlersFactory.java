/*
 * Builds the RequestHandlerList behind ServiceLocator.getRequestHandlers over exactly two sources.
 */
package app.services;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.List;

import repro.RequestHandlerList;
import repro.ReproEventSource;

import kotlin.collections.CollectionsKt;

final class RequestHandlersFactory extends Lambda implements Function0 {

    public static final RequestHandlersFactory INSTANCE = new RequestHandlersFactory();

    RequestHandlersFactory() {
        super(0);
    }

    @Override
    public final RequestHandlerList invoke() {
        // The dispatcher comes before the network requester. Building the list forces both lazies,
        // and the requester in turn forces the screenshots manager.
        List list = CollectionsKt.listOf(new ReproEventSource[]{ServiceLocator.getRequestDispatcher(), ServiceLocator.getNetworkRequester()});
        return new RequestHandlerList(list);
    }

}
