/*
 * Inflates a list row once and stores itself as the root view's tag, so later binds reuse it from
 * a recycled convertView. Child views are cached by id, so findViewById runs once per id.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;
import java.util.Map;

public class ViewHolderHelper {

    private View rootView;

    // 缓存View
    private Map<Integer, View> viewCache;

    // 构造
    public ViewHolderHelper(Context context, int layoutResId, ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        viewCache = new HashMap<>();
        // get reads this tag back, so the root view must keep this helper as its tag.
        rootView.setTag(this);
    }

    /**
     * 复用 convertView 中保存的实例，没有 convertView 时新建
     */
    synchronized public static ViewHolderHelper get(Context context, int layoutResId, View convertView, ViewGroup parent) {
        if (null == convertView) {
            return new ViewHolderHelper(context, layoutResId, parent);
        } else {
            // Relies on convertView having been made by this helper, so its tag is a
            // ViewHolderHelper.
            return (ViewHolderHelper) convertView.getTag();
        }
    }

    // 获取View
    public View getView() {
        return rootView;
    }

    // 查找View
    public <T extends View> T findView(int viewId) {
        // Checks containsKey and not for null, so an id missing from the layout is cached as null
        // and never searched again.
        if (!viewCache.containsKey(viewId)) {
            View mView = rootView.findViewById(viewId);
            viewCache.put(viewId, mView);
        }
        return (T) viewCache.get(viewId);
    }

    // 设置文本或图片地址
    public ViewHolderHelper setTextOrImageUri(int viewId, String text) {
        View mView = findView(viewId);
        if (mView instanceof TextView) {
            ((TextView) mView).setText(text);
        } else if (mView instanceof SimpleDraweeView){
            // For an image view the text is parsed as a URI; views of other types are left as they
            // are.
            Uri uri = Uri.parse(text);
            ((SimpleDraweeView) mView).setImageURI(uri);
        }
        return this;
    }
}
