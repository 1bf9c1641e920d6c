// Stand-in for Matisse's ImageEngine interface.
package com.zhihu.matisse.engine;

/**
 * Empty here; Matisse's ImageEngine declares methods for loading images and GIFs.
 */
public interface ImageEngine {
}
