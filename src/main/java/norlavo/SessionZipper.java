/*
 * Packs a session's screenshot files into one zip file and then deletes the screenshots directory.
 * Only regular files directly in the directory are zipped, each under its bare file name, and
 * subdirectories are skipped. Nothing happens when the directory can't be listed or holds no
 * files. Any failure is rethrown unchecked, wrapped in MonitoringZipException, and the directory
 * is then left in place.
 */
package norlavo;

import app.fileops.Operation;
import com.instabug.library.norlavo.monitoring.MonitoringFileMissingException;
import com.instabug.library.norlavo.monitoring.MonitoringZipException;
import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import util.FileUtilsKt;
import util.StreamUtilsKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class SessionZipper implements Operation {
   /**
    * Makes sure the parent directories and the file exist before opening. Opening without append
    * truncates an existing zip.
    */
   private final ZipOutputStream createZipStream(File file) throws MonitoringFileMissingException, FileNotFoundException {
      File parentFile = file.getParentFile();
      if (parentFile != null && !parentFile.exists()) {
         FileUtilsKt.createDirectories(parentFile);
      }
      if (!file.exists()) {
         FileUtilsKt.createFile(file);
      }
      File target = FileUtilsKt.ifExists(file);
      if (target == null) {
         String path = file.toString();
         Intrinsics.checkNotNullExpressionValue(path, "this.toString()");
         throw new MonitoringFileMissingException(path);
      }
      return new ZipOutputStream(new FileOutputStream(target));
   }

   private final void zipFiles(File outFile, List files) throws MonitoringFileMissingException, IOException {
      // try-with-resources finishes and closes the archive even if adding an entry fails.
      try (ZipOutputStream zos = this.createZipStream(outFile)) {
         Iterator iterator = files.iterator();
         while (iterator.hasNext()) {
            this.addFileEntry(zos, (File) iterator.next());
         }
      }
   }

   private final void addFileEntry(ZipOutputStream zos, File file) throws IOException {
      // The source is opened before its entry is added, so a file that can't be opened fails
      // before any entry is created for it.
      FileInputStream input = new FileInputStream(file);
      zos.putNextEntry(new ZipEntry(file.getName()));
      try (FileInputStream in = input) {
         StreamUtilsKt.copyStream$default(zos, in, 0, 2, null);
      }
   }

   public void zipSessionFiles(SessionDir input) {
      Intrinsics.checkNotNullParameter(input, "input");
      try {
         // listFiles returns null when the directory is missing or is not a directory, which skips
         // zipping.
         File[] files = input.getScreenshotsDir().listFiles();
         if (files != null) {
            ArrayList<File> list = new ArrayList<>();
            for (File file : files) {
               if (!file.isDirectory()) {
                  list.add(file);
               }
            }
            if (!list.isEmpty()) {
               this.zipFiles(input.getScreenshotsZipFile(), list);
               // Runs only after the zip stream has closed without error, and it removes the whole
               // directory, including any skipped subdirectories.
               FilesKt.deleteRecursively(input.getScreenshotsDir());
            }
         }
      } catch (Throwable e) {
         throw sneakyThrow(new MonitoringZipException(e));
      }
   }

   @Override
   public Object invoke(Object input) {
      // Returns Unit so the method fits the operation's Object result.
      this.zipSessionFiles((SessionDir) input);
      return Unit.INSTANCE;
   }

   // Rethrows without a throws clause, as Kotlin code does.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
