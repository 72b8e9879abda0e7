package app.attachments;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.instabug.library.SdkAppContext;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.UUID;

import util.Logger;

/**
 * Helpers for the files the host app attaches to its reports.
 */
public final class AttachmentUtils {

    private AttachmentUtils() { }

    /**
     * The content uri of the file through the app's file provider (authority: the package name and
     * ".provider"); the file's own uri when the provider doesn't share its folder.
     */
    public static Uri getContentUri(Context context, Uri fileUri) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(fileUri.getPath()));
        } catch (IllegalArgumentException e) {
            return fileUri;
        }
    }

    /** Whether the file behind the uri is at most maxSizeMb megabytes; an unreadable file is not. */
    public static boolean isWithinSizeLimit(Uri uri, double maxSizeMb) {
        if (uri == null) {
            return false;
        }
        long size = -1;
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            File file = new File(uri.getPath());
            // A directory or a missing file counts as size -1, so it fails the check.
            size = file.isFile() ? file.length() : -1;
        } else {
            Context context = SdkAppContext.getApplicationContext();
            if (context != null) {
                try (AssetFileDescriptor descriptor = context.getContentResolver().openAssetFileDescriptor(uri, "r")) {
                    // getLength is -1 (UNKNOWN_LENGTH) when the provider doesn't know the size,
                    // which also fails the check.
                    size = descriptor != null ? descriptor.getLength() : -1;
                } catch (Exception e) {
                    Logger.error("Can't read the size of attachment " + uri, e, "IBG-Core");
                }
            }
        }
        // 3,145,728 bytes is exactly 3.0 MB, so it is within a limit of 3.0; one byte more is not.
        return size >= 0 && size / (1024.0 * 1024.0) <= maxSizeMb;
    }

    /**
     * A copy of a file the app attached, kept with the SDK's report files ("attachments" in the
     * app's files) under its name, so the report still has it when the app's own is gone; null
     * when it can't be read.
     */
    public static Uri copyExtraAttachment(Context context, Uri uri, String fileName) {
        // Each copy gets a fresh random folder, so two attachments with the same name don't
        // overwrite each other.
        File copy = new File(new File(context.getFilesDir(), "attachments/" + UUID.randomUUID()), fileName);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // A provider that gives no stream also lands in the catch, through Files.copy, and the
            // result is null.
            copy.getParentFile().mkdirs();
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return Uri.fromFile(copy);
        } catch (Exception e) {
            Logger.error("Can't copy attachment " + uri, e, "IBG-Core");
            return null;
        }
    }

    /** A report keeps only the attached files that are still there. */
    public static void processAttachments(List<Uri> attachments) {
        // Only "file" uris are checked; all others stay. The list must allow removal.
        attachments.removeIf(uri -> "file".equals(uri.getScheme()) && !new File(uri.getPath()).isFile());
    }
}
