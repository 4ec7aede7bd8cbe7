/*
 * Collects static helpers for an Android app: device, storage and memory reports built from Build
 * fields and system services, file-name and path string handling, view layout and background
 * styling, window full-screen and cutout setup, media-library lookups with share intents, a single
 * reusable toast, status-bar height, byte, number and time conversions, and notch detection. Most
 * helpers stand alone. The share methods depend on getVideoContentUri and getImageContentUri,
 * which look a path up in a MediaStore collection and insert it when absent. The toast held in
 * mToast is shared by lgShowMsg and lgMsgCancel across calls. Reflection into hidden platform
 * classes backs getStoragePath, getStatusBarHeight2 and some notch probes, which fall back to
 * null, 0 or false when the call fails.
 */
package com.pelrefen.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrefen.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class lgUtil {
    private static final String TAG = "lgUtil";
    /**
     * Indexes into the volume path array from getStoragePath: 0 takes the first reported volume, 1
     * the second.
     */
    public static final int INTERNAL_STORAGE = 0, EXTERNAL_STORAGE = 1;
    /**
     * Suffix appended to a video path to name its thumbnail file, so createVideoThumb turns
     * abc.mp4 into abc.mp4.pic.
     */
    public static final String PICSTR = ".pic";

    /**
     * Vendor feature codes; hasNotchAtVivo passes VIVO_NOTCH to the feature query.
     */
    public static final int VIVO_FILLET = 0x00000008;
    public static final int VIVO_NOTCH = 0x00000020;

    public static int pxW = 960;
    public static int pxH = 540;

    private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);

    /**
     * Toast currently shown, kept so lgShowMsg can cancel it before showing the next one; null
     * when nothing is shown or after lgMsgCancel.
     */
    private static Toast mToast = null;

    public static boolean isPad(Context context) {
        // Masks the size bits out of screenLayout and compares them as ordered values, so large
        // and xlarge screens count while normal and small do not.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    // 获取厂商
    public static String getDevManufacturer() {
        return Build.MANUFACTURER;
    }

    // 获取名字
    public static String getDevProduct() {
        return Build.PRODUCT;
    }

    // 获取品牌
    public static String getDevBrand() {
        return Build.BRAND;
    }

    // 获取CPPU架构
    public static String getDevCpu() {
        return Build.CPU_ABI;
    }

    // 获取CPPU2
    public static String getDevCpu2() {
        return Build.CPU_ABI2;
    }

    // 获取型号
    public static String getDevModel() {
        return Build.MODEL;
    }

    // 获取主板
    public static String getDevBoard() {
        return Build.BOARD;
    }

    // 获取设备驱动名称
    public static String getDevDevice() {
        return Build.DEVICE;
    }

    // 获取修订版本
    public static String getDevDisplay() {
        return Build.DISPLAY;
    }

    // 获取硬件序列号
    public static String getDevSerial() {
        return Build.SERIAL;
    }

    // 获取编译主机
    public static String getDevHost() {
        return Build.HOST;
    }

    // 获取硬件SDK
    public static int getDevSDK() {
        return Build.VERSION.SDK_INT;
    }

    // 获取系统版本
    public static String getDevSysVersion() {
        return Build.VERSION.RELEASE;
    }

    // 获取系统语言
    public static String getDevLanguage() {
        // Returns the default locale's language code alone, such as en, without any country part.
        return Locale.getDefault().getLanguage();
    }

    //判断外置SD是否存在
    public static boolean isSdCarMount() {
        // Checks only the primary external storage, and only the exact MEDIA_MOUNTED state counts,
        // so a read-only mount gives false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     *  获取指定存储路径
     */
    public static String getStoragePath(Context ctx, int type) {
        StorageManager sm = (StorageManager) ctx.getSystemService(Context.STORAGE_SERVICE);
        String Path = null;
        try {
            // getVolumePaths is a hidden StorageManager method reached by reflection; if it is
            // missing or throws, the exception is printed and null is returned.
            String[] paths = (String[]) sm.getClass().getMethod("getVolumePaths")
                    .invoke(sm);
            // type works as an index: with paths {a, b}, type 1 gives b, while type 2, or type 1
            // on a device reporting one volume, leaves Path null.
            if (paths.length > type) Path = paths[type];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Path;
    }

    //获取全部存储信息
    public static String getStorageInfo(Context ctx, int type) {
        String Info = "无外置SD卡";
        String path = getStoragePath(ctx, type);
        // isSdCarMount looks at the primary external storage, not the volume at path, so an
        // unmounted primary storage gives the placeholder text for every type.
        if (isSdCarMount() && (path != null) && !TextUtils.isEmpty(path)) {
            File path2 = new File(path);
            StatFs stat = new StatFs(path2.getPath());
            // Sizes are block counts times block size; 1,000,000 blocks of 4096 bytes give
            // 4,096,000,000 total bytes.
            long blockCount = stat.getBlockCountLong();
            long blockSize = stat.getBlockSizeLong();
            long totalBytes = blockCount * blockSize;
            // Available blocks are those open to apps, so space reserved for the system is left
            // out of the free figure.
            long availBlocks = stat.getAvailableBlocksLong();
            long freeteBytes = availBlocks * blockSize;
            // Free size comes first, then total, each formatted with the platform's unit rules for
            // the context's locale.
            Info = String.format(Locale.ENGLISH, "可用/总共:%s/%s", Formatter.formatFileSize(ctx, freeteBytes),
                    Formatter.formatFileSize(ctx, totalBytes));
        }
        return Info;
    }

    // 获取运行内存（ARM）
    @SuppressLint("NewApi")
    public static String getRAMInfo(Context ctx) {
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryif = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the passed object in place, so its fields are read only after this
        // call.
        activityManager.getMemoryInfo(memoryif);
        // totalMem needs API 16, which the NewApi suppression on this method covers.
        long totalSize = memoryif.totalMem;
        long availMemSize = memoryif.availMem;
        return String.format(Locale.ENGLISH, "可用/总共:%s/%s", Formatter.formatFileSize(ctx, availMemSize),
                Formatter.formatFileSize(ctx, totalSize));
    }

    /**
     * Writes device, storage and memory details to the log at warning level, one line per item,
     * with storage reported for both volume indexes.
     */
    public static void lgShowDevInFo(Context ctx) {
        Log.w(TAG, "手机主板: " + getDevBoard());
        Log.w(TAG, "硬件序列: " + getDevSerial());
        Log.w(TAG, "系统语言: " + getDevLanguage());

        Log.w(TAG, "产品名称: " + getDevProduct());
        Log.w(TAG, "设备驱动: " + getDevDevice());
        Log.w(TAG, "厂商名称: " + getDevManufacturer());
        Log.w(TAG, "手机品牌: " + android.os.Build.BRAND);
        Log.w(TAG, "手机型号: " + getDevModel());
        Log.w(TAG, "SDK版本: " + getDevSDK());
        Log.w(TAG, "系统版本: " + getDevSysVersion());
        Log.w(TAG, "内置存储: " + getStorageInfo(ctx, INTERNAL_STORAGE));
        Log.w(TAG, "外置存储: " + getStorageInfo(ctx, EXTERNAL_STORAGE));
        Log.w(TAG, "ARM信息: " + getRAMInfo(ctx));
        // The app version is logged as fixed text, not read from the package.
        Log.w(TAG, "APP版本: v(-1)");
        Log.w(TAG, "CPU架构: " + getDevCpu());
    }


    public static String getDeviceInfo(Context ctx) {
        // Each entry starts with a newline, so the text opens with a line break and ends with a
        // separator line; only the first storage volume is included.
        StringBuffer sb = new StringBuffer();
        sb.append("\n内置存储:" + getStorageInfo(ctx, INTERNAL_STORAGE));
        sb.append("\nARM信息:" + getRAMInfo(ctx));
        sb.append("\n系统语言:" + getDevLanguage());
        sb.append("\n手机品牌:" + android.os.Build.BRAND);
        sb.append("\n手机型号:" + android.os.Build.MODEL);
        sb.append("\nCpu架构2:" + android.os.Build.CPU_ABI2);
        sb.append("\nCpu架构:" + android.os.Build.CPU_ABI);
        sb.append("\n系统版本:" + getDevSysVersion());
        sb.append("\nSDK版本:" + getDevSDK());
        // The app name comes from the string resource, while the package and version entries that
        // follow are literal text.
        sb.append("\nAPP名称:" + ctx.getString(R.string.app_name));
        sb.append("\nAPP包名:android.support.v4");
        sb.append("\nAPP版本:" + "v(-1)");
        sb.append("\n++++++++++++++++++++++++++++++\n");
        return sb.toString();
    }

    public static boolean isMainThread() {
        // Compares the main looper with the calling thread's looper; a thread without a looper
        // gets null from myLooper and so returns false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 从文件路径获取文件扩展名
     *
     * @param fileName 文件路径
     * @return 文件扩展名
     */
    public static String getExtensionName(String fileName) {
        // Examples: a.mp4 gives mp4 and /x/y.tar.gz gives gz; a name with no dot, or ending in a
        // dot such as abc., comes back whole, and null or empty comes back unchanged.
        if (fileName != null && fileName.length() > 0) {
            int dot = fileName.lastIndexOf('.');
            // The last dot may sit in a directory name, so /a.b/c gives b/c.
            if (dot > -1 && dot < (fileName.length() - 1)) {
                return fileName.substring(dot + 1);
            }
        }
        return fileName;
    }

    /**
     * 获取文件类型
     *
     * @param fname 文件路径名
     * @return 返回文件格式
     */
    public static String getFileType(String fname) {
        String[] strs = null;
        if (fname != null && !fname.equals("")) {
            // split drops trailing empty parts, so abc. gives abc, a.b.mp4 gives mp4, a name
            // without dots comes back whole, and a lone dot yields an empty array and null.
            strs = fname.split("\\.");
        }
        if (strs != null && strs.length > 0) return strs[strs.length - 1];
        return null;
    }

    /**
     * 检查文件路径中的格式
     *
     * @param fpath 文件路径
     */
    public static boolean checkFType(String fpath, String... types) {
        // Compares the text after the last dot with each type, ignoring case, so checkFType of
        // v.MP4 with mp4 and avi is true; a null or empty path or no types gives false.
        String ftype = getFileType(fpath);
        if (ftype != null && !ftype.equals("") && types != null && types.length != 0) {
            for (String tp : types) {
                if (ftype.equalsIgnoreCase(tp)) return true;
            }
        }
        return false;
    }

    /**
     * 制作路径,自动补齐/
     *
     * @param Dir        上级目录,如:/data/data
     * @param folderName 待合并目录,如abc/index.mp4
     * @return 返回:/data/data/abc/index.mp4
     */
    public static String getFolderPath(String Dir, String folderName) {
        // A null or empty Dir returns folderName as it is.
        if (!TextUtils.isEmpty(Dir)) {
            // Only the last character of Dir is checked: /data/data with abc gives /data/data/abc,
            // /data/ with abc gives /data/abc, and /data/ with /abc keeps both slashes as
            // /data//abc.
            String sfut = Dir.substring(Dir.length() - 1, Dir.length());
            String filePath = Dir + "/" + folderName;
            if (sfut.equals("/")) filePath = Dir + folderName;
            folderName = filePath;
        }
        return folderName;
    }

    /**
     * 正则表达式  判断indStr是否完全匹配mrks
     *
     * @param mrks   正则表达式
     * @param indStr 输入的字符串
     * @return :1:匹配到字符串;0:未匹配到字符串,-1:输入为空
     */
    public static int checkPattern(String mrks, String indStr) {
        int isFinded = -1;
        // Pattern.matches needs the whole input to match, so the pattern a\d matches a1 but not
        // a12.
        if (!TextUtils.isEmpty(mrks) && !TextUtils.isEmpty(indStr))
            try {
                // 匹配的模式
                boolean sucess = Pattern.matches(mrks, indStr);
                isFinded = sucess ? 1 : 0;
            } catch (Exception e) {
                // An invalid pattern throws here and the result stays -1, the same code as empty
                // input.
                e.printStackTrace();
            }
        return isFinded;
    }

    /**
     * 当前视频创建缩略图
     *
     * @param filePath 视频全路径如:abc.mp4
     * @return 缩略图abc.mp4.pic是否创建成功
     */
    public static boolean createVideoThumb(String filePath) {
        Bitmap bitmap;
        // Returns null when no frame can be read from the file, and in that case no thumbnail file
        // is created.
        bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);//创建缩略图
        if (bitmap == null) return false;

        // The thumbnail sits next to the video with PICSTR appended; createNewFile leaves an
        // existing file in place and the stream opened below overwrites its contents.
        File f = new File(filePath + PICSTR);
        try {
            f.createNewFile();
        } catch (IOException e) {
            Log.e(TAG, "CreateThumb: 创建失败：" + f.getPath());
            return false;
        }
        boolean ret;
        FileOutputStream fOut;
        try {
            fOut = new FileOutputStream(f);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            ret = true;
            Log.d(TAG, "创建缩略图：" + f.getPath());
        } catch (FileNotFoundException e) {
            return false;
        }
        // A failure to flush or close turns the result false even though compress has already run.
        try {
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            ret = false;
        }
        return ret;
    }

    /**
     * Coordinates and sizes are truncated to int, so 10.9 becomes 10; x and y become the left and
     * top margins, and the view's parent should be a FrameLayout since a parent reads its own
     * LayoutParams type.
     */
    public static void setViewFLayout(float x, float y, float w, float h, View view) {
        if (view != null) {
            FrameLayout.LayoutParams margin = new FrameLayout.LayoutParams((int) w, (int) h);
            margin.setMargins((int) x, (int) y, 0, 0);
            view.setLayoutParams(margin);
        }
    }

    /**
     * Same placement as setViewFLayout for a view inside a LinearLayout; right and bottom margins
     * are set to 0.
     */
    public static void setViewLLayout(float x, float y, float w, float h, View view) {
        if (view != null) {
            LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams((int) w, (int) h);
            margin.setMargins((int) x, (int) y, 0, 0);
            view.setLayoutParams(margin);
        }
    }

    public static void setViewALLayout(float x, float y, float w, float h, View view) {
        if (view != null) {
            // AbsListView.LayoutParams holds only a size, so only w and h reach the view; this
            // type suits item views handed to a list by an adapter.
            AbsListView.LayoutParams margin = new AbsListView.LayoutParams((int) w, (int) h);
            view.setLayoutParams(margin);
        }
    }

    /**
     * Builds the same FrameLayout parameters as setViewFLayout.
     */
    public static void setViewSLayout(float x, float y, float w, float h, View view) {
        if (view != null) {
            FrameLayout.LayoutParams margin = new FrameLayout.LayoutParams((int) w, (int) h);
            margin.setMargins((int) x, (int) y, 0, 0);
            view.setLayoutParams(margin);
        }
    }

    /**
     * New params are created, so any RelativeLayout rules the view had before, such as alignment
     * to siblings, are replaced.
     */
    public static void setViewRLayout(float x, float y, float w, float h, View view) {
        if (view != null) {
            RelativeLayout.LayoutParams margin = new RelativeLayout.LayoutParams((int) w, (int) h);
            margin.setMargins((int) x, (int) y, 0, 0);
            view.setLayoutParams(margin);
        }
    }

    /**
     * 设置圆角
     *
     * @param bgColor 背景颜色,如:Color.parseColor("#ff0000")
     * @param stW     线条宽度,像素:3
     * @param stColor 线条颜色,如:Color.parseColor("#ff0000")
     * @param radius  角度:16
     * @param view    设置圆角的视图,如imageView
     */
    public static void setRadius(int bgColor, int stW, int stColor, final float radius, View view) {
        if (view != null) {
            // A new GradientDrawable replaces the view's whole background, with a solid fill, one
            // radius for all four corners and a stroke stW pixels wide.
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(bgColor);
            gd.setCornerRadius(radius);
            gd.setStroke(stW, stColor);
            view.setBackground(gd);
        }
    }

    public static Drawable createRoundImageWithBorder(Context ctx, Bitmap bitmap) {
        // Pads the bitmap into a square whose side is the shorter edge plus a 20-pixel border,
        // centres the bitmap on it, draws a white ring and returns a circular drawable; bitmap
        // must not be null.
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int BORDER_WIDTH = 20;
        int bitmapSquareWidth = Math.min(bitmapWidth, bitmapHeight);        //size of a square with center in a center of bitmap

        int newBitmapSquareWidth = bitmapSquareWidth + BORDER_WIDTH;
        Bitmap roundedBitmap = Bitmap.createBitmap(newBitmapSquareWidth, newBitmapSquareWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundedBitmap);
        // Offsets centre the source: a 300x200 bitmap gives a 220 square, x = 20+200-300 = -80 and
        // y = 20, drawn at (-40, 10), so the long side is cropped evenly on both ends.
        int x = BORDER_WIDTH + bitmapSquareWidth - bitmapWidth;
        int y = BORDER_WIDTH + bitmapSquareWidth - bitmapHeight;
        canvas.drawBitmap(bitmap, x / 2, y / 2, null);
        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(BORDER_WIDTH);
        borderPaint.setColor(Color.WHITE);
        // The circle's radius is half the canvas, so half of the 20-pixel stroke falls outside and
        // about 10 pixels of white ring remain once setCircular clips the drawable to a circle.
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getWidth() / 2, newBitmapSquareWidth / 2, borderPaint);
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(ctx.getResources(), roundedBitmap);
        roundedBitmapDrawable.setGravity(Gravity.CENTER);
        roundedBitmapDrawable.setCircular(true);
        return roundedBitmapDrawable;
    }

    /**
     * 设置圆角
     *
     * @param bgColor 背景颜色，如:Color.parseColor("#ff0000")
     * @param stW     线条宽度像素:3
     * @param stColor 线条颜色，如:Color.parseColor("#FF0000")
     * @param radius  各角的半径数组,依次为左上角 右上角 右下角 左下角
     * @param view    设置圆角的视图,如imageView
     */
    public static void setRadius(int bgColor, int stW, int stColor, float radius[], View view) {
        if (view != null) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(bgColor);
            // The array holds an x and a y radius for each corner, eight values in all, in the
            // corner order given above.
            gd.setCornerRadii(radius);  //左上角 右上角 右下角 左下角
            gd.setStroke(stW, stColor);
            view.setBackground(gd);
        }
    }

    /**
     * 设置图片点击效果
     *
     * @param Ctx    :View所在Activity,如：A
     * @param src:   UimagView
     * @param norRid :正常显示Drawable_id,如:R.drawable.a_title_back
     * @param preRid :被点击显示Drawable_id,如:R.drawable.a_title_back
     */

    public static void setViewClickBg(Context Ctx, View src, int norRid, int preRid) {
        // Both ids must be non-zero; a negative id gives a null drawable for that state instead of
        // a resource lookup.
        if (Ctx != null && src != null && norRid != 0 && preRid != 0) {
            StateListDrawable bg = new StateListDrawable();
            Drawable normal = (norRid < 0) ? null : Ctx.getResources().getDrawable(norRid);
            Drawable pressed = (preRid < 0) ? null : Ctx.getResources().getDrawable(preRid);
            // StateListDrawable uses the first state set that matches, so the pressed entry must
            // come before the enabled-only entry, and the empty set catches disabled views.
            bg.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                    pressed);
            bg.addState(new int[]{android.R.attr.state_enabled}, normal);
            bg.addState(new int[]{}, normal);
            src.setBackground(bg);
        }
    }

    /**
     * 设置文字点击效果
     *
     * @param Ctx    :View所在Activity,如：A
     * @param Tv:    TextView id
     * @param norClr :正常显示文字颜色,如：Color.WHITE
     * @param preClr :被点击显示文字颜色,如：Color.GREEN
     */

    public static void setTextClickClr(Context Ctx, TextView Tv, int norClr, int preClr) {
        if (Ctx != null && Tv != null) {
            int[] colors = new int[]{preClr, norClr, norClr};//设置字体颜色数组
            int[][] states = new int[3][];
            //设置字体按钮状态，顺序和字体颜色顺序一一对应
            states[0] = new int[]{android.R.attr.state_pressed,
                    android.R.attr.state_enabled};//按下状态
            states[1] = new int[]{android.R.attr.state_enabled};//普通状态
            states[2] = new int[]{};//默认状态
            // ColorStateList also takes the first matching state set, so pressed must stay first;
            // the empty set gives disabled text the normal colour.
            Tv.setTextColor(new ColorStateList(states, colors));//给字体设置颜色
        }
    }

    /**
     * 计算字符串显示的像素宽度
     *
     * @param text 字符串
     * @param paint TextView中的getPaint()：如：tv.getPaint()
     * @return 返回text的显示宽度，像素
     */
    public static float RefitText(CharSequence text, TextPaint paint) {
        // getDesiredWidth measures the text as a single line, ignoring any wrap width.
        return Layout.getDesiredWidth(text, paint);
    }

    /**
     * 计算字符串显示的像素宽度
     *
     * @param str text  字符串
     * @param ET  TextView,如：findViewById(R.id.tv);
     * @return 返回text的显示宽度，像素
     */
    public static float RefitText(String str, EditText ET) {
        // A null EditText gives 0; str must not be null when the view is present, as measureText
        // rejects null.
        float lngLenPxs = (ET == null) ? 0 : ET.getPaint().measureText(str);
        return lngLenPxs;
    }

    /*计算文字所占用的像素宽度*/
    public static float RefitText(TextView textView) {
        // Measures the view's current text with its own paint as one line; a null view gives 0.
        float lngLenPxs = (textView == null) ? 0 : textView.getPaint().measureText(textView.getText().toString());
        return lngLenPxs;
    }

    /**
     * 切换全屏与透明状态栏显示
     *
     * @param Acty :所在Activity,如：this
     * @param isIn :true退出全屏并使用透明状态栏,false进入全屏
     */
    public static void setAttributes(Activity Acty, boolean isIn) {
        // Changes are made on the window's current attributes, so flags not named here are kept;
        // Acty must not be null.
        Window Wid = Acty.getWindow();
        if (isIn) {
            WindowManager.LayoutParams attr = Wid.getAttributes();
            // Clearing FLAG_FULLSCREEN shows the status bar again, and on API 28 and up content
            // may also extend into a cutout on the short screen edges.
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                attr.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            Wid.setAttributes(attr);
            Wid.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content draw under the status bar with
            // steady insets, which the transparent bar set next relies on to show that content.
            Wid.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Wid.setStatusBarColor(Color.TRANSPARENT);
            } else {
                // Before API 21 no status bar colour can be set, so the translucent status flag is
                // used instead.
                Wid.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } else {
            WindowManager.LayoutParams lp = Wid.getAttributes();
            // Entering full screen hides the status bar, and FLAG_LAYOUT_NO_LIMITS lets the window
            // extend past the screen decorations.
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            Wid.setAttributes(lp);
            Wid.addFlags((WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS));
        }
        // The navigation bar is set to opaque black in both modes on API 21 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Wid.setNavigationBarColor(0xFF000000);
        }
    }

    /**
     * 切换全屏显示
     *
     * @param Acty :所在Activity,如：this
     * @param isIn :是否进入全屏
     */
    public static void SetAttributes1(Activity Acty, boolean isIn) {
        // Uses the same flag changes as setAttributes, but here true enters full screen, and no
        // status bar colour, cutout or navigation bar change is made.
        Window Wid = Acty.getWindow();
        if (isIn) {
            WindowManager.LayoutParams lp = Wid.getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            Wid.setAttributes(lp);
            Wid.addFlags((WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS));
        } else {
            final WindowManager.LayoutParams attr = Wid.getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Wid.setAttributes(attr);
            Wid.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * requestWindowFeature must run before the Activity sets its content view, or the platform
     * throws; this is an instance method, so it needs an lgUtil object.
     */
    public void openFullScreenModel(Activity mAc) {
        mAc.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp = mAc.getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        mAc.getWindow().setAttributes(lp);

        // Adds to the current visibility flags rather than replacing them; a navigation bar hidden
        // this way returns as soon as the user touches the screen.
        int systemUiVisibility = mAc.getWindow().getDecorView().getSystemUiVisibility();
        systemUiVisibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;//全屏
        systemUiVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;//隐藏导航栏
        mAc.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
    }

    /**
     * 根据视频本地路径返回系统多媒体路径
     *
     * @param Cntx   :传入Applicant,如：APP.this
     * @param VdPath ：视频路径,如：getExternalStorageDirectory()+"1.MP4"
     * @return ：返回视频在媒体库中的Uri
     */
    public static Uri getPathOfSystem(Context Cntx, String VdPath) {
        // The external collection, where the app's videos are, is tried before internal, and each
        // lookup may insert a row.
        Uri uri = (Cntx == null || VdPath == null || VdPath.equals(""))
                ? null : getVideoContentUri(Cntx, VdPath, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        // The second lookup runs only when the first returned null, and the input check is
        // repeated so a null or empty path never reaches it.
        if (uri == null) {
            uri = (Cntx == null || VdPath == null || VdPath.equals("")) ? null
                    : getVideoContentUri(Cntx, VdPath, MediaStore.Video.Media.INTERNAL_CONTENT_URI);
        }
        return uri;
    }

    /**
     * 根据图片本地路径添加到系统多媒体库
     *
     * @param context :传入Applicant,如：APP.this
     * @param Path    ：图片路径
     * @return ：返回图片在媒体库中的路径
     */
    public static String insertImageToSystem(Context context, String Path) {
        String url = null;
        try {
            // insertImage decodes the file, stores a copy in the image collection with the path as
            // name and description, and returns its content Uri as text; a missing file is caught
            // and null returned.
            url = MediaStore.Images.Media.insertImage(
                    context.getContentResolver(), Path, Path, Path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 根据视频本地路径分享视频,通过系统媒体库获取vUri，以ExternalContentUri或者InternalContentUri为最优先选择
     *
     * @param Cntx   传入Applicant,如：APP.this
     * @param VdPath 视频路径,如：getExternalStorageDirectory()+"1.MP4"
     */
    public static void ShareVideos(Context Cntx, String VdPath, String titel) {
        // Nothing happens when the context or path is null, or when neither collection yields a
        // Uri.
        if ((Cntx != null) && VdPath != null) {
            Uri uri = getVideoContentUri(Cntx, VdPath, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);

            if (uri == null)
                uri = getVideoContentUri(Cntx, VdPath, MediaStore.Video.Media.INTERNAL_CONTENT_URI);

            if (uri != null) {
                Intent imageIntent = new Intent(Intent.ACTION_SEND);
                imageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The read and write grants let the receiving app open the content Uri without its
                // own storage permission.
                imageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                imageIntent.setType("video/*");
                imageIntent.putExtra(Intent.EXTRA_STREAM, uri);
                Intent chooser = Intent.createChooser(imageIntent, titel);
                // An application context starts the chooser in a task of its own.
                if (!(Cntx instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Cntx.startActivity(chooser);
            }
        }
    }

    /**
     * 分享多张图片
     *
     * @param Cntx   :传Activity或者Applicant： this
     * @param vlPths :存放多张图片的路径
     * @param titel  ：分享文字
     */
    public static void ShareImages(Context Cntx, ArrayList<String> vlPths, String titel) {
        Intent share_intent = new Intent();
        ArrayList<Uri> imageUris = new ArrayList<>();
        for (String pth : vlPths) {
            // Images try the external collection first, as the video lookups do. Paths
            // with no Uri are skipped, so the chooser can open with an empty list. vlPths must not
            // be null.
            Uri mUri = getImageContentUri(Cntx, pth, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (mUri == null) {
                mUri = getImageContentUri(Cntx, pth, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            }
            if (mUri != null) imageUris.add(mUri);
        }
        // ACTION_SEND_MULTIPLE carries the whole Uri list under EXTRA_STREAM; Cntx must not be
        // null.
        share_intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        share_intent.setType("image/*");
        share_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        share_intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);//传输图片或者文件 采用流的方式
        Intent chooser = Intent.createChooser(share_intent, titel);//设置分享列表的标题
        // An application context starts the chooser in a task of its own.
        if (!(Cntx instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Cntx.startActivity(chooser);
    }

    /**
     * 根据文件本地路径分享文件,通过系统媒体库获取vUri，以ExternalContentUri或者InternalContentUri为最优先选择
     *
     * @param Act    传入Activity : this
     * @param VdPath 文件路径,如：getExternalStorageDirectory()+"1.MP4"
     * @param titel  分享信息
     * @param reques 分享结果判断码
     * @return 0:成功,-1:参数为空,-2:未获取到Uri
     */
    public static int ShareFile(Activity Act, String VdPath, String titel, int reques) {
        int ReturnVl = -1;
        if ((Act != null) && VdPath != null) {
            Uri uri = getVideoContentUri(Act, VdPath, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            if (uri == null) {
                uri = getVideoContentUri(Act, VdPath, MediaStore.Video.Media.INTERNAL_CONTENT_URI);
            }

            if (uri != null) {
                Intent imageIntent = new Intent(Intent.ACTION_SEND);
                imageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                imageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                imageIntent.setType("*/*");
                imageIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // The result returns to Act.onActivityResult with request code reques.
                Act.startActivityForResult(Intent.createChooser(imageIntent, titel), reques);
                ReturnVl = 0;
            } else {
                ReturnVl = -2;
            }
        }
        return ReturnVl;
    }

    /**
     * 通知系统媒体扫描器扫描文件
     *
     * @param context  Context
     * @param filePath 文件路径
     */
    public static void scanFile(Context context, String filePath) {
        // Broadcasts a file Uri so the media scanner indexes this one path; filePath must not be
        // null.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(filePath));
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * 通过系统媒体库查找视频路径，获取对应Uri，没有则插入
     *
     * @param Cntx   传入Applicant,如：APP.this
     * @param Path   视频路径,如：getExternalStorageDirectory()+"1.MP4"
     * @param MediaU 多媒体库Uri
     * @return 该文件在媒体库中的Uri
     */
    public static Uri getVideoContentUri(Context Cntx, String Path, Uri MediaU) {
        Uri Ret = null;
        // Null is returned for null or empty input, a missing file or a failed insert.
        if (Cntx != null && Path != null && !Path.equals("") && MediaU != null) {
            File videoFile = new File(Path);
            if (videoFile.exists()) {
                String filePath = videoFile.getAbsolutePath();
                // Matches the DATA column against the absolute path exactly, so a relative path is
                // first resolved against the working directory.
                Cursor cursor = Cntx.getContentResolver().query(MediaU, new String[]
                        {MediaStore.Video.Media._ID,}, MediaStore.Video.Media.DATA + "=?", new String[]{filePath}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    cursor.close();
                    Ret = Uri.withAppendedPath(MediaU, "" + id);
                } else {
                    // The cursor is closed on both branches before any insert happens.
                    if (cursor != null) cursor.close();
                    //如果没有则在多媒体数据库中插入VdPath
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Video.Media.DATA, filePath);
                    // Only the path is stored in the new row; insert returns its Uri, or null when
                    // the provider refuses the row.
                    Ret = Cntx.getContentResolver().insert(MediaU, values);
                }
            }
        }
        return Ret;
    }

    /**
     * 通过系统媒体库查找图片路径，获取对应Uri，没有则插入
     *
     * @param Cntx     传入Applicant,如：APP.this
     * @param ImagPath 图像路径
     * @param MediaU   多媒体库Uri
     * @return 该图片在媒体库中的Uri
     */
    private static Uri getImageContentUri(Context Cntx, String ImagPath, Uri MediaU) {
        // Same lookup-or-insert as getVideoContentUri against an image collection; MediaU is not
        // checked, so callers pass one of the two image collections.
        Uri Ret = null;
        if (Cntx != null && ImagPath != null && !ImagPath.equals("")) {
            File imageFile = new File(ImagPath);
            if (imageFile.exists()) {
                String filePath = imageFile.getAbsolutePath();
                Cursor Cs = Cntx.getContentResolver().query(MediaU,
                        new String[]{MediaStore.Images.Media._ID},
                        MediaStore.Images.Media.DATA + "=?", new String[]
                                {filePath}, null);
                if (Cs != null && Cs.moveToFirst()) {
                    int id = Cs.getInt(Cs.getColumnIndex(MediaStore.MediaColumns._ID));
                    Cs.close();
                    Ret = Uri.withAppendedPath(MediaU, "" + id);
                } else {
                    if (Cs != null) Cs.close();
                    //如果没有则在多媒体数据库中插入ImagPath
                    // /sdcard/image/default.jpg
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    Ret = Cntx.getContentResolver().insert(MediaU, values);
                }
            }
        }
        return Ret;
    }

    public static void lgMsgCancel() {
        // Cancelling and clearing mToast lets the next lgShowMsg start fresh; a second call finds
        // null and does nothing.
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }

    public static void lgShowMsg(Context context, String msg) {
        // Null or empty text is ignored; otherwise the previous toast is cancelled first, so rapid
        // calls replace one another instead of queueing.
        if (context != null && msg != null && !msg.equals("")) {
            lgMsgCancel();
            // Toast needs a thread with a Looper, normally the main thread, and mToast has no
            // locking, so calls should come from that one thread.
            mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            mToast.show();
        }
    }

    /**
     * 获取状态栏高度
     *
     * @param cntx ：Context
     * @return 状态栏高度
     */
    public static float getBarHeight(Context cntx) {
        // Tries the named dimen lookup, then the reflective one, then a 20dp estimate; each later
        // step runs only when the earlier one gave 0 or less.
        float ret = getStatusBarHeight1(cntx);
        if (ret <= 0) {
            ret = getStatusBarHeight2(cntx);
        }
        if (ret <= 0) {
            ret = getStatusBarHeight3(cntx);
        }

        return ret;
    }

    public static int getStatusBarHeight1(Context context) {
        int result = 0;
        // Looks status_bar_height up by name in the android package; getIdentifier gives 0 when it
        // is absent, and the result stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getStatusBarHeight2(Context context) {
        int result = 0;
        try {
            // Reflects into the internal R$dimen class to read the same resource id; any failure
            // is printed and 0 returned.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static float getStatusBarHeight3(Context context) {
        // Last-resort estimate of 20dp in pixels, rounded up: density 2.625 gives 52.5 and then
        // 53.
        return (float) Math.ceil(20 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Gets resources.
     *
     * @param context the context
     * @return the resources
     */
    public static Resources getResources(Context context) {
        // Reads the application's resources rather than those of the passed context.
        return context.getApplicationContext().getResources();
    }

    public static String getString(Context context, @StringRes int resId) {
        return getResources(context).getString(resId);
    }

    public static int getColor(Context context, @ColorRes int resId) {
        // ContextCompat resolves the colour with the context's theme on API 23 and up.
        return ContextCompat.getColor(context, resId);
    }

    public static float getDimension(Activity Act, @DimenRes int resId) {
        return Act.getResources().getDimension(resId);
    }

    public static float getDimensionPixelSize(Activity Act, @DimenRes int resId) {
        // getDimensionPixelSize rounds to whole pixels and makes any non-zero size at least 1; the
        // int is then widened to float.
        return Act.getResources().getDimensionPixelSize(resId);
    }

    public static ColorStateList getColorStateList(Context context, @ColorRes int resId) {
        // API 23 added the theme-aware overload, and older versions fall back to the one without a
        // theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return getResources(context).getColorStateList(resId, context.getTheme());
        else
            return getResources(context).getColorStateList(resId);
    }

    public static Drawable getDrawable(Context context, @DrawableRes int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * 保存BitMap为文件
     *
     * @param bm   ：BitMap数据
     * @param path ：保存路径
     */
    public static void SaveBitmap(Bitmap bm, String path) {
        // A null bitmap or path does nothing; the old file is deleted before writing, and write
        // errors are only printed.
        if (bm != null && path != null) {
            File f = new File(path);
            if (f.exists()) {
                f.delete();
            }
            try {
                FileOutputStream out = new FileOutputStream(f);
                // JPEG has no alpha channel, so transparent pixels lose their transparency in the
                // saved file.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String lgShowByteArray(String Msg, boolean bHex, byte[] Dt, int size) {
        String Str = "";
        // Formats at most 100 of the first min(Dt.length, size) bytes: with 150 bytes and size 200
        // the text starts with [100/150] and ends noting 50 bytes not shown.
        if (Dt != null && size > 0) {
            int limt = Math.min(Dt.length, size);
            int slen = Math.min(100, limt);
            Str = "[" + slen + "/" + Dt.length + "] " + ((bHex) ? "HEX" : "DEC") + "->{ ";
            for (int i = 0; i < slen; i++) {
                if (bHex) {
                    // Hex prints each byte as two digits of its unsigned value, so -1 shows as ff,
                    // while decimal keeps the sign, left-aligned to width three.
                    Str += String.format(Locale.ENGLISH, "%02x ", Dt[i]);
                } else {
                    Str += String.format(Locale.ENGLISH, "%-3d ", Dt[i]);
                }
            }
            if (slen < limt) Str += " ...(还有" + (limt - slen) + "个字节没显示) ";
            Str += "}";
            // Logging happens only when Msg is given; the text is returned either way, or empty
            // for null data or size 0 or less.
            if (Msg != null) Log.i("lgShowByteArray", Msg + " " + Str);
        }
        return Str;
    }

    /**
     * 毫秒转时间
     *
     * @param Format  ： 时间格式  yyyy- M- d H:m:s  yyyy-MM-dd HH:mm:ss
     * @param timeSec ： 毫秒数,如：1528785754000
     * @return ： 返回字符串时间,格式错误时返回null
     */
    public static String TimeLong2Str(String Format, long timeSec) {
        // Formats in the device's default time zone; an empty Format falls back to yyyy-MM-dd
        // HH:mm:ss, and a pattern SimpleDateFormat rejects is logged and gives null.
        String Ret = null;
        Date date = new Date(timeSec);
        try {
            if (TextUtils.isEmpty(Format)) Format = "yyyy-MM-dd HH:mm:ss";
            // A new formatter per call, because SimpleDateFormat keeps mutable state and is not
            // safe to share between threads.
            SimpleDateFormat formatter = new SimpleDateFormat(Format, Locale.ENGLISH);
            Ret = formatter.format(date);
        } catch (Exception e) {
            Log.e(TAG, "TimeLong2Str: 转换失败," +
                    "可能'format'参数(" + Format + ")不对! 正确格式如:yyyy-MM-dd HH:mm:ss");
        }
        return Ret;
    }

    /**
     * 时间转毫秒
     *
     * @param Format : ： 时间格式  yyyy- M- d H:m:s  yyyy-MM-dd HH:mm:ss
     * @param Time   时间字符串：1970-01-01 8:00:00，对应ms = 0；
     * @return 返回毫秒数
     */
    public static long TimeStr2Long(String Format, String Time) {
        // Parses in the default time zone; empty input or a parse failure gives 0, which is also
        // the value for the epoch itself.
        long times = 0;
        if (!TextUtils.isEmpty(Format) && !TextUtils.isEmpty(Time)) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(Format, Locale.ENGLISH);
                Date date = sdf.parse(Time);
                times = date.getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return times;
    }

    public static double str2Double(String invl) {
        // Returns 0 for null, empty or unparsable text.
        return str2Double(invl, 0);
    }

    public static double str2Double(String invl, double df) {
        // df is returned when invl is empty or parseDouble fails; parseDouble accepts surrounding
        // spaces.
        double vl = df;
        try {
            if (!TextUtils.isEmpty(invl)) {
                vl = Double.parseDouble(invl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vl;
    }

    public static long str2Long(String invl, long df) {
        // parseLong rejects spaces and a decimal point, so text such as 1.5 or one with a leading
        // space gives df.
        long vl = df;
        try {
            if (!TextUtils.isEmpty(invl)) {
                vl = Long.parseLong(invl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vl;
    }


    public static String getSizeStr(long size/*Bytes*/) {
        String ret;
        // Zero or negative sizes give 0; otherwise the unit is the largest power of 1024 not above
        // size, so 1536 gives a log ratio of 1.06, unit KB and 1.5 KB, while 1023 gives 1,023 B.
        if (size <= 0) {
            ret = "0";
        } else {
            final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
            int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
            // Sizes of 1024^5 bytes and up would need a unit past TB, so they give ?.
            if (digitGroups < 0 || digitGroups > 4) {
                ret = "?";
            } else {
                // The pattern keeps at most one decimal, and grouping and decimal signs follow the
                // default locale.
                ret = new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
            }
        }
        return ret;
    }

    /**
     * 按高位在前的顺序提取数据
     *
     * @param data   数据
     * @param ofs    起始地址
     * @param SlaveR 提取字节数
     * @return 返回提取的无符号整形数据
     */
    public static long Bytes2Long(byte[] data, int ofs, int SlaveR) {
        // Reads SlaveR bytes high byte first as unsigned values: {0x12, 0x34, 0x56} from offset 0
        // with 2 gives 0x1234.
        long Number = 0;
        // Null data or a bad offset gives 0; bytes past the array end are not read, so asking for
        // 3 at the last index reads one byte, and SlaveR of 0 or less gives 0.
        if (data == null || ofs < 0 || data.length <= ofs) return Number;
        for (int i = ofs; i < Math.min(data.length, ofs + SlaveR); i++) {
            // Each step shifts the total left by 8, so with more than 8 bytes the earliest ones
            // drop off the top, and 8 bytes starting at 0x80 or above give a negative long.
            Number = (Number << 8) | (data[i] & 0xFF);
        }
        return Number;
    }

    /**
     * Parses like atoi: spaces are trimmed, one optional sign is read, then digits up to the first
     * non-digit, and the result is clamped to the int range.
     */
    public static long lgString2Number(String str) {
        if (str == null) return 0;
        str = str.trim();
        if (str.length() == 0) return 0;

        int sign = 1, index = 0;
        if (str.charAt(index) == '+') {
            index++;
        } else if (str.charAt(index) == '-') {
            index++;
            sign = -1;
        }
        long number = 0;
        // A string such as -123abc gives -123, while a lone sign or text starting with a letter
        // gives 0.
        while (index < str.length() && str.charAt(index) >= '0' && str.charAt(index) <= '9') {
            number = 10 * number + (str.charAt(index) - '0');
            // Stopping once the value reaches Integer.MAX_VALUE keeps the long from overflowing on
            // long digit runs: 99999999999 stops at 9999999999 and is clamped to 2147483647.
            if (number >= Integer.MAX_VALUE) break;
            index++;
        }
        // With a sign the clamp works the same way: -2147483648 stops at 2147483648 and becomes
        // Integer.MIN_VALUE once the sign is applied.
        return (sign * number <= Integer.MIN_VALUE) ? Integer.MIN_VALUE :
                ((sign * number >= Integer.MAX_VALUE) ? Integer.MAX_VALUE : sign * number);
    }

    public String getWiFiNamedd(Context con) {
        // Instance method that reads the SSID from WifiInfo and strips the double quotes the
        // platform puts around names.
        WifiManager wifiManager = (WifiManager) con.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getSSID().replaceAll("\"", "");
    }

    /**
     * 获取手机接入的Wifi名字
     *
     * @param con ：Context
     * @return 返回WiFi名字
     */
    public static String getWiFiName(Context con) {
        // Reads the name from the active network's extra info, and only when that network is
        // Wi-Fi; otherwise, or when the manager is unavailable, the result is null.
        ConnectivityManager connectivityManager = (ConnectivityManager) con.
                getApplicationContext().
                getSystemService(Context.CONNECTIVITY_SERVICE);
        String wifiname = null;
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                wifiname = connectivityManager.getActiveNetworkInfo().getExtraInfo();
                // Double quotes around the name are stripped, as in getWiFiNamedd.
                wifiname = (wifiname == null) ? null : wifiname.replaceAll("\"", "");
            }
            Log.i(TAG, "getWiFiName(): " + wifiname);
        }
        return wifiname;
    }

    /**
     * 功能：检查url是否合法
     *
     * @param url url
     * @return （1）http型, （0）非法字符, (-1)错误
     */
    public static int checkHttpUrl(String url) {
        int isRigh = -1;
        if (!TextUtils.isEmpty(url)) {
            isRigh = 1;
            String[] Dids = new String[]{"http://", "https://"};
            for (int j = 0; j < Dids.length; j++) {
                if (Dids[j].length() < url.length()) {
                    String Str = url.substring(0, Math.min(Dids[j].length(), url.length()));
                    if (Dids[j].equals(Str)) return isRigh;
                }
            }
            isRigh = 0;
        }
        return isRigh;
    }

    /**
     * 跳转到Class，Bundle，不用返回
     *
     * @param Cntx   ： Context,如：this
     * @param cls    ： 要跳转的Activity.class文件
     * @param bundle ： 要传的Bundle消息
     */
    @SuppressLint("CheckResult")
    public static void GotoActivity(Context Cntx, Class<?> cls, Bundle bundle) {
        // Nothing starts if cls or the context is null; no FLAG_ACTIVITY_NEW_TASK is added, as it
        // is in the share methods, so Cntx is expected to be an Activity.
        if ((cls != null) && (Cntx != null)) {
            Intent intent = new Intent();
            intent.setClass(Cntx, cls);
            // With CLEAR_TOP and SINGLE_TOP, a target already in the task has the activities above
            // it finished and gets the intent in onNewIntent instead of being created again.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (bundle != null) intent.putExtras(bundle);
            Cntx.startActivity(intent);
        }
    }

    /**
     * 跳转到Activity,需要返回结果
     *
     * @param Cntx   ： Activity
     * @param cls    ： 要跳转的Activity.class文件
     * @param bundle ： 要传的Bundle消息
     */
    @SuppressLint("CheckResult")
    public static void GotoActivityRs(Activity Cntx, Class<?> cls, Bundle bundle, int rq) {
        if ((cls != null) && (Cntx != null)) {
            Intent intent = new Intent();
            intent.setClass(Cntx, cls);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (bundle != null) intent.putExtras(bundle);
            // The result returns to Cntx.onActivityResult with request code rq.
            Cntx.startActivityForResult(intent, rq);
        }
    }

    public static String JSONTokener(String in) {
        // Strips a leading byte order mark U+FEFF that a JSON parser would otherwise see before
        // the opening brace; only one mark is removed, and null passes through.
        if (in != null && in.startsWith("\ufeff")) {
            return in.substring(1);
        } else {
            return in;
        }
    }

    /**
     * 加载网页
     *
     * @param wV       ：webView
     * @param url      ：网址
     * @param Listener ：WebViewClient监听
     */
    public static void initMapView(WebView wV, String url, WebViewClient Listener) {
        if (wV != null) {
            // Clears cache, history, form data and stored SSL decisions first, so each call starts
            // the view afresh; wV null does nothing.
            wV.clearCache(true);
            wV.clearHistory();
            wV.clearFormData();
            wV.clearSslPreferences();
            wV.loadUrl(url);
            wV.setWebViewClient(Listener);
            //设置此方法可在WebView中调用js代码
            wV.getSettings().setJavaScriptEnabled(true);
            // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even an expired one, and goes to the
            // network only when none exists.
            wV.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            // 设置可以访问文件
            wV.getSettings().setAllowFileAccess(true);
            wV.getSettings().setLoadsImagesAutomatically(true);
            wV.getSettings().setDefaultTextEncodingName("utf-8");
            Log.i(TAG, "网页加载: " + url);
        }
    }

    /**
     * 判断是否刘海屏
     *
     * @param activity ：activity
     */
    public static boolean isNotchScreen(Activity activity) {
        // Checks run left to right and stop at the first true: the vendor system property, then
        // three vendor probes, then the API 28 cutout query.
        return getInt("ro.miui.notch", activity) == 1 || hasNotchAtHuawei(activity) || hasNotchAtOPPO(activity)
                || hasNotchAtVivo(activity) || isAndroidP(activity) != null;
    }

    public static DisplayCutout isAndroidP(Activity activity) {
        // Returns the cutout from the decor view's root insets on API 28 and up, else null; the
        // insets stay null until the view is attached, so calls made too early get null.
        DisplayCutout displayCutout = null;
        View rootView = activity.getWindow().getDecorView();
        if (rootView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets rootWindowInsets = rootView.getRootWindowInsets();
            if (rootWindowInsets != null) {
                displayCutout = rootWindowInsets.getDisplayCutout();
            }
        }
        return displayCutout;
    }

    public static int getInt(String key, Context activity) {
        // Reads an int system property through the hidden SystemProperties.getInt with default 0;
        // on other manufacturers, or when reflection fails, 0 is returned.
        int result = 0;

        if (isXiaomi()) {
            try {
                ClassLoader classLoader = activity.getClassLoader();
                @SuppressWarnings("rawtypes")
                Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
                //参数类型
                @SuppressWarnings("rawtypes")
                Class[] paramTypes = {String.class, int.class};
                Method getInt = SystemProperties.getMethod("getInt", paramTypes);
                //参数
                Object[] params = {new String(key), new Integer(0)};
                // getInt is static, so the Class object passed as the receiver is ignored by
                // invoke.
                result = (Integer) getInt.invoke(SystemProperties, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static boolean isXiaomi() {
        // Exact, case-sensitive comparison with the manufacturer string.
        return "Xiaomi".equals(android.os.Build.MANUFACTURER);
    }


    public static boolean hasNotchAtHuawei(Context context) {
        // Calls a static vendor method by reflection; on devices without that class the exception
        // or error is swallowed and false returned.
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
        } catch (Throwable e) {
        }
        return ret;
    }

    public static boolean hasNotchAtVivo(Context context) {
        // Asks the vendor feature class whether feature VIVO_NOTCH is supported; any failure,
        // including a missing class, gives false.
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", new Class[]{int.class});
            ret = (boolean) method.invoke(FtFeature, VIVO_NOTCH);
        } catch (Exception e) {
        } catch (Throwable e) {
        }
        return ret;
    }

    public static boolean hasNotchAtOPPO(Context context) {
        // Checks for a vendor system feature flag; the package manager returns false where the
        // device does not declare it.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static Bitmap getUriBitmap(String imageUri) {
        // Downloads and decodes synchronously, so it must run off the main thread; there the
        // platform throws NetworkOnMainThreadException, which these catch blocks do not handle.
        Bitmap bitmap = null;
        try {
            URL myFileUrl = new URL(imageUri);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.setUseCaches(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // decodeStream gives null for data it cannot decode, and a malformed URL, connection
            // error or lack of memory also ends in null.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
            conn.disconnect();
            Log.i(TAG, "image download finished: " + imageUri + " " + (bitmap != null));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            bitmap = null;
        } catch (IOException e) {
            e.printStackTrace();
            Log.i(TAG, "getbitmap bmp fail---");
            bitmap = null;
        }
        return bitmap;
    }
}
