/*
 * Turns a signed stick or sensor offset into a control byte centered on 128 and clamped to 0..255,
 * keeping the last result in public static fields. Also packs and unpacks four-byte ints in
 * little- and big-endian order and splits a byte into bits.
 */
package com.pelrefen.utils;

public class DataUtils {
    public static int left_right = 128;
    public static int forword_back = 128;
    private static final String TAG="DataUtils";
    /**
     * Positive fbx lowers the value toward 0 and negative raises it toward 255; with bgR 100 (R
     * 100), fbx 50 gives 128*0.5 = 64 and fbx -50 gives 127 + 64 = 191.
     */
    public static float getForword_back(float fbx, float bgR) {
        int max_forword = 255;// 最大前
        int max_back = 0;// 最大后
        int mid = 128;// 中间值
        float r = bgR;

        int R = Math.round(r);
        // If fbx is NaN no branch matches, so the previous forword_back is returned unchanged.
        if (fbx == 0) {
            forword_back = mid;
        } else if (fbx > 0 && fbx < R) {
            forword_back = (int)(mid * (1.0f - (fbx / R)));
        } else if (fbx < 0 && fbx > -R) {
            forword_back = (int)((mid -1)+ (mid) * (fbx / -R));
        } else if (fbx == -R || fbx < -R) {
            // At or beyond -R the value is clamped to 255; at or beyond R it is clamped to 0.
            forword_back = max_forword;
        } else if (fbx == R || fbx > R) {
            forword_back = max_back;
        }

        return forword_back;
    }

    /*根据传感器的数据 填充一个有效的范围 ，控制飞机的方向*/
    public static float getLeft_right(float lry, float bgR) {
        // Mirror of getForword_back: positive lry raises the value and negative lowers it; with R
        // 100, lry 50 gives 128*1.5 = 192 and lry -50 gives 127 - 64 = 63.
        int max_right = 255;// 最大右
        int max_left = 0;// 最大左
        int mid = 128;// 中间值
        float r = bgR;

        int R = Math.round(r);
        if (lry == 0) {
            /**
             * 此时为中间值 x轴处理时，0表 中间值
             */
            left_right = mid;
        } else if (lry > 0 && lry < R) {
            // Dividing by -R inside 1.0f minus the ratio makes this 128*(1 + lry/R); lry 99 with R
            // 100 gives 254 after truncation.
            left_right = (int)(mid * (1.0f - (lry / -R)));

        } else if (lry < 0 && lry > -R) {
            left_right = (int)((mid -1)+ (mid )* (lry / R));


        }
        else if (lry == -R | lry < -R) {
            left_right = max_left;
        }
        else if (lry == R | lry > R) {
            left_right = max_right;

        }
        return left_right;
    }

    /**
     * 手机的内部存储数据是小端模式，需要把 byte到int的转化
     * 高位在后，低位在前
     *
     * @param src    src
     * @param offset index
     * @return int value
     */
    public static int bytesToInt(byte[] src, int offset) {
        // Reads four bytes from offset, least significant first; {0x01,0,0,0} gives 1. The array
        // needs at least offset+4 elements or an ArrayIndexOutOfBoundsException is thrown.
        int value;
        value = (src[offset] & 0xFF)
                | ((src[offset + 1] & 0xFF) << 8)
                | ((src[offset + 2] & 0xFF) << 16)
                | ((src[offset + 3] & 0xFF) << 24);
        return value;
    }



    /**
     * 大端模式，高位在前，低位在后，把 byte 转化为 int
     *
     * @param src    src
     * @param offset index
     * @return int value
     */
    public static int bytesToInt2(byte[] src, int offset) {
        // Reads the most significant byte first; {0,0,0,0x01} at offset 0 gives 1.
        int value;
        value = (src[offset] & 0xFF) << 24
                | (src[offset + 1] & 0xFF) << 16
                | (src[offset + 2] & 0xFF) << 8
                | (src[offset + 3] & 0xFF);
        return value;
    }


    /**
     * 此方法是把int型的数据转化为 byte字节 由于int占四个字节，
     * 此方法高位在后，低位在前
     *
     * @param res res
     * @return byte[]
     */

    public static byte[] int2byte(int res) {
        // Inverse of bytesToInt: bytesToInt(int2byte(x), 0) returns x.
        byte[] targets = new byte[4];
        targets[0] = (byte) (res & 0xff);// 最低位
        targets[1] = (byte) ((res >> 8) & 0xff);// 次低位
        targets[2] = (byte) ((res >> 16) & 0xff);// 次高位
        targets[3] = (byte) (res >>> 24);// 最高位,无符号右移。
        return targets;
    }

    // 把 byte 的每一位拆分到数组中，低位在前
    public static byte[] getBooleanArray(byte b) {
        // Index i holds bit i; masking with 1 before each shift keeps sign extension of negative
        // bytes from affecting the eight results.
        byte[] array = new byte[8];
        for (int i = 0; i < 8; i++) {
            array[i] = (byte) (b & 1);
            b = (byte) (b >> 1);
        }
        return array;
    }


    /**
     * 此方法是把 byte 字节转化为 int型的数据，高位在后，低位在前
     *
     * @param res res
     * @return int
     */
    public static int byte2int(byte[] res) {
        // 一个byte数据左移24位变成0xaa000000，再右移8位变成0x00aa0000
        // 0x00aa0000|0xbb000000
        int targets = (res[0] & 0xff) | ((res[1] << 8) & 0xff00) // | 表示按位或
                | ((res[2] << 24) >>> 8) | (res[3] << 24);
        // Gives the same value as bytesToInt(res, 0); res[2] is placed in bits 16..23 by shifting
        // up 24 and unsigned-shifting down 8, which clears its sign bits.
        return targets;

    }

}
