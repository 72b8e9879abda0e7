/*
 * Totals the on-disk size in bytes of a list of session directories. For each session it adds a
 * logs size and a screenshots size. Each is taken from the uncompressed form when it exists,
 * otherwise from the compressed or zipped form, so only one form is counted. Missing files count
 * as zero.
 */
package norlavo;

import app.fileops.Operation;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.List;

public final class SizeCalculator implements Operation {
   private final Long sizeOfLogsCpFile(SessionDir session) {
      File file = session.getLogsCpFile();
      if (!file.exists()) {
         file = null;
      }
      // Returns null rather than 0 for a missing file, so callers can tell an absent file from an
      // empty one.
      return file != null ? Long.valueOf(file.length()) : null;
   }

   private final long totalSize(SessionDir session) {
      // For example, a 1200-byte logs file plus no screenshots directory but a 3000-byte zip gives
      // 4200.
      return this.primarySize(session) + this.secondarySize(session);
   }

   // Size of the plain logs file, else of the compressed one.
   private final long primarySize(SessionDir session) {
      Long size = this.sizeOfLogsFile(session);
      // An existing but empty logs file counts as 0, and the compressed file is then not checked.
      if (size != null) {
         return size;
      }
      Long compressedSize = this.sizeOfLogsCpFile(session);
      return compressedSize != null ? compressedSize : 0L;
   }

   private final Long screenshotsDirSize(SessionDir session) {
      File dir = session.getScreenshotsDir();
      if (!dir.exists()) {
         dir = null;
      }
      Long size = null;
      if (dir != null) {
         File[] files = dir.listFiles();
         // A null listing falls through as null, and the zip size is used instead. Only direct
         // entries are summed, and File.length of a subdirectory is platform-dependent, not the
         // size of its contents.
         if (files != null) {
            size = 0L;
            for (File file : files) {
               size = size + file.length();
            }
         }
      }
      return size;
   }

   // Size of the screenshots directory, else of the zipped screenshots.
   private final long secondarySize(SessionDir session) {
      Long size = this.screenshotsDirSize(session);
      if (size != null) {
         return size;
      }
      Long zipSize = this.sizeOfScreenshotsZipFile(session);
      return zipSize != null ? zipSize : 0L;
   }

   private final Long sizeOfScreenshotsZipFile(SessionDir session) {
      File file = session.getScreenshotsZipFile();
      if (!file.exists()) {
         file = null;
      }
      return file != null ? Long.valueOf(file.length()) : null;
   }

   private final Long sizeOfLogsFile(SessionDir session) {
      File file = session.getLogsFile();
      if (!file.exists()) {
         file = null;
      }
      return file != null ? Long.valueOf(file.length()) : null;
   }

   public Long sumSizes(List input) {
      Intrinsics.checkNotNullParameter(input, "input");
      // An empty list gives 0.
      Long total = 0L;
      for (SessionDir session : (List<SessionDir>) input) {
         total = total + this.totalSize(session);
      }
      return total;
   }

   @Override
   public Object invoke(Object input) {
      return this.sumSizes((List) input);
   }
}
