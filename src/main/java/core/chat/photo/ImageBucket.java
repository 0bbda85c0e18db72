/*
 * Groups one album's media files with its name and item count.
 */
package core.chat.photo;

import java.util.List;

/**
 * Function：图片类
 */
public class ImageBucket {
	public int count = 0;
	public List<MediaFile> imageList;
	public String bucketName;
}
