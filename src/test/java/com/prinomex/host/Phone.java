package com.prinomex.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.MediaStore;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.robolectric.Robolectric;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone the app runs on, where Robolectric's device falls short: storage with 2 GB free (it
 * reports none), a gallery (the MediaStore provider) holding a few pictures (its own is empty
 * and keeps no picture sizes), and a GPS that gets fixes (its own gets none). Storage or a gallery
 * that a test set up before the start stays.
 */
final class Phone {

    private static final String[] PICTURES = {"garden.png", "sunset.png", "flowers.png", "lake.png"};
    private static final int SIZE = 400;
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
        LocationManager location = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (gps != location) {
            gps = location;
            fixes(context, location);
        }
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
