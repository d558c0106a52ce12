/*
 * Starts a camera, gallery or content-picker activity, then copies what comes back into the
 * activity's cache directory and reports the resulting path to the listener. Each launcher only
 * starts an activity, and all the copying happens in onActivityResult. SetListener must be called
 * before any result arrives, because the listener is invoked without a null check.
 */
package com.galrevia.getgallery;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class KGallery extends Fragment {
    private static final int PHOTO = 1;
    private IUnityListener listener;

    public void SetListener(IUnityListener listener) {
        this.listener = listener;
    }

    public void TakePhoto() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PHOTO);
    }

    /**
     * Request code 0 is shared by every non-camera pick, and only PHOTO is told apart when the
     * result arrives.
     */
    public void GetGallery() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
    }

    public void GetAudio() {
        GetFile("audio/*");
    }

    public void GetApk() {
        GetFile("application/vnd.android.package-archive");
    }

    public void GetFile(String type) {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType(type), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String path = "";
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                // Slashes in the URI's last segment become underscores so the name stays one file
                // in the cache directory. A null URI throws here and is caught below, which leaves
                // path empty.
                var name = requestCode == PHOTO ? "photo.jpg" : data.getData().getLastPathSegment().replace('/', '_');
                var file = getActivity().getCacheDir().toPath().resolve(name);
                // The camera intent returns only a Bitmap in the "data" extra, so it is re-encoded
                // as a JPEG at quality 100 instead of being copied.
                if (requestCode == PHOTO) {
                    try (var out = Files.newOutputStream(file)) {
                        ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                } else {
                    try (var in = getActivity().getContentResolver().openInputStream(data.getData())) {
                        // REPLACE_EXISTING lets a later pick with the same name overwrite the
                        // earlier cached copy.
                        Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
                path = file.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A cancel, a null intent or any exception leaves path empty and gives state 0, while
        // success gives state 1 with the cache path.
        listener.OnReceive(path.isEmpty() ? 0 : 1, path);
    }
}
