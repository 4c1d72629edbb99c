package com.prinomex.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.robolectric.Robolectric;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone the app runs on, where Robolectric's device falls short: storage with 2 GB free (it
 * reports none), a gallery (the MediaStore provider) holding a few pictures (its own is empty
 * and keeps no picture sizes), a GPS that gets fixes (its own gets none), and a media player that
 * knows the length of the tones it plays (its own knows no media), its music at a normal volume
 * (its own starts muted), and an address book of two contacts (it has none) whose contacts app
 * answers a pick. Storage, a gallery or contacts that a test set up before the start stay.
 */
final class Phone {

    private static final String[] PICTURES = {"garden.png", "sunset.png", "flowers.png", "lake.png"};
    private static final int SIZE = 400;
    /** Layer III bit rates (kbit/s) of MPEG 1 and of MPEG 2 and 2.5, by the header's index. */
    private static final int[][] BIT_RATES = {{0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};
    /** The location service whose GPS gets fixes (one a device; the app starts again on the same). */
    private static LocationManager gps;

    private Phone() {
    }

    static void prepare(Context context) {
        if (new StatFs("/").getBlockCountLong() == 0) {
            ShadowStatFs.registerStats("/", 1_000_000, 500_000, 500_000);
        }
        // Robolectric's own media store keeps no picture sizes, which the app's picker asks for
        if (ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) instanceof FakeMediaProvider) {
            Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        }
        if (ShadowContentResolver.getProvider(ContactsContract.Contacts.CONTENT_URI) == null) {
            Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        }
        LocationManager location = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (gps != location) {
            gps = location;
            fixes(context, location);
            // Robolectric's phone starts with its music muted; a device at Android's default (5 of 15)
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        }
        media(context);
    }

    /**
     * The media player reads what it is given as a device's does: a raw resource, an asset (the
     * file descriptor of the app's package, at the asset's offset) or a file (a path or file://
     * address) has the length its WAV or MP3 data gives; it plays that long, then ends (or starts
     * over when it loops). Other media stay unknown to it: it fails on them, as on a file it can't
     * read.
     */
    private static void media(Context context) {
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            String name = fd + "@" + offset;
            try {
                FileChannel channel = new FileInputStream(fd).getChannel().position(offset);
                int millis = millis(Channels.newInputStream(channel));
                if (millis >= 0) {
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(name), info(millis));
                }
            } catch (IOException e) {
                // unreadable: unknown media
            }
            return name;
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                Field field = DataSource.class.getDeclaredField("dataSource");
                field.setAccessible(true);
                String name = String.valueOf(field.get(source));
                String resource = "android.resource://" + context.getPackageName() + "/";
                InputStream in = name.startsWith(resource) ? context.getResources().openRawResource(Integer.parseInt(name.substring(resource.length())))
                        : name.startsWith("file://") || name.startsWith("/") ? new FileInputStream(Uri.parse(name).getPath()) : null;
                if (in == null) {
                    return null;
                }
                try (InputStream media = in) {
                    int millis = millis(media);
                    return millis < 0 ? null : info(millis);
                }
            } catch (ReflectiveOperationException | IOException | RuntimeException e) {
                return null;
            }
        });
    }

    /**
     * What the player knows of a medium that lasts millis (at least 1). At each end of a looping
     * one Robolectric's player schedules its next end twice (and so ever more often, till the
     * phone hangs): the end's own event leaves the one that follows it.
     */
    private static ShadowMediaPlayer.MediaInfo info(int millis) {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(Math.max(millis, 1), 0);
        info.scheduleEventAtOffset(info.duration, (player, shadow) -> {
            if (player.isLooping()) {
                shadow.getHandler().removeMessages(ShadowMediaPlayer.MEDIA_EVENT);
            }
        });
        return info;
    }

    /**
     * The length in ms of a WAV (its data over its byte rate) or an MP3 (its layer III frames,
     * after an ID3 tag), or -1 for other data.
     */
    private static int millis(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(stream));
        int head = in.readInt();
        if (head == 0x52494646) { // RIFF
            in.skipBytes(8); // its size, WAVE
            int byteRate = 0;
            while (true) {
                int chunk = in.readInt();
                int size = Integer.reverseBytes(in.readInt());
                if (chunk == 0x666d7420) { // fmt
                    in.skipBytes(8);
                    byteRate = Integer.reverseBytes(in.readInt());
                    in.skipBytes(size - 12);
                } else if (chunk == 0x64617461) { // data
                    return byteRate <= 0 ? -1 : (int) ((size & 0xffffffffL) * 1000 / byteRate);
                } else {
                    in.skipBytes(size + (size & 1));
                }
            }
        }
        if (head >>> 8 == 0x494433) { // ID3, its size in 7 bits a byte
            in.skipBytes(2);
            int size = 0;
            for (int i = 0; i < 4; i++) {
                size = size << 7 | in.readUnsignedByte();
            }
            in.skipBytes(size);
            head = in.readInt();
        }
        long samples = 0;
        int rate = 0;
        try {
            while ((head & 0xffe00000) == 0xffe00000 && (head >> 17 & 3) == 1) {
                int version = head >> 19 & 3; // 3: MPEG 1, 2: MPEG 2, 0: MPEG 2.5
                int bits = head >> 12 & 15;
                int index = head >> 10 & 3;
                if (version == 1 || bits == 0 || bits == 15 || index == 3) {
                    break;
                }
                int bitRate = BIT_RATES[version == 3 ? 0 : 1][bits];
                rate = new int[]{44100, 48000, 32000}[index] / (version == 3 ? 1 : version == 2 ? 2 : 4);
                int perFrame = version == 3 ? 1152 : 576;
                samples += perFrame;
                in.skipBytes(perFrame / 8 * bitRate * 1000 / rate + (head >> 9 & 1) - 4);
                head = in.readInt();
            }
        } catch (EOFException e) {
            // the last frame
        }
        return rate == 0 ? -1 : (int) (samples * 1000 / rate);
    }

    /**
     * The GPS under an open sky: while it is on and an app listens to it, a fix of the phone's
     * position each second, 10 m accurate. The phone is where the location SDK stand-in (a network
     * fix) puts it.
     */
    private static void fixes(Context context, LocationManager manager) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BDLocation here = new LocationClient(context).getLastKnownLocation();
                if (here != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        && !shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty()) {
                    Location fix = new Location(LocationManager.GPS_PROVIDER);
                    fix.setLatitude(here.getLatitude());
                    fix.setLongitude(here.getLongitude());
                    fix.setAccuracy(10);
                    fix.setTime(System.currentTimeMillis());
                    fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                    shadowOf(manager).simulateLocation(fix);
                }
                handler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    /** The pictures in the phone's Pictures folder, drawn once: a sky over a field, a sun, a few flowers. */
    static File[] pictures() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File[] files = new File[PICTURES.length];
        for (int n = 0; n < PICTURES.length; n++) {
            files[n] = new File(dir, PICTURES[n]);
            if (files[n].exists()) {
                continue;
            }
            Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            canvas.drawColor(new int[]{Color.rgb(135, 206, 235), Color.rgb(255, 140, 60), Color.rgb(200, 230, 255), Color.rgb(90, 160, 220)}[n]);
            paint.setColor(new int[]{Color.rgb(80, 170, 60), Color.rgb(120, 60, 40), Color.rgb(60, 150, 60), Color.rgb(40, 90, 160)}[n]);
            canvas.drawRect(0, SIZE * 0.6f, SIZE, SIZE, paint);
            paint.setColor(Color.rgb(255, 220, 0));
            canvas.drawCircle(SIZE * 0.75f, SIZE * (n == 1 ? 0.55f : 0.25f), SIZE * 0.1f, paint);
            paint.setColor(Color.rgb(230, 40, 80));
            for (int f = 0; f < n + 1; f++) {
                canvas.drawCircle(SIZE * (0.15f + 0.2f * f), SIZE * 0.75f, SIZE * 0.05f, paint);
            }
            try (FileOutputStream out = new FileOutputStream(files[n])) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return files;
    }

    /** The phone is put away: its address book closes. */
    static void shutdown() {
        if (ShadowContentResolver.getProvider(ContactsContract.Contacts.CONTENT_URI) instanceof Contacts) {
            ShadowContentResolver.getProvider(ContactsContract.Contacts.CONTENT_URI).shutdown();
        }
    }

    /** Whether the start is a pick of the contacts app: ACTION_PICK of a phone number or of a contact. */
    static boolean picksContact(Context context, Intent start) {
        String type = start.resolveType(context);
        return Intent.ACTION_PICK.equals(start.getAction()) && (ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE.equals(type)
                || ContactsContract.Contacts.CONTENT_TYPE.equals(type));
    }

    /**
     * What the user picks in the contacts app: the contacts in turn, in the order of the book (the
     * first pick the first contact, the next the second, then the first again). A phone pick
     * answers with the picked phone's data row, a contact pick with the contact; null (the pick
     * cancelled) when the book is empty.
     */
    static Uri pickedContact(Context context, Intent pick, int turn) {
        boolean phone = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE.equals(pick.resolveType(context));
        Uri book = phone ? ContactsContract.CommonDataKinds.Phone.CONTENT_URI : ContactsContract.Contacts.CONTENT_URI;
        try (Cursor rows = context.getContentResolver().query(book, new String[]{"_id"}, null, null, "_id")) {
            if (rows == null || rows.getCount() == 0) {
                return null;
            }
            rows.moveToPosition(turn % rows.getCount());
            return ContentUris.withAppendedId(phone ? ContactsContract.Data.CONTENT_URI : ContactsContract.Contacts.CONTENT_URI, rows.getLong(0));
        }
    }

    /**
     * The phone's address book (ContactsContract), in a database: two contacts with a phone number
     * each, 老王 (139 0000 0001) and 小李 (139 0000 0002), each phone the data row of its contact's
     * id. The contacts, a contact, the phones
     * (Phone.CONTENT_URI, with the contact's name) and a data row answer a query with its columns,
     * selection and order.
     */
    public static class Contacts extends ContentProvider {

        private static final int CONTACTS = 1, CONTACT = 2, PHONES = 3, PHONE = 4;
        private static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);

        static {
            URIS.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
            URIS.addURI(ContactsContract.AUTHORITY, "contacts/#", CONTACT);
            URIS.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
            URIS.addURI(ContactsContract.AUTHORITY, "data/phones/#", PHONE);
            URIS.addURI(ContactsContract.AUTHORITY, "data/#", PHONE);
        }

        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, has_phone_number INTEGER, lookup TEXT)");
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 INTEGER)");
            db.execSQL("CREATE VIEW phones AS SELECT data._id AS _id, contact_id, mimetype, data1, data2, display_name, has_phone_number, lookup"
                    + " FROM data JOIN contacts ON contacts._id = contact_id");
            String[][] book = {{"老王", "139 0000 0001"}, {"小李", "139 0000 0002"}};
            for (int n = 0; n < book.length; n++) {
                db.execSQL("INSERT INTO contacts VALUES (?, ?, 1, ?)", new Object[]{n + 1, book[n][0], "lookup" + (n + 1)});
                db.execSQL("INSERT INTO data (contact_id, mimetype, data1, data2) VALUES (?, ?, ?, ?)", new Object[]{n + 1,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, book[n][1], ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE});
            }
            return true;
        }

        @Override
        public void shutdown() {
            db.close();
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            int match = URIS.match(uri);
            if (match == UriMatcher.NO_MATCH) {
                return null;
            }
            if (match == CONTACT || match == PHONE) {
                // the row of the address's id, and the selection's rows among them
                selection = "_id = ?" + (selection == null ? "" : " AND (" + selection + ")");
                String[] all = new String[(args == null ? 0 : args.length) + 1];
                all[0] = uri.getLastPathSegment();
                if (args != null) {
                    System.arraycopy(args, 0, all, 1, args.length);
                }
                args = all;
            }
            return db.query(match <= CONTACT ? "contacts" : "phones", projection, selection, args, null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            switch (URIS.match(uri)) {
                case CONTACTS:
                    return ContactsContract.Contacts.CONTENT_TYPE;
                case CONTACT:
                    return ContactsContract.Contacts.CONTENT_ITEM_TYPE;
                case PHONES:
                    return ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE;
                case PHONE:
                    return ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
                default:
                    return null;
            }
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The phone's MediaStore: its pictures, newest first; no videos. */
    public static class Gallery extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (projection == null) {
                projection = new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                        MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT};
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!uri.getPath().contains("/images/")) {
                return cursor;
            }
            File[] files = pictures();
            for (int n = files.length - 1; n >= 0; n--) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.MediaColumns._ID:
                            row[i] = n + 1;
                            break;
                        case MediaStore.MediaColumns.DATA:
                            row[i] = files[n].getPath();
                            break;
                        case MediaStore.MediaColumns.DISPLAY_NAME:
                            row[i] = files[n].getName();
                            break;
                        case MediaStore.MediaColumns.WIDTH:
                        case MediaStore.MediaColumns.HEIGHT:
                            row[i] = SIZE;
                            break;
                        case MediaStore.MediaColumns.MIME_TYPE:
                            row[i] = "image/png";
                            break;
                        case MediaStore.MediaColumns.SIZE:
                            row[i] = files[n].length();
                            break;
                        case MediaStore.MediaColumns.DATE_ADDED:
                        case MediaStore.MediaColumns.DATE_MODIFIED:
                            row[i] = files[n].lastModified() / 1000;
                            break;
                        default:
                            row[i] = null;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
