package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.L;

import java.io.IOException;
import java.io.InputStream;

public final class AssetsUtils {

    public static AssetResourceBean loadAssetResource(Context context, String assetName) {
        AssetResourceBean assetResourceBean = new AssetResourceBean();
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        StringBuilder builder = new StringBuilder();
        try {
            inputStream = assetManager.open(assetName);
            byte[] buffer = new byte[512];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                builder.append(new String(buffer, 0, length));
            }

            if (TextUtils.isEmpty(builder.toString().trim())) {
                L.e("AssetsUtils", "asset_resource.json content is empty");
                return assetResourceBean;
            }
            assetResourceBean = JSON.parseObject(builder.toString().trim(), AssetResourceBean.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return assetResourceBean;
    }
}
