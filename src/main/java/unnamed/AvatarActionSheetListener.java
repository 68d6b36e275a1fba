/*
 * Handles item clicks on the avatar action sheet by opening the system image picker for the
 * profile fragment; dismissing the sheet does nothing.
 */
package unnamed;

import android.content.Intent;
import android.provider.MediaStore;

import cn.weltenor.gcmusic.ui.my.ProfileFragment;
import cn.weltenor.gcmusic.ui.widget.ActionSheet;

public class AvatarActionSheetListener implements ActionSheetListener{
    final ProfileFragment fragment;

    public AvatarActionSheetListener(ProfileFragment self){
        fragment = self;
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel){
    }

    @Override
    public void onItemClick(ActionSheet actionSheet, int itemPosition){
        // Only item position 1 acts; every other position, 0 included, falls through with no
        // effect.
        switch (itemPosition){
            case 1 :
                Intent intentPick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The picked image is returned to the fragment's onActivityResult under
                // REQUEST_GALLERY.
                fragment.startActivityForResult(intentPick, ProfileFragment.REQUEST_GALLERY);
                break;
        }
    }

}
