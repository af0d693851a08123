/*
 * Copies a bundled asset to a file path in 4096-byte chunks and returns false when the asset
 * stream reports nothing available.
 */
package com.bralara.anrystar.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetCopier {
    /**
     * @return 是否成功。资源为空时，返回false。
     */
    public static boolean copyAsset(Context context, String fromAsset, String toPath, boolean override) {
        int bytesRead;
        byte[] buffer = new byte[4096];
        try (InputStream in = context.getAssets().open(fromAsset)) {
            File file = new File(toPath);
            // With override set, an existing target is deleted before the emptiness check, so an
            // empty asset can leave no file at all. Without override, FileOutputStream still
            // truncates an existing target.
            if (override && file.exists()) file.delete();
            if (in.available() == 0) return false;
            try (FileOutputStream out = new FileOutputStream(toPath)) {
                while ((bytesRead = in.read(buffer)) > 0) {
                    out.write(buffer, 0, bytesRead);
                }
            }
        } catch (IOException e) {
            // I/O failures surface as an unchecked RuntimeException that carries only the message
            // text.
            throw new RuntimeException(e.getMessage());
        }
        return true;
    }
}
