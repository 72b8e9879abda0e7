/*
 * Gathers static helpers that share no state. Tracking calls only write info lines to Timber. The
 * share and contact helpers build Android intents and start them from the given context. Contact
 * export either batches inserts into the phone's address book or writes a vCard or CSV file into
 * the external cache and shares it through the FileProvider. Date helpers parse the server's text
 * with SERVER_DATE in the device's default time zone and compare local calendar days through
 * startOfDay. Several public methods are aliases that just forward to another. Errors are logged;
 * file and contact failures show an error toast, and unreadable dates become 0.
 */
package com.melrerex.openhouse;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.melrerex.openhouse.data.model.Contacts;
import com.melrerex.openhouse.data.model.VisitorDetailResponse;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Screen and event tracking, the app's share and contact actions, and the formatting of the
 * server's open-house dates ("yyyy-MM-dd HH:mm:ss", local time).
 */
public final class AnalyticsTracker {

    /**
     * Parsed with Locale.US so that field parsing doesn't depend on the device language; no zone
     * is set, so the device's default time zone applies.
     */
    private static final String SERVER_DATE = "yyyy-MM-dd HH:mm:ss";
    /**
     * Passed to FileProvider.getUriForFile, so it must match the authority of the app's declared
     * FileProvider for shared files to resolve.
     */
    private static final String FILE_PROVIDER = "com.melrerex.openhouse.provider";
    /** An open house this many days ahead or fewer counts as arriving soon. */
    private static final int ARRIVING_SOON_DAYS = 7;

    private AnalyticsTracker() { }

    // ---- Tracking ----

    public static void trackScreen(String screen) {
        Timber.i("screen %s", screen);
    }

    public static void trackScreenView(String screen) {
        trackScreen(screen);
    }

    public static void trackEvent(String event) {
        Timber.i("event %s", event);
    }

    // ---- Sharing and contacting ----

    public static void shareApp(Context context, String url) {
        shareText(context, url, context.getString(R.string.app_name));
    }

    public static void share(Context context, String url, String label) {
        shareText(context, url, label);
    }

    /** Shares a link with a subject through the share sheet. */
    public static void shareText(Context context, String url, String subject) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, url);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_via)));
    }

    /** Opens a web address in the browser; one without a scheme gets http. */
    public static void openUrl(String url, Context context) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void dialPhone(Context context, String phone) {
        // ACTION_DIAL only fills in the dialer, and the user still places the call, so no call
        // permission is needed.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)));
    }

    public static void sendEmail(String email, Context context) {
        // A mailto: URI with ACTION_SENDTO limits the handlers to email apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null))
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.open_house));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_via)));
    }

    public static void composeEmail(String email, Context context) {
        sendEmail(email, context);
    }

    public static void sendMessage(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", phone, null));
        // Starts the SMS app only when one resolves; otherwise the call does nothing.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    public static void openChat(Activity activity, String phone) {
        sendMessage(activity, phone);
    }

    /** Shares the visitor as a vCard file. */
    public static void shareVisitor(Context context, VisitorDetailResponse visitor) {
        try {
            // The file name keeps only word characters and spaces, e.g. "O'Neil, J." gives "ONeil
            // J.vcf"; FileWriter truncates, so a later visitor with the same cleaned name
            // overwrites the file.
            File file = new File(context.getExternalCacheDir(), visitor.name.replaceAll("[^\\w ]", "") + ".vcf");
            // Try-with-resources closes the writer before sharing, so the file is complete when
            // the other app reads it.
            try (Writer out = new FileWriter(file)) {
                out.write("BEGIN:VCARD\r\nVERSION:3.0\r\n");
                out.write("FN:" + visitor.name + "\r\n");
                // A null or empty phone or email leaves out its line; FN is always written,
                // verbatim.
                if (!TextUtils.isEmpty(visitor.phone)) {
                    out.write("TEL:" + visitor.phone + "\r\n");
                }
                if (!TextUtils.isEmpty(visitor.email)) {
                    out.write("EMAIL:" + visitor.email + "\r\n");
                }
                out.write("END:VCARD\r\n");
            }
            shareFile(context, file, "text/x-vcard", visitor.name);
        } catch (IOException e) {
            Timber.e(e, "Writing the vCard failed");
            Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show();
        }
    }

    // ---- Saving contacts ----

    /** Adds one contact to the phone's address book, with a note. */
    public static void saveContact(Contacts contact, Context context, String note) {
        List<Contacts> contacts = new ArrayList<>();
        contacts.add(contact);
        insertContacts(context, contacts, note);
    }

    public static void saveToContacts(Contacts contact, Context context, String note) {
        saveContact(contact, context, note);
    }

    /** Adds the open house's visitors to the phone's address book. */
    public static void saveContactsToPhone(Context context, List<Contacts> contacts) {
        insertContacts(context, contacts, null);
    }

    public static void exportContacts(Context context, List<Contacts> contacts) {
        saveContactsToPhone(context, contacts);
    }

    private static void insertContacts(Context context, List<Contacts> contacts, String note) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (Contacts contact : contacts) {
            // This is the index of this contact's RawContacts insert within the batch, and its
            // data rows refer back to it. E.g. a first contact with name, phone and email takes
            // indices 0 to 3, so the second contact's raw row is at 4.
            int first = operations.size();
            // Null account type and name make a local contact that is not tied to any sync
            // account.
            operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                    .build());
            // Each data row is added only for a non-empty value, so a contact may end up with only
            // its raw row.
            addData(operations, first, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                    ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact.name);
            addData(operations, first, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                    ContactsContract.CommonDataKinds.Phone.NUMBER, contact.phone);
            addData(operations, first, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                    ContactsContract.CommonDataKinds.Email.ADDRESS, contact.email);
            addData(operations, first, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE,
                    ContactsContract.CommonDataKinds.Note.NOTE, note);
        }
        try {
            // All rows go in one applyBatch call; without the contacts-write permission it throws,
            // which the catch below handles.
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
            // The count shown is the number of contacts passed in, e.g. 3; getQuantityString
            // chooses the plural form and also formats the count into the text.
            Toast.makeText(context, context.getResources().getQuantityString(R.plurals.contacts_saved,
                    contacts.size(), contacts.size()), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Catches every exception, including RemoteException and OperationApplicationException
            // from applyBatch, and shows one generic toast.
            Timber.e(e, "Saving contacts failed");
            Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show();
        }
    }

    private static void addData(List<ContentProviderOperation> operations, int rawContact, String mimeType,
                                String column, String value) {
        // The raw contact's id isn't known while the batch is built, so the back reference fills
        // in the id returned by the operation at index rawContact when the batch runs.
        if (!TextUtils.isEmpty(value)) {
            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContact)
                    .withValue(ContactsContract.Data.MIMETYPE, mimeType)
                    .withValue(column, value)
                    .build());
        }
    }

    /** Writes the visitors to a CSV file and shares it. */
    public static void saveContactsToFile(Context context, List<Contacts> contacts, String address) {
        try {
            // The address keeps only word characters and spaces, e.g. "12 Oak St., #4" gives
            // "Visitors 12 Oak St 4.csv".
            File file = new File(context.getExternalCacheDir(),
                    String.format("Visitors %s.csv", address.replaceAll("[^\\w ]", "")));
            try (Writer out = new FileWriter(file)) {
                out.write("Name,Phone,Email,Works with agent,Review,Visited\r\n");
                for (Contacts contact : contacts) {
                    // Text fields go through csv(); the agent flag is written as Yes or No, and
                    // the visit time is formatted by Utils.formatLongDate before quoting.
                    out.write(String.join(",", csv(contact.name), csv(contact.phone), csv(contact.email),
                            contact.hasAgent() ? "Yes" : "No", csv(contact.userReview),
                            csv(Utils.formatLongDate(contact.entrydate))) + "\r\n");
                }
            }
            shareFile(context, file, "text/csv", String.format("Visitors for %s", address));
        } catch (IOException e) {
            Timber.e(e, "Writing the contacts file failed");
            Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show();
        }
    }

    public static void exportContactsToFile(Context context, List<Contacts> contacts, String address) {
        saveContactsToFile(context, contacts, address);
    }

    private static String csv(String value) {
        // Wraps the value in double quotes and doubles each inner quote, so commas and line breaks
        // stay in one field. E.g. say "hi" becomes "say ""hi"""; null becomes an empty, unquoted
        // field.
        return value == null ? "" : "\"" + value.replace("\"", "\"\"") + "\"";
    }

    private static void shareFile(Context context, File file, String type, String subject) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType(type)
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, FILE_PROVIDER, file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_via)));
    }

    // ---- Dates and times ----

    /** Milliseconds since the epoch of a server date; 0 when it can't be read. */
    public static long parseMillis(String date) {
        try {
            // A new SimpleDateFormat is made on each call, since instances aren't thread-safe. It
            // is lenient by default, and parse(String) may stop before the end of the text.
            return new SimpleDateFormat(SERVER_DATE, Locale.US).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            // A null date makes parse throw NullPointerException, caught here too. The 0 returned
            // is the epoch, so daysUntil is negative and isPast returns true for an unreadable
            // date.
            Timber.e(e, "Unreadable date %s", date);
            return 0;
        }
    }

    public static long millisUntil(String date) {
        return parseMillis(date) - System.currentTimeMillis();
    }

    /** Whole calendar days from today to the date: 0 today, 1 tomorrow, negative when past. */
    public static long daysUntil(String date) {
        // Rounded, since a day across a clock change is an hour shorter or longer.
        return Math.round((startOfDay(parseMillis(date)) - startOfDay(System.currentTimeMillis()))
                / (double) TimeUnit.DAYS.toMillis(1));
    }

    private static long startOfDay(long millis) {
        // Calendar.getInstance uses the default zone, so two moments on the same local day give
        // the same midnight value.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // HOUR_OF_DAY rather than HOUR, so afternoon times also go to midnight rather than noon.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** True when the date's day is before today. */
    public static boolean isPast(String date) {
        return daysUntil(date) < 0;
    }

    /** True when the date is today or later. */
    public static boolean isNotPast(String date) {
        return !isPast(date);
    }

    /** True from today until {@link #ARRIVING_SOON_DAYS} days ahead. */
    public static boolean isArrivingSoon(String date) {
        long days = daysUntil(date);
        return days >= 0 && days <= ARRIVING_SOON_DAYS;
    }

    /** "Today", "Tomorrow" or "In 3 days". */
    public static String formatArrivingDays(String date) {
        long days = daysUntil(date);
        if (days == 0) {
            return "Today";
        } else if (days == 1) {
            return "Tomorrow";
        }
        return String.format(Locale.US, "In %d days", days);
    }

    public static String formatDaysUntil(String date) {
        return formatArrivingDays(date);
    }

    /** "Sat, Dec 12". */
    public static String formatDate(String date) {
        return format(date, "EEE, MMM d");
    }

    /** "Saturday, December 12". */
    public static String formatDayDate(String date) {
        return format(date, "EEEE, MMMM d");
    }

    /** "2:30 PM". */
    public static String formatTime(String date) {
        return format(date, "h:mm a");
    }

    public static String formatTimeOfDay(String date) {
        return formatTime(date);
    }

    private static String format(String date, String pattern) {
        // An unreadable date parses to 0, so it formats as the epoch in local time instead of
        // failing.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(parseMillis(date)));
    }

    /** A recording's length as "mm:ss", like zero_duration, or "h:mm:ss". */
    public static String formatDuration(int millis) {
        // Truncates to whole seconds. formatElapsedTime gives MM:SS under an hour and H:MM:SS from
        // one hour. E.g. 65,000 ms gives "01:05", and 3,723,000 ms is 3,723 s, which gives
        // "1:02:03".
        return DateUtils.formatElapsedTime(TimeUnit.MILLISECONDS.toSeconds(millis));
    }
}
