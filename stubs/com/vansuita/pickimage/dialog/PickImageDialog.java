// Small working replacement for the PickImage library, which is not served. show() adds this
// fragment to the activity and opens the system's image picker from it; the picked image is
// copied into a file in the app's cache folder, and the activity, an IPickResult, gets its path,
// or an error saying why there is none.
package com.vansuita.pickimage.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.listeners.IPickResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PickImageDialog extends Fragment {

    private static final int PICK_IMAGE = 1;

    public static PickImageDialog build(PickSetup setup) {
        return new PickImageDialog();
    }

    public void show(FragmentActivity activity) {
        activity.getSupportFragmentManager().beginTransaction().add(this, "pick_image").commitNow();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PickResult result;
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            result = new PickResult(null, new Exception("No image was picked"));
        } else {
            try {
                result = new PickResult(copyToCache(data.getData()).getPath(), null);
            } catch (IOException e) {
                result = new PickResult(null, new IOException("The picked image could not be read", e));
            }
        }
        IPickResult receiver = (IPickResult) getActivity();
        getFragmentManager().beginTransaction().remove(this).commit();
        receiver.onPickResult(result);
    }

    private File copyToCache(Uri uri) throws IOException {
        File file = File.createTempFile("picked", ".img", getActivity().getCacheDir());
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("No stream for " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        return file;
    }
}
