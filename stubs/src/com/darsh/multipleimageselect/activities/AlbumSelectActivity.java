// Stand-in for MultipleImageSelect's AlbumSelectActivity (not served): lists the device's pictures, lets the user tick up to "limit" and returns them as "images".
package com.darsh.multipleimageselect.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.util.ArrayList;

public class AlbumSelectActivity extends AppCompatActivity {

    private final ArrayList<Image> items = new ArrayList<>();
    private ListView listView;
    private int limit;

    /** Whether this picker lists videos instead of pictures. */
    protected boolean video() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        limit = getIntent().getIntExtra("limit", Integer.MAX_VALUE);
        ArrayList<String> names = new ArrayList<>();
        Uri uri = video() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] columns = video()
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT};
        try (Cursor cursor = getContentResolver().query(uri, columns, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                String length = video() ? String.valueOf(cursor.getLong(3) / 1000) : null;
                items.add(new Image(path, length, cursor.getInt(1), cursor.getInt(2)));
                names.add(new File(path).getName());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listView.getCheckedItemCount() > limit) {
                listView.setItemChecked(position, false);
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> finishWithSelection());
        root.addView(done);
        setContentView(root);
    }

    private void finishWithSelection() {
        ArrayList<Image> selected = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int n = 0; n < items.size(); n++) {
            if (checked.get(n)) {
                selected.add(items.get(n));
            }
        }
        setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", selected));
        finish();
    }
}
