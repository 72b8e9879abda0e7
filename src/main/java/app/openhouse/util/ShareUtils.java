/*
 * Turns app data into Android intents and shared files: dialing, SMS, email, browsing, text
 * shares, and CSV or vCard exports written to the cache directory and shared as FileProvider URIs.
 * The date helpers either parse "yyyy-MM-dd HH:mm:ss" strings with SimpleDateFormat or parse the
 * first ten characters with Joda-Time, and produce labels, offsets and ordinal dates. The contact
 * helpers insert rows through ContentResolver batches in which every Data row back-references the
 * raw contact inserted first. The short-link shares ask OpenHouseRepository for a shortened URL,
 * pass it through the RxSchedulers transformer and open a share on success. Every export file name
 * goes through cacheFile.
 */
package app.openhouse.util;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Toast;

import androidx.appcompat.app.b_2;
import androidx.core.content.FileProvider;

import com.melrerex.openhouse.OpenHouseApplication;
import com.melrerex.openhouse.data.OpenHouseRepository;
import com.melrerex.openhouse.data.model.Contacts;
import com.melrerex.openhouse.data.model.ShortUrlResponse;
import com.melrerex.openhouse.data.model.VisitorDetailResponse;

import id.CsvEscaper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import logging.ErrorLogger;

import okhttp3.ResponseBody;

import org.joda.time.DateTime;
import org.joda.time.Days;

public abstract class ShareUtils {

  /**
   * Matches one non-digit character at a time, and stripNonDigits deletes every match, so "+1 (20)
   * 3-4" becomes "12034".
   */
  private static String nonDigitPattern = "[^\\d]";

  /**
   * Uses ACTION_DIAL, so the dialer opens with the digits filled in and the user still places the
   * call. Without telephony it runs the b_2.a_2 chain built from string resources instead.
   */
  public static void callPhone(Context context, String phone) {
    if (hasTelephony()) {
      Intent dialIntent = new Intent(Intent.ACTION_DIAL);
      dialIntent.setData(Uri.parse(String.format("tel:%s", stripNonDigits(phone))));
      // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the application
      // context.
      dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(dialIntent);
    } else {
      new b_2.a_2(context)
          .g(context.getString(2131886570))
          .j(2131886201, null)
          .o();
    }
  }

  public static boolean hasTelephony() {
    // Reads the feature through the application singleton, so callers do not have to supply a
    // Context.
    OpenHouseApplication app = OpenHouseApplication.getInstance();
    return app.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
  }

  /**
   * Returns "today" for 0 days, "tomorrow" for 1 and "In N days" for anything else, past dates
   * included, so a date two days back gives "In -2 days".
   */
  public static String daysUntilLabel(String date) {
    DateTime today = DateTime.now();
    // Only the first ten characters are parsed, so any time part is ignored, and a string shorter
    // than ten characters throws StringIndexOutOfBoundsException.
    DateTime endDate = DateTime.parse(date.substring(0, 10), org.joda.time.format.i_2.a());
    // days is the whole-day count from today.F() to endDate, read through t().
    int days = Days.daysBetween(today.F(), endDate).t();
    if (days == 0) {
      return "today";
    } else if (days == 1) {
      return "tomorrow";
    } else {
      return String.format(Locale.US, "In %d days", days);
    }
  }

  /**
   * Copies the response body into a cache file and shares it. The outer catch handles an
   * IOException from cacheFile and from the close calls in the finally block.
   */
  public static void shareCsvFromResponse(
      Context context, ResponseBody responseBody, String emailAddress) {
    try {
      // The e-mail address becomes part of the file name, and cacheFile throws if that name
      // resolves outside the cache directory.
      File file = cacheFile(context, String.format("Visitor Contacts %s.csv", emailAddress));
      InputStream is = null;
      OutputStream os = null;
      try {
        byte[] fileReader = new byte[4096];
        is = responseBody.byteStream();
        os = new FileOutputStream(file);
        while (true) {
          // read fills at most 4096 bytes and returns -1 at end of stream. Writing only the bytes
          // read keeps a short final chunk from copying leftover buffer contents.
          int read = is.read(fileReader);
          if (read == -1) {
            break;
          }
          os.write(fileReader, 0, read);
        }
        // Flushing before the share starts pushes buffered bytes to the file. The stream itself is
        // closed only in finally, after startActivity.
        os.flush();
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        // getUriForFile throws IllegalArgumentException if the provider's configured paths do not
        // cover the cache file, and neither catch handles that exception.
        sharingIntent.putExtra(
            Intent.EXTRA_STREAM,
            FileProvider.getUriForFile(context, "com.melrerex.openhouse.provider", file));
        sharingIntent.putExtra(
            Intent.EXTRA_SUBJECT, String.format("Visitors for %s", emailAddress));
        sharingIntent.setType("text/plain");
        context.startActivity(sharingIntent);
      } catch (IOException ex) {
        ErrorLogger.log(ex);
      } finally {
        if (is != null) {
          is.close();
        }
        if (os != null) {
          os.close();
        }
      }
    } catch (IOException ex) {
      ErrorLogger.log(ex);
    }
  }

  /**
   * Returns the parsed time minus now, in milliseconds: positive for the future and negative for
   * the past. On a parse failure, date keeps its new Date() value, so the result is 0 or a few
   * milliseconds below it.
   */
  public static long millisFromNow(String src) {
    long millis;
    // No time zone is set, so the string is read in the device's default zone.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    Date date = new Date();
    try {
      date = format.parse(src);
    } catch (ParseException ex) {
      ErrorLogger.log(ex);
    }
    millis = date.getTime() - new Date().getTime();
    return millis;
  }

  /**
   * Reformats the time part into 12-hour US form, so a source ending in 14:05:00 gives "2:05 PM".
   */
  public static String formatTimeOfDay(String src) {
    SimpleDateFormat srcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    Date date = null;
    try {
      date = srcFormat.parse(src);
    } catch (ParseException ex) {
      ErrorLogger.log(ex);
    }
    SimpleDateFormat dstFormat = new SimpleDateFormat("h:mm a", Locale.US);
    return dstFormat.format(date);
  }

  /**
   * Uses the same ten-character, whole-day count as daysUntilLabel. A count of 0 means today, so
   * today counts as later.
   */
  public static boolean isTodayOrLater(String date) {
    DateTime today = DateTime.now();
    DateTime endDate = DateTime.parse(date.substring(0, 10), org.joda.time.format.i_2.a());
    int days = Days.daysBetween(today.F(), endDate).t();
    return days >= 0;
  }

  /**
   * The message is the fixed sentence containing the address, followed by the value from
   * response.getResult(). The trailing space in the format string separates the two.
   */
  private static void shareOpenHouseMessage(String address, Context context, ShortUrlResponse response) {
    String subject = "Open House";
    Intent sharingIntent = new Intent();
    sharingIntent.setAction(Intent.ACTION_SEND);
    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
    String message = String.format("I would like to share Open House at %s with you. ", address)
        + response.getResult().getValue();
    sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
    sharingIntent.setType("text/plain");
    // createChooser makes the system show an app picker each time, titled by the string resource.
    context.startActivity(Intent.createChooser(
        sharingIntent, context.getResources().getText(2131886585)));
  }

  /**
   * The subject and chooser title come from string resources, and EXTRA_TEXT is the url argument
   * as given.
   */
  private static void shareTextChooser(Context context, String url, ShortUrlResponse response) {
    String subject = context.getString(2131886588);
    Intent sharingIntent = new Intent();
    sharingIntent.setAction(Intent.ACTION_SEND);
    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
    sharingIntent.putExtra(Intent.EXTRA_TEXT, url);
    sharingIntent.setType("text/plain");
    context.startActivity(Intent.createChooser(
        sharingIntent, context.getResources().getText(2131886585)));
  }

  /**
   * Returns epoch milliseconds read in the device's default zone, or -1 when parsing fails.
   */
  public static long parseToMillis(String src) {
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    try {
      return format.parse(src).getTime();
    } catch (ParseException ex) {
      ErrorLogger.log(ex);
    }
    return -1L;
  }

  public static void sendEmail(String emailAddress, Context context) {
    // ACTION_SENDTO with a mailto URI limits handlers to apps that accept that scheme. The body is
    // left empty.
    Intent emailIntent =
        new Intent(
            Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailAddress, null));
    String subject = "Open House";
    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
    context.startActivity(Intent.createChooser(emailIntent, "Send email..."));
  }

  /**
   * The number goes into the smsto URI unstripped, unlike in callPhone. When no app resolves the
   * intent, the method returns without showing anything.
   */
  public static void sendSms(Activity context, String phoneNumber) {
    Uri uri = Uri.parse(String.format("smsto:%s", phoneNumber));
    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
    intent.putExtra("sms_body", "");
    if (intent.resolveActivity(context.getPackageManager()) != null) {
      context.startActivity(intent);
    }
  }

  public static void openUrl(String url, Context context) {
    if (!url.startsWith("http://") && !url.startsWith("https://")) {
      url = "http://" + url;
    }

    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    context.startActivity(browserIntent);
  }

  /**
   * Inserts one contact in a single batch. The raw contact, with null account type and name, goes
   * first at index 0. The name, phone, email and note rows each back-reference index 0 to receive
   * its new id, so that row must stay first.
   */
  public static void saveContact(Contacts contact, Context context, String type) {
    ArrayList<ContentProviderOperation> contentValues = new ArrayList<>();
    contentValues.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
        .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
        .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
        .build());
    contentValues.add(ContentProviderOperation
        .newInsert(ContactsContract.Data.CONTENT_URI)
        .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
        .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, "")
        .withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, contact.name)
        .build());
    contentValues.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
        .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, contact.phone)
        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
        .build());
    contentValues.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
        .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
        .withValue(ContactsContract.CommonDataKinds.Email.DATA, contact.email)
        .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
        .build());
    contentValues.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
        .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
        .withValue(ContactsContract.CommonDataKinds.Note.NOTE, type)
        .build());
    try {
      // The toast appears only when applyBatch returns normally. Any exception is logged and the
      // user sees nothing.
      context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, contentValues);
      Toast.makeText(context, "Contact was saved to your phone.", Toast.LENGTH_SHORT).show();
    } catch (Exception ex) {
      ErrorLogger.log(ex);
    }
  }

  /**
   * Builds one CSV string in memory, made of a header and one six-field row per contact. It writes
   * the string to a cache file named after type and shares that file.
   */
  public static void exportContactsCsv(Context context, List<Contacts> contacts, String type) {
    final String header = "Name,Phone Number,Email,Notes,Has Agent,User Review\n";
    StringBuilder contactBuilder = new StringBuilder();
    contactBuilder.append(header);
    for (Contacts contact : contacts) {
      // entrydate is read as seconds since the epoch and multiplied by 1000 to get milliseconds
      // for Date.
      Date date = new Date(Long.valueOf(contact.entrydate) * 1000);
      String formattedDate = OpenHouseUtils.formatDate(date);
      String formattedTime = OpenHouseUtils.formatTime(date);
      // Every field is wrapped in double quotes. Name, phone, email and review go through
      // CsvEscaper, while the notes and agent fields are built here, giving rows like
      // "N","P","E","Visited T on D at H.","Yes","R".
      contactBuilder.append('"');
      contactBuilder.append(CsvEscaper.escape(contact.name));
      contactBuilder.append("\",\"");
      contactBuilder.append(CsvEscaper.escape(contact.phone));
      contactBuilder.append("\",\"");
      contactBuilder.append(CsvEscaper.escape(contact.email));
      contactBuilder.append("\",\"");
      contactBuilder.append(String.format("Visited %s on %s at %s.", type, formattedDate, formattedTime));
      contactBuilder.append("\",\"");
      contactBuilder.append(contact.hasAgent() ? "Yes" : "No");
      contactBuilder.append("\",\"");
      contactBuilder.append(CsvEscaper.escape(contact.userReview));
      // Closes the last field's quote and ends the row.
      contactBuilder.append("\"\n");
    }

    FileOutputStream outputStream = null;
    try {
      File file = cacheFile(context, String.format("Visitor Contacts %s.csv", type));
      outputStream = new FileOutputStream(file);
      // getBytes uses the platform default charset.
      outputStream.write(contactBuilder.toString().getBytes());
      // The stream is closed before sharing so the file is complete when another app reads it. The
      // finally block closes it again, which has no further effect on a closed FileOutputStream.
      outputStream.close();

      // Share the csv file
      Intent sharingIntent = new Intent();
      sharingIntent.setAction(Intent.ACTION_SEND);
      sharingIntent.putExtra(
          Intent.EXTRA_STREAM,
          FileProvider.getUriForFile(context, "com.melrerex.openhouse.provider", file));
      sharingIntent.putExtra(
          Intent.EXTRA_SUBJECT, String.format("Visitors for %s", type));
      sharingIntent.setType("text/plain");
      context.startActivity(sharingIntent);
    } catch (IOException ioe) {
      ErrorLogger.log(ioe);
    } finally {
      try {
        if (outputStream != null) {
          outputStream.close();
        }
      } catch (IOException ex) {
        ErrorLogger.log(ex);
      }
    }
  }

  /**
   * Runs one batch per contact, so a failing contact is logged and the loop moves on to the next
   * one. Each successful contact shows its own toast.
   */
  public static void saveContacts(Context context, List<Contacts> contacts) {
    for (Contacts contact : contacts) {
      ArrayList<ContentProviderOperation> contentValues = new ArrayList<>();
      // As in saveContact, the raw contact insert must stay at index 0 because the four following
      // rows back-reference it.
      contentValues.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
          .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
          .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
          .build());
      contentValues.add(ContentProviderOperation
          .newInsert(ContactsContract.Data.CONTENT_URI)
          .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
          .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
          .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, "")
          .withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, contact.name)
          .build());
      contentValues.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
          .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
          .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
          .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, contact.phone)
          .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
          .build());
      contentValues.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
          .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
          .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
          .withValue(ContactsContract.CommonDataKinds.Email.DATA, contact.email)
          .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
          .build());
      contentValues.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
          .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
          .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
          .withValue(
              ContactsContract.CommonDataKinds.Note.NOTE,
              String.format("Saved from Sample Visitor Log\n%s", OpenHouseUtils.formatVisitedOn(contact.entrydate)))
          .build());
      try {
        context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, contentValues);
        Toast.makeText(context, "Contacts were saved to your phone.", Toast.LENGTH_SHORT).show();
      } catch (Exception ex) {
        ErrorLogger.log(ex);
      }
    }
  }

  /**
   * Fetches a short URL and routes it through the shared scheduler transformer. On success it
   * shares a message containing the address and short URL, and errors go to
   * OpenHouseUtils.reportError.
   */
  public static void shareLinkAsync(Context context, String url, String address) {
    OpenHouseRepository.getInstance()
        .fetchShortUrl(url)
        .compose(RxSchedulers.getSchedulerTransformer())
        .subscribe(
            response -> shareOpenHouseMessage(address, context, response),
            throwable -> OpenHouseUtils.reportError(throwable));
  }

  /**
   * Follows the same request and scheduler path as shareLinkAsync, but the success handler shares
   * through shareTextChooser.
   */
  public static void shareTextAsync(Context context, String url) {
    OpenHouseRepository.getInstance()
        .fetchShortUrl(url)
        .compose(RxSchedulers.getSchedulerTransformer())
        .subscribe(
            response -> shareTextChooser(context, url, response),
            throwable -> OpenHouseUtils.reportError(throwable));
  }

  /**
   * Writes a vCard 3.0 file with CRLF line endings into the cache and shares it as text/x-vcard.
   * The name serves as the file name, N, FN and subject.
   */
  public static void exportVCard(Context context, VisitorDetailResponse response) {
    FileWriter out = null;
    try {
      // cacheFile throws if the name plus ".vcf" resolves outside the cache directory, and that
      // IOException is logged.
      File file = cacheFile(context, response.name + ".vcf");
      out = new FileWriter(file);
      out.write("BEGIN:VCARD\r\n");
      out.write("VERSION:3.0\r\n");
      // Values are written exactly as given, with no vCard escaping.
      out.write("N:" + response.name + "\r\n");
      out.write("FN:" + response.name + "\r\n");
      out.write("TEL;TYPE=HOME,VOICE:" + response.phone + "\r\n");
      out.write("EMAIL;TYPE=PREF,OpenHouse:" + response.email + "\r\n");
      out.write("END:VCARD\r\n");
      // The file is closed before sharing so the data is on disk. The close in finally then has no
      // further effect.
      out.close();

      // Share the vCard
      Intent sharingIntent = new Intent();
      sharingIntent.setAction(Intent.ACTION_SEND);
      sharingIntent.putExtra(
          Intent.EXTRA_STREAM,
          FileProvider.getUriForFile(context, "com.melrerex.openhouse.provider", file));
      sharingIntent.putExtra(Intent.EXTRA_SUBJECT, response.name);
      sharingIntent.setType("text/x-vcard");
      context.startActivity(sharingIntent);
    } catch (IOException ioe) {
      ErrorLogger.log(ioe);
    } finally {
      try {
        if (out != null) {
          out.close();
        }
      } catch (IOException ex) {
        ErrorLogger.log(ex);
      }
    }
  }

  /**
   * Builds a File under the cache directory and rejects any name whose canonical path leaves that
   * directory.
   */
  private static File cacheFile(Context context, String name) throws IOException {
    File base = context.getCacheDir();
    File file = new File(base, name);
    // Appending the separator stops a sibling such as cache2 from passing a prefix test against
    // cache. A name like "../x" canonicalizes to the parent directory, so it throws.
    String basePath = base.getCanonicalPath() + File.separator;
    if (!file.getCanonicalPath().startsWith(basePath)) {
      throw new IOException("Invalid file name: " + name);
    }
    return file;
  }

  /**
   * Drops leftover milliseconds by integer division. It then prints H:MM:SS when there is at least
   * one hour and MM:SS otherwise, so 3725000 gives "1:02:05" and 65000 gives "01:05".
   */
  public static String formatDuration(int timeMs) {
    StringBuilder mFormatBuilder = new StringBuilder();
    // Digits are formatted in the default locale.
    Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    int totalSeconds = timeMs / 1000;

    int seconds = totalSeconds % 60;
    int minutes = (totalSeconds / 60) % 60;
    int hours = totalSeconds / 3600;

    mFormatBuilder.setLength(0);
    if (hours > 0) {
      return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
    } else {
      return mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }
  }

  public static String stripNonDigits(final String input) {
    // A null input throws NullPointerException.
    return input.toString().replaceAll(nonDigitPattern, "");
  }

  /**
   * Picks the ordinal suffix from the final digits of the yyyy-MM-dd string, which are the day of
   * month. Days 1, 21 and 31 get st, 2 and 22 get nd, 3 and 23 get rd, and 11, 12, 13 and all
   * others get th.
   */
  public static String formatOrdinalDate(String src) {
    SimpleDateFormat srcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    SimpleDateFormat trimmedFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    Date date = null;
    String trimmedRaw = "";
    try {
      date = srcFormat.parse(src);
      trimmedRaw = trimmedFormat.format(date);
    } catch (ParseException ex) {
      ErrorLogger.log(ex);
    }

    SimpleDateFormat displayFormat;
    if (trimmedRaw.endsWith("1") && !trimmedRaw.endsWith("11")) {
      displayFormat = new SimpleDateFormat("MMMM d'st', yyyy", Locale.US);
    } else if (trimmedRaw.endsWith("2") && !trimmedRaw.endsWith("12")) {
      displayFormat = new SimpleDateFormat("MMMM d'nd', yyyy", Locale.US);
    } else if (trimmedRaw.endsWith("3") && !trimmedRaw.endsWith("13")) {
      displayFormat = new SimpleDateFormat("MMMM d'rd', yyyy", Locale.US);
    } else {
      displayFormat = new SimpleDateFormat("MMMM d'th', yyyy", Locale.US);
    }

    return displayFormat.format(date);
  }
}
