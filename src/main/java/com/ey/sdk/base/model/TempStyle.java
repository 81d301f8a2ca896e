/*
 * Mutable layout record for a template ad: a type code, width, height and X/Y offsets, all ints
 * that stay 0 until set. The fields are public alongside their getters and setters, and toString
 * prints all five.
 */
package com.ey.sdk.base.model;

/**
 * 模版广告信息
 *
 */
public class TempStyle {
    /**
     * Stored and returned as given; nothing in this class checks or interprets it.
     */
    public int type;
    public int tmWidth; // 模版宽度
    public int tmHeight; // 模版高度
    public int tmXOffset; // 模版X轴偏移
    public int tmYOffset; // 模版Y轴偏移

    public int getTmHeight() {
        return tmHeight;
    }

    public int getTmWidth() {
        return tmWidth;
    }

    public int getTmXOffset() {
        return tmXOffset;
    }

    public int getTmYOffset() {
        return tmYOffset;
    }

    public int getType() {
        return type;
    }

    public void setTmHeight(int h) {
        this.tmHeight = h;
    }

    public void setTmWidth(int w) {
        this.tmWidth = w;
    }

    public void setTmXOffset(int x) {
        this.tmXOffset = x;
    }

    public void setTmYOffset(int y) {
        this.tmYOffset = y;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "TempStyle{" +
                "type=" + type +
                ", tmWidth=" + tmWidth +
                ", tmHeight=" + tmHeight +
                ", tmXOffset=" + tmXOffset +
                ", tmYOffset=" + tmYOffset +
                '}';
    }
}
