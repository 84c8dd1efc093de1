/*
 * Describes one image: its name, thumbnail and source paths, an ID, and flags for whether it is
 * selected and hosted on the network.
 */
package com.lanvolor.wuka.module.mine.entity;

import java.io.Serializable;

public class PhotoBean implements Serializable {

    private static final long serialVersionUID = -7188270558443739436L;

    public boolean isSelected = false;
    public String name; //图片的名字
    public String thumbnailPath;// 缩略图路径
    public String sourcePath;// 原图路径

    public boolean isNetResource = false; //资源类型是否为网络资源

    public String imageId;//图片ID


}
