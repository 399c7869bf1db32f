/*
 * Screen helpers with shared static state. width and height hold the screen size, flipImage is a
 * square image scaled from them, and ready holds the result of comparePositions. The other methods
 * are random-number helpers and the RGB image scaler that loadFlipImage uses.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ScreenUtil
{

    /**
     * ready becomes false only when both dimensions changed; a change in just one keeps it true.
     */
    public static void comparePositions(int oldWidth, int oldHeight, int newWidth, int newHeight)
    {
    	if(oldWidth != newWidth && oldHeight != newHeight) 
    		ready=false; 
    	else 
    		ready = true;
    }

    /**
     * Returns a value from min up to but excluding max. For min 2 and max 5, the remainder lies in
     * -2..2, its sign is dropped, and the result lies in 2..4. If max equals min, the remainder
     * divides by zero.
     */
    public static int randomInRange(int min, int max)
    {
        Random random = new Random();
        int value = random.nextInt() % (max - min);
        if(value < 0)
            value = -value;
        return min + value;
    }

    public static void loadFlipImage()
    {
        try
        {
            // width and height must be set first. The side is half the shorter screen side, for
            // example 120 on a 240x320 screen. A missing resource leaves flipImage unchanged.
            if(width < height)
                flipImage = scaleImage(Image.createImage("/flip.png"), width / 2, width / 2);
            else
                flipImage = scaleImage(Image.createImage("/flip.png"), height / 2, height / 2);
        }
        catch(IOException _ex) { }
    }
    
    public static int width;
    public static int height;
    public static Image flipImage;
    public static boolean ready = true;
    
    /**
     * Fills values in place with distinct draws from randomInRange(min, max), redrawing any
     * duplicate, and returns the same array. The range must hold at least values.length numbers
     * for the loop to end. Any exception prints a message and returns the partly filled array.
     */
    public static int[] fillUniqueRandom(int[] values, int min, int max)
    {
        try
        {
            boolean filling = true;
            boolean duplicate = false;
            int count = 0;
            Vector used = new Vector();
            used.addElement(values);
            while(filling) 
            {
                int value = randomInRange(min, max);
                Integer number = new Integer(value);
                if(used.contains(number))
                {
                    duplicate = true;
                }
                if(duplicate) duplicate = false;
                else
                {
                    values[count] = value;
                    used.addElement(number);
                    count++;
                }
                // count passes the last index once every slot is filled.
                if(count > values.length - 1)
                    filling = false;
            }
        }
        catch(Exception _ex)
        {
            System.out.println("Arary could not be formed");
        }
        return values;
    }

    // bilinear scaling with alpha-weighted colour averaging, in 1/16 pixel steps
    public static Image scaleImage(Image image, int newWidth, int newHeight)
    {
        // Works in fixed point: positions are in sixteenths of a source pixel, so the low four
        // bits give the blend fraction toward the next pixel.
        int srcSize = image.getHeight() * image.getWidth();
        int srcPixels[] = new int[srcSize];
        int srcX[] = new int[2];
        int srcY[] = new int[2];
        int weightX[] = new int[2];
        int weightY[] = new int[2];
        image.getRGB(srcPixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        int dstPixels[] = new int[newWidth * newHeight];
        int srcWidth = image.getWidth();
        int posX[] = new int[newWidth];
        int maxPosX = (srcWidth - 1) << 4;
        for(int x = 0; x < newWidth; x++)
        {
            // Maps each destination pixel centre to source coordinates minus half a pixel. Halving
            // a 4-pixel width gives 16*1*4/2/2-8 = 8 and 16*3*4/2/2-8 = 40, that is source
            // positions 0.5 and 2.5.
            posX[x] = 16 * ((x << 1) + 1) * srcWidth / newWidth / 2 - 8;
            // Clamping to the last column gives a zero fraction there, so no pixel past the edge
            // is read.
            if(posX[x] < 0)
                posX[x] = 0;
            else
            if(posX[x] > maxPosX)
                posX[x] = maxPosX;
        }

        int srcHeight = image.getHeight();
        int posY[] = new int[newHeight];
        int maxPosY = (srcHeight - 1) << 4;
        for(int y = 0; y < newHeight; y++)
        {
            posY[y] = 16 * ((y << 1) + 1) * srcHeight / newHeight / 2 - 8;
            if(posY[y] < 0)
                posY[y] = 0;
            else
            if(posY[y] > maxPosY)
                posY[y] = maxPosY;
        }

        int unit = 16;
        for(int y = 0; y < newHeight; y++)
        {
            srcY[0] = posY[y] >>> 4;
            weightY[1] = posY[y] & 0xf;
            weightY[0] = unit - weightY[1];
            // A zero fraction means the sample lies exactly on a row; the second row then gets
            // weight 0 and is skipped below.
            if(weightY[1] == 0)
                srcY[1] = srcY[0];
            else
                srcY[1] = srcY[0] + 1;
            for(int x = 0; x < newWidth; x++)
            {
                srcX[0] = posX[x] >>> 4;
                weightX[1] = posX[x] & 0xf;
                weightX[0] = unit - weightX[1];
                if(weightX[1] == 0)
                    srcX[1] = srcX[0];
                else
                    srcX[1] = srcX[0] + 1;
                int weightSum = 0;
                int alphaSum = 0;
                int alpha = 0;
                int red = 0;
                int green = 0;
                int blue = 0;
                for(int row = 0; row < 2; row++)
                {
                    for(int col = 0; col < 2; col++)
                    {
                        // Zero-weight neighbours are skipped, and the weights that remain always
                        // sum to 256.
                        if(weightY[row] == 0 || weightX[col] == 0)
                            continue;
                        int weight = weightX[col] * weightY[row];
                        weightSum += weight;
                        int pixel = srcPixels[srcX[col] + srcY[row] * image.getWidth()];
                        int pixelAlpha = pixel >>> 24;
                        // Colours are weighted by alpha as well as distance, so transparent
                        // neighbours add no colour. A 50/50 blend of opaque red and transparent
                        // black gives red at alpha 127.
                        if(pixelAlpha != 0)
                        {
                            int weightedAlpha = pixelAlpha * weight;
                            alphaSum += weightedAlpha;
                            red += weightedAlpha * (pixel >>> 16 & 0xff);
                            green += weightedAlpha * (pixel >>> 8 & 0xff);
                            blue += weightedAlpha * (pixel & 0xff);
                        }
                    }

                }

                // When all neighbours are transparent, the pixel stays 0, fully transparent black.
                if(alphaSum > 0)
                {
                    alpha = alphaSum / weightSum;
                    red /= alphaSum;
                    green /= alphaSum;
                    blue /= alphaSum;
                }
                dstPixels[x + y * newWidth] = alpha << 24 | red << 16 | green << 8 | blue;
            }

        }

        return Image.createRGBImage(dstPixels, newWidth, newHeight, true);
    }

   
}
