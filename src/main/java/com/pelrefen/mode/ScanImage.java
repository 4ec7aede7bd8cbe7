/*
 * Mutable holder for one scanned media item: an optional bitmap, photo and video paths, a file
 * name, a completion mode, load progress and a size. Several accessor pairs share one field:
 * getFilename and getFileName both read filename, getLoadprogress and getLoadProgress both read
 * loadprogress, and getLoadmode and setLoadmode reach completemode. hashCode depends only on
 * photoPath, while equality stays the identity check inherited from Object.
 */
package com.pelrefen.mode;

import android.graphics.Bitmap;

public class ScanImage {
    private Bitmap bitmap;
    private String photoPath;
    private String videoPath;
    private String filename;
    /**
     * Has no accessor under its own name; only getLoadmode and setLoadmode read and write it.
     */
    private int completemode;
    private int loadprogress;
    /**
     * No constructor sets this, so it stays 0 until setnSize is called.
     */
    private int nSize;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Leaves photoPath null, so hashCode returns 0 for items built this way.
     */
    public ScanImage(String filename, Bitmap bitmap) {
        this.filename = filename;
        this.bitmap = bitmap;
    }

    public ScanImage() {
    }

    /**
     * Leaves bitmap null and nSize 0; the path-based item carries no image until setBitmap is
     * called.
     */
    public ScanImage(String photoPath, String videoPath, String filename, int completemode, int loadprogress) {
        this.photoPath = photoPath;
        this.videoPath = videoPath;
        this.filename = filename;
        this.completemode = completemode;
        this.loadprogress = loadprogress;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getFilename() {
        return filename;
    }

    public void setLoadprogress(int loadprogress) {
        this.loadprogress = loadprogress;
    }

    public int getLoadprogress() {
        return loadprogress;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setnSize(int nSize) {
        this.nSize = nSize;
    }

    public int getnSize() {
        return nSize;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * Same field as getFilename, so a value set through either setter is visible through both
     * getters.
     */
    public String getFileName() {
        return filename;
    }

    public void setFileName(String filename) {
        this.filename = filename;
    }

    public int getLoadmode() {
        return completemode;
    }

    public void setLoadmode(int loadmode) {
        this.completemode = loadmode;
    }

    public int getLoadProgress() {
        return loadprogress;
    }

    public void setLoadProgress(int loadProgress) {
        this.loadprogress = loadProgress;
    }

    /**
     * Two items with equal photo paths get the same hash even when their file names or videos
     * differ.
     */
    @Override
    public int hashCode() {
        // 0 while photoPath is unset, as after the empty or (filename, bitmap) constructor.
        return getPhotoPath() == null ? 0 : getPhotoPath().hashCode();
    }
}
