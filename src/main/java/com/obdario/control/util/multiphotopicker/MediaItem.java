/*
 * Plain holder for one media entry: its path, thumbnail path, file name taken from the path, and
 * numeric type.
 */
package com.obdario.control.util.multiphotopicker;

public class MediaItem {
	
    private String path;

    private String thumbPath;

    private String fileName;
    
    private int mediaType;

    public MediaItem() {

    }

    /**
     * fileName keeps everything from the last '/' onward, the slash included, so "/sdcard/a.jpg"
     * gives "/a.jpg". A null path throws here.
     */
    public void setPath(String path) {
        this.path = path;
        int lastIndexOf = this.path.lastIndexOf("/");
        this.fileName = this.path.substring(lastIndexOf);
    }

    public String getPath() {
        return path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

	public int getMediaType() {
		return mediaType;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

}
