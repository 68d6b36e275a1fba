package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import cn.weltenor.gcmusic.ui.my.ProfileFragment;

/**
 * Turns a gallery pick into a file path and starts cropping it.
 */
public class ProfileImagePickResult implements ActivityResultListener{

    final ProfileFragment fragment;

    public ProfileImagePickResult(ProfileFragment self){
        fragment = self;
    }

    @Override
    public boolean handleResult(int requestCode, int resultCode, Intent data){
        // No data, or a pick with no file path to read, returns false so the result counts as
        // unhandled; request and result codes are not checked.
        if (data == null){
            return false;
        }
        Uri selectedImage = data.getData();
        // The image's file path is read from the MediaStore DATA column of the first row.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = fragment.getBaseActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        if (cursor == null){
            return false;
        }
        String filePath = null;
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        if (cursor.moveToFirst() && columnIndex >= 0){
            filePath = cursor.getString(columnIndex);
        }
        cursor.close();
        if (filePath == null){
            return false;
        }
        ProfileFragment.startCrop(fragment, filePath);
        return true;
    }
}
