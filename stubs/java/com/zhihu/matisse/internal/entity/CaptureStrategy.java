// Stand-in for Matisse's CaptureStrategy.
package com.zhihu.matisse.internal.entity;

/**
 * Empty here; Matisse's CaptureStrategy holds a public flag and a FileProvider authority.
 */
public class CaptureStrategy {
}
