/*
 * Static colour helpers on packed 0xRRGGBB ints; getMidColor splits both colours into channels,
 * blends each channel with mix and packs the result again.
 */
package com.rennolix.efw.util;

/**
 * Colour helpers on 0xRRGGBB ints.
 */
public class ColorEx {

    private ColorEx() {
    }

    /**
     * Mixes each of R, G and B from c1 to c2 by part / whole. Part 0 gives c1 and part equal to
     * whole gives c2.
     */
    public static int getMidColor(int c1, int c2, int part, int whole) {
        int r = mix((c1 >> 16) & 0xff, (c2 >> 16) & 0xff, part, whole);
        int g = mix((c1 >> 8) & 0xff, (c2 >> 8) & 0xff, part, whole);
        int b = mix(c1 & 0xff, c2 & 0xff, part, whole);
        return (r << 16) | (g << 8) | b;
    }

    /**
     * Mixes one channel.
     */
    private static int mix(int a, int b, int part, int whole) {
        // Integer division truncates, so blending 0 toward 0xff at 1/2 gives 127 (0x7f), not 128.
        return a + (b - a) * part / whole;
    }
}
