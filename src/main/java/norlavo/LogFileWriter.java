/*
 * Appends one log entry to a session's logs file as a line of UTF-8 JSON and returns the number of
 * bytes written. As a file operation, invoke casts its input to a SessionDir and delegates to
 * writeLogs. Missing parent directories and the file itself are created before writing. Failures
 * of the write are rethrown unchecked, wrapped in MonitoringWriteException.
 */
package norlavo;

import app.fileops.Operation;
import com.instabug.library.norlavo.monitoring.MonitoringFileMissingException;
import com.instabug.library.norlavo.monitoring.MonitoringWriteException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import report.JsonConvertible;
import util.FileUtilsKt;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogFileWriter implements Operation {
   private final JsonConvertible log;

   public LogFileWriter(JsonConvertible log) {
      Intrinsics.checkNotNullParameter(log, "log");
      this.log = log;
   }

   public Integer writeLogs(SessionDir input) {
      Intrinsics.checkNotNullParameter(input, "input");
      JSONObject json;
      try {
         // A JSONException from toJson is rethrown as-is, without wrapping, because it happens
         // before the write's try block.
         json = this.log.toJson();
      } catch (JSONException e) {
         throw sneakyThrow(e);
      }
      // If toJson returns null, nothing is written and 0 is returned, which callers still see as a
      // non-null count.
      if (json != null) {
         String logEntry = json.toString();
         if (logEntry != null) {
            byte[] bytes = logEntry.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            if (bytes != null) {
               Integer written;
               try {
                  File file = input.getLogsFile();
                  File parentFile = file.getParentFile();
                  if (parentFile != null && !parentFile.exists()) {
                     FileUtilsKt.createDirectories(parentFile);
                  }
                  if (!file.exists()) {
                     FileUtilsKt.createFile(file);
                  }
                  // After the creation attempts, a null here means the file is still not there,
                  // and that is reported with its path.
                  File target = FileUtilsKt.ifExists(file);
                  if (target == null) {
                     String path = input.getLogsFile().toString();
                     Intrinsics.checkNotNullExpressionValue(path, "input.logsFile.toString()");
                     // This is thrown inside the try, so it is caught below and also wrapped in
                     // MonitoringWriteException.
                     throw new MonitoringFileMissingException(path);
                  }
                  // Append mode keeps earlier entries, and try-with-resources closes the stream
                  // even if a write fails.
                  try (FileOutputStream stream = new FileOutputStream(target, true)) {
                     stream.write(bytes);
                     // One entry per line.
                     stream.write(10);
                  }
                  // The count includes the newline byte, so a 40-byte JSON line gives 41.
                  written = bytes.length + 1;
               } catch (Throwable e) {
                  throw sneakyThrow(new MonitoringWriteException(e));
               }
               return written;
            }
         }
      }
      return 0;
   }

   @Override
   public Object invoke(Object input) {
      return this.writeLogs((SessionDir) input);
   }

   // Rethrows without a throws clause, as Kotlin code does.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
