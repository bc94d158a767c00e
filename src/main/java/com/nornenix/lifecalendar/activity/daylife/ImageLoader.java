/*
 * Prepares a photo for upload. It decodes the photo at reduced resolution, turns it upright from
 * its EXIF orientation and, when it is large, re-encodes it as JPEG into the app's file storage
 * directory. compressPicAndSaveFile is the entry point. It calls getBitmapAndDegree, which reads
 * the angle with getBitmapDegree, decodes with decodeSampledBitmapFromResource (sized through
 * calculateInSampleSize) and rotates with rotateBitmapByDegree. The methods are static and share
 * no state, and a replaced bitmap is recycled once it is no longer needed.
 */
package com.nornenix.lifecalendar.activity.daylife;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.nornenix.lifecalendar.util.FileBaseUtil;
import com.nornenix.lifecalendar.util.FileUtil;
import com.nornenix.lifecalendar.util.TUtil;
import com.nornenix.riliframwork.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * 图片解码、旋转与压缩保存工具类
 */
public class ImageLoader {

    /**
     * Picks the decode down-scaling factor from bounds already stored in options. With judeg true
     * the longer side is compared with reqWidth, and height is used when the sides are equal; with
     * judeg false only the width is compared. The factor is the rounded ratio and stays 1 when the
     * side fits: 4000x3000 with reqWidth 1000 gives round(4.0) = 4, a width of 1500 gives
     * round(1.5) = 2, and a width of 800 gives 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, boolean judeg) {

        int width = options.outWidth;
        int hight = options.outHeight;
        int inSampleSize = 1;
        if (judeg) {
            if (width > hight) {
                if (width > reqWidth) {
                    inSampleSize = Math.round((float) width / (float) reqWidth);
                }
            } else if (hight > reqWidth) {
                inSampleSize = Math.round((float) hight / (float) reqWidth);
            }
        } else {
            if (width > reqWidth) {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }

        }

        return inSampleSize;

    }

    /**
     * 按合适的SampleSize解码图片
     *
     * @param pathName
     * @param reqWidth
     * @param judegWidth
     * @return
     */
    public static Bitmap decodeSampledBitmapFromResource(String pathName,
                                                         int reqWidth, boolean judegWidth) {

        Bitmap bitmap = null;
        File bitmapFile = new File(pathName);
        // A missing file yields null, which getBitmapAndDegree checks before rotating.
        if (!bitmapFile.exists()) {
            bitmap = null;
        } else {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass reads only the header, so outWidth and outHeight are filled without
            // allocating pixels; calculateInSampleSize needs them.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pathName, options);

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth,
                    judegWidth);
            // Bounds-only mode must be switched off here, otherwise the second decodeFile would
            // again return no pixels.
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            bitmap = BitmapFactory.decodeFile(pathName, options);

        }
        return bitmap;
    }

    /**
     * 读取图片属性：旋转的角度
     *
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    public static int getBitmapDegree(String path) {
        int degree = 0;
        try {
            // 从指定路径下读取图片，并获取其EXIF信息     
            ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片的旋转信息     
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to an angle; normal, mirrored, transposed or
            // unknown orientations fall to default and leave 0, and an unreadable file is logged
            // and also gives 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
        }
        return degree;
    }

    /**
     * 将图片按照某个角度进行旋转
     *
     * @param bm     需要旋转的图片
     * @param degree 旋转角度
     * @return 旋转后的图片
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Bitmap returnBm = null;
        // 根据旋转角度，生成旋转矩阵     
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // 将原始图片按照旋转矩阵进行旋转，并得到新的图片     
        returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        // The source is recycled, so callers must use only the returned bitmap afterwards.
        bm.recycle();
        return returnBm;
    }

    /**
     * 读取图片的旋转的角度，按指定尺寸解码并旋转
     *
     * @param path     图片绝对路径
     * @param reqWidth 指定压缩尺寸
     * @return 旋转后的图片
     */
    public static Bitmap getBitmapAndDegree(String path, int reqWidth, boolean judegWidth) {
        int degree = getBitmapDegree(path);
        Bitmap bitmap = decodeSampledBitmapFromResource(path, reqWidth, judegWidth);
        // Rotation runs only for a positive angle and a decoded bitmap, so a missing file returns
        // null and an upright photo keeps the bitmap as decoded.
        if (degree > 0 && bitmap != null) {
            bitmap = rotateBitmapByDegree(bitmap, degree);
        }
        return bitmap;
    }

    /**
     * 保存图片文件
     *
     * @param picPath  图片位置
     * @param reqWith  压缩图片尺寸大小
     * @return
     */
    @SuppressLint("NewApi")
    public static String compressPicAndSaveFile(String picPath, int reqWith) {
        // Results: null input gives null; a small file gives picPath unchanged; an undecodable
        // file gives an empty string; a bitmap of at most 200 KB in memory gives picPath;
        // otherwise the path of a newly written JPEG, or null if writing fails.
        String path = null;
        if (picPath == null) {
            return path;
        }
        path = picPath;
        try {
            // Files that FileUtil.getFileSizes reports at no more than 500 * 1024 skip all work
            // and keep their original path.
            if (FileUtil.getFileSizes(picPath) > 500 * 1024) {

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // 根据图片的SDcard路径读出Bitmap
                Bitmap image = getBitmapAndDegree(picPath, reqWith, true);
                if (image == null) {
                    picPath = "";
                    return picPath;
                }
                // Estimates decoded pixel memory in KB: a 1000x750 bitmap at 4 bytes per pixel has
                // 4000 row bytes, so 4000 * 750 / 1024 = 2929.
                int to = image.getRowBytes() * image.getHeight() / 1024;
                if (to <= 200) {
                    image.recycle();
                    return picPath;
                }
                int options = 100;
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);
                long t = System.currentTimeMillis();
                int i = 0;
                // 每次都减少10
                while ((baos.toByteArray().length / 1024) > 500 && i++ < 5) {
                    options -= 10;
                    baos.reset();
                    // 这里压缩options%，把压缩后的数据存放到baos中
                    image.compress(Bitmap.CompressFormat.JPEG, options, baos);
                }
                // 解析耗时
                System.out.println(System.currentTimeMillis() - t + "-------------");
                image.recycle();
                File photo_dir = new File(FileBaseUtil.getFileStroageDirectory());
                if (!photo_dir.exists()) {
                    photo_dir.mkdirs();
                }
                Random random = new Random();
                // Joins a random number below 100000 with the current milliseconds, so two saves
                // in the same millisecond are unlikely to share a name.
                String photo_file_name = random.nextInt(100000) + "" + "_" + System.currentTimeMillis();
                path = FileBaseUtil.getFileStroageDirectory() + File.separator
                        + photo_file_name + ".jpg";
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
                try {
                    FileOutputStream out = new FileOutputStream(new File(
                            path));
                    out.write(baos.toByteArray());
                    out.flush();
                    out.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
                    // A failed write returns null so the caller does not receive a path to a file
                    // that was never written.
                    path = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.writeLogToFile(TUtil.ExceptionToString(e), false);
                    path = null;
                }
                baos.reset();
                baos.close();
            }
        } catch (Exception e) {
            // Any other exception is only printed, and the method returns whatever path holds at
            // that moment: picPath before the new name is built, the new path after.
            e.printStackTrace();
        }

        return path;
    }

}
