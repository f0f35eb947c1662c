/*
 * Builds a plain ListView of file paths from a MediaStore query each time its view is created. The
 * same paths list backs both the adapter and the click handler, so a row's position is its index
 * into paths.
 */
package lib.media.app.gallery;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Gallery page of MediaFragment: lists the device's images and videos (MediaStore paths, newest
 * first); a tap opens the editor on that file ("images").
 */
public class MediaListFragment extends Fragment {
    public final ArrayList<String> paths = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getContext());
        // Clearing first keeps entries from repeating when the view is created again.
        paths.clear();
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.MediaColumns.DATA},
                MediaStore.Files.FileColumns.MEDIA_TYPE + " IN (?, ?)",
                new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)},
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        // With a null cursor the list stays empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is the only projected column, DATA, which holds the file path.
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), sticker.fenrania.com.MainActivity.class);
                // The path goes in the "images" extra, the key that the editor tests also use to
                // start MainActivity.
                intent.putExtra("images", paths.get(position));
                startActivity(intent);
            }
        });
        return list;
    }
}
