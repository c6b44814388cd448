package com.priratra.ocr.model;

/**
 * One edited picture handed back when editing ends: the file it was saved to, and whether its recognised text is
 * shown indented.
 */
public class ResultModel {
    public String picpath;
    public boolean indent;
}
