/*
 * Static helpers that move images between the network, the image loader's caches, local files and
 * views. Gallery saves go through the image loader's loadImage; a new thread then writes the
 * bitmap to the gallery and posts result toasts back with runOnUiThread. Logo display reads
 * template settings and the saved appicon_http_path key to choose between a local file, a remote
 * load or a text title. The compression helpers first subsample with an inSampleSize derived from
 * an 800x480 target, then hand the bitmap to compress, which lowers JPEG quality until the output
 * is about 100 KB; Base64 helpers convert bitmaps to and from strings.
 */
package com.drabetro.cloud.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.statistics.StatisticsManager;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.utils.ImageLoader2;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.ImageLoaderUtil;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;

public class AppImageUtils {
  
  /**
   * 显示图集大图（下载图片）
   */
  public static void loadGalleryPic(Activity activity, String imageUrl) {
    // Passes an empty content id and title, so the statistics record made after a successful load
    // carries no content details.
    loadGalleryPic(activity, imageUrl, "", "");
  }
  
  /**
   * 显示图集大图（下载图片）
   * 
   * @param contentId
   *          用于统计
   * @param title
   *          用于统计
   */
  public static void loadGalleryPic(Activity activity, String imageUrl,
      String contentId, String title) {
    // The last path segment, cut at its first dot, becomes the file name; e.g. .../a/photo.v2.jpg
    // gives photo. A URL whose last segment has no dot is not downloaded at all.
    String[] temp = imageUrl.split("/");
    
    // Fallback name used only when the split yields no segments; it contains no dot, so in that
    // case the download is skipped.
    String imageName = "" + System.currentTimeMillis();
    
    if (temp != null && temp.length != 0) {
      imageName = temp[temp.length - 1];
    }
    
    if (imageName.contains(".")) {
      loadImage(activity, imageUrl, imageName.split("\\.")[0],
          activity.getString(R.string.upload_image_success),
          activity.getString(R.string.upload_image_fail), false, contentId,
          title);
    }
  }
  
  /**
   * 下载图片
   */
  private static void loadImage(final Activity activity,
      final String imageUrl, final String fileName,
      final String successMsg, final String failMsg, final boolean isAd,
      String content_id, String title) {
    // Loads without a target view; the gallery write runs on a separate thread, so its toasts must
    // be posted back through runOnUiThread.
    ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener() {
      
      @Override
      public void onLoadingStarted(String imageUri, View view) {
      }
      
      @Override
      public void onLoadingFailed(String imageUri, View view,
          FailReason failReason) {
        // An empty failure message suppresses the toast; the same check guards the success
        // message.
        if (!TextUtils.isEmpty(failMsg)) {
          ToastUtils.show(activity, failMsg);
        }
      }
      
      @Override
      public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {
        // The save is recorded as soon as the bitmap arrives, before the gallery write and whether
        // or not that write succeeds.
        StatisticsManager.getInstance().recordImageSave(activity, content_id, imageUrl, "news", title);
        new Thread() {
          @Override
          public void run() {
            try {
              ImageLoaderUtil.saveBitmapToGallery(activity, loadedImage);
              if (!TextUtils.isEmpty(successMsg)) {
                activity.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    ToastUtils.show(activity, successMsg);
                  }
                });
              }
              // Only ad downloads remember their source URL under ad_http_path; loadGalleryPic
              // always passes false.
              if (isAd) {
                XmlUtils.getInstance(activity).saveKey("ad_http_path", imageUri);
              }
            } catch (Exception e) {
              // Any exception from the gallery write is logged and reported with the failure toast
              // instead of the success toast.
              e.printStackTrace();
              if (!TextUtils.isEmpty(failMsg)) {
                activity.runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    ToastUtils.show(activity, failMsg);
                  }
                });
              }
            }
          };
        }.start();
      }
      
      @Override
      public void onLoadingCancelled(String imageUri, View view) {
      }
    });
  }
  
  /**
   * 显示LOGO
   */
  public static boolean displayAppLogo(final Context context, ImageView ivLogo,
      TextView tvLogo, ImageLoadingListener loadingListener) {
    
    boolean logoShownFromFile = false;
    // Template values of 4 or below size the logo view from the template's width and height;
    // higher templates keep the layout's own size.
    int templates = TemplateManager.getTemplates(context);
    if (templates <= 4) {
      int[] dimension = TemplateManager.getLogoWidthHeight(context);
      int w = dimension[0];
      int h = dimension[1];
      RelativeLayout.LayoutParams logoParam = (RelativeLayout.LayoutParams) ivLogo
          .getLayoutParams();
      // A width of 0 keeps the layout width. Height is converted first and applied only when
      // nonzero and no taller than the view's current height, so it can shrink the logo but never
      // enlarge it; before layout getHeight() is 0 and the height is left as is.
      if (w != 0) {
        logoParam.width = ActivityUtils.getDimensionPixelSize(context, w);
      }
      h = ActivityUtils.getDimensionPixelSize(context, h);
      if (h != 0
          && h <= ivLogo.getHeight()) {
        logoParam.height = h;
      }
      
      ivLogo.setLayoutParams(logoParam);
    }
    
    // The local file path depends on the template value; see getLocalLogoName.
    String logoUrl = TemplateManager.getLogoPath(context);
    String logoPath = getLocalLogoName(context);
    // The image logo is used only when the display mode is "logo" and a URL exists; otherwise the
    // text title replaces it.
    if ("logo".equals(TemplateManager.getDisplay(context))
        && !TextUtils.isEmpty(logoUrl)) {
      File logoFile = new File(logoPath);
      String localPath = XmlUtils.getInstance(context).getKeyStringValue(
          "appicon_http_path", "");
      // 本地logo的地址与现在获得logo的地址一致且本地存在logo则显示本地logo
      if (logoUrl.equals(localPath) && logoFile.exists()) {
        ivLogo.setVisibility(View.VISIBLE);
        tvLogo.setVisibility(View.GONE);
        // Decodes the cached file at full size on the calling thread.
        Bitmap appLogoBitMap = BitmapFactory.decodeFile(logoPath);
        ivLogo.setImageBitmap(appLogoBitMap);
        // Only this branch returns true; for a remote load the caller learns the outcome only
        // through loadingListener.
        logoShownFromFile = true;
      } else {
        if (loadingListener == null) {
          ImageLoader.getInstance().displayImage(logoUrl,
              ivLogo);
        } else {
          ImageLoader.getInstance().displayImage(logoUrl,
              ivLogo, loadingListener);
        }
      }
    } else {
      // Text mode hides the image view and shows the template title instead.
      ivLogo.setVisibility(View.GONE);
      tvLogo.setVisibility(View.VISIBLE);
      tvLogo.setText(TemplateManager.getTitle(context));
    }
    
    return logoShownFromFile;
  }
  
  /**
   * 返回存在本地的LOGO的名称
   */
  public static String getLocalLogoName(Context context) {
    // Templates 5 and above use a different file name, so each template family keeps its own logo
    // file.
    if (TemplateManager.getTemplates(context) >= 5) {
      return AppConfig.IMAGE_FLODER_PATH + "color_full_logo" + ".png";
    } else {
      return AppConfig.IMAGE_FLODER_PATH + "logo" + ".png";
    }
  }
  
  /**
   * 设置新闻项的图片
   */
  public static void setNewsItemImage(Context context, String imageUrl,
      ImageView iv, DisplayImageOptions options, int defaultResId) {
    // An empty URL shows the default drawable without involving the loader.
    if (TextUtils.isEmpty(imageUrl)) {
      iv.setImageResource(defaultResId);
    } else {
      boolean isLoadImage = XmlUtils.getInstance(context).getKeyBooleanValue(
          "isloadimage", false);
      // GIFs bypass the load-image setting and always go through ImageLoader2 with its own
      // placeholder.
      if (imageUrl.toLowerCase().endsWith(".gif")) {
        ImageLoader2.displayGif(context, imageUrl, iv, R.drawable.loading_more_default_bg, options);
        return;
      }
      
      ImageLoader imageLoader = ImageLoader.getInstance();
      // With isloadimage set and no Wi-Fi, only images already in the disk cache are displayed;
      // uncached ones get the default drawable and no network fetch starts.
      if (isLoadImage && !AppUtil.isWifi(context)) {
        File file = imageLoader.getDiskCache().get(imageUrl);
        if (file != null) {
          imageLoader.displayImage(imageUrl, iv, options);
        } else {
          iv.setImageResource(defaultResId);
        }
      } else {
        imageLoader.displayImage(imageUrl, iv, options);
      }
    }
  }
  
  /**
   * 下载图片并显示，失败时显示默认图
   */
  public static void setNewsItemImage(String url, final ImageView iv,
      final int width, final int failResId) {
    // A new client per call; the result reaches the view only through the handler callbacks below.
    final AsyncHttpClient client = new AsyncHttpClient();
    client.get(url, new AsyncHttpResponseHandler() {
      
      @Override
      public void onSuccess(int statusCode, Header[] headers,
          byte[] responseBody) {
        // The first decode only reads dimensions and returns no bitmap; the second decode produces
        // the full-size image that is then scaled.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeByteArray(responseBody, 0,
            responseBody.length, options);
        int srcWidth = options.outWidth;
        int srcHeigth = options.outHeight;
        if (srcWidth >= width) {
          options.outHeight = srcHeigth * width / srcWidth;
        }
        // 只读取尺寸时不会生成图片，需重新解码
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeByteArray(responseBody, 0,
            responseBody.length, options);
        // Scaling only shrinks: a source narrower than width keeps its own size. Example: 1200x800
        // with width 600 gives height 800*600/1200 = 400, so 600x400; Math.max keeps the height at
        // least 1 for very wide images.
        if (bitmap != null && width > 0 && srcWidth >= width) {
          bitmap = Bitmap.createScaledBitmap(bitmap, width,
              Math.max(1, srcHeigth * width / srcWidth), true);
        }
        iv.setImageBitmap(bitmap);
      }
      
      @Override
      public void onFailure(int statusCode, Header[] headers,
          byte[] responseBody, Throwable error) {
        // Any request failure shows failResId.
        iv.setImageResource(failResId);
      }
    });
  }
  
  /**
   * 获取视频截图
   */
  public static Bitmap getVideoBitmap(String videoPath, int width, int height) {
    // Takes a MINI_KIND frame, then extractThumbnail centre-crops and scales it to exactly width x
    // height.
    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,
        MediaStore.Images.Thumbnails.MINI_KIND);
    bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height);
    return bitmap;
  }
  
  /**
   * bitmap转base64字符串
   */
  public static String bitmapToBase64(Bitmap bm) {
    String string = null;
    // A null bitmap returns null without encoding.
    if (bm == null) {
      return string;
    }
    ByteArrayOutputStream bStream = null;
    try {
      bStream = new ByteArrayOutputStream();
      // Encoded as JPEG at quality 100, so any transparency is lost; Base64.DEFAULT inserts line
      // breaks into the result.
      bm.compress(Bitmap.CompressFormat.JPEG, 100, bStream);
      bStream.flush();
      bStream.close();
      byte[] bytes = bStream.toByteArray();
      string = Base64.encodeToString(bytes, Base64.DEFAULT);
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (bStream != null) {
        try {
          bStream.flush();
          bStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return string;
  }
  
  /**
   * base64转bitmap
   */
  public static Bitmap base64ToBitmap(String base64String) {
    // Unlike stringToBitmap this catches nothing: malformed Base64 throws, while bytes that are
    // not an image give null.
    byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
  }
  
  /**
   * 利用ByteArrayOutputStream对bitmap进行压缩
   */
  public static Bitmap compressBitmap(Bitmap bitmap) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
    int quality = 100;
    // 判断如果压缩后图片是否大于1M,大于则再压缩一次
    if (baos.toByteArray().length / 1024 > 1024) {
      baos.reset();// 重置baos即让下一个baos.toByte()覆盖上一个
      quality -= 50;// 图片质量降为50
      bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
    }
    // 把ByteArrayInputStream数据生成图片
    ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    // 开始读入图片，此时把decodeOptions.inJustDecodeBounds 设回true了
    decodeOptions.inJustDecodeBounds = true;
    // This decode returns no bitmap; it only fills outWidth and outHeight of the re-encoded JPEG.
    bitmap = BitmapFactory.decodeStream(isBm, null, decodeOptions);
    decodeOptions.inJustDecodeBounds = false;
    int w = decodeOptions.outWidth;
    int h = decodeOptions.outHeight;
    // 现在主流手机比较多是800*480分辨率，所以高和宽我们设置为
    float hh = 800f;// 这里设置高度为800f
    float ww = 480f;// 这里设置宽度为480f
    // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
    int be = 1; // be=1表示不缩放
    // The sample size is the integer quotient of the long side over 480 for landscape or 800 for
    // portrait; e.g. 2000x1500 gives 2000/480 = 4, decoding about 500x375. Square images are never
    // subsampled, and the decoder may round the value down to a power of two.
    if (w > h && w > ww) { // 如果宽度大的话根据宽度固定大小缩放
      be = (int) (decodeOptions.outWidth / ww);
    } else if (w < h && h > hh) { // 如果高度高的话根据高度固定大小缩放
      be = (int) (decodeOptions.outHeight / hh);
    }
    if (be <= 0) be = 1;
    decodeOptions.inSampleSize = be;// 设置缩放比例
    // 重新读入图片，注意已经把decodeOptions.inJustDecodeBounds 设回false了
    isBm = new ByteArrayInputStream(baos.toByteArray());
    bitmap = BitmapFactory.decodeStream(isBm, null, decodeOptions);
    // 压缩好比例大小后再进行质量压缩
    return compress(bitmap);
  }
  
  /**
   * 针对图片大小进行压缩
   */
  public static Bitmap compressBitmap(String path) {
    // Same sampling rule as the Bitmap overload, but measured straight from the file, so there is
    // no initial JPEG round trip; e.g. a 1080x1920 portrait gives 1920/800 = 2.
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);
    options.inJustDecodeBounds = false;
    int w = options.outWidth;
    int h = options.outHeight;
    // 现在主流手机比较多是800*480分辨率，所以高和宽我们设置为
    float hh = 800f;// 这里设置高度为800f
    float ww = 480f;// 这里设置宽度为480f
    // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
    int be = 1; // be=1表示不缩放
    if (w > h && w > ww) { // 如果宽度大的话根据宽度固定大小缩放
      be = (int) (options.outWidth / ww);
    } else if (w < h && h > hh) { // 如果高度高的话根据高度固定大小缩放
      be = (int) (options.outHeight / hh);
    }
    if (be <= 0) be = 1;
    options.inSampleSize = be;// 设置缩放比例
    // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
    
    // 压缩好比例大小后再进行质量压缩
    return compress(bitmap);
  }
  
  /**
   * 针对bitmap进行质量压缩 此处没有对图片大小进行压缩，只压缩了质量
   */
  public static Bitmap compress(Bitmap bitmap) {
    // Each pass re-encodes the unchanged input bitmap at 100, 90, 80 and so on, so losses do not
    // stack; the integer KB check lets any output under 101*1024 bytes through, and the final
    // bytes are decoded back into a new bitmap.
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
    int quality = 100;
    // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
    while (baos.toByteArray().length / 1024 > 100) {
      // 重置baos即清空baos
      baos.reset();
      // 这里压缩quality%，把压缩后的数据存放到baos中
      bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
      quality -= 10;// 每次都减少10
    }
    // 把压缩后的数据baos存放到ByteArrayInputStream中
    ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
    // 把ByteArrayInputStream数据生成图片
    bitmap = BitmapFactory.decodeStream(isBm, null, null);
    
    return bitmap;
  }
  
  /**
   * 个人中心显示个人图标
   */
  public static void setAccountTitleIcon(Context context, ImageView view) {
    // The icon is shown only when the splash settings carry a colourless icon URL; otherwise the
    // view is hidden.
    SplashStartEntity splashStartEntity = AppData.getInstance()
        .getSplashStartEntity(context);
    if (splashStartEntity == null
        || splashStartEntity.getSupersetting() == null
        || TextUtils.isEmpty(splashStartEntity.getSupersetting()
            .getIconColourless())) {
      view.setVisibility(View.GONE);
    } else {
      view.setVisibility(View.VISIBLE);
      ImageLoader.getInstance().displayImage(splashStartEntity.getSupersetting().getIconColourless(),
          view, ImageOptionsUtils.getAccountOptions());
    }
  }
  
  /**
   * 设置个人中心的logo 如果没获取到就显示默认边框
   */
  public static void setAccountIcon(Context context, ImageView view) {
    // Unlike setAccountTitleIcon, a missing URL falls back to a bundled drawable instead of hiding
    // the view.
    String accountLogoUrl = TemplateManager.getAccountIcon(context);
    if (!TextUtils.isEmpty(accountLogoUrl)) {
      ImageLoader.getInstance().displayImage(accountLogoUrl, view,
          ImageOptionsUtils.getAccountOptions());
    } else {
      view.setImageResource(R.drawable.icon_clound);
    }
  }
  
  /**
   * 设置本地raw
   */
  public static void setLocalSourceImg(Context context, int sources, ImageView ivViidoImg) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // RGB_565 uses two bytes per pixel and drops alpha; the raw stream is closed in finally even
    // when decoding throws.
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    options.inPurgeable = true;
    options.inInputShareable = true;
    InputStream is = context.getResources().openRawResource(sources);
    Bitmap bitmap;
    try {
      bitmap = BitmapFactory.decodeStream(is, null, options);
    } finally {
      try {
        is.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    ivViidoImg.setImageBitmap(bitmap);
  }
  
  /*
   加载图片并设置为view的背景
   **/
  public static void setImageForView(final View view, final String imageUrl, final DisplayImageOptions options) {
    // The loaded bitmap becomes the view's background rather than an image source; on failure the
    // options' fail drawable is used, so options must be non-null.
    ImageLoader.getInstance().loadImage(imageUrl, options, new ImageLoadingListener() {
      @Override
      public void onLoadingStarted(String imageUri, View view) {
      
      }
      
      @Override
      public void onLoadingFailed(String imageUri, View loadedView, FailReason failReason) {
        view.setBackgroundDrawable(options.getImageOnFail(view.getContext().getResources()));
      }
      
      @Override
      public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
        // Inside these callbacks the outer view is updated, not the callback's own view parameter.
        view.setBackgroundDrawable(new BitmapDrawable(loadedImage));
      }
      
      @Override
      public void onLoadingCancelled(String imageUri, View view) {
      
      }
    });
  }
  
  
  /*
   * base64字符串转换成Bitmap
   */
  public static Bitmap stringToBitmap(String string) {
    // Any decoding exception is logged and null is returned, unlike base64ToBitmap.
    Bitmap bitmap = null;
    try {
      byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
      bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return bitmap;
  }
}
