package com.xb.member.utils;

import android.net.Uri;

//二维码解析
public class QrCodeUtils {

    /**
     * The vehicle number from the scanned text: a URL's "vid" query parameter, else its first
     * query parameter, else its last path part; any other text is the number itself.
     */
    public static String getBikeId(String qrCode) {
        if (qrCode == null) {
            return "";
        }
        String text = qrCode.trim();
        if (!text.startsWith("http://") && !text.startsWith("https://")) {
            return text;
        }
        Uri uri = Uri.parse(text);
        String vid = uri.getQueryParameter("vid");
        if (vid == null && !uri.getQueryParameterNames().isEmpty()) {
            vid = uri.getQueryParameter(uri.getQueryParameterNames().iterator().next());
        }
        if (vid == null || vid.isEmpty()) {
            vid = uri.getLastPathSegment();
        }
        return vid == null ? "" : vid;
    }
}
