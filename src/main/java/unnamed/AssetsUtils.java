/*
 * Reads a named asset file as UTF-8 text and maps it with fastjson onto an AssetResourceBean. When
 * the asset is missing, unreadable or blank, the caller gets a fresh empty bean instead.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.L;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public final class AssetsUtils {

    public static AssetResourceBean loadAssetResource(Context context, String assetName) {
        // Starts as an empty bean so that the blank-content exit and any I/O failure still hand
        // the caller a non-null object.
        AssetResourceBean assetResourceBean = new AssetResourceBean();
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        StringBuilder builder = new StringBuilder();
        try {
            inputStream = assetManager.open(assetName);
            Reader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            // Reads in 512-char chunks and appends only the first length chars of each read,
            // because the last chunk is usually partial.
            char[] buffer = new char[512];
            int length;
            while ((length = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, length);
            }

            // Content that is only whitespace counts as empty, so it is logged and never parsed.
            if (TextUtils.isEmpty(builder.toString().trim())) {
                L.e("AssetsUtils", "asset_resource.json content is empty");
                return assetResourceBean;
            }
            assetResourceBean = JSON.parseObject(builder.toString().trim(), AssetResourceBean.class);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream stays null when open threw, so close is tried only on a stream that was
            // opened.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return assetResourceBean;
    }
}
