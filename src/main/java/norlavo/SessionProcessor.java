/*
 * Prepares a list of session directories and returns their session IDs in input order. It runs the
 * compressor over every session first, then the screenshot zipper over every session, and only
 * then collects the IDs. An exception from either operation stops processing, and no list is
 * returned.
 */
package norlavo;

import app.fileops.Operation;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SessionProcessor implements Operation {
   private final Operation compressor;
   private final Operation screenshotZipper;

   public SessionProcessor(Operation compressor, Operation screenshotZipper) {
      Intrinsics.checkNotNullParameter(compressor, "compressor");
      Intrinsics.checkNotNullParameter(screenshotZipper, "screenshotZipper");
      this.compressor = compressor;
      this.screenshotZipper = screenshotZipper;
   }

   // Bits 1 and 2 of the mask select the default compressor and zipper.
   public SessionProcessor(Operation compressor, Operation screenshotZipper, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? LogsCompressor.getCompressor() : compressor, (mask & 2) != 0 ? new SessionZipper() : screenshotZipper);
   }

   public List processSessions(List input) {
      Intrinsics.checkNotNullParameter(input, "input");
      // The whole list is compressed before any zipping, so a failure partway leaves earlier
      // sessions compressed and none zipped.
      for (SessionDir session : (List<SessionDir>) input) {
         this.compressor.invoke(session);
      }
      for (SessionDir session : (List<SessionDir>) input) {
         this.screenshotZipper.invoke(session);
      }
      // Presized to the input size. Empty input returns an empty list without invoking either
      // operation.
      ArrayList sessionIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(input, 10));
      Iterator iterator = input.iterator();
      while (iterator.hasNext()) {
         sessionIds.add(((SessionDir) iterator.next()).getSessionId());
      }
      return sessionIds;
   }

   @Override
   public Object invoke(Object input) {
      return this.processSessions((List) input);
   }
}
