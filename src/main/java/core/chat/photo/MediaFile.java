/*
 * Holds one album entry, image or video, with its path, size in bytes, optional thumbnail path and
 * id. The selection flag is the only field that can change, and AlbumHelper copies it onto the
 * replacing object when it rescans.
 */
package core.chat.photo;

/**
 * 相册中的一个文件（图片或视频）
 */
public class MediaFile {
    private String imagePath;
    private long size;
    private boolean isPhoto;
    /**
     * Because AlbumHelper's index and albums share these objects, a change through setSelected
     * shows in every list that holds the file.
     */
    private boolean isSelected;
    private String thumbnailPath;
    private String imageId;

    /**
     * @param imagePath     文件路径
     * @param size          文件大小（字节）
     * @param isPhoto       true为图片，false为视频
     * @param isSelected    是否已选中
     * @param thumbnailPath 缩略图路径，可为null
     * @param imageId       id（视频以"v"开头）
     */
    public MediaFile(String imagePath, long size, boolean isPhoto, boolean isSelected, String thumbnailPath, String imageId) {
        this.imagePath = imagePath;
        this.size = size;
        this.isPhoto = isPhoto;
        this.isSelected = isSelected;
        this.thumbnailPath = thumbnailPath;
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public long getSize() {
        return size;
    }

    public boolean isPhoto() {
        return isPhoto;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getImageId() {
        return imageId;
    }
}
