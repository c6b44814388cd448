/*
 * Builds a PDF from images given as Uris, one A4 page per inner list, with each page's images
 * scaled down and placed in vertical slots. doToFile drives the work: pageSetting adds the pages
 * and, for each image, calls calculateImageSize, then adjustImageCoordinates, then addImg. addImg
 * draws into the content stream held in the shared pdPageContentStream field for the current page.
 * The document is saved to savePath and closed at the end of doToFile.
 */
package com.velritec.txtextract.utile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.priratra.globallibs.file.BitmapUtils;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * img 2 pdf
 */
public class Img2PDF {
    private final String savePath;
    private final PDDocument document = new PDDocument();
    private PDPageContentStream pdPageContentStream;
    /**
     * Outer list is pages; inner list is the images of one page, stacked from the bottom of the
     * page up.
     */
    private final List<List<Uri>> img;

    public Img2PDF(String saveTo, List<List<Uri>> paramImg) {
        savePath = saveTo;
        img = paramImg;
    }

    /**
     * do a file and return result file
     */
    public File doToFile() {
        try {
            pageSetting();
            if (pdPageContentStream != null) {
                pdPageContentStream.close();
            }
            document.save(savePath);
        } catch (IOException paramIOException) {
            paramIOException.printStackTrace();
        } finally {
            try {
                document.close();
            } catch (IOException closeException) {
                closeException.printStackTrace();
            }
        }
        // The File for savePath is returned even when saving failed, because IOExceptions are only
        // printed, so its existence is the only sign of success.
        return new File(savePath);
    }

    /**
     * set pdf page
     */
    private void pageSetting() throws IOException {
        try {
            //循环添加page
            for (int i = 0; i < img.size(); i++) {
                // Each inner list gets a fresh page and content stream, closed at the end of its
                // iteration; addImg needs this stream open.
                PDPage pdPage = new PDPage(PDRectangle.A4);
                document.addPage(pdPage);
                pdPageContentStream = new PDPageContentStream(document, pdPage);
                for (int j = 0; j < img.get(i).size(); j++) {
                    //获取图片大小的自适应
                    float[] paramDimensions = calculateImageSize(
                            BitmapUtils.getBitmapByUri(img.get(i).get(j)),
                            img.get(i).size()
                    );
                    //获取图片位置的自适应
                    float[] paramCoordinates = adjustImageCoordinates(j, paramDimensions[0], paramDimensions[1], img.get(i).size());
                    //向pdf中添加图片
                    addImg(
                            img.get(i).get(j),
                            new DataInfo(
                                    paramCoordinates[0],
                                    paramCoordinates[1],
                                    paramDimensions[0],
                                    paramDimensions[1]
                            )
                    );
                }
                pdPageContentStream.close();
            }
        } catch (IOException paramIOException) {
            paramIOException.printStackTrace();
        } finally {
            try {
                if (pdPageContentStream != null) {
                    pdPageContentStream.close();
                }
            } catch (IOException closeException) {
                closeException.printStackTrace();
            }
        }
    }

    /**
     * 将路径解码为 bitmap
     * @param imagePath 图片的路径
     * @return 图片的Bitmap
     */
    private Bitmap decodeImageFile(String imagePath) {
        // 创建一个 BitmapFactory.Options 对象
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置为 true，这样我们只解码图片的边界，而不是整个图片
        options.inJustDecodeBounds = true;
        // 解码图片
        BitmapFactory.decodeFile(imagePath, options);
        // 设置为需要返回完整的图片
        options.inSampleSize = 1; // 1 表示不进行缩放
        options.inJustDecodeBounds = false;
        // 解码图片文件
        return BitmapFactory.decodeFile(imagePath, options);
    }

    /**
     * 根据 page 大小动态调整 image 的大小
     * @param paramBitmap 图片 bitmap
     * @param paramPageOfImgNum 当前 page 中 img 的数量
     * @return 返回足够小的新长宽的图片
     */
    private float[] calculateImageSize(Bitmap paramBitmap, int paramPageOfImgNum) {
        //原始图片参数
        float originalWidth = paramBitmap.getWidth();
        float originalHeight = paramBitmap.getHeight();
        //page 数值
        float widthRatio = originalWidth / PDRectangle.A4.getWidth();
        // The slot is the full page width by the page height divided by the image count, capped at
        // 3. With two images on A4 (about 595 by 842 points, slot height about 421), a 1200x800
        // bitmap gives widthRatio about 2.02 and heightRatio about 1.90, so the width becomes 595
        // and the height 800/2.02, about 397.
        float heightRatio = originalHeight / (PDRectangle.A4.getHeight() / (float) Math.min(paramPageOfImgNum, 3));
        //动态调整图片的长宽
        if (originalWidth > PDRectangle.A4.getWidth() || originalHeight > PDRectangle.A4.getHeight() / (float) Math.min(paramPageOfImgNum, 3)) {
            // The larger ratio marks the side that limits the fit, and dividing the other side by
            // that same ratio keeps the aspect ratio.
            if (widthRatio > heightRatio) {
                originalHeight = originalHeight / widthRatio;
                originalWidth = PDRectangle.A4.getWidth();
            } else {
                originalWidth = originalWidth / heightRatio;
                originalHeight = PDRectangle.A4.getHeight() / (float) Math.min(paramPageOfImgNum, 3);
            }
        }
        // Every size, scaled or not, is shrunk to 90%, leaving a margin; the example above ends at
        // about 536 by 357. Images already smaller than the slot are never enlarged.
        originalWidth *= (float) 0.9;
        originalHeight *= (float) 0.9;
        return new float[]{originalWidth, originalHeight};
    }

    /**
     * 当 page 中有两个或者三个图片时需要调整他们的 y 值
     * @param paramIndexOfImgInPage 当前 img 的下标
     * @param paramWidth 应有长
     * @param paramHeight 应有宽
     * @param paramPageOfImgNum 一个 page 中有几个 img
     * @return 调整好的 图片 x y
     */
    private float[] adjustImageCoordinates(int paramIndexOfImgInPage, float paramWidth, float paramHeight,
                                           int paramPageOfImgNum) {
        float[] paramCoordinates = new float[2];
        // PDF coordinates start at the lower-left corner, so x centres the image horizontally and
        // y is its centre minus half its height.
        if (paramPageOfImgNum == 1) {
            paramCoordinates[0] = (float) (PDRectangle.A4.getWidth() / 2.0f - paramWidth / 2.0);
            paramCoordinates[1] = (float) (PDRectangle.A4.getHeight() / 2.0f - paramHeight / 2.0);
        } else {
            int paramPageNumbersOfAdjust;
            switch (paramPageOfImgNum) {
                case 2:
                    paramPageNumbersOfAdjust = 4;
                    break;
                case 3:
                    paramPageNumbersOfAdjust = 6;
                    break;
                default:paramPageNumbersOfAdjust = 1;
                    break;
            }
            paramCoordinates[0] = (float) (PDRectangle.A4.getWidth() / 2.0f - paramWidth / 2.0);
            // With 2 images the centres are at H/4 and 3H/4, and with 3 they are at H/6, H/2 and
            // 5H/6, where H is the page height; on A4 that is about 140, 421 and 702, so index 0
            // sits lowest.
            paramCoordinates[1] = (float) (PDRectangle.A4.getHeight() / paramPageNumbersOfAdjust * (paramIndexOfImgInPage * 2 + 1) - paramHeight / 2.0);
        }
        return paramCoordinates;
    }

    /**
     * add img 2 pdf
     * @param paramImgUri img 的 uri
     * @param paramCoordinates 调整好的 图片 x y width height
     */
    private void addImg(Uri paramImgUri, DataInfo paramCoordinates) {
        try {
            Bitmap bitmapByUri = BitmapUtils.getBitmapByUri(paramImgUri);
            // The bitmap is embedded as JPEG at quality 1, the highest; an IOException is printed
            // and only this image is left off the page.
            PDImageXObject image = JPEGFactory.createFromImage(document, bitmapByUri, 1f);
            pdPageContentStream.drawImage(image,
                    paramCoordinates.getX(),
                    paramCoordinates.getY(),
                    paramCoordinates.getWidth(),
                    paramCoordinates.getHeight());
        } catch (IOException paramIOException) {
            paramIOException.printStackTrace();
        }
    }

    /**
     * Lower-left corner and size, in PDF points, for one drawImage call.
     */
    private static class DataInfo {
        private final float x;
        private final float y;
        private final float width;
        private final float height;

        public DataInfo(float x, float y, float width, float height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return height;
        }
    }
}
