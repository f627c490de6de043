/*
 * Keeps one shared cache of decoded images, plus the list of paths the loading bar counts. Every
 * method holds the instance lock, so the loader thread and the painting code can call in at the
 * same time.
 */
package com.rennolix.efw.controller;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Image cache keyed by resource path. load names an image to be loaded; getImage loads it on
 * first use. The loading bar shows how many of the named images are loaded.
 */
public class ImageHandler {

    private static ImageHandler instance;
    private Hashtable images = new Hashtable();
    /**
     * Paths are kept in the order they were first named, each once, and getTotalCount is the size
     * of this list.
     */
    private Vector named = new Vector();

    private ImageHandler() {
    }

    public static synchronized ImageHandler getInstance() {
        if (instance == null) {
            instance = new ImageHandler();
        }
        return instance;
    }

    /**
     * Naming the same path twice still counts it only once.
     */
    public synchronized void load(String path) {
        if (!named.contains(path)) {
            named.addElement(path);
        }
    }

    /**
     * Returns the cached image, loading it first when needed. An image that cannot be read is
     * logged and gives null.
     */
    public synchronized Image getImage(String path) {
        Image image = (Image) images.get(path);
        if (image == null) {
            try {
                image = Image.createImage(path);
                // A failed read caches nothing, so each later call tries the file again and gets
                // null again if it still fails.
                images.put(path, image);
            } catch (IOException e) {
                System.out.println("Cannot load image " + path + ": " + e);
            }
        }
        return image;
    }

    public synchronized void clear(String path) {
        images.remove(path);
        // Clearing a path also drops it from the loading bar's total.
        named.removeElement(path);
    }

    public synchronized int getTotalCount() {
        return named.size();
    }

    public synchronized int getLoadedCount() {
        int count = 0;
        // Counts the named paths whose image is cached: for example, 17 named with 5 read gives 5.
        // Cached images that were never named are not counted.
        for (int i = named.size() - 1; i >= 0; i--) {
            if (images.containsKey(named.elementAt(i))) {
                count++;
            }
        }
        return count;
    }
}
