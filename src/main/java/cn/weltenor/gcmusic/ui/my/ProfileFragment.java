/*
 * Lets the user change the avatar. Tapping the avatar opens an ActionSheet whose choices go to
 * AvatarActionSheetListener. Activity results reach ProfileImagePickResult, registered in
 * initData, and it can call startCrop to crop the chosen image. The three request codes identify
 * the camera, gallery and crop steps.
 */
package cn.weltenor.gcmusic.ui.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.weltenor.gcmusic.R;
import cn.weltenor.gcmusic.base.BaseFragment;
import cn.weltenor.gcmusic.ui.widget.ActionSheet;
import cn.weltenor.gcmusic.utils.viewholder.Res;

import java.io.File;

import unnamed.ActivityResultListener;
import unnamed.AvatarActionSheetListener;
import unnamed.IdGenerator;
import unnamed.ProfileImagePickResult;

// XXX : 设置用户头像页面
public class ProfileFragment extends BaseFragment implements View.OnClickListener
{
  /**
   * The first code comes from nextRequestCode and the other two from nextId; the result listener
   * tells the steps apart only by these values.
   */
  public static final int REQUEST_CAMERA = IdGenerator.nextRequestCode();
  public static final int REQUEST_GALLERY = IdGenerator.nextId();
  public static final int REQUEST_CROP = IdGenerator.nextId();
  private ActivityResultListener avatarCallback = new ProfileImagePickResult(this);
  @Res(R.id.fragment_user_profile_imgUser_head_portrait)
  private ImageView ivAvatar;

  // Used by ProfileImagePickResult
  public static void startCrop(ProfileFragment fragment, String path)
  {
    fragment.cropImage(path);
  }

  // 用户界面剪切
  private void cropImage(String path)
  {
    // Input and output are the same file, so the cropped 1:1, 360x360 JPEG replaces the original;
    // with "return-data" false the image is delivered in that file, not in the result intent.
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
    intent.putExtra("crop", true);
    intent.putExtra("return-data", false);
    intent.putExtra("noFaceDetection", true);
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    intent.putExtra("outputX", 360);
    intent.putExtra("outputY", 360);
    intent.putExtra("output", Uri.fromFile(new File(path)));
    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    startActivityForResult(intent, REQUEST_CROP);
  }

  // 注册头像上传/拍照菜单(actionSheet)
  private void showAvatarMenu()
  {
    // Order matters: index 0 is the camera, index 1 the gallery; the cancel button uses
    // R.string.photo.
    String[] strings = {getString(R.string.camera), getString(R.string.image)};
    ActionSheet.createBuilder(getContext(), getChildFragmentManager())
        .setCancelButtonTitle(R.string.photo)
        .setOtherButtonTitles(strings[0], strings[1])
        .setCancelableOnTouchOutside(true)
        .setListener(new AvatarActionSheetListener(this)).show();
  }

  // 初始化监听事件
  @Override
  protected void initData(Bundle bundle)
  {
    ivAvatar.setOnClickListener(this);
    // Without this registration, results from the camera, gallery and crop never reach
    // avatarCallback.
    registerResultListener(this, avatarCallback);
  }

  // 加载内容布局
  @Override
  protected int getContentLayoutId()
  {
    return R.layout.fragment_user_profile;
  }

  @Override
  public void onClick(View v)
  {
    if(v == ivAvatar)
      showAvatarMenu();
  }
}
