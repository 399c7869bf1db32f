package unnamed;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ScreenUtil
{

    public static void comparePositions(int i, int j, int k, int l)
    {
    	if(i != k && j != l) 
    		ready=false; 
    	else 
    		ready = true;
    }

    public static int randomInRange(int i, int j)
    {
        Random random = new Random();
        int k = random.nextInt() % (j - i);
        if(k < 0)
            k = -k;
        return i + k;
    }

    public static void loadFlipImage()
    {
        try
        {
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
    
    public static int[] fillUniqueRandom(int[] unRandom, int i, int j)
    {
        try
        {
            boolean flag = true;
            boolean flag1 = false;
            int k = 0;
            Vector vector = new Vector();
            vector.addElement(unRandom);
            while(flag) 
            {
                int l = randomInRange(i, j);
                Integer integer = new Integer(l);
                if(vector.contains(integer))
                {
                    flag1 = true;
                }
                if(flag1) flag1 = false;
                else
                {
                    unRandom[k] = l;
                    vector.addElement(integer);
                    k++;
                }
                if(k > unRandom.length - 1)
                    flag = false;
            }
        }
        catch(Exception _ex)
        {
            System.out.println("Arary could not be formed");
        }
        return unRandom;
    }

    // bilinear scaling with alpha-weighted colour averaging, in 1/16 pixel steps
    public static Image scaleImage(Image image, int i, int j)
    {
        int l1 = image.getHeight() * image.getWidth();
        int ai[] = new int[l1];
        int ai1[] = new int[2];
        int ai2[] = new int[2];
        int ai3[] = new int[2];
        int ai4[] = new int[2];
        image.getRGB(ai, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        int ai5[] = new int[i * j];
        int i2 = image.getWidth();
        int ai6[] = new int[i];
        int j2 = (i2 - 1) << 4;
        for(int k2 = 0; k2 < i; k2++)
        {
            ai6[k2] = 16 * ((k2 << 1) + 1) * i2 / i / 2 - 8;
            if(ai6[k2] < 0)
                ai6[k2] = 0;
            else
            if(ai6[k2] > j2)
                ai6[k2] = j2;
        }

        int l2 = image.getHeight();
        int ai7[] = new int[j];
        int i3 = (l2 - 1) << 4;
        for(int j3 = 0; j3 < j; j3++)
        {
            ai7[j3] = 16 * ((j3 << 1) + 1) * l2 / j / 2 - 8;
            if(ai7[j3] < 0)
                ai7[j3] = 0;
            else
            if(ai7[j3] > i3)
                ai7[j3] = i3;
        }

        int k3 = 16;
        for(int l3 = 0; l3 < j; l3++)
        {
            ai2[0] = ai7[l3] >>> 4;
            ai4[1] = ai7[l3] & 0xf;
            ai4[0] = k3 - ai4[1];
            if(ai4[1] == 0)
                ai2[1] = ai2[0];
            else
                ai2[1] = ai2[0] + 1;
            for(int k4 = 0; k4 < i; k4++)
            {
                ai1[0] = ai6[k4] >>> 4;
                ai3[1] = ai6[k4] & 0xf;
                ai3[0] = k3 - ai3[1];
                if(ai3[1] == 0)
                    ai1[1] = ai1[0];
                else
                    ai1[1] = ai1[0] + 1;
                int weightSum = 0;
                int alphaSum = 0;
                int alpha = 0;
                int red = 0;
                int green = 0;
                int blue = 0;
                for(int k5 = 0; k5 < 2; k5++)
                {
                    for(int j4 = 0; j4 < 2; j4++)
                    {
                        if(ai4[k5] == 0 || ai3[j4] == 0)
                            continue;
                        int j5 = ai3[j4] * ai4[k5];
                        weightSum += j5;
                        int pixel = ai[ai1[j4] + ai2[k5] * image.getWidth()];
                        int pixelAlpha = pixel >>> 24;
                        if(pixelAlpha != 0)
                        {
                            int l4 = pixelAlpha * j5;
                            alphaSum += l4;
                            red += l4 * (pixel >>> 16 & 0xff);
                            green += l4 * (pixel >>> 8 & 0xff);
                            blue += l4 * (pixel & 0xff);
                        }
                    }

                }

                if(alphaSum > 0)
                {
                    alpha = alphaSum / weightSum;
                    red /= alphaSum;
                    green /= alphaSum;
                    blue /= alphaSum;
                }
                ai5[k4 + l3 * i] = alpha << 24 | red << 16 | green << 8 | blue;
            }

        }

        return Image.createRGBImage(ai5, i, j, true);
    }

   
}
