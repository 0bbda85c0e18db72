/*
 * Holds one image folder: its name, item count and media files.
 */
package com.chat.photo;

import java.util.List;

public class ImageBucket {
  public int count = 0;//该文件夹下的图片个数
  public String bucketName;//图片文件夹名
  public List<MediaFile> imageList;//图片
  
}
