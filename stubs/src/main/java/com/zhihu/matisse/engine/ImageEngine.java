// Stand-in for Matisse: loads thumbnails in Matisse's own screen; the device picker shows its own.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
