// Stand-in for Matisse's MimeType enum.
package com.zhihu.matisse;

public enum a_2 {
    GIF("image/gif");

    private final String mimeTypeName;

    a_2(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
